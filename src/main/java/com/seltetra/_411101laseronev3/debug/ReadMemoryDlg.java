/*
 * Reads a block of instrument RAM in segments and renders the collected bytes as a
 * one-bit-per-pixel PNG in the export folder. onRead parses the address and count fields, splits
 * the range into segments in readMap and queues a call for the first segment only.
 * commandNotification appends each reply to bbComplete and queues the next segment from hmIter, so
 * each reply triggers the next request. After the last segment it draws the image, whose size
 * comes from the first two bytes of bbComplete, writes the file and opens the folder. currentCall
 * ties each reply to the read that is running.
 */
package com.seltetra._411101laseronev3.debug;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Passed as the listener of every Call it queues, so the replies arrive through
 * commandNotification.
 */
public class ReadMemoryDlg extends JFrame implements ICommandEventListener {
	
	Laseronev3 instr;
	
	JButton btnCancel;
	JButton btnRead;
	
	JTextField txtAddress;
	JTextField txtCount;
	
    /**
     * Maps each segment's start address to its byte count; LinkedHashMap keeps insertion order, so
     * segments are requested in ascending address order.
     */
    Map<Long, Integer> readMap = new LinkedHashMap<Long, Integer>();
    /**
     * Advanced once in onRead and once per reply, so its position marks the next segment to
     * request.
     */
    Iterator<?> hmIter = null;
    /**
     * The call whose reply is awaited; commandNotification drops replies for any other call.
     */
    Call currentCall = null;
    
    StringBuffer logString = new StringBuffer();
	boolean firstLog = false;
	
	private static final int READ_SEGMENT_SIZE = 256;
	/**
	 * Holds two header bytes, then the reply payloads in segment order; onRead sizes it at
	 * count+2.
	 */
	ByteBuffer bbComplete;
	
	public ReadMemoryDlg() {
		super();
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Memory"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		instr = (Laseronev3)SeltetraApplication.getInstance().getInstrumentFromApplication();		
		
		instr.setPeriod(2000);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 10, 10, 10 };
		gridBagLayout.rowWeights = new double[] { 0, 0, 0 };
		gridBagLayout.columnWidths = new int[] { 60, 300};
		gridBagLayout.columnWeights = new double[] {.1, .9 };
		getContentPane().setLayout(gridBagLayout);
		
		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));

		txtAddress = new JTextField("36120");
		txtCount = new JTextField("3840");

		JLabel lblAddress = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Address"));
		JLabel lblCount = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Count"));
		
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(btnRead);
		buttonsPanel.add(btnCancel);
		
        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	onRead();
            }});
		
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setVisible(false);
            	// Hiding the frame and then posting WINDOW_CLOSING lets DISPOSE_ON_CLOSE dispose
            	// it, as the window's own close button would.
            	dispatchEvent(new WindowEvent(ReadMemoryDlg.this, WindowEvent.WINDOW_CLOSING));
            }});		
		
        // aktion bei Escape
        getRootPane().registerKeyboardAction(e-> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        // Rows 0 and 1 hold the address and count fields, and the button panel spans both columns
        // from row 2.
        int listRow=0;
		getContentPane().add(lblAddress, new GridBagConstraints(0, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtAddress, new GridBagConstraints(1, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));
		
		++listRow ;
		getContentPane().add(lblCount, new GridBagConstraints(0, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtCount, new GridBagConstraints(1, listRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));		
		
		++listRow;
		getContentPane().add(buttonsPanel, new GridBagConstraints(0, listRow, 2, 4, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 5), 0, 0));		
		pack();
	}
	
	/**
	 * Accepts hex with a "0x" prefix ("0x100" gives 256) or plain decimal; bad text throws
	 * NumberFormatException out of the button handler, and a count of 0 returns before anything is
	 * queued.
	 */
	protected void onRead() {
		int address = 0;
		int count = 0;
		
		if (txtAddress.getText().startsWith("0x")) {
			address = Integer.parseInt(txtAddress.getText().substring(2),16);
		} else {
			address = Integer.parseInt(txtAddress.getText());	
		}
		if (txtCount.getText().startsWith("0x")) {
			count = Integer.parseInt(txtCount.getText().substring(2),16);
		} else
			count = Integer.parseInt(txtCount.getText());		
		
		if (count == 0) return;
		
		firstLog = true;
		
        // A fresh map and iterator per read; a late reply from an earlier read no longer matches
        // currentCall and is ignored.
        readMap = new LinkedHashMap<Long, Integer>();
        logString = new StringBuffer();
        readMap.clear();
				
		// Example: count 600 gives segments at address+0 (256 bytes), +256 (256) and +512 (88),
		// with Math.min trimming the last. The long keys keep address+i from overflowing int.
		if (count > READ_SEGMENT_SIZE) {
			for (int i=0; i < count; i+=READ_SEGMENT_SIZE) {
				readMap.put((long)address + i, Math.min(READ_SEGMENT_SIZE, count -i));
			}
		} else {
			readMap.put((long)address, count);
		}

		// The two header bytes come first; commandNotification reads them back as the image width
		// and height.
		bbComplete = ByteBuffer.allocate(count+2);
		bbComplete.put((byte)0xF0);
		bbComplete.put((byte)0x80);
		hmIter = readMap.entrySet().iterator();
		
		// Only the first segment is queued here, and the rest follow one per reply.
		if (hmIter.hasNext()) {
			Map.Entry<Long, Integer> entry = (java.util.Map.Entry<Long, Integer>) hmIter.next();
			int nextAddress = entry.getKey().intValue();
			int nextCount = entry.getValue();
			instr.addCallToProcessingQueue(currentCall = new Call(true, instr.getProductCode(), instr.HUreadRAM_BE(), nextAddress, nextCount, null,SeltetraApplication.getInstance().getLoggedUser(),FUNCTION_TYPE.READ_ABSOLUTEADDRESS, this));			
		}		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Compares references, so replies to an earlier read or to other calls are ignored.
		if (event.getCall() != currentCall) return;
		if (!event.isGoodCommandResponse()) {
			System.err.println("oops");
		}
		// A failed reply adds no bytes, but the code below still moves on to the next segment.
		if (event.isGoodCommandResponse()) {			
			ByteBuffer bb = event.getData();			
			byte[] asByte = bb.array();			
			// The last byte of each reply is dropped, and only the bytes before it go into
			// bbComplete.
			byte[] withoutCRC = Arrays.copyOf(asByte, asByte.length-1);
			bbComplete.put(withoutCRC);
			
			Log.getLog().trace(Log.DEBUG, "Handling address %d", event.getCall().getCommand().getAddress());
		}

		// Either requests the next segment or, once hmIter is exhausted, builds the image from
		// everything collected.
		if (hmIter.hasNext()) {
			Map.Entry<Long, Integer> entry = (java.util.Map.Entry<Long, Integer>) hmIter.next();
			int nextAddress = entry.getKey().intValue();
			int nextCount = entry.getValue();
			instr.addCallToProcessingQueue(currentCall = new Call(true, instr.getProductCode(), instr.HUreadRAM_BE(), nextAddress, nextCount, null,SeltetraApplication.getInstance().getLoggedUser(),FUNCTION_TYPE.READ_ABSOLUTEADDRESS, this));			
		}
		else
			try {
				// array() returns the whole backing array, so any part no reply filled stays zero.
				byte[] data = bbComplete.array();											
				// With the header bytes from onRead, 0xF0 gives 240/8 = 30 bytes per row and 0x80
				// gives 128 rows: a 240x128 image that reads 30*128 = 3840 payload bytes, the
				// default count.
				int width = (data[0]&0xff)/8;
				int height = data[1]&0xff;
				
				BufferedImage bi8 = new BufferedImage(width*8, height, BufferedImage.TYPE_INT_RGB);
				
				Graphics2D g2d = bi8.createGraphics();
				Color background = new Color(218,241,248);
				Color foreground = new Color(127,127,127);
				g2d.setColor(background);
				g2d.fillRect(0, 0, width*8, height);
				
				g2d.setColor(foreground);
			    
				// each byte holds 8 horizontal pixels, lowest bit leftmost
				for (int y=0; y < height; y++)
				{
					for (int x=0; x < width; x++)
					{
						// The 2 skips the header bytes; with 30-byte rows, row 1 starts at offset
						// 32.
						int offset = 2+width*y+x;
						byte val = data[offset];
						
						// drawLine with equal endpoints sets one pixel; for example, val 0x05
						// paints pixels 0 and 2 of this byte's group of eight.
						if ((val & 0x01)!=0) g2d.drawLine(x*8 +0, y, x*8 +0, y);
						if ((val & 0x02)!=0) g2d.drawLine(x*8 +1, y, x*8 +1, y);
						if ((val & 0x04)!=0) g2d.drawLine(x*8 +2, y, x*8 +2, y);
						if ((val & 0x08)!=0) g2d.drawLine(x*8 +3, y, x*8 +3, y);
						if ((val & 0x10)!=0) g2d.drawLine(x*8 +4, y, x*8 +4, y);
						if ((val & 0x20)!=0) g2d.drawLine(x*8 +5, y, x*8 +5, y);
						if ((val & 0x40)!=0) g2d.drawLine(x*8 +6, y, x*8 +6, y);
						if ((val & 0x80)!=0) g2d.drawLine(x*8 +7, y, x*8 +7, y);									
				    }
				}
				g2d.dispose();
				
				
				String imagefilename;
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the +1; names have one-second resolution, so
				// two images saved within the same second share a name.
				imagefilename = String.format("img_%04d%02d%02d_%02d%02d%02d.png", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
				
				File exp = ToolBox.getExportFolder();
				File file = new File(exp, imagefilename);

				// A write failure is only printed, and the folder is still opened afterwards.
				try {
					ImageIO.write(bi8, "png", file);
				} catch (IOException e) {					
					e.printStackTrace();
				}
				
				
			    // Hands the export folder path to the Windows URL handler to open it; failures
			    // here and in drawing go to the log.
			    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + exp.getAbsolutePath());
				
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
    }
}
