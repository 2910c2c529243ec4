/*
 * Polls a ProtheoV2 instrument for its flow record and shows the decoded values in a grid of
 * labelled text fields. The Start toggle sets running and queues a read with this frame as
 * listener. Each reply comes back through commandNotification, which fills the fields from a Flow
 * and, while running is set, queues the next read, so polling is a chain of one request per reply.
 * The running and waitingReply flags are shared between the button handler and the callback, and
 * both sides change them while holding the frame's lock. After more than five consecutive failed
 * replies, polling stops with an error dialog.
 */
package com.seltetra._411024protheoonev2.flow;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class FlowFrame extends JFrame implements ICommandEventListener{
	
	/**
	 * Tells the reply callback whether to queue another read; Stop, dispose and the error limit
	 * all clear it.
	 */
	private boolean running=false;
	/**
	 * Holds the result returned when the last read was queued and is cleared when a reply arrives;
	 * start checks it so a second read is not queued while one is still pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to zero.
	 */
	private int comunicationErr=0;
	
	ProtheoV2 protheo;
	/**
	 * A single Flow instance is reused, and each good reply overwrites its parameters.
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
	private JTextField txtPompaErrore;
	private JTextField txtPompaPresente;
	private JTextField txtPompaManuallyStopped;
	private JTextField txtPompaOnOff;

	final SeltetraApplication application;
	private JToggleButton btnTogglePump;

	public FlowFrame(final SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		// The application's instrument must be a ProtheoV2, or construction fails with a
		// ClassCastException.
		protheo = (ProtheoV2) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(480, 310));

		// Centres the window on screen, for example on a 1920x1080 screen x=(1920-480)/2=720 and
		// y=(1080-310)/2=385.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		// Seven fixed 25 px rows hold the six field rows and the button row; the eighth row has
		// weight 1.0 and takes any extra height, so the content stays at the top, while the single
		// column's weight 1.0 stretches the panels across.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Each row panel holds two label and field pairs, and the labels are fixed at 90 px so the
		// fields line up from row to row.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		{
			JLabel lblLevel = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("Level"));
			lblLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow1.add(lblLevel);
		}
		{
			txtLevel=new JTextField();
			txtLevel.setColumns(10);
			pnlRow1.add(txtLevel);
		}
		{
			JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("IdxFlow"));
			lblIdxFlow.setPreferredSize(new Dimension(90, 25));
			pnlRow1.add(lblIdxFlow);
		}
		{
			txtIdxFlow=new JTextField();
			txtIdxFlow.setColumns(10);
			pnlRow1.add(txtIdxFlow);
		}
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("MinExcedr"));
			lblMinExcedr.setPreferredSize(new Dimension(90, 25));
			pnlRow2.add(lblMinExcedr);
		}
		{
			txtMinExced=new JTextField();
			txtMinExced.setColumns(10);
			pnlRow2.add(txtMinExced);
		}
		{
			JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("ADlevel"));
			lblADlevel.setPreferredSize(new Dimension(90, 25));
			pnlRow2.add(lblADlevel);
		}
		{
			txtADlevel=new JTextField();
			txtADlevel.setColumns(10);
			pnlRow2.add(txtADlevel);
		}
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("MaxADLevel"));
			lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow3.add(lblMaxADLevel);
		}
		{
			txtMaxADLevel=new JTextField();
			txtMaxADLevel.setColumns(10);
			pnlRow3.add(txtMaxADLevel);
		}
		{
			JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("MinADLevel"));
			lblMinADLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow3.add(lblMinADLevel);
		}
		{
			txtMinADLevel=new JTextField();
			txtMinADLevel.setColumns(10);
			pnlRow3.add(txtMinADLevel);
		}
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("MaxExced"));
			lblMaxExced.setPreferredSize(new Dimension(90, 25));
			pnlRow4.add(lblMaxExced);
		}
		{
			txtMaxExced=new JTextField();
			txtMaxExced.setColumns(10);
			pnlRow4.add(txtMaxExced);
		}
		{
			JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("AVGADlevel"));
			lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
			pnlRow4.add(lblAVGADlevel);
		}
		{
			txtAVGADlevel=new JTextField();
			txtAVGADlevel.setColumns(10);
			pnlRow4.add(txtAVGADlevel);
		}
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("Pompa Errore"));
			lblPompaErrore.setPreferredSize(new Dimension(90, 25));
			pnlRow5.add(lblPompaErrore);
		}
		{
			txtPompaErrore=new JTextField();
			txtPompaErrore.setColumns(10);
			pnlRow5.add(txtPompaErrore);
		}
		{
			JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("Pompa Presente"));
			lblPompaPresente.setPreferredSize(new Dimension(90, 25));
			pnlRow5.add(lblPompaPresente);
		}
		{
			txtPompaPresente=new JTextField();
			txtPompaPresente.setColumns(10);
			pnlRow5.add(txtPompaPresente);
		}
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("Manually Stopped"));
			lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
			pnlRow6.add(lblPompaManuallyStopped);
		}
		{
			txtPompaManuallyStopped=new JTextField();
			txtPompaManuallyStopped.setColumns(10);
			pnlRow6.add(txtPompaManuallyStopped);
		}
		{
			JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance()
					.getStringTranslation("Pompa OnOff"));
			lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
			pnlRow6.add(lblPompaOnOff);
		}
		{
			txtPompaOnOff=new JTextField();
			txtPompaOnOff.setColumns(10);
			pnlRow6.add(txtPompaOnOff);
		}
		JPanel pnlButton = new JPanel(new FlowLayout());

		{
			btnStart = new JToggleButton(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90, 25));
			// The toggle's selected state after the click tells start whether to begin or end
			// polling.
			btnStart.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
				start();
			}});
			pnlButton.add(btnStart);
		}
		{
			btnTogglePump = new JToggleButton(SeltetraApplication.getInstance()
					.getStringTranslation("PumpOn"));
			btnTogglePump.setPreferredSize(new Dimension(90, 25));
			btnTogglePump.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
				togglePump();
			}});
			pnlButton.add(btnTogglePump);
		}
		{
			// Grid rows 0 to 6 match the fixed rowHeights entries; index 7 is left empty as the
			// filler row.
			addComponent(pnlRow1, 0, 0, 1, 1);
			addComponent(pnlRow2, 0, 1, 1, 1);
			addComponent(pnlRow3, 0, 2, 1, 1);
			addComponent(pnlRow4, 0, 3, 1, 1);
			addComponent(pnlRow5, 0, 4, 1, 1);
			addComponent(pnlRow6, 0, 5, 1, 1);
			addComponent(pnlButton, 0, 6, 1, 1);
		}
	}

	protected void togglePump() {
	}

	/**
	 * The constraints carry zero weights, so any stretching comes from the weight arrays set on
	 * the layout, and BOTH fill makes each panel fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx,
			int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Queues one READ call that carries the instrument's product code, its flow address, the count
	 * 160 and the logged user. The frame is passed as the listener so the reply arrives in
	 * commandNotification, and the queue's return value is kept in waitingReply.
	 */
	void read() {
		waitingReply = protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddressV2(), 160, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
	}


	@Override
	public void commandNotification(CommandEvent evt) {
		try {

			// A reply counts as good only when it reports no bad connection, no bad license and no
			// timeout; any other reply adds to the failure count.
			if ( !evt.isBadConnection() && !evt.isBadLicense()
					&& !evt.isTimeOut()) {
				comunicationErr = 0;
				
				// Parses the raw reply into flowEntry, then copies each decoded value into its
				// matching text field.
				flowEntry.setParameters(evt.getData());
				
				{
					this.txtLevel.setText(flowEntry.getLevel());
					this.txtIdxFlow.setText(flowEntry.getIdxFlusso());
					this.txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
					this.txtADlevel.setText(flowEntry.getADvalue());
					this.txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
					this.txtMinADLevel.setText(flowEntry.getMinADvalue());
					this.txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
					this.txtAVGADlevel.setText(flowEntry.getAVGADvalue());
					this.txtPompaErrore.setText(flowEntry.getPompaErrore());
					this.txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
					this.txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
					this.txtPompaPresente.setText(flowEntry.getPompaPresente());
				}
			} else {
				comunicationErr++;
			}

		} catch (Exception e) {
			// Exceptions from parsing or from updating the fields are printed and swallowed
			// without touching the counter, so the polling decision below still runs.
			e.printStackTrace();
		}
		// stop polling after too many consecutive failed reads
		if (comunicationErr > 5) {
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			this.btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(
					this,
					"Problema di comunicazione");
			running=false;
		}
		// Clearing waitingReply and deciding whether to read again happen under the same lock that
		// start uses, so a Start click in between can neither queue a duplicate read nor be lost.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}
	
	/**
	 * Driven by the toggle's state: when it is selected, polling begins, and otherwise the loop is
	 * told to end.
	 */
	public void start() {
		if (this.btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, its callback sees running set and continues the
				// loop itself.
				if (!waitingReply)
					read();
			}
		} else {
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			// Stop only clears the flag, so a reply that is already pending still updates the
			// fields but queues no further read.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Stops the loop and resets the button before the frame is released; a reply that is
		// already queued still reaches commandNotification.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
