/*
 * Routes trace messages, each tagged with a one-bit level, to up to three outputs:
 * System.out/System.err, a Swing debug window and an optional log file. A shared instance from
 * getLog holds one level mask for the system console and another for the file, while the window
 * filters with its own mask set by its buttons. trace, traceEvent, traceException and
 * traceMemoryStats all pass through doTrace, which formats the message once and writes it to each
 * output whose filter accepts the level. startLogOnFile opens the file, rotating it first when
 * appending to one over the size limit, and stopLogOnFile or dispose closes it.
 */
package com.seltetra.main.utils;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

public class Log
{
	/**
	 * Applied by both setters so only the low seven bits can be stored; e.g. setTraceLevel(0xFF)
	 * keeps 0x7F.
	 */
	private byte TRACELEVEL_MASK	= 0x7F;

	/**
	 * Each level is a single bit, so levels combine with | and are tested with &; the debug window
	 * finds these public byte fields by reflection to name its buttons.
	 */
	public static byte ERRORS		= 0x01;
	public static byte BASIC		= 0x02;
	public static byte VERBOSE		= 0x04;
	public static byte SQL			= 0x20;
	public static byte DEBUG		= 0x40;

	public static byte TRACELEVEL_DEFAULT = (byte)(ERRORS | BASIC); // 0x00 if no information is needed

	/**
	 * Filter for the log file only; a message is written to the file when its level bit is set
	 * here.
	 */
	private byte traceLevel = TRACELEVEL_DEFAULT;
	/**
	 * Filter for System.out/System.err; 0 keeps the system console silent, and its DEBUG bit also
	 * switches traceException to frame-by-frame output.
	 */
	private byte systemConsoleTracelevel = 0;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
	private static final String SEP = " -> ";

	/**
	 * Created on the first getLog call and cleared by dispose.
	 */
	private static Log log = null;
	
	private FileWriter logWriter = null;
	/**
	 * Checked only when a file is opened for appending; larger files are rotated by
	 * checkArchiveLog.
	 */
	private final long logMaxSize = 500000L;	//in byte
	
	/**
	 * Window that shows traced messages and can also capture System.out and System.err; it filters
	 * with its own level mask, changed by its toggle buttons.
	 */
	private class LogConsole extends JFrame {

		private JTextArea textArea;
		/**
		 * Every bit of the seven-bit range except SQL, i.e. 0x7F ^ 0x20 = 0x5F, so SQL messages
		 * stay hidden until their button is pressed.
		 */
		private byte traceLevel = (byte)(0x7F ^ SQL);

		/**
		 * Adapts the text area to a byte stream so a PrintStream can write into it; each byte is
		 * appended as one char.
		 */
		private class TextAreaOutputStream extends OutputStream {

			private JTextArea textControl;

			public TextAreaOutputStream(JTextArea control)
			{
				textControl = control;
			}

			@Override
			public void write(int b) throws IOException
			{
				// redirects data to the text area
				textControl.append(String.valueOf((char)b));
				// scrolls the text area to the end of data
				try
				{
					// Moving the caret to the start of the last line makes the scroll pane follow
					// new output; exceptions from the offset lookup are ignored.
					textControl.setCaretPosition(textControl.getLineStartOffset(textControl.getLineCount()-1));
				}
				catch(Exception ex) { }
			}
		}
		
		public LogConsole ()
		{
			// The streams current at construction are kept so closing the window or releasing the
			// System button can put them back.
			final PrintStream stdout = System.out;
			final PrintStream stderr = System.err;
			
			// Closing is handled by the window listener below instead of by Swing's default
			// action.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setTitle("Debug Console");
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			setSize(new Dimension(dim.width/2, dim.height/2));
			// Half the screen size, at the left edge, with its bottom 40 pixels above the bottom
			// of the screen.
			setLocation(10, dim.height - getSize().height - 40);
			setResizable(true);

			setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			
			textArea = new JTextArea();
			textArea.setFont(new Font ("Monospaced", Font.PLAIN, 13));
			textArea.setBackground(Color.BLACK);
			textArea.setForeground(Color.WHITE);
			textArea.setLineWrap(false);
			
			JPopupMenu popup = new JPopupMenu(getTitle());
			JMenuItem selectAll = new JMenuItem("Select All");
			selectAll.addActionListener(e -> textArea.select(0, textArea.getText().length()));
			popup.add(selectAll);
			JMenuItem copy = new JMenuItem("Copy");
			copy.addActionListener(e -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textArea.getSelectedText()), null));
			popup.add(copy);
			textArea.setComponentPopupMenu(popup);
			
			JScrollPane scrollArea = new JScrollPane(textArea);
			scrollArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			getContentPane().add(scrollArea);
			
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					System.setOut(stdout);
					System.setErr(stderr);
					// Clears Log's reference so doTrace stops sending messages to this window; a
					// later openDebugConsole builds a new one.
					Log.getLog().closeDebugConsole();
				}
			});
			
			JMenuBar menuBar = new JMenuBar();
			this.setJMenuBar(menuBar);
			
			//Trace Levels
			for (byte i=0; i<7; i++) {
				// Candidates are 1, 2, 4, 8, 16, 32 and 64; 8 and 16 match no public byte field
				// and get no button, leaving ERRORS, BASIC, VERBOSE, SQL and DEBUG.
				byte val = (byte)(1 << i);
				String itemName = null;
				for (Field field : Log.class.getFields()) {
					try {
						Object fieldVal = field.get(null);
						if (fieldVal instanceof Byte && (Byte)fieldVal == val) {
							itemName = field.getName();
							break;
						}
					}
					catch(Exception ex) { }
				}
				if (itemName != null) {
					JToggleButton item = new JToggleButton(itemName);
					item.setPreferredSize(new Dimension(100,22));
					item.setToolTipText("Trace Level: "+itemName);
					item.setSelected((traceLevel & val) > 0);
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Deselecting clears the bit with XOR, which works because the bit was
							// set while the button was selected.
							if (item.isSelected())
								traceLevel |= val;
							else
								traceLevel ^= val;
						}
					});
					menuBar.add(item);
				}
			}
			
			//System
			JToggleButton btnSysOut = new JToggleButton("• System •");
			btnSysOut.setPreferredSize(new Dimension(100,22));
			btnSysOut.setToolTipText("Capture the output of the System Console");
			btnSysOut.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (btnSysOut.isSelected())
					{
						// Both streams share one PrintStream into the text area, so errors and
						// normal output interleave in the window.
						PrintStream out = new PrintStream(new TextAreaOutputStream(textArea));
						System.setOut(out);	//redirects standard output stream
						System.setErr(out);	//redirects error output stream
					}
					else
					{
						System.setOut(stdout);	//redirects standard output stream
						System.setErr(stderr);	//redirects error output stream
					}
				}
			});
			menuBar.add(btnSysOut);
			
			menuBar.add(new JSeparator());
			
			//Always On Top
			JToggleButton btgAlwaysOnTop = new JToggleButton("↸");
			btgAlwaysOnTop.setPreferredSize(new Dimension(50,22));
			btgAlwaysOnTop.setToolTipText("Always On Top");
			btgAlwaysOnTop.addActionListener(e -> setAlwaysOnTop(btgAlwaysOnTop.isSelected()));
			menuBar.add(btgAlwaysOnTop);

			//Line Wrap
			JToggleButton btgLineWrap = new JToggleButton("¶");
			btgLineWrap.setPreferredSize(new Dimension(50,22));
			btgLineWrap.setToolTipText("Line Wrap");
			btgLineWrap.addActionListener(e -> textArea.setLineWrap(btgLineWrap.isSelected()));
			menuBar.add(btgLineWrap);
			
			//Clear
			JButton btnClear = new JButton("⌫");
			btnClear.setPreferredSize(new Dimension(50,22));
			btnClear.setToolTipText("Clear Console");
			btnClear.addActionListener(e -> textArea.setText(""));
			menuBar.add(btnClear);
		}

		public void log (byte traceLevel, String text)
		{
			// Filtered only by this window's own mask, independent of Log's file and
			// system-console levels.
			if ((this.traceLevel & traceLevel) > 0)
			{
				textArea.append(text+"\n");
				try
				{	
					textArea.setCaretPosition(textArea.getLineStartOffset(textArea.getLineCount()-1));
				}
				catch(Exception ex) { }
			}
		}
	}
	
	private LogConsole logConsole = null;

	/**
	 * Creates the instance on the first call and returns that same one until dispose clears it.
	 */
	public static Log getLog()
	{
		if(log == null)
			log = new Log();
		return log;
	}

	public static void dispose()
	{
		if(log != null)
		{
			// Closes the log file before the reference is dropped, so a later getLog starts
			// without file logging.
			Log.getLog().stopLogOnFile();
			log = null;
		}
	}

	public void setTraceLevel(int traceLevel)
	{
		this.traceLevel = (byte)(traceLevel & TRACELEVEL_MASK);
	}

	public byte getTraceLevel()
	{
		return this.traceLevel;
	}

	public void setSystemConsoleTraceLevel(int traceLevel)
	{
		this.systemConsoleTracelevel = (byte)(traceLevel & TRACELEVEL_MASK);
	}

	public byte getSystemConsoleTraceLevel()
	{
		return this.systemConsoleTracelevel;
	}
	
	public void openDebugConsole()
	{
		// The window is built on the calling thread and reused across calls; only showing it,
		// restoring it from minimized and raising it are queued on the event thread.
		if (logConsole == null)
			logConsole = new LogConsole();
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				logConsole.setExtendedState(JFrame.NORMAL);
				logConsole.setVisible(true);
				logConsole.toFront();
			}
		});
		
	}

	public void closeDebugConsole()
	{
		if (logConsole != null) {
			logConsole.dispose();
			logConsole = null;
		}
	}

	public void startLogOnFile(File logFile, boolean append) throws Exception
	{
		// Any open file is closed first, so only one log file is written at a time.
		stopLogOnFile();
		logFile.getParentFile().mkdirs();
		// Rotation happens only when appending; with append false the FileWriter truncates the
		// file anyway.
		if (append) checkArchiveLog(logFile);
		logWriter = new FileWriter(logFile, append);
	}

	private void checkArchiveLog(File logFile) throws Exception
	{
		if(logFile != null && logFile.length() > logMaxSize)
		{
			// A file app.log over the limit becomes app.log.001, replacing any earlier copy, and
			// the new writer then starts an empty app.log.
			File newFile = new File(logFile.getParentFile(), logFile.getName()+".001");
			if(newFile.exists())
				newFile.delete();
			logFile.renameTo(newFile);
		}
	}
	
	public void stopLogOnFile()
	{
		if(logWriter != null)
		{
			try
			{	logWriter.close();	}
			catch (Exception ex) { }
			
			logWriter = null;
		}
	}
	
	public boolean isLoggingOnFile()
	{
		if(logWriter != null)
			return true;
		else 
			return false;
	}
	
	public void trace(byte traceLevel, String format, Object... args)
	{
		String caller = null;
		try {
			// Index 0 is getStackTrace and 1 is trace itself, so 2 is the method that called
			// trace; class com.x.Foo with method run yields "Foo.run".
			StackTraceElement callerElement = Thread.currentThread().getStackTrace()[2];
			caller = callerElement.getClassName().substring(callerElement.getClassName().lastIndexOf('.')+1)+"."+callerElement.getMethodName();
		}
		catch(Exception e) { }
		
		doTrace(caller, traceLevel, format, args); 
	}

	public void traceEvent(byte traceLevel, String message)
	{
		// Passing no args makes formatString return the message as is, so % signs in it need no
		// escaping.
		doTrace(null, traceLevel, message); 
	}

	public void traceException(Throwable e) {
		String caller = null;
		int lineNumber = 0;
		try {
			// Frame 0 of the throwable is where it was thrown, so caller and line name that point,
			// not the code that called traceException.
			StackTraceElement callerElement = e.getStackTrace()[0];
			lineNumber = callerElement.getLineNumber();
			caller = callerElement.getClassName().substring(callerElement.getClassName().lastIndexOf('.')+1)+"."+callerElement.getMethodName();
		}
		catch(Exception ex) { }
		
		doTrace(caller, ERRORS, "Error [%s] on line %d: %s", e.getClass().getName(), lineNumber, e.getMessage());
		
		// With DEBUG on the system console, each frame goes through doTrace and reaches every
		// active output; with any other nonzero console level the trace is printed only to
		// System.err by printStackTrace.
		if ((systemConsoleTracelevel & DEBUG) > 0) {
			for (StackTraceElement ste : e.getStackTrace()) { 
				doTrace(null, ERRORS, "\t@ "+ste.toString()); 
			}
		}
		else if (systemConsoleTracelevel > 0) {
			e.printStackTrace();
		}
	}
	
	public void traceMemoryStats(byte traceLevel) {
		// Values are truncated to whole mebibytes; e.g. 268435456 bytes allocated prints as 256.
		int  mb = 1024*1024;

		//Getting the runtime reference from system
		Runtime runtime = Runtime.getRuntime();
 
		doTrace("Memory", traceLevel, "Max: %d MB, Allocated: %d MB, Used: %d MB, Free: %d MB", 
				runtime.maxMemory()/mb, runtime.totalMemory()/mb, (runtime.totalMemory() - runtime.freeMemory())/mb, runtime.freeMemory()/mb);
	}

	private void doTrace(String caller, byte traceLevel, String format, Object... args)
	{
		String outMsg = null;
		// The message is formatted only if at least one output will take it; outMsg stays null
		// otherwise, and none of the branches below runs then.
		if (
				((systemConsoleTracelevel & traceLevel) > 0 || logConsole != null || (logWriter != null && (this.traceLevel & traceLevel) > 0))
				) 
		{
			if(caller != null)
				outMsg = caller+SEP+formatString(format, args);
			else
				outMsg = formatString(format, args);
		}

		if ((systemConsoleTracelevel & traceLevel) > 0)
		{
			// Only the exact ERRORS level goes to System.err; a combined level such as
			// ERRORS|BASIC goes to System.out.
			if (traceLevel == ERRORS)
				System.err.println(outMsg);
			else 
				System.out.println(outMsg);
		}

		if (logConsole != null)
			logConsole.log(traceLevel, outMsg);
		
		if (logWriter != null && (this.traceLevel & traceLevel) > 0)
		{
			try {
				// Each line gets a timestamp and a CRLF ending, and flushing after every line
				// keeps the file current if the program stops.
				logWriter.write(dateFormat.format(new Date())+" "+outMsg+ "\r\n");
				logWriter.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private String formatString(String format, Object... args)
	{
		// Without args the format is returned untouched, so no % parsing happens.
		if(args == null || args.length == 0)
			return format;

		try
		{	return String.format(format, args);	}
		catch(Exception e)
		{
			// If String.format rejects the pattern, the args are appended after " # " separators
			// so their values still reach the output.
			String outString = format;
			for(Object arg : args)
				outString += " # "+arg.toString();
			return outString;
		}
	}
}
