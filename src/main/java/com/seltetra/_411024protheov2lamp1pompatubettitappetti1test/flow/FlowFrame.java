/*
 * Swing window that polls the instrument for the status frame and shows its fields. Pressing Start
 * sets running and queues a read Call with this frame as listener. Each reply arrives in
 * commandNotification, which decodes it into the shared Flow object and fills the text fields.
 * While running is still true, it queues the next read, so one reply drives the next request.
 * running and waitingReply are handled inside synchronized(this) in both start and
 * commandNotification, so a Start press and an arriving reply do not both queue a read. More than
 * five failed replies in a row stop polling and show an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.flow;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
	 * True while Start is selected; checked after each reply to decide whether to queue the next
	 * read.
	 */
	private boolean running = false;
	/**
	 * Holds the result of the last addCallToProcessingQueue and is cleared when a reply arrives;
	 * start() checks it so it does not queue a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of consecutive failed replies; any good reply resets it to zero.
	 */
	private int comunicationErr = 0;
	ProtheoV2LM1PTT1T protheo;
	/**
	 * One Flow instance is reused for every reply, and each reply overwrites its fields.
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

	public FlowFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV2LM1PTT1T. Any other type
		// throws ClassCastException here, before any component is built.
		this.protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		// Center on the screen
		setSize(new Dimension(480, 310));
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension dim = kit.getScreenSize(); // Determination of size of screen
		int w = this.getSize().width; // Width of the window
		int h = this.getSize().height; // Height of the window
		// With a 1920x1080 screen and the 480x310 window, x = (1920 - 480) / 2 = 720 and y = (1080
		// - 310) / 2 = 385.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y); // Setting the screen position
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The first seven rows are 25 pixels high with weight 0 and hold the six field panels and
		// the button panel. The eighth row has weight 1.0 and absorbs any extra height, so the
		// rows stay packed at the top when the window grows.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		// The single column has weight 1.0, so it takes all extra width; with the BOTH fill in
		// addComponent, each panel stretches across the window.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);
		this.txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);
		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);
		this.txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);
		this.txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);
		this.txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);

		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);
		this.txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);
		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);
		this.txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);

		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);
		this.txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);
		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);
		this.txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);

		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);
		this.txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);
		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaPresente);
		this.txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);
		
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);
		this.txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);
		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);
		this.txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);
		

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Button to toggle the pump
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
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

	// Currently does nothing
	protected void togglePump() {
	}

	/**
	 * x and y are the grid column and row, and Wx and Wy the cell span. The constraint weights are
	 * zero, so resizing follows the row and column weights set in the constructor.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// The frame passes itself as listener, so the reply is delivered to commandNotification.
		// The returned boolean becomes waitingReply.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddressV2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A reply counts as good only when it is neither a bad connection, a bad license nor a
			// time-out; any other event increments the error count instead.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				//Zero the communication error count:
				this.comunicationErr = 0;
				//Assign the data to the flow object
				flowEntry.setParameters(event.getData());
				//Assign the data to the GUI textfields objects:
				txtLevel.setText(flowEntry.getLevel());
				// setParameters catches its own exceptions, so a short buffer still reaches these
				// updates and shows a mix of new and older values.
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
				this.comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The check runs after every event, so counts of 1 to 5 leave polling running and the
		// sixth consecutive failure stops it.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			this.running = false;
		}
		// This block runs even after an exception above, so waitingReply is always cleared.
		// Re-reading running here, under the same lock as start(), lets a Stop press or dispose
		// end the chain at the next reply.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	/**
	 * Pressing Start while a read is outstanding queues no second read; the pending reply goes
	 * on with the polling.
	 */
	public void start() {
		// The toggle's selected state has already flipped when the action fires, so a selected
		// button means the user has just pressed Start.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				this.running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag. An outstanding reply still arrives and updates the
			// fields but queues no further read.
			this.running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives after the window closes queues no new
		// read; the button is reset so its state matches.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
