/*
 * Shows a window that polls the instrument's flow memory and fills text fields with the decoded
 * values. Pressing Start sets running and sends a read. Each reply arrives through
 * commandNotification, which decodes the data into flowEntry, updates the fields, and sends the
 * next read while running stays true. The pending flag keeps at most one read queued at a time,
 * and the frame's lock covers the check and the send. A run of failed replies, or closing the
 * window, clears running and so ends the loop.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_02;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Flow_02Frame extends JFrame implements ICommandEventListener {
	
	/**
	 * Set by the Start toggle and cleared by Stop, by too many errors, or by dispose. It is
	 * checked after every reply to decide whether to read again.
	 */
	private boolean running = false;
	/**
	 * True from the moment a read is queued until its reply reaches commandNotification. It
	 * prevents a second read from being sent while one is outstanding.
	 */
	private boolean pending = false;
	/**
	 * Counts consecutive failed replies. A good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF4PTA2T protheo;
	Flow_02 flowEntry = new Flow_02(); // azzero i dati del flusso in entrata
	private JTextField txtLevel;
	private JTextField txtIdxFlow;
	private JTextField txtMinExced;
	private JToggleButton btnStart;	
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtAVGADlevel;
	private JTextField txtPompaErrore;
	private JTextField txtPompaPresente;
	private JTextField txtPompaManuallyStopped;
	private JTextField txtPompaOnOff;
	final SeltetraApplication application;
	private JToggleButton btnTogglePump;

	/**
	 * Create the frame.
	 */
	public Flow_02Frame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();			

		setSize(new Dimension(480, 310));
		// Centro la finestra sullo schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 480x310 frame. On a 1920x1080 screen, x = (1920-480)/2 = 720 and y =
		// (1080-310)/2 = 385.
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();

		// There are eight rows: rows 0 to 6 hold the six field panels and the button panel. The
		// eighth row has weight 1.0, so it takes all extra height and keeps the content pinned to
		// the top when the window is resized.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		// Each row panel holds two label/field pairs. The labels are fixed at 90x25 so the fields
		// line up in columns across rows.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);

		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);

		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);

		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);
		
		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);

		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);
		
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);

		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);
		
		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);

		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);
		
		
		
		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);

		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);		
		
		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);

		txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);		
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);

		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);		
		
		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaPresente);

		txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);		
		
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);

		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);		
		
		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);

		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);		

		JPanel pnlButton = new JPanel(new FlowLayout());

		// This is a toggle, so start() reads its selected state after the click to decide whether
		// to begin or stop polling.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e_actionPerformed) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e_actionPerformed) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

	
		// All panels sit in column 0 and fill their cell. The y argument picks the grid row,
		// matching the row layout above.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		
		addComponent(pnlButton, 0, 6, 1, 1);
		
	}

	protected void togglePump() {
		
	}

	/**
	 * x and y are the grid column and row; Wx and Wy are the cell width and height in grid units.
	 * Weights are left at 0 here because the layout's own column and row weights already handle
	 * resizing.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/** Leggo tutti i dati */
	void read() {
		// pending is set before queuing so that a reply arriving immediately still finds it set.
		// If the queue refuses the call, no reply will come, so pending is cleared again.
		// Otherwise every later read would be blocked. The call passes this frame as its listener,
		// and 160 comes from the flow address.
		pending = true;
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddress_02V2(), 160, null, application.getLoggedUser(), 
				FUNCTION_TYPE.READ, this)))
			pending = false;
	}

	// Updates the fields with the data read; after more than 5 consecutive
	// communication errors reading stops and an error message is shown
	@Override
	public void commandNotification(CommandEvent event) {
		// Clearing pending first lets the re-read check at the end of this method send a new
		// request.
		pending = false;
		try {
			

			// Only a reply with no connection, license, or timeout problem is decoded. Any of
			// those flags counts as one more consecutive failure instead.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				
		
				// setParameters catches its own index errors. So a short buffer still reaches the
				// setText calls below, showing whatever mix of new and previous values was
				// decoded.
				flowEntry.setParameters(event.getData()); //populate every parameter
										
				txtLevel.setText(flowEntry.getLevel());
				txtIdxFlow.setText(flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
				txtPompaErrore.setText(flowEntry.getPompaErrore());
				txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
				txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
				txtPompaPresente.setText(flowEntry.getPompaPresente());
			} else comunicationErr ++;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    // This triggers on the sixth consecutive failure: the count goes 1 through 5 without
	    // stopping and stops at 6. The button is reset so it matches running being cleared.
	    if (comunicationErr > 5 ) {
		   	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);    								
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// This is the same lock that start() takes. Checking pending and calling read() inside it
		// stops both paths from seeing pending false and each sending a read.
		synchronized (this) {
			if(running && !pending) read();
		}
		
	}


	public void start() {
		
		// The toggle's state has already flipped when this runs. Selected means the user just
		// pressed Start.
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			// A read is sent only if none is outstanding. If a reply is still due,
			// commandNotification will see running is true and continue the loop on its own.
			synchronized (this) {
				if (!pending)
					read();
			}
		}
		else
		{
			// Clearing running does not cancel a read already queued. Its reply is still handled,
			// but no further read follows it.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
		
	}
	
	@Override
	public void dispose() {
		// Clearing running before disposing means that a reply already in flight updates the
		// fields but does not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
