/*
 * Shows a window that polls the instrument's flow block and displays each decoded field. Pressing
 * Start sets running and queues a 160-byte RAM read on the instrument's processing queue, with
 * this frame passed as the listener. commandNotification then decodes the reply into the shared
 * flowEntry, fills the text fields and, while running is still true, queues the next read, so only
 * one read is outstanding at a time. The running and readPending flags are shared between the
 * button handler and the notification path, and each check-then-read step runs under the frame's
 * monitor. Six failed notifications in a row, or closing the window, end the polling.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.flow;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_FlowFrame extends JFrame implements ICommandEventListener{
	
	/**
	 * Set by Start and cleared by Stop, by dispose or by repeated failures; commandNotification
	 * checks it to decide whether to chain another read.
	 */
	private boolean running = false;
	/**
	 * True from the moment a read is queued until its notification arrives, so that neither start
	 * nor commandNotification queues a second read while one is outstanding.
	 */
	private boolean readPending = false;
	/**
	 * Counts consecutive failed notifications; only a successful notification resets it to zero.
	 */
	private int comunicationErr = 0;
	ProtheoV1LF4PTA1T protheo;
	/**
	 * Reused for every reply; setParameters overwrites its fields in place.
	 */
	ProtheoV1LF4PTA1T_Flow flowEntry = new ProtheoV1LF4PTA1T_Flow();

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

	public ProtheoV1LF4PTA1T_FlowFrame(SeltetraApplication application) {
		super();
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast expects the application's instrument to be a ProtheoV1LF4PTA1T; any other type
		// throws ClassCastException here.
		protheo = (ProtheoV1LF4PTA1T)application.getInstrumentFromApplication();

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
		// The seven rows of at least 25 pixels hold the six field rows and the button row. The
		// eighth row has weight 1.0 and takes all extra height, so the content stays at the top
		// when the window grows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {1};
		gridBagLayout.columnWidths = new int[] {0};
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
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
	 * Places a component in one grid cell anchored top-left and filling that cell; the layout's
	 * column weight of 1 lets each row stretch horizontally.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	
	
	/**
	 * readPending is set before the call is queued; if the queue refuses the call, the flag is
	 * cleared again so that a later start can queue a new read. The 160-byte length matches the
	 * block that setParameters decodes.
	 */
	void read() {
		readPending = true;
		if (!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadRAM_BE() , protheo.getFlowAddressV2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ,this)))
			readPending = false;
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Any notification, failed or not, ends the outstanding read, which allows a new one to be
		// queued below.
		readPending = false;
		try {
			// A bad connection, a bad license or a timeout each count as one failure and leave the
			// fields showing the last good values.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr ++;
			}
			else{
				// The failure count is reset before decoding, so an exception thrown while the
				// fields are filled still counts as a success.
				comunicationErr = 0;
				flowEntry.setParameters( event.getData());
				txtLevel.setText(flowEntry.getLevel());
				txtIdxFlow.setText( flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText( flowEntry.getMaxADvaluel());
				txtMinADLevel.setText( flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
				txtPompaErrore.setText(flowEntry.getPompaErrore());
				txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
				txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
				txtPompaPresente.setText(flowEntry.getPompaPresente());
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// A count above five means six consecutive failures. running is cleared here, before the
		// chained read below, so no new read gets queued.
		if(comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Chains the next read only while polling is on and no read is outstanding; start takes
		// the same monitor, so the two paths cannot both queue a read.
		synchronized (this) {
			if(running && !readPending)
				read();
		}
	}
	
	/**
	 * Driven by the Start toggle. When selected, it starts polling with an immediate read unless
	 * one is already pending. When deselected, it only clears running, so a read already queued
	 * still completes and updates the fields but queues no successor.
	 */
	public void start() {
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			synchronized (this) {
				if(!readPending)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
