/*
 * Debug window that prints each byte block the application's instrument connector sends or
 * receives as one hex line tagged TX or RX. The constructor builds a read-only monospaced text
 * area with a Clear button and registers the frame as transmit and receive listener on the
 * connector, when an instrument with a connector exists. Closing the window removes both
 * registrations. Notifications may arrive off the event thread, so each line is formatted at once
 * and appended later on the Swing thread.
 */
package com.seltetra.gui.main.connection.serial;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.IRxEventListener;
import com.seltetra.main.events.ITxEventListener;
import com.seltetra.main.events.RxEvent;
import com.seltetra.main.events.TxEvent;
import com.seltetra.main.utils.Conversion;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Communication debug: shows, as hex, the bytes sent to and received from the connector of the
 * application's instrument while the window is open.
 */
@SuppressWarnings("serial")
public class RawMessageFrame extends JFrame implements ITxEventListener, IRxEventListener {

	private final JTextArea textArea = new JTextArea(25, 80);
	private final JSSerialConnector connector;

	public RawMessageFrame(SeltetraApplication application, SeltetraMainFrame mainFrame) {
		setTitle(application.getStringTranslation("Communication Debug"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		textArea.setEditable(false);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		JButton btnClear = new JButton(application.getStringTranslation("Clear"));
		btnClear.addActionListener(e -> textArea.setText(""));
		getContentPane().add(btnClear, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(mainFrame);

		// Null when the application has no instrument; the frame still opens but never shows any
		// traffic.
		connector = application.getInstrumentFromApplication() == null ? null
				: application.getInstrumentFromApplication().getConnector();
		if (connector != null) {
			connector.addTxEventListener(this);
			connector.addRxEventListener(this);
		}
		// The listeners go with the window, so a closed frame no longer gets the traffic.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (connector != null) {
					connector.removeTxEventListener(RawMessageFrame.this);
					connector.removeRxEventListener(RawMessageFrame.this);
				}
			}
		});
	}

	@Override
	public void txNotification(TxEvent event) {
		append("TX", event.getData());
	}

	@Override
	public void rxNotification(RxEvent event) {
		append("RX", event.getData());
	}

	/**
	 * The hex line is built before invokeLater, so the text appended later is fixed at
	 * notification time.
	 */
	private void append(String direction, byte[] data) {
		final String line = direction + ": " + Conversion.byteToHex(data) + "\n";
		SwingUtilities.invokeLater(() -> {
			textArea.append(line);
			// Moving the caret to the end makes the scroll pane follow the newest line.
			textArea.setCaretPosition(textArea.getDocument().getLength());
		});
	}
}
