/*
 * Lets the user erase a range of 512-byte pages in the instrument obtained from the application by
 * writing pages filled with 0xFF. The form takes a first page (default 0) and a page count
 * (default 16). Clear asks for confirmation twice, then a background thread queues one write call
 * per page and waits for each response, or for a five-second timeout, before moving on. Progress
 * appears in the disabled status field, and when the loop ends Cancel is re-enabled and relabelled
 * Close.
 */
package uk.co.zensavia.instrument.utility;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IInstrument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ClearConfigMemoryDlg extends JFrame
{
	IInstrument instr;
	JButton btnCancel, btnClear;
	JTextField txtStartPage, txtCountPages, txtStatus;
	public ClearConfigMemoryDlg()
	{
		super();
		this.setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("Clear Config Memory"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The instrument is fetched once here, and every write made during clearing goes to this
		// instance.
		instr = SeltetraApplication.getInstance().getInstrumentFromApplication();
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 10, 10, 10, 10 };
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0 };
		gridBagLayout.columnWidths = new int[] { 60, 300 };
		gridBagLayout.columnWeights = new double[] { .1, .9 };
		getContentPane().setLayout(gridBagLayout);
		
		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		txtStartPage = new JTextField("0");
		txtCountPages = new JTextField("16");
		txtStatus = new JTextField("");
		txtStatus.setEnabled(false);
		JLabel lblAddress = new JLabel(SeltetraApplication.getInstance().getStringTranslation("First Page"));
		JLabel lblCount = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Page Count"));
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(btnClear);
		buttonsPanel.add(btnCancel);
		
		btnClear.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onClear();
			}});
		btnCancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ClearConfigMemoryDlg.this.setVisible(false);
				// With DISPOSE_ON_CLOSE set above, this synthetic closing event disposes the frame
				// just as the window's close button would.
				ClearConfigMemoryDlg.this.dispatchEvent(new WindowEvent(ClearConfigMemoryDlg.this, WindowEvent.WINDOW_CLOSING));
			}});
		// Escape disposes the frame directly, without the hide-and-close sequence used by Cancel.
		getRootPane().registerKeyboardAction(e -> dispose(),
	            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	            JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		int listRow=0;
		getContentPane().add(lblAddress, 
				new GridBagConstraints(0, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		getContentPane().add(txtStartPage, 
				new GridBagConstraints(1, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		listRow++;
		getContentPane().add(lblCount, 
				new GridBagConstraints(0, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		getContentPane().add(txtCountPages, 
				new GridBagConstraints(1, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		listRow++;
		getContentPane().add(lblStatus, 
				new GridBagConstraints(0, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		getContentPane().add(txtStatus, 
				new GridBagConstraints(1, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0, 0));
		listRow++;
		getContentPane().add(buttonsPanel, 
				new GridBagConstraints(0, listRow, 2, 4, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,10,5), 0, 0));
		this.pack();
	}
	protected int areYouSure(JComponent anchor, String question, String title)
	{
		String txtQuestion = SeltetraApplication.getInstance().getStringTranslation(question);
		String txtTitle = SeltetraApplication.getInstance().getStringTranslation(title);
		Object[] options = {SeltetraApplication.getInstance().getStringTranslation("Yes"), 
				SeltetraApplication.getInstance().getStringTranslation("No")};
		int option = JOptionPane.showOptionDialog(anchor,
				txtQuestion,
				txtTitle,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);
		// This is the index of the chosen option: 0 for Yes, 1 for No, or
		// JOptionPane.CLOSED_OPTION (-1) when the dialog is dismissed.
		return option;
	}
	protected void onClear()
	{
		// Only an explicit Yes continues. Choosing No or closing the dialog ends the action with
		// nothing written.
		if(0!= areYouSure(btnClear, "Are you sure?", "Confirm"))
				return;
		if(0!= areYouSure(btnClear, "Are you really sure?", "Confirm"))
		{
			
			return;
		}
		// Parsed on the calling thread before the worker starts, so non-numeric text throws
		// NumberFormatException here and no page is written.
		int first=Integer.parseInt(txtStartPage.getText());
		int count=Integer.parseInt(txtCountPages.getText());
		// The writes run off the calling thread, so the dialog stays responsive while each wait of
		// up to five seconds passes.
		new Thread(new Runnable()
		{
			public void run()
			{
				btnCancel.setEnabled(false);
				btnClear.setEnabled(false);
				// A page of erased memory: every byte 0xFF
				ByteBuffer data = ByteBuffer.allocate(512);
				for(int i=0;i<512;i++)
					data.put(i, (byte) 0xff);
				// This is the number of milliseconds passed to wait. After it runs out, the loop
				// moves on to the next page whether or not a response has arrived.
				int timeout = 5000;
				Call newCall;
				// Page x is written at byte address x*512, so the defaults 0 and 16 cover
				// addresses 0 to 8191, with the last page starting at 7680.
				for(int x=first;x< first+count;x++)
				{
					newCall = new Call(true, instr.getProductCode(),
							"HUwriteEEPROM_BE", x*512,
							512, data,
							SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_RAM, new ICommandEventListener() {

								@Override
								public void commandNotification(CommandEvent event)
								{
									Call theCall = event.getCall();
									System.err.println("Got a response");
									// A good response sets the response code to 0 before the
									// waiting thread is woken.
									if(event.isGoodCommandResponse())
										theCall.setResponseCode((byte)0);
							
									if(theCall!=null)
									{
										synchronized (theCall)
										{
											// Wakes the worker blocked in newCall.wait, provided
											// the event carries that same call object.
											theCall.notify();
										}
									}
								}});
					instr.addCallToProcessingQueue(newCall);
					// Wait for the response, or give up after the timeout
					synchronized (newCall)
					{
						try
						{
							newCall.wait(timeout);
						}
						catch (Exception e1) {}
					}
					newCall.getResponseCode();
					// Pages done are counted from 1, so with first 4 and count 3 the third pass
					// shows "Wrote 3 of 3".
					txtStatus.setText(String.format("Wrote %d of %d", x-first+1, count));
				}
				// Clear stays disabled after the run, while Cancel, now labelled Close, becomes
				// the way to leave.
				btnCancel.setEnabled(true);
				ClearConfigMemoryDlg.this.btnCancel.setText(SeltetraApplication.getInstance().getStringTranslation("Close"));
			}
		}).start();
	}
}
