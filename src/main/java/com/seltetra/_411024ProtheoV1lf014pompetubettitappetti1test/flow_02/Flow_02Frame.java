/*
 * Swing window that polls a block of instrument RAM and shows the decoded flow and pump values in
 * text fields. Selecting the Start toggle sets running and queues a read call on the application's
 * instrument, with this frame as listener. Each reply comes back through commandNotification,
 * which decodes it with the shared Flow_02, fills the fields and, while running is still true,
 * queues the next read, so each reply triggers one new request in a continuous loop. running and
 * waitingReply are shared between the button handler and the reply callback. Both places that may
 * start a read change them under the frame's lock.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow_02;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
	 * Set by the Start toggle and cleared by Stop, dispose or repeated communication failures. A
	 * reply queues the next read only while this is true.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read, and is cleared when a reply
	 * arrives. start checks it so a restart does not queue a second request while one is
	 * outstanding.
	 */
	private boolean waitingReply = false;
	
	/**
	 * Counts failed replies in a row, because any good reply resets it to 0.
	 */
	private int comunicationErr = 0;

	ProtheoV1LF4PTT1T protheo ;
	/**
	 * One decoder reused for every reply, so its fields always hold the latest decode.
	 */
	Flow_02 flowEntry = new Flow_02();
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

		// The cast throws ClassCastException if the application's instrument is of another type,
		// and then no frame is built.
		protheo = (ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();
		setSize(new Dimension(480, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 480x310 window on the screen: on a 1920x1080 screen, x = (1920-480)/2 = 720
		// and y = (1080-310)/2 = 385.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 6 hold the six field rows and the button row, each with weight 0. Row 7 is
		// empty with weight 1 and takes all extra height, so the rows stay packed at the top when
		// the window grows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25,25,25,25,25,25,25,0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// A single column of width 0 with weight 1 stretches each row panel to the full frame
		// width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		// Every label gets the same 90x25 preferred size so that the text fields line up across
		// rows.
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
		// The toggle has already changed its selected state when actionPerformed runs, and start
		// reads that state to choose between starting and stopping.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				togglePump();
			}
		});

		pnlButton.add(btnTogglePump);
		
		// Arguments are column, row, width and height, so each panel fills one cell of the single
		// column, top to bottom.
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

	@Override
	public void dispose() {
		// Clearing running means a reply that arrives after closing does not queue another read.
		// The Start toggle is also reset to its unselected state.
		running = false;
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setSelected(false);
		super.dispose();
	}

	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {
		// Weights are 0 here, so the layout's rowWeights and columnWeights set the sizing. BOTH
		// fill makes each panel fill its cell.
		this.getContentPane().add(component, new GridBagConstraints(x,y,Wx,Wy,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
	}

	/**
	 * Legge i parametri della LF contenuti nella RAM della Protheo
	 * 
	 */

	void read() {
		// This frame is passed as the listener, so the reply reaches commandNotification. The call
		// carries the product code, the RAM read command, the flow block address and 160 from the
		// instrument. Callers hold the frame's lock when calling this.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true,	protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddress_02V2(), 
													160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Only a reply with no bad connection, bad license or timeout flag is decoded. Any of
			// these flags counts as a failure.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				// Any exception from getData or from filling the fields is caught below. The
				// polling step that follows still runs.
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
				txtPompaPresente.setText(flowEntry.getPompaPresente());
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // More than 5 means the sixth failure in a row. running is cleared before the
		 // synchronized block, so no further read is queued, and the toggle returns to Start.
		 if(comunicationErr>5) {
		 	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		 	btnStart.setSelected(false);
		 	CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
		 	running = false;
		 }			
		// Clearing waitingReply and deciding whether to read again happen under the same lock that
		// start uses, so a start and a reply cannot both queue a read.
		synchronized (this) {
			waitingReply = false;
			if(running) {
				read();
			}
		}
	}

	public void start() {
		// Selected means start polling. A read is queued only if no reply is pending; otherwise
		// the pending reply continues the loop once running is true. Deselecting only clears
		// running, and the loop ends when the next reply arrives.
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if(!waitingReply)
					read();
			}
		}else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}



}
