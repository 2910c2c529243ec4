/*
 * A Swing window asks for a memory source, a start address and a byte count. It reads that range
 * from the connected instrument in chunks of at most 512 bytes and shows the bytes in a
 * ReadMemoryFrame. onRead parses the fields, builds an ordered map of chunk start to chunk length,
 * allocates one buffer for the whole count and queues the first Call. commandNotification takes
 * the reply to the call queued last, appends its data without the final byte and queues the next
 * chunk from the shared iterator; after the last chunk it opens the frame on the Swing thread.
 * Both methods are synchronized on the dialog, so a reply cannot interleave with a new read's
 * setup of the shared fields.
 */
package uk.co.zensavia.instrument.utility;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IInstrument;
import com.seltetra.main.utils.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ReadMemoryDlg extends JFrame implements ICommandEventListener
{
	IInstrument instr;
	JButton btnCancel;
	JButton btnRead;
	JTextField txtAddress;
	JTextField txtCount;
	JComboBox<String> txtSource;

	/**
	 * Maps each chunk's start address to its length. LinkedHashMap keeps insertion order, so
	 * chunks are requested, and appended to bbComplete, in ascending address order.
	 */
	Map<Long, Integer> readMap = new LinkedHashMap<Long, Integer>();
	/**
	 * Raw iterator over readMap's entries, shared by onRead (first chunk) and commandNotification
	 * (later chunks); it advances one entry per queued call.
	 */
	Iterator hmIter = null;
	/**
	 * The call whose reply is awaited; commandNotification drops events for any other call by
	 * identity comparison.
	 */
	Call currentCall = null;
	StringBuffer logString = new StringBuffer();
	boolean firstLog = false;
	/**
	 * Holds the whole requested range. onRead sizes it to count, and chunks are put into it in
	 * arrival order.
	 */
	ByteBuffer bbComplete;

	//-----------------------------------------------------------------------------------------------------------------
	public ReadMemoryDlg()
	{
		//setup the dialog
		setTitle (SeltetraApplication.getInstance().getStringTranslation("Memory"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		//get connected instrument
		instr = SeltetraApplication.getInstance().getInstrumentFromApplication();

		//create layout manager and layout grid
		GridBagLayout layout = new GridBagLayout ();
		int rows = 8;
		int cols = 4;
		// Four rows at least 10 px high; two columns at least 60 and 300 px wide, with extra width
		// shared 0.1 to 0.9 so the input column grows.
		layout.rowHeights    = new int[] {10,10,10,10};
		layout.rowWeights    = new double[] {0,0,0,0};
		layout.columnWidths  = new int[] {60,300};
		layout.columnWeights = new double[] {0.1,0.9};
		getContentPane().setLayout(layout);

		//create controls------------------------------------------------------------------------------------------------------
		txtSource= new JComboBox<String>(new String[]{"RAM", "EEPROM", "Flash"});
		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		// The default address is decimal; a "0x" prefix switches parsing to hexadecimal.
		txtAddress = new JTextField("32768");
		txtCount = new JTextField("256");

		//create labels------------------------------------------------------------------------------------------------------
		JLabel lblSource = new JLabel (SeltetraApplication.getInstance().getStringTranslation("Source"));
		JLabel lblAddress = new JLabel (SeltetraApplication.getInstance().getStringTranslation("Address"));
		JLabel lblCount = new JLabel (SeltetraApplication.getInstance().getStringTranslation("Count"));

		//setup groups------------------------------------------------------------------------------------------------------
		//Btn panel
		JPanel buttonsPanel = new JPanel ();
		buttonsPanel.add (btnRead);
		buttonsPanel.add (btnCancel);

		//build listener----------------------------------------------------------------------------------------------------------------
		btnRead.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {onRead();}});
		btnCancel.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Posting WINDOW_CLOSING lets DISPOSE_ON_CLOSE dispose the window as if the user
				// closed it. Escape below calls dispose directly.
				setVisible (false);
				dispatchEvent(new WindowEvent(ReadMemoryDlg.this,WindowEvent.WINDOW_CLOSING));}});
		getRootPane().registerKeyboardAction (e -> dispose(),
				 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		//add items to form-----------------------------------------------------------------------------------------------------------------
		int listRow = 0;
		getContentPane().add(lblSource, new GridBagConstraints (0, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		getContentPane().add(txtSource, new GridBagConstraints (1, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		listRow++;
		getContentPane().add(lblAddress, new GridBagConstraints (0, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		getContentPane().add(txtAddress, new GridBagConstraints (1, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		listRow++;
		getContentPane().add(lblCount, new GridBagConstraints (0, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		getContentPane().add(txtCount, new GridBagConstraints (1, listRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,0,5), 0,0));
		listRow++;
		// The button panel spans both columns.
		getContentPane().add(buttonsPanel, new GridBagConstraints (0, listRow, 2, 4, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,10,10,5), 0,0));

		//size it
		pack();
	}//------------------------------------------------------------------------------------------------------------------------
	/**
	 * Parses both fields as hexadecimal after a lowercase "0x" prefix, otherwise as decimal; for
	 * example "0x100" gives 256. Text that Integer.parseInt rejects throws NumberFormatException
	 * before any state changes or call is queued.
	 */
	protected synchronized void onRead()
	{
		int address = 0;
		int count = 0;
		if(txtAddress.getText().startsWith("0x"))
		{
			address = Integer.parseInt(txtAddress.getText().substring(2),16);
		}
		else
		{
			address = Integer.parseInt(txtAddress.getText());
		}
		if(txtCount.getText().startsWith("0x"))
		{
			count = Integer.parseInt(txtCount.getText().substring(2),16);
		}
		else
		{
			count = Integer.parseInt(txtCount.getText());
		}

		//if we have nothing to read - get out
		if(count == 0) return;

		//prepare for the reading process
		firstLog = true;
		// A fresh map and buffer per read; a late reply from an earlier read no longer matches
		// currentCall and is ignored.
		readMap = new LinkedHashMap<Long, Integer>();
		logString = new StringBuffer();
		readMap.clear();

		//build the map of reads. This helps us break up the reads into managable units
		if(count > 512)
		{
			// Example: address 32768 and count 1200 give entries 32768→512, 33280→512 and
			// 33792→176, with Math.min trimming the last chunk. A count of exactly 512 takes the
			// single-entry branch.
			for(int i=0;i<count;i+=512)
			{
				// The address is widened to long before the offset is added, so the key is
				// computed in long; it is narrowed back with intValue when the call is built.
				readMap.put((long)address+i,   Math.min(512, count-(i)));
			}
		}
		else
		{
			readMap.put ((long)address, count);
		}

		//get ready to receive the data
		bbComplete = ByteBuffer.allocate(count);

		//grab an iterator to the map
		hmIter = readMap.entrySet().iterator();

		//now take the first address range from the map and use it - we need to
		//pass this call back to ourselfs so we can walk the map reading the whole range
		if(hmIter.hasNext())
		{
			// The raw iterator returns Object, hence the cast.
			Map.Entry<Long, Integer> entry = (Map.Entry<Long, Integer>)hmIter.next();
			int nextAddress = entry.getKey().intValue();
			int nextCount = entry.getValue().intValue();
			// Index 1 selects EEPROM and index 2 Flash; any other index keeps the RAM command.
			int index = txtSource.getSelectedIndex();
			String source = "HUreadRAM_BE";
			FUNCTION_TYPE functionType = FUNCTION_TYPE.READ_RAM;
			if(index == 1)
			{
				source = "HUreadEEPROM_BE";
				functionType = FUNCTION_TYPE.READ_EEPROM;
			}
			else if(index == 2)
			{
				source = "HUreadFLASH_BE";
				functionType = FUNCTION_TYPE.READ_DFLASH;
			}
			// currentCall is assigned in the same expression that queues the call, so only this
			// call's reply will be accepted.
			instr.addCallToProcessingQueue(currentCall = new Call (true, instr.getProductCode(), source, nextAddress, nextCount, null, SeltetraApplication.getInstance().getLoggedUser(), functionType, this));
		}
	}
	//-----------------------------------------------------------------------------------------------------------------
	int getSourceAdress()
	{
		// Re-parses the address field when the frame opens, so the frame shows whatever the field
		// holds then.
		int address = 0;
		if(txtAddress.getText().startsWith("0x"))
		{
			address = Integer.parseInt(txtAddress.getText().substring(2),16);
		}
		else
		{
			address = Integer.parseInt(txtAddress.getText());
		}
		return(address);
	}
	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public synchronized void commandNotification(CommandEvent event)
	{
		if (event.getCall() != currentCall) return;
		// A bad reply only prints to stderr. Nothing further is queued, so the read stops with
		// bbComplete part-filled and no frame opens.
		if(!event.isGoodCommandResponse())
		{
			System.err.println("oops");
		}
		if (event.isGoodCommandResponse())
		{
			//drop the trailing CRC byte and append the data read
			ByteBuffer bb = event.getData();
			// array() returns the whole backing array, and its last byte is dropped as the CRC.
			// For example, a 513-byte reply to a 512-byte chunk appends 512 bytes. If more bytes
			// arrive than bbComplete has room for, put throws BufferOverflowException.
			byte[] asByte = bb.array();
			byte[] withoutCRC = Arrays.copyOf(asByte, asByte.length - 1);			
			bbComplete.put(withoutCRC);

			//determine which operation is current in use
			FUNCTION_TYPE functionType = event.getOpType();
			// The next chunk reuses the reply's operation type and the matching command name, so
			// every chunk reads the same source as the first.
			String source  = "HUreadRAM_BE";
			String shtSource  = "RAM";
			if(functionType == FUNCTION_TYPE.READ_EEPROM)
			{
				source = "HUreadEEPROM_BE";
				shtSource  = "EEPROM";
			}
			else if(functionType == FUNCTION_TYPE.READ_DFLASH)
			{
				source = "HUreadFLASH_BE";
				shtSource  = "Flash";
			}

			Log.getLog().trace(Log.DEBUG, "Handling address %d", event.getCall().getCommand().getAddress());

			//if this isn't the last entry in our map deal with the next one
			if(hmIter.hasNext())
			{
				Map.Entry<Long, Integer> entry = (Map.Entry<Long, Integer>)hmIter.next();
				int nextAddress = entry.getKey().intValue();
				int nextCount = entry.getValue().intValue();
				// Queues the next chunk and makes it the only call whose reply is accepted.
				instr.addCallToProcessingQueue(currentCall = new Call (true, instr.getProductCode(), source, nextAddress, nextCount, null, SeltetraApplication.getInstance().getLoggedUser(), functionType, this));
			}
			else
			{
				//we can display our information now so pop up the ReadmemoryFrame
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run(){
						// The frame is built on the Swing thread. bbComplete.array().length equals
						// the count allocated in onRead. The frame reads the backing array, so the
						// buffer's position after the puts does not matter.
						ReadMemoryFrame frame = new ReadMemoryFrame(SeltetraApplication.getInstance(),
								getSourceAdress(),
								bbComplete.array().length,
								bbComplete, "TBD");
						frame.setVisible(true);
					}
				});
			}
		}
	}

	/**
	 * For example "ReadMemoryDialog@1b6d3586": the identity hash in hexadecimal.
	 */
	@Override
	public String toString () {return (String.format ("ReadMemoryDialog@%s", Integer.toHexString (this.hashCode ())));}

}
