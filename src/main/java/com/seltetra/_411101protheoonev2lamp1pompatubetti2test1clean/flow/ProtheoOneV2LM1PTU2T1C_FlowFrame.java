/*
 * A Swing window that repeatedly reads the instrument's flow data block while its Start toggle is
 * selected and shows the decoded values in eight text fields. Pressing Start sets running and
 * calls read() unless a reply is still pending. read() queues a 20-byte big-endian RAM read with
 * this frame as listener. Each reply lands in commandNotification, which fills the fields through
 * the flow entry and queues the next read while running stays true. The running and waitingReply
 * flags are shared by the button handler and the reply path; more than five failed replies in a
 * row, Stop, or closing the window end the loop.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.flow;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

public class ProtheoOneV2LM1PTU2T1C_FlowFrame extends JFrame implements ICommandEventListener {
	/**
	 * Set by start and cleared by Stop, by dispose and by too many failures; commandNotification
	 * checks it to decide whether to queue another read.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned by addCallToProcessingQueue and is cleared when a reply arrives,
	 * so pressing Start again does not queue a second read while one is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and is reset to 0 by any good reply. Six failures in a row
	 * stop polling; five failures followed by a success do not.
	 */
	private int comunicationErr = 0;

	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;
	/**
	 * A single decoder is reused: each good reply's data goes to setParameters and the getters are
	 * read back right after.
	 */
	ProtheoOneV2LM1PTU2T1C_Flow flowEntry = new ProtheoOneV2LM1PTU2T1C_Flow();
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
	 * Create the frame.
	 */
	public ProtheoOneV2LM1PTU2T1C_FlowFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast requires the application's current instrument to be of this type, or
		// construction throws ClassCastException.
		this.protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

		setSize(new Dimension(500, 250));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window, e.g. on a 1920x1080 screen x=(1920-500)/2=710 and
		// y=(1080-250)/2=415.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed 25-pixel rows match the five panels placed at grid rows 0 to 4 at the end of
		// the constructor.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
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
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25)); 
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

		// i is post-incremented so each panel takes the next grid row in order.
		int i = 0;
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlRow3, 0, i++, 1, 1);
		addComponent(pnlRow4, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);

	}

	protected void togglePump() {
	}

	/**
	 * The literal fill of 1 equals GridBagConstraints.BOTH, so each panel fills its cell; the
	 * component weights are zero, leaving stretching to the layout's columnWeights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, 1, new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// The reply goes to commandNotification because this frame is passed as the listener.
		waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, // Invia tramite comunicazione seriale
				protheoOneV2LM1PTU2T1C.getProductCode(), // Codice prodotto dello strumento
				protheoOneV2LM1PTU2T1C.HUreadRAM_BE(), // Read ram BigEndian strumento
				protheoOneV2LM1PTU2T1C.getFlowAddressV2(), // Indirizzo inizio lettura
				20, // Numero byte da leggere
				null, // Dati da scrivere
				application.getLoggedUser(), // Utente collegato
				FUNCTION_TYPE.READ, // Tipo di funzione (lettura o scrittura)
				this)); // Listener al quale collegare la notifica di ricezione comando)
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {

			// A reply counts as good only when none of the three failure flags is set.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				// If decoding or filling a field throws, the catch below only prints it; the
				// counter is already 0, so polling goes on.
				flowEntry.setParameters(event.getData());
				txtLevel.setText(flowEntry.getLevel());
				txtIdxFlow.setText(flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
			} else {
				comunicationErr++;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Clearing running here stops the synchronized block below from chaining another read.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// The flag is cleared and the next read is queued under the same lock start uses, so a
		// Start press in between cannot queue a duplicate read.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	public void start() {
		// The toggle has already changed state when the listener runs, so selected means the user
		// just pressed Start.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only clears the flag: a pending reply still arrives and updates the fields, but no
			// further read follows.
			running = false;
		}
	}


	@Override
	public void dispose() {
		// Cleared first so a reply arriving after the window closes does not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
