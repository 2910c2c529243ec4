/*
 * Shows a window that polls the instrument's flow area and displays the decoded readings. Pressing
 * Start queues a read call on the ProtheoV1LF4PTT2T with this frame as the listener. Each reply
 * arrives in commandNotification, which decodes it into the shared Flow_03, fills the text fields
 * and, while running is true, queues the next read, so only one call is outstanding at a time.
 * running and waitingReply are checked together under the frame's monitor, so a Start press and a
 * reply cannot both queue a read. After more than five failed replies in a row, polling stops and
 * an error dialog is shown.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_03;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class Flow_03Frame extends JFrame implements ICommandEventListener {
	/**
	 * Decides whether each reply queues the next read. Stop, dispose and the failure limit clear
	 * it.
	 */
	private boolean running = false;
	/**
	 * True while a read call has been accepted by the queue and its reply has not yet been
	 * handled.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row. Only a good reply resets it to zero.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF4PTT2T protheo;
	/**
	 * Reused for every reply, so values that a decode does not overwrite carry over from earlier
	 * replies.
	 */
	Flow_03 flowEntry = new Flow_03();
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
	
	
	public Flow_03Frame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Flusso strumento"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast assumes the application's instrument is a ProtheoV1LF4PTT2T. Any other
		// instrument throws ClassCastException here and the frame is never built.
		protheo =   (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(480, 310));
		// Centres the window, e.g. on a 1920x1080 screen: x = (1920 - 480) / 2 = 720, y = (1080 -
		// 310) / 2 = 385.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven 25-pixel rows hold the panels. The eighth row has height 0 and the only nonzero
		// weight, so it takes all extra height and keeps the rows packed at the top when the
		// window is resized.
		gridBagLayout.rowWeights = new double[]{
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				0.0,
				1.0};
		gridBagLayout.rowHeights = new int[]{
				25,
				25,
				25,
				25,
				25,
				25,
				25,
				0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// A one-element array of zero gives the single column no minimum width. Its weight of 1.0
		// lets it take the full window width.
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		// Each label is fixed at 90x25 so the label and field pairs line up across the FlowLayout
		// rows.
		lblLevel.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblLevel);
		
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);
		
		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblIdxFlow);
		
		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblMinExcedr);
		
		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);
		
		
		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblADlevel);
		
		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);
		
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblMaxADLevel);
		
		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);
		
		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblMinADLevel);
		
		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);
		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
				
		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblMaxExced);
		
		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);
		
		
		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblAVGADlevel);
		
		txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
				

		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblPompaErrore);
		
		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);
		
		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblPompaPresente);

		txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);

		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
				
		
		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblPompaManuallyStopped);
		
		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);
		
		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblPompaOnOff);
		
		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// The listener runs after the toggle has flipped, and start relies on this to read the new
		// selected state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90,25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

		// Panels go in column 0 at rows 0 to 6, matching the seven fixed-height rows of the
		// layout.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1 , 1);
	}
	
	protected void togglePump( ) {
	}

	@Override
	public void dispose() {
		// Clearing running ends the chain. A reply still pending reaches commandNotification but
		// queues no further read.
		running = false;
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setSelected(false);
		super.dispose();
	}


	private void addComponent(JComponent component, int x, int y, int Wx,
			int Wy)
	{
		// Components have zero weight of their own and fill their cell in both directions,
		// anchored top-left. Sizing comes from the row and column arrays set in the constructor.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx,
				Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	
	void read( ) {
		// Queues one READ call for the address from getFlowAddress_03V2, with this frame as
		// listener. waitingReply takes the queue's return value, so a refused call leaves it false
		// and a later Start can try again. Both callers hold the frame's monitor around this call.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode()
				, protheo.HUreadRAM_BE(), protheo.getFlowAddress_03V2(), 160, null
				, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	public void commandNotification(CommandEvent event) {

		try {
			// A reply counts as good only when the connection, licence and timeout flags are all
			// clear. Any other reply adds one to the failure count and leaves the fields
			// unchanged.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				this.comunicationErr = 0;
				// Parse errors are caught inside setParameters, so a short reply still reaches the
				// updates below with a partly refreshed snapshot. The thresholds and Array_FLUSSO
				// are decoded but not shown.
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
			}
			else  {
				comunicationErr++;
			}
			
		} catch (Exception e) {
			// An exception here is only printed. The failure check and the next read below still
			// run.
			e.printStackTrace();
		}
		// stop polling after repeated communication failures
		if( comunicationErr > 5 ) {
			// Trips on the sixth failure in a row (6 > 5). The counter is not reset here, only by
			// a later good reply.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Clearing waitingReply and deciding on the next read happen under the same monitor that
		// start uses. This keeps a Start press and this reply from both queuing a read.
		synchronized (this) {
			waitingReply = false;
			if( running ) read();
		}
	}

	public void start() {
		// Called after the toggle has already changed state. Pressing Start again while a reply is
		// pending queues no read: that reply goes on with the polling chain.
		if ( btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag. A pending reply still arrives and is displayed, but
			// it queues nothing further.
			running = false;
		}
	}

}
