/*
 * Opens a chat window titled CHAT C that sends typed text through a UCastSender on ipcPortC and
 * lists text that a UCastReceiver on ipcPortB passes in, using a different address for each
 * direction. The receiver runs on a thread started in the constructor, and its manageData override
 * forwards only non-empty strings to recivedmessage. Nothing filters the frame's own messages:
 * whatever is forwarded is listed as incoming, and whatever is sent is listed as outgoing.
 */
package com.seltetra.gui.main.connection.ipc.unicast;

import com.seltetra.main.connection.ipc.unicast.UCastReceiver;
import com.seltetra.main.connection.ipc.unicast.UCastSender;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SeltetraUniChatCFrame extends JFrame {
	private UCastSender ucs = null;
	final static int ipcPortA = 4446;
	final static int ipcPortB = 4447;
	final static int ipcPortC = 4448;
	private JTextArea txaLastMessages;
	private JTextField txtMessageToSend;
	private String message = new String();

	public SeltetraUniChatCFrame() throws IOException {
		// Only this window is released on close; other frames running in the same process stay
		// open.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("CHAT C");
		ucs = new UCastSender("224.0.113.1", ipcPortC);
		UCastReceiver multicastReceiver = new UCastReceiver("224.0.113.2",
				ipcPortB) {

			@Override
			public void manageData(String recivedMessage) {
				// Empty strings end here and never reach the text area.
				if (recivedMessage.length() > 0)
					recivedmessage(recivedMessage);
			}
		};
		(new Thread(multicastReceiver)).start();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] { 0, 0.5, 0.5 };
		gridBagLayout.columnWidths = new int[] { 80, 0, 0 };
		gridBagLayout.rowHeights = new int[3];
		// The message area row takes all extra height; columns 1 and 2 split extra width evenly,
		// while column 0, under the button, is at least 80 pixels wide.
		gridBagLayout.rowWeights = new double[] { 1.0, 0, 0 };
		getContentPane().setLayout(gridBagLayout);
		txaLastMessages = new JTextArea();
		txtMessageToSend = new JTextField();
		txtMessageToSend.setColumns(10);
		JButton btnSend = new JButton("Send");
		btnSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send();
			}
		});

		getContentPane().add(
				txaLastMessages,
				new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				txtMessageToSend,
				new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				btnSend,
				new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		setBounds(0, 0, 264, 262);
		setMinimumSize(new Dimension(200, 200));
		setVisible(true);
	}

	protected void recivedmessage(String recivedMessage) {
		// Each line is inserted at offset 0 behind a newline, so receiving "m" then "n" shows
		// "\n<<<<< n\n<<<<< m".
		txaLastMessages.insert("\n<<<<< " + recivedMessage, 0);
	}

	protected void send() {
		message = txtMessageToSend.getText();
		ucs.send(message);
		// Listed after the send call whatever its length; an empty field adds a bare ">>>>> "
		// line.
		txaLastMessages.insert("\n>>>>> " + message, 0);
		txtMessageToSend.setText("");
	}

	public static void main(String args[]) {
		try {
			// The frame shows itself during construction; if setup throws IOException the trace is
			// printed and no window opens.
			new SeltetraUniChatCFrame();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
