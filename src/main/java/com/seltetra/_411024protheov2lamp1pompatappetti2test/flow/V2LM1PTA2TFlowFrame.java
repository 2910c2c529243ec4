/*
 * Shows a window that repeatedly reads the instrument's flow area and displays the decoded values,
 * with a second button that writes a pump command. Pressing Start sets running and queues a
 * 160-byte RAM read. Each read reply arrives in commandNotification, which decodes it into
 * flowEntry, updates the text fields and pump button, and queues the next read while running is
 * set, so polls follow one another instead of running on a timer. running and waitingReply are
 * shared between the button handlers and the reply callback. Six failed replies in a row stop the
 * loop and show an error.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.flow;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class V2LM1PTA2TFlowFrame extends JFrame implements ICommandEventListener {
	/**
	 * Set by start and cleared by Stop, dispose or the error limit; commandNotification checks it
	 * to decide whether to queue another read.
	 */
	private boolean running=false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read and is cleared when any read
	 * reply arrives. While it is set, start does not queue a read, so pressing Start again during
	 * an outstanding read adds no second one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0, and a value above 5 ends
	 * polling.
	 */
	private int comunicationErr =0;
	ProtheoV2LM1PTA2T protheo;
 
	/**
	 * Reused for every reply, so its fields hold the most recently decoded snapshot.
	 */
	V2LM1PTA2TFlow flowEntry = new V2LM1PTA2TFlow();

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


	public V2LM1PTA2TFlowFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
    	// The cast requires the application's current instrument to be this model; any other type
    	// throws ClassCastException here and the frame is not built.
    	protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(480, 310));
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();

		int w=this.getSize().width;      
		int h=this.getSize().height;     
		// Centres the 480x310 window: on a 1920x1080 screen x is (1920-480)/2 = 720 and y is
		// (1080-310)/2 = 385.
		int x=(dim.width-w)/2;        
		int y=(dim.height-h)/2;                         
		this.setLocation(x,y);

		this.setResizable(true);

	GridBagLayout gridBagLayout = new GridBagLayout();
	// Rows 0 to 6 hold the six field rows and the button row. Only the empty eighth row has weight
	// 1.0, so extra height collects below the buttons and the rows stay at the top.
	gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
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

	btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
	btnStart.setPreferredSize(new Dimension(90, 25));
	btnStart.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent arg0) {
			start();
		}
	});
	pnlButton.add(btnStart);
	
	btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
	btnTogglePump.setPreferredSize(new Dimension(90, 25));
	btnTogglePump.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent arg0) {
			// The label flips before the write is queued; the next poll reply may then change the
			// selection again from the pump on/off byte.
			if(btnTogglePump.isSelected()){
				btnTogglePump.setText(SeltetraApplication.getInstance().getStringTranslation("PumpOff"));
			}else{
				btnTogglePump.setText(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
			}
			togglePump();
		}
	});
	pnlButton.add(btnTogglePump);
	
	addComponent(pnlRow1, 0, 0, 1, 1);
	addComponent(pnlRow2, 0, 1, 1, 1);
	addComponent(pnlRow3, 0, 2, 1, 1);
	addComponent(pnlRow4, 0, 3, 1, 1);
	addComponent(pnlRow5, 0, 4, 1, 1);
	addComponent(pnlRow6, 0, 5, 1, 1);
	addComponent(pnlButton, 0, 6, 1, 1);


	}
	
	/**
	 * Stops real-time data, queues a two-byte write at the command address plus 6, then restarts
	 * real time right after queuing, without waiting for the write's reply. The same bytes are
	 * written whichever state the button shows.
	 */
	protected void togglePump() {
		// ferma il real time intanto
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
	    data.put(0, (byte) 0x08);
	    data.put(1, (byte) 0x00);
	    protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode() , "HUwriteRAM_BE" ,
				protheo.getCommandAddress() + 6, 2, data,
				SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.WRITE_DATETIME, this));
		// riavvia il real time
		RealTimeGpsDataHandler.getInstance().startRealTime();
	}

	private void addComponent(final JComponent component, final int x,
			final int y, final int Wx, final int Wy) {
		// Every component gets zero weights and BOTH fill anchored north-west, so the grid's row
		// and column weights set in the constructor decide all sizing.
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Requests 160 bytes from the flow address, enough for offsets 0 to 149 used by
	 * V2LM1PTA2TFlow.setParameters. Both callers hold the frame's monitor while calling it.
	 */
	void read() {

	    waitingReply = protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode() , protheo.HUreadRAM_BE() ,
				protheo.getFlowAddressV2(), 160, null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// The pump write's reply is not a poll reply: it fills no field and queues no read.
		if (event.getOpType() != FUNCTION_TYPE.READ) return;
		try { 
			// A bad connection, bad license or timeout counts as one failure and leaves the fields
			// showing the last good values.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++; 
			}else{
				comunicationErr =0; 
			flowEntry.setParameters(event.getData());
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
			// The pump button follows the instrument: any on/off value other than "0" shows as
			// selected. Only the selection changes here, not the PumpOn/PumpOff text.
			if(flowEntry.getPompaStatoOnOff().equals("0")){
				btnTogglePump.setSelected(false);
			}else{
				btnTogglePump.setSelected(true);				
			}
			txtPompaPresente.setText(flowEntry.getPompaPresente());
			}
		 } catch (Exception e) {
			// A decode or display failure is only printed; control still reaches the checks below,
			// so the next read is queued as usual.
			e.printStackTrace();
		}
		// Trips on the sixth failure in a row (6 > 5): Start is reset and running is cleared, so
		// the block below queues no further read.
		if (comunicationErr >5){  
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Runs after every read reply, good or bad, and is the only place the loop continues. The
		// next read is queued straight after the previous reply, with no delay between polls.
		synchronized (this) {
			waitingReply = false;
			if (running == true){
				read();
			}
		}
	}

	public void start() {
		// The toggle has already changed its selection when this runs, so isSelected gives the new
		// state. Stopping only clears running: a read already queued still completes and its reply
		// is shown, but no read follows it.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
	private JToggleButton btnTogglePump;

	@Override
	public void dispose() {
		// Clearing running means the reply to any outstanding read queues no further read for the
		// closed window.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
