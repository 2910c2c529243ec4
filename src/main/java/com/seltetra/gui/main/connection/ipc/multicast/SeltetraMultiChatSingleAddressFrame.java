/*
 * Shows a chat window that posts typed text through an MCastSender and displays text from an
 * MCastReceiver bound to the same group address and port as the sender. Construction starts the
 * receiver thread first, then lays out a message area, an input field and a Send button, and makes
 * the frame visible. The Send button calls send, which marks sendingMessage for non-empty text;
 * recivedmessage then discards the next non-empty arrival as the frame's own copy and clears the
 * flag. Both directions are written into one text area with the newest line at the top.
 */
package com.seltetra.gui.main.connection.ipc.multicast;

import com.seltetra.main.connection.ipc.multicast.MCastReceiver;
import com.seltetra.main.connection.ipc.multicast.MCastSender;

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

public class SeltetraMultiChatSingleAddressFrame extends JFrame {
	private MCastSender mcs = null;
	final static int ipcPort = 4446;
	private JTextArea txaLastMessages;
	private JTextField txtMessageToSend;
	private String message = new String();
	/**
	 * Written by send on the Swing event thread and read and cleared by recivedmessage on the
	 * receiver thread; only one pending echo is remembered.
	 */
	private boolean sendingMessage = false;

	public SeltetraMultiChatSingleAddressFrame() throws IOException {
		mcs = new MCastSender("224.0.113.1", ipcPort);
		MCastReceiver multicastReceiver = new MCastReceiver("224.0.113.1",
				ipcPort) {

			@Override
			public void manageData(String recivedMessage) {
				// Empty arrivals end here, so they are neither listed nor allowed to consume the
				// sendingMessage flag.
				if (recivedMessage.length() > 0)
					recivedmessage(recivedMessage);
			}
		};
		(new Thread(multicastReceiver)).start();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] { 0, 0.5, 0.5 };
		gridBagLayout.columnWidths = new int[] { 80, 0, 0 };
		gridBagLayout.rowHeights = new int[3];
		// The first row takes all extra height; columns 1 and 2 take extra width half each, while
		// column 0, where the button sits, has a minimum of 80 pixels.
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


		getContentPane().add(txaLastMessages,
				new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(txtMessageToSend,
				new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(btnSend,
				new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		

		setBounds(0, 0, 264, 262);
		setMinimumSize(new Dimension(200, 200));
		setVisible(true);
	}

	protected void recivedmessage(String recivedMessage) {
		// the first message after a send is our own echo and is skipped
		if (!sendingMessage){
			// Each line goes to offset 0 after a newline, so the newest is first: receiving "x"
			// then "y" leaves "\n<<<<< y\n<<<<< x".
			txaLastMessages.insert("\n<<<<< " + recivedMessage, 0);
		}else{
			// The dropped message is chosen by arrival order only; its text is not checked against
			// the one just sent.
			sendingMessage = false;
		}
	}

	protected void send() {
		message = txtMessageToSend.getText();
		// Set before sending so that the echo arriving on the receiver thread finds the flag
		// already raised; an empty message's echo is dropped unchecked, so it raises none.
		if (message.length() > 0)
			sendingMessage = true;
		mcs.send(message);
		// The local copy is written at once since the echo is suppressed; an empty field still
		// produces a bare ">>>>> " line.
		txaLastMessages.insert("\n>>>>> " + message, 0);
		txtMessageToSend.setText("");
	}

	public static void main(String args[]) {
		try {
			// The window is shown from within the constructor; an IOException during setup is
			// printed and leaves no frame.
			new SeltetraMultiChatSingleAddressFrame();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
