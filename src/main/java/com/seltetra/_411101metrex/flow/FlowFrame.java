/*
 * Polls the instrument's flow block repeatedly while the Start toggle is selected and shows the
 * decoded values in eight text fields. start queues the first read. Each reply reaches
 * commandNotification, which decodes it through a shared Flow, fills the fields and queues the
 * next read while running is still true. The waitingReply flag stops start from queuing a second
 * request while one is pending, and more than five consecutive failed replies end polling with an
 * error dialog.
 */
package com.seltetra._411101metrex.flow;

import com.seltetra._411101metrex.instrument.Metrex;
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

public class FlowFrame extends JFrame implements ICommandEventListener {

	/**
	 * running decides whether each reply triggers another read. waitingReply is true while a
	 * queued read has not answered and takes addCallToProcessingQueue's result. comunicationErr
	 * counts consecutive failed replies and returns to 0 on a good one.
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	private int comunicationErr = 0;
	
    Metrex instrument;
    
    /**
     * Reused for every reply, so it holds the values of the latest decode.
     */
    Flow flowEntry = new Flow();
	private JTextField txtLevel;
	private JTextField txtIdxFlow;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtAVGADlevel;
	final SeltetraApplication application;
	private JToggleButton btnTogglePump;
	
	/**
	 * Casts the application's instrument to Metrex, so any other instrument type throws
	 * ClassCastException here. The window is centred for a 400x157 size, but pack() at the end
	 * resizes it to its preferred size without moving it. Its top-left corner therefore stays
	 * where that 400x157 window would have been centred.
	 */
	public FlowFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		instrument = (Metrex)application.getInstrumentFromApplication();
		setSize(new Dimension(400, 157));
		// CENTERING
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five rows are used, four value rows and the button row, each at least 25 pixels high.
		// The single column has weight 1.0, so the row panels take the frame's full width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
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
		
								
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);
		
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlButton, 0, 4, 1, 1);
		
		pack();
		
	}

	protected void togglePump() {
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Queues a READ Call for the flow address with this frame as listener, so the answer comes
	 * back through commandNotification. The queue's result becomes waitingReply.
	 */
	void read() {
		waitingReply = instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadRAM_BE(), instrument.getFlowAddressV2(),  20, null, application.getLoggedUser(),FUNCTION_TYPE.READ,this));
	}

	/**
	 * Updates the fields only when the event reports no bad connection, bad license or timeout;
	 * any of these increments comunicationErr instead. An exception while decoding or displaying
	 * is printed and leaves the counter as it was. Array_FLUSSO and both thresholds are decoded
	 * but not displayed.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
	try
	{
		if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
			comunicationErr = 0;
			flowEntry.setParameters(event.getData());
			txtLevel.setText(flowEntry.getLevel());
			txtIdxFlow.setText(flowEntry.getIdxFlusso());
			txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
			txtADlevel.setText(flowEntry.getADvalue());
			txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
			txtMinADLevel.setText(flowEntry.getMinADvalue());
			txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
			txtAVGADlevel.setText(flowEntry.getAVGADvalue());
		}
		else {
			comunicationErr++;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Stops after the sixth consecutive failure: the count goes from 1 to 6, and 6 > 5 resets the
	// toggle, shows the error dialog and clears running. The block below then queues no further
	// read.
	if (comunicationErr > 5) {
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setSelected(false);
		CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
		running = false;
	}
	// Synchronized with start, so the check of running and the change to waitingReply happen
	// together. A poll that is still running queues its next read straight away, with no delay
	// between requests.
	synchronized (this) {
		waitingReply = false;
		if (running)
			read();
	}
}

	/**
	 * When selected, running is set and a read is queued only if none is pending, since a pending
	 * reply continues the loop itself. When deselected, running is cleared, so a reply already in
	 * flight still updates the fields but queues nothing more.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Clears running before disposing, so a reply arriving after close does not queue another
	 * read, and resets the toggle to its Start state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
