/*
 * Shows a window that polls the instrument's flow block and displays the decoded values. Selecting
 * Start sets running and calls read, which queues a READ Call on the ProtheoV1LF4PTA2T instrument
 * with this frame as the listener argument. Each commandNotification decodes the reply through the
 * shared Flow_03 and fills the text fields. While running is set and no request is pending, it
 * then calls read again, so requests chain one at a time. The button handler, the notification
 * path and dispose all share running, pending and comunicationErr. More than five consecutive
 * failed replies stop the polling and show an error dialog.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_03;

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

public class Flow_03Frame extends JFrame implements ICommandEventListener  {

	/**
	 * Polling switch: start sets it. start, dispose and the failure limit clear it.
	 * commandNotification only issues a new read while it is true.
	 */
	private boolean running = false;
	/**
	 * True from the moment read queues a Call until its notification arrives, so start and
	 * commandNotification skip queuing another request while one is outstanding.
	 */
	private boolean pending = false;
	/**
	 * Number of consecutive failed notifications; each good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Reused for every reply, so a reply that fails to decode part way leaves earlier values in
	 * the fields it did not reach.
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
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Flusso strumento"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type;
		// read relies on ProtheoV1LF4PTA2T methods.
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();		
		setSize(new Dimension(480, 310));
		// Centres the window: on a 1920x1080 screen, x = (1920-480)/2 = 720 and y = (1080-310)/2 =
		// 385.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven 25-pixel rows hold the panels. The eighth row has no fixed height and weight 1.0,
		// so it takes any extra vertical space and keeps the rows packed at the top. The single
		// column with weight 1.0 stretches the panels across the width.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowHeights[0] = 25;
		gridBagLayout.rowHeights[1] = 25;
		gridBagLayout.rowHeights[2] = 25;
		gridBagLayout.rowHeights[3] = 25;
		gridBagLayout.rowHeights[4] = 25;
		gridBagLayout.rowHeights[5] = 25;
		gridBagLayout.rowHeights[6] = 25;
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// 1RIGA
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);

		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);

		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);

		// 2RIGA
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);

		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);

		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);

		// 3RIGA
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);

		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);

		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);

		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);

		// 4RIGA
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);

		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);

		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);

		txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);

		// 5RIGA
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);

		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);

		JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaPresente);

		txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);

		// 6RIGA
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication
				.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);

		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);

		JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);

		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);

		// 7RIGA
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance()
				.getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);

		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance()
				.getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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

	protected void togglePump() {
	}

	/**
	 * Wx and Wy are the grid width and height in cells. The zero weights leave spare space to the
	 * row and column weights set in the constructor, and fill BOTH makes the panel cover its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
	
	void read(){
		// Because pending is set before queuing, a notification that arrives before
		// addCallToProcessingQueue returns is the one that clears it. If the queue refuses the
		// Call, pending is cleared here so a later start can issue a read.
		pending = true;
		if (!this.protheo.addCallToProcessingQueue(new Call(true,
				protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddress_03V2(), 160, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this)))
			pending = false;
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared first so the re-read check at the end sees no request outstanding.
		pending = false;
		try {
						
			// A reply counts as good only when none of the connection, license and timeout flags
			// is set. A set flag skips decoding, and the fields keep showing their last values.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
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
				txtPompaErrore.setText(flowEntry.getPompaErrore());
				txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
				txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
				txtPompaPresente.setText(flowEntry.getPompaPresente());
			}else{
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only consecutive failures count. With five failures the count is 5 and polling
		// continues. The sixth makes it 6, resets the button to Start, shows the dialog and clears
		// running, so the block below issues no further read.
		if(comunicationErr>5){
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this,
					"Problema di comunicazione");
			running = false;
		}
		
		// start makes the same check under the same monitor, so a button press and a notification
		// cannot both see pending false and each queue a read.
		synchronized (this) {
			if (running && !pending) {
				read();
			}
		}
	}

	public void start() {
		// The toggle's selected state, already flipped by the click, decides the action. When
		// selected, it starts polling and issues the first read unless one is still pending. When
		// deselected, it only clears running, so a request already out still completes and updates
		// the fields but triggers no follow-up.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			running = true;
			synchronized (this) {
				if (!pending)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// running is cleared before the window goes, so a reply still in flight ends the polling
		// chain instead of queuing another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
