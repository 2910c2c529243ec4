/*
 * Shows a window that polls two laser data blocks from the instrument in turn and displays every
 * field of the parsed structs. The constructor reflects over the accessible fields of laserA and
 * laserB and builds one labelled row per field, with A and B side by side. Pressing the toggle
 * queues a read of block A. Each reply arrives in commandNotification, which parses it, refreshes
 * the matching text fields and, while running is true, queues the other block. The running and
 * waitingReply flags are shared by the button handler and the reply callback under the frame's
 * monitor.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.LaserReadDualChannels;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Protheo_SSG_120_LaserSendDataStructFrame extends JFrame implements ICommandEventListener {
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	private boolean running = false;
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies. Any good reply resets it to zero, and more than five
	 * failures in a row stop polling.
	 */
	private int comunicationErr = 0;

	JToggleButton btnStart;
	Protheo_SSG_120_LaserSendDataStruct realTimeDualLasers = new Protheo_SSG_120_LaserSendDataStruct();
	private SeltetraApplication application;
	/**
	 * Keyed by field name, so a reply can find the text field for each reflected Field by its
	 * name.
	 */
	private Map<String, JTextField> laserAtextfields = new HashMap<String, JTextField>();
	private Map<String, JTextField> laserBtextfields = new HashMap<String, JTextField>();
	Field[] laserA_Fields;
	Field[] laserB_Fields;
	
	public Protheo_SSG_120_LaserSendDataStructFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime Dual Lasers"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) (application.getInstrumentFromApplication());
		
		
		laserA_Fields = realTimeDualLasers.laserA.getAccessibleFields();
		laserB_Fields = realTimeDualLasers.laserB.getAccessibleFields();
		
		// Rows follow the longer field list. For example, 12 and 9 fields give 12 rows plus one
		// for the button, so the height is 35*13 = 455 pixels.
		int max_fields = Math.max(laserA_Fields.length, laserB_Fields.length);
		
		setSize(new Dimension(640,(35*(max_fields+1))));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width-w)/2;  //center horizontally
		int y = (dim.height-h)/2; //center vertically
		setLocation(x, y);
		
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The extra last row holds the button panel, and its height of 0 lets it take the panel's
		// preferred size.
		gridBagLayout.rowWeights = new double[max_fields+1];
		gridBagLayout.rowHeights = new int[max_fields+1];
		for(int xx = 0; xx<(gridBagLayout.rowHeights.length-1); xx++) {
			gridBagLayout.rowHeights[xx] = 25;
		}
		gridBagLayout.rowHeights[gridBagLayout.rowHeights.length-1] = 0;
		
		// Columns alternate label and text field: the two label columns share spare width equally,
		// while the text field columns get a fixed minimum of 80 pixels.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.columnWidths[1] = 80;
		gridBagLayout.columnWidths[3] = 80;
		
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt1) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		int row = 0;
		// row is declared outside the loop, so afterwards it equals max_fields, the first free
		// row, where the button panel spans all four columns.
		for(row = 0; row<max_fields; row++) {
			if(laserA_Fields.length>row) {
				String fieldName = laserA_Fields[row].getName();
				JTextField textField = new JTextField();
				JLabel label = new JLabel(fieldName);
				addComponent(label, 0, row, 1, 1);
				addComponent(textField, 1, row, 1, 1);
				laserAtextfields.put(fieldName, textField);
			}
			if(laserB_Fields.length>row) {
				String fieldName = laserB_Fields[row].getName();
				JTextField textField = new JTextField();
				JLabel label = new JLabel(fieldName);
				addComponent(label, 2, row, 1, 1);
				addComponent(textField, 3, row, 1, 1);
				laserBtextfields.put(fieldName, textField);
			}
		}
		addComponent(pnlButton, 0, row, 4, 1);
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Cell weights are 0.0, so stretching comes only from the layout's column weights.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Picks the block requested after this reply: 0 queues A, 1 queues B. An error reply, or
		// any other op type, leaves it 0, so polling resumes with block A.
		int next = 0;
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {	
				comunicationErr++;		
			} else {
				comunicationErr=0;
				switch (event.getOpType()) {
				case READ:
					realTimeDualLasers.setRealtime_A(event.getData());
					if(laserA_Fields != null) {
						for(int i = 0; i<laserA_Fields.length; i++) {
							String name = laserA_Fields[i].getName();
							JTextField txtf = laserAtextfields.get(name);
							if(txtf != null)
								txtf.setText((String) laserA_Fields[i].get(realTimeDualLasers.laserA));
						}
					}
					next=1;
					break;
				case READ_LASER:
					realTimeDualLasers.setRealtime_B(event.getData());
					if(laserB_Fields != null) {
						for(int i = 0; i<laserB_Fields.length; i++) {
							String name = laserB_Fields[i].getName();
							JTextField txtf = laserBtextfields.get(name);
							if(txtf != null)
								txtf.setText((String) laserB_Fields[i].get(realTimeDualLasers.laserB));
						}
					}
					next=0;
					break;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// After six consecutive failures the counter and toggle are reset and polling stops before
		// the error dialog is shown.
		if(comunicationErr>5){
			comunicationErr=0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Communications fail");
			
		}
        // Clearing waitingReply lets start queue a fresh read. If running is false, the read chain
        // ends here.
        synchronized (this) {
            waitingReply = false;
            if (running) {
                if (next==0) read_A();
                else read_B();
            }
        }
		
	}

	void read_A() {
		// The op type READ routes this reply to the READ branch. waitingReply takes the queue's
		// return value, so a refused call leaves nothing pending.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
		protheoOneV2LM1PTU2T.HUreadRAM_BE(), 36080L,
				40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	void read_B() {
		// READ_LASER routes the reply to the branch that fills block B and then sets next back to
		// 0.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
		protheoOneV2LM1PTU2T.HUreadRAM_BE(), 34554L,
				40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LASER, this));
	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// When a reply is still pending, its callback continues the chain because running
				// is now true, so no second read is queued.
				if (!waitingReply)
					read_A();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A call already queued is not withdrawn. Its reply still updates the fields but
			// queues nothing further.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running first means a reply arriving after disposal queues no further reads.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
