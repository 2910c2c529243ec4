/*
 * A Swing window that repeatedly reads a 128-byte flow block from the application's current
 * instrument and shows it as two threshold fields plus two columns of nine fields each. Reads and
 * a two-byte pump write go through the instrument's call queue, and every reply comes back to
 * commandNotification, which decodes read data and then decides whether to queue the next read.
 * The running, waitingReply and comunicationErr fields are shared by the Start toggle, the reply
 * handler and the close paths, so a poll loop exists only while running is true and at most one
 * read is pending.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.flow;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoOneV2LM1PTU2T_FlowFrame extends JFrame implements ICommandEventListener {

	/**
	 * True while the user wants polling; cleared by the Stop toggle, by dispose, by window close
	 * and after more than five failed replies, and checked only when a reply arrives.
	 */
	private boolean running = false;
	/**
	 * Set from the result of queuing a read and cleared when a READ reply arrives, so a second
	 * read is not queued while one is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any reply without a bad connection, bad license or
	 * timeout resets it to 0.
	 */
	private int comunicationErr = 0;

	/**
	 * The cast throws ClassCastException if the application's current instrument is not this
	 * instrument type.
	 */
	ProtheoOneV2CELLELM1PTU2T instrument;

	/**
	 * Threshold fields, filled from each decoded read.
	 */
	private JTextField txtThresholdHigh;
	private JTextField txtThresholdLow;
	private JTextField txtIdxFlow;
	private JTextField txtLevel;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtMinExced;
	private JTextField txtArray_Flusso;
	private JTextField txtAVGADlevel;

	/**
	 * Second-channel fields, filled in the same order as the first channel's fields above.
	 */
	private JTextField txtIdxFlow2;
	private JTextField txtLevel2;
	private JTextField txtADlevel2;
	private JTextField txtMaxADLevel2;
	private JTextField txtMinADLevel2;
	private JTextField txtMaxExced2;
	private JTextField txtMinExced2;
	private JTextField txtArray_Flusso2;
	private JTextField txtAVGADlevel2;

	private JToggleButton btnStart;
	private JButton btnTogglePump;

	/**
	 * Create the frame.
	 */
	public ProtheoOneV2LM1PTU2T_FlowFrame() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		instrument = (ProtheoOneV2CELLELM1PTU2T) SeltetraApplication.getInstance().getInstrumentFromApplication();

		// Centers the fixed 500x400 frame on the screen; on a 1920x1080 screen x = (1920 - 500) /
		// 2 = 710 and y = (1080 - 400) / 2 = 340.
		setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);

		addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			// Clears running on close so no further read is queued; a reply already in flight is
			// still delivered to commandNotification but will not start another read.
			@Override
			public void windowClosed(WindowEvent e) {
				ProtheoOneV2LM1PTU2T_FlowFrame.this.running = false;
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});

		// Twelve 25-pixel rows: row 0 holds the thresholds, rows 1 to 9 hold the two channels, row
		// 10 holds the buttons, and the empty row 11 has the only row weight, so extra height
		// collects below the buttons. Because every component is added with zero weight, these
		// column weights alone decide how extra width is shared.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1.0d };
		gridBagLayout.columnWidths = new int[] { 150, 50, 150, 50 };
		gridBagLayout.columnWeights = new double[] { 0.5d, 0.3d, 0.5d, 0.3d };
		this.getContentPane().setLayout(gridBagLayout);

		JLabel lblThresholdHigh = new JLabel("FLOW_HIGH_THRESHOLD", JLabel.RIGHT);
		txtThresholdHigh = new JTextField();

		JLabel lblThresholdLow = new JLabel("FLOW_LOW_THRESHOLD", JLabel.RIGHT);
		txtThresholdLow = new JTextField();

		this.addComponent(lblThresholdHigh, 0, 0, 1, 1);
		this.addComponent(txtThresholdHigh, 1, 0, 1, 1);
		this.addComponent(lblThresholdLow, 2, 0, 1, 1);
		this.addComponent(txtThresholdLow, 3, 0, 1, 1);

		JLabel lblIdxFlow = new JLabel("idxFlow", JLabel.RIGHT);
		txtIdxFlow = new JTextField();

		JLabel lblLevel = new JLabel("Level", JLabel.RIGHT);
		txtLevel = new JTextField();

		JLabel lblADlevel = new JLabel("ADvalue", JLabel.RIGHT);
		txtADlevel = new JTextField();

		JLabel lblMaxADLevel = new JLabel("MaxADvalue", JLabel.RIGHT);
		txtMaxADLevel = new JTextField();

		JLabel lblMinADLevel = new JLabel("MinADvalue", JLabel.RIGHT);
		txtMinADLevel = new JTextField();

		JLabel lblMaxExced = new JLabel("MAX_EXCEED_TIMES", JLabel.RIGHT);
		txtMaxExced = new JTextField();

		JLabel lblMinExced = new JLabel("MIN_EXCEED_TIMES", JLabel.RIGHT);
		txtMinExced = new JTextField();

		JLabel lblArray_Flusso = new JLabel("FLOW_Array", JLabel.RIGHT);
		txtArray_Flusso = new JTextField();

		JLabel lblAVGADlevel = new JLabel("AVGADvalue", JLabel.RIGHT);
		txtAVGADlevel = new JTextField();

		this.addComponent(lblIdxFlow, 0, 1, 1, 1);
		this.addComponent(txtIdxFlow, 1, 1, 1, 1);
		this.addComponent(lblLevel, 0, 2, 1, 1);
		this.addComponent(txtLevel, 1, 2, 1, 1);
		this.addComponent(lblADlevel, 0, 3, 1, 1);
		this.addComponent(txtADlevel, 1, 3, 1, 1);
		this.addComponent(lblMaxADLevel, 0, 4, 1, 1);
		this.addComponent(txtMaxADLevel, 1, 4, 1, 1);
		this.addComponent(lblMinADLevel, 0, 5, 1, 1);
		this.addComponent(txtMinADLevel, 1, 5, 1, 1);
		this.addComponent(lblMaxExced, 0, 6, 1, 1);
		this.addComponent(txtMaxExced, 1, 6, 1, 1);
		this.addComponent(lblMinExced, 0, 7, 1, 1);
		this.addComponent(txtMinExced, 1, 7, 1, 1);
		this.addComponent(lblArray_Flusso, 0, 8, 1, 1);
		this.addComponent(txtArray_Flusso, 1, 8, 1, 1);
		this.addComponent(lblAVGADlevel, 0, 9, 1, 1);
		this.addComponent(txtAVGADlevel, 1, 9, 1, 1);

		JLabel lblIdxFlow2 = new JLabel("idxFlow2", JLabel.RIGHT);
		txtIdxFlow2 = new JTextField();

		JLabel lblLevel2 = new JLabel("Level2", JLabel.RIGHT);
		txtLevel2 = new JTextField();

		JLabel lblADlevel2 = new JLabel("ADvalue2", JLabel.RIGHT);
		txtADlevel2 = new JTextField();

		JLabel lblMaxADLevel2 = new JLabel("MaxADvalue2", JLabel.RIGHT);
		txtMaxADLevel2 = new JTextField();

		JLabel lblMinADLevel2 = new JLabel("MinADvalue2", JLabel.RIGHT);
		txtMinADLevel2 = new JTextField();

		JLabel lblMaxExced2 = new JLabel("MAX_EXCEED_TIMES2", JLabel.RIGHT);
		txtMaxExced2 = new JTextField();

		JLabel lblMinExced2 = new JLabel("MIN_EXCEED_TIMES2", JLabel.RIGHT);
		txtMinExced2 = new JTextField();

		JLabel lblArray_Flusso2 = new JLabel("FLOW_Array2", JLabel.RIGHT);
		txtArray_Flusso2 = new JTextField();

		JLabel lblAVGADlevel2 = new JLabel("AVGADvalue2", JLabel.RIGHT);
		txtAVGADlevel2 = new JTextField();

		// The second channel mirrors the first in columns 2 and 3, on the same rows 1 to 9.
		this.addComponent(lblIdxFlow2, 2, 1, 1, 1);
		this.addComponent(txtIdxFlow2, 3, 1, 1, 1);
		this.addComponent(lblLevel2, 2, 2, 1, 1);
		this.addComponent(txtLevel2, 3, 2, 1, 1);
		this.addComponent(lblADlevel2, 2, 3, 1, 1);
		this.addComponent(txtADlevel2, 3, 3, 1, 1);
		this.addComponent(lblMaxADLevel2, 2, 4, 1, 1);
		this.addComponent(txtMaxADLevel2, 3, 4, 1, 1);
		this.addComponent(lblMinADLevel2, 2, 5, 1, 1);
		this.addComponent(txtMinADLevel2, 3, 5, 1, 1);
		this.addComponent(lblMaxExced2, 2, 6, 1, 1);
		this.addComponent(txtMaxExced2, 3, 6, 1, 1);
		this.addComponent(lblMinExced2, 2, 7, 1, 1);
		this.addComponent(txtMinExced2, 3, 7, 1, 1);
		this.addComponent(lblArray_Flusso2, 2, 8, 1, 1);
		this.addComponent(txtArray_Flusso2, 3, 8, 1, 1);
		this.addComponent(lblAVGADlevel2, 2, 9, 1, 1);
		this.addComponent(txtAVGADlevel2, 3, 9, 1, 1);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(110, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProtheoOneV2LM1PTU2T_FlowFrame.this.start();
			}
		});
		pnlButton.add(btnStart);
		btnTogglePump = new JButton(SeltetraApplication.getInstance().getStringTranslation("Pump") + " On/Off");
		btnTogglePump.setPreferredSize(new Dimension(110, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProtheoOneV2LM1PTU2T_FlowFrame.this.togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

		// The button panel spans all four columns in row 10.
		this.addComponent(pnlButton, 0, 10, 4, 1);
	}

	/**
	 * Takes grid column x, row y and spans Wx by Wy. Components fill their cells with a 2-pixel
	 * inset.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, java.awt.GridBagConstraints.NORTHWEST,
						java.awt.GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Writes the two bytes 0x08, 0x00 at the command address plus 6. Its reply also comes back
	 * through commandNotification, where it is counted for errors and queues a read only if polling
	 * is running and no read reply is pending.
	 */
	private void togglePump() {
		// Absolute put(index, byte) leaves the buffer position at 0, so both bytes remain readable
		// from the start.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x08);
		data.put(1, (byte) 0x00);
		instrument.addCallToProcessingQueue(
				new Call(true, instrument.getProductCode(), "HUwriteRAM_BE", instrument.getCommandAddress() + 6, 2, data,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
	}

	private void read() {
		// The call result goes straight into waitingReply, so if queuing returns false no read is
		// marked pending and the next notification or Start press may queue one again.
		waitingReply = instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadRAM_BE(),
				instrument.getFlowAddressV2(), 128, null, SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A reply that is not a bad connection, license failure or timeout counts as a
			// success, even when it is the pump write's reply.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				if (event.getOpType() == FUNCTION_TYPE.READ) {
					// Only READ replies carry flow data; decoding and display happen just for
					// them.
					ProtheoOneV2LM1PTU2T_Flow flowEntry = new ProtheoOneV2LM1PTU2T_Flow();
					flowEntry.setParameters(event.getData());

					txtThresholdHigh.setText(flowEntry.getFLUSSO_HIGH_THRESHOLD());
					txtThresholdLow.setText(flowEntry.getFLUSSO_LOW_THRESHOLD());
					txtIdxFlow.setText(flowEntry.getIdxFlusso());
					txtLevel.setText(flowEntry.getLevel());
					txtADlevel.setText(flowEntry.getADvalue());
					txtMaxADLevel.setText(flowEntry.getMaxADvalue());
					txtMinADLevel.setText(flowEntry.getMinADvalue());
					txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
					txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
					txtArray_Flusso.setText(flowEntry.getArray_FLUSSO());
					txtAVGADlevel.setText(flowEntry.getAVGADvalue());

					txtIdxFlow2.setText(flowEntry.getIdxFlusso2());
					txtLevel2.setText(flowEntry.getLevel2());
					txtADlevel2.setText(flowEntry.getADvalue2());
					txtMaxADLevel2.setText(flowEntry.getMaxADvalue2());
					txtMinADLevel2.setText(flowEntry.getMinADvalue2());
					txtMaxExced2.setText(flowEntry.getMAX_EXCEED_TIMES2());
					txtMinExced2.setText(flowEntry.getMIN_EXCEED_TIMES2());
					txtArray_Flusso2.setText(flowEntry.getArray_FLUSSO2());
					txtAVGADlevel2.setText(flowEntry.getAVGADvalue2());
				}
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Polling stops only after more than five consecutive failures: with errors on six replies
		// in a row the count goes 1 to 6 and the sixth stops it. The Start toggle is reset here to
		// match.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			this.running = false;
		}
		// Polling is driven by replies, not a timer: each notification queues the next read only
		// while running is true and no read reply is pending, so exactly one read is outstanding at
		// a time and clearing running ends the loop after the reply in flight.
		synchronized (this) {
			if (event.getOpType() == FUNCTION_TYPE.READ)
				waitingReply = false;
			if (this.running == true && !waitingReply) {
				this.read();
			}
		}
	}

	/**
	 * The toggle's selected state has already flipped when this listener runs, so isSelected gives
	 * the state the user just asked for.
	 */
	private void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Shares the frame's lock with the reply handler so that setting running and checking
			// waitingReply cannot interleave with a reply clearing waitingReply; if a read is
			// already pending, its reply starts the loop instead.
			synchronized (this) {
				this.running = true;
				if (!waitingReply)
					this.read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag; the loop ends when the reply in flight is handled and
			// finds running false.
			this.running = false;
		}
	}

	/**
	 * With DISPOSE_ON_CLOSE the window close also reaches here, so clearing running and resetting
	 * the toggle cover both explicit disposal and closing.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
