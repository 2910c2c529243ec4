/*
 * Polls the instrument's flow data in a loop and shows eight decoded values in text fields.
 * Pressing the Start toggle queues a 20-byte RAM read at the flow address, with this frame as the
 * listener. Each reply notification fills the fields through the flow entry and, while running,
 * queues the next read. The running and waitingReply flags are guarded by locking on the frame and
 * link the button handler to the callback. More than five failed replies in a row stop the loop
 * and show an error, and closing the window stops it too.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.flow;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_FlowFrame extends JFrame implements ICommandEventListener {
	/**
	 * True while each reply should queue another read; Stop, the error limit and dispose clear it,
	 * so the reply still pending ends the chain.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned in read and is cleared on each notification;
	 * start checks it so pressing Start while a reply is pending does not begin a second read
	 * chain.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row; any good reply resets it to zero.
	 */
	private int comunicationErr = 0;

	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	/**
	 * One parser reused for every reply; setParameters overwrites its values each time.
	 */
	ProtheoOneV2LM1PTU2T_Flow flowEntry = new ProtheoOneV2LM1PTU2T_Flow();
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

	public ProtheoOneV2LM1PTU2T_FlowFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast needs the application's instrument to be this instrument type, or a
		// ClassCastException is thrown here.
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();

		{ // CENTRA LA FINESTRA
			setSize(new Dimension(500, 250));
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			int w = getSize().width;
			int h = getSize().height;
			// For example, on a 1920x1080 screen x = (1920 - 500) / 2 = 710 and y = (1080 - 250) /
			// 2 = 415.
			int x = (dim.width - w) / 2;
			int y = (dim.height - h) / 2;
			setLocation(x, y);
			setResizable(true);
		}

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed 25-pixel rows with zero weight get no extra height, while the single column
		// with weight 1 takes all spare width.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25 };
		gridBagLayout.columnWeights = new double[] { 1 };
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
		// A JToggleButton flips its selected state before firing the action, so start sees the new
		// state.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

		// i runs from 0 to 4, putting the four field rows and the button row into the five rows
		// set up above.
		int i = 0;
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlRow3, 0, i++, 1, 1);
		addComponent(pnlRow4, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
	}

	protected void togglePump() {
		
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// Queues a blocking read of 20 bytes from the flow address with no payload, passing this
		// frame so commandNotification receives the reply.
		waitingReply = this.protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, // BLOCK
				this.protheoOneV2LM1PTU2T.getProductCode(), // PRODUCTN
				this.protheoOneV2LM1PTU2T.HUreadRAM_BE(), // FUNCTION
				this.protheoOneV2LM1PTU2T.getFlowAddressV2(), // ADDRESS
				20, // SIZE
				null,
				application.getLoggedUser(), // LOGGED USER
				FUNCTION_TYPE.READ, // READ
				this // Get Notifications
		));

	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {
			// A reply counts as good only when the connection, the license and the timing are all
			// fine; any one of these problems adds one failure.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				this.comunicationErr = 0;
				// If parsing or display throws, the catch below prints the trace and the counter
				// keeps the value it had, so the polling loop goes on.
				this.flowEntry.setParameters(event.getData());

				this.txtLevel.setText(this.flowEntry.getLevel());
				this.txtIdxFlow.setText(this.flowEntry.getIdxFlusso());
				this.txtMinExced.setText(this.flowEntry.getMIN_EXCEED_TIMES());
				this.txtADlevel.setText(this.flowEntry.getADvalue());
				this.txtMaxADLevel.setText(this.flowEntry.getMaxADvaluel());
				this.txtMinADLevel.setText(this.flowEntry.getMinADvalue());
				this.txtMaxExced.setText(this.flowEntry.getMAX_EXCEED_TIMES());
				this.txtAVGADlevel.setText(this.flowEntry.getAVGADvalue());

			} else
				this.comunicationErr++;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// For example, the sixth failure in a row makes the count 6, which resets the button,
		// shows the error and stops the loop.
		if (this.comunicationErr > 5) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			this.running = false;
		}
		// Locked together with start, so clearing waitingReply and deciding whether to read again
		// cannot interleave with start's own check.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	public void start() {
		// Selected means the user has just pressed Start, not Stop.
		if (this.btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));

			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Set without the lock; the reply already in flight still arrives and then queues
			// nothing.
			this.running = false;
		}
	}


	@Override
	public void dispose() {
		// A reply that arrives after the window closes finds running false and queues no further
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
