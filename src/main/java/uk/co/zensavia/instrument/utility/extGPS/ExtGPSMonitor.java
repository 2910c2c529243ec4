/*
 * A window lists the most recent twenty messages about external GPS data. On opening it fetches
 * the external GPS from the application. If there is none, it shows a notice; otherwise it
 * registers for spatial events with the RealTimeGpsDataHandler singleton and starts its real-time
 * feed. Each command, laser or spatial notification formats position fields into one line through
 * pushString, which trims the shared list under its lock; sendStringsToGUI then redraws the text
 * area on the Swing thread. Closing the window stops the feed.
 */
package uk.co.zensavia.instrument.utility.extGPS;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.events.ISpatialEventListener;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.joda.time.DateTime;

import uk.co.zensavia.instrument.frames.HubJFrame;

public class ExtGPSMonitor extends HubJFrame implements ICommandEventListener, ILaserEventListener, ISpatialEventListener
{
	final SeltetraApplication application;
	private JTextArea textArea;
	/**
	 * Bounded FIFO with the oldest entry at index 0. Notification threads add to it and the Swing
	 * thread reads it, so both sides lock on the list itself.
	 */
	private List<String> lastTwentyStrings = new ArrayList<>();

	/**
	 * Caps the list and sets the text area's row count.
	 */
	private final int stringCount = 20;

	private Instrument externalGps;

	private boolean running = true;
	//------------------------------------------------------------------------------------------------------
	public ExtGPSMonitor(SeltetraApplication application)
	{
		this.application = application;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle (getTranslation("External GPS"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		setSize (new Dimension (600, 500));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation (x, y);
		setResizable (true);

		//create layout manager and layout grid
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights    = new double[] {1.0};
		gridBagLayout.rowHeights    = new int[] {500};
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths  = new int[] {600};
		getContentPane().setLayout (gridBagLayout);

		textArea = new JTextArea();
		textArea.setColumns(100);
		textArea.setRows(stringCount);
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);

		addComponent(scrollPane, 0,0,1,1);

		//listener to stop the real time feed when the window closes
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Runs on the user's close, before DISPOSE_ON_CLOSE disposes the window, and stops
				// the real-time feed.
				running = false;
				if(externalGps != null)
				{
					externalGps.removeCommandEventListener(ExtGPSMonitor.this);
				}
				RealTimeGpsDataHandler.getInstance ().stopRealTime();
			}
		});

		//setup the interface
		externalGps = application.getExternalGPS();
		if(externalGps == null)
		{
			// With no external GPS, no listener is registered and the text never changes.
			textArea.setText(getTranslation("No external GPS is connected."));
		}
		else
		{
			// Added without a lock because no listener can fire yet.
			lastTwentyStrings.add (getTranslation("Adding listener to GPS"));
			read();
			// The listener is registered before the feed starts, so events from its start are
			// delivered.
			RealTimeGpsDataHandler.getInstance ().addSpatialEventListener (this);
			RealTimeGpsDataHandler.getInstance ().startRealTime();
		}	
	}

	//------------------------------------------------------------------------------------------------------
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add (component, new GridBagConstraints (x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
	}

	//command listener------------------------------------------------------------------------------------------------------
	@Override
	public void commandNotification (CommandEvent event)
	{
		// Bad-connection, bad-license and timeout events add no line, but the display is still
		// redrawn.
		if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
		{
			if(event.getOpType() == FUNCTION_TYPE.READ_GPS_LASER)
			{
				// Builds an empty GPS record from the external GPS and fills it from the event's
				// data.
				IRealTimeGps realTimeGps = externalGps.createEmptyRealtimeGps ();
				boolean isValid = false;
				try
				{
					realTimeGps.setRealtime(event.getData ());
					isValid = true;
					double lat = realTimeGps.getLat ();
					double lon = realTimeGps.getLon ();
					String utc = realTimeGps.getUtc ();
					String udt = realTimeGps.getUdt ();

					// %07f means width 7, zero padding and six decimals; for example 51.5 gives
					// "51.500000", already wider than 7, and -0.12 gives "-0.120000".
					String string = String.format("%07f %07f %s %s",
							lat, lon, utc, udt);

					pushString (getTranslation("GPS Event") + " " + string);
				}
				catch(Exception e)
				{
					// Any exception while parsing or formatting is logged and replaced by a fixed
					// line, so the display keeps updating.
					Log.getLog ().traceException (e);
					pushString (getTranslation("Exception handling GPS event"));
				}
			}
			else
			{
				pushString (getTranslation("Non GPS Event"));
			}
		}
		sendStringsToGUI();
	}

	//push a string onto the stack for display
	private void pushString(String s){
		// For example, with twenty entries present, adding a twenty-first removes index 0 and
		// shifts the rest down.
		synchronized(lastTwentyStrings)
		{
			lastTwentyStrings.add(s);
			while(lastTwentyStrings.size() > stringCount)
			{
				lastTwentyStrings.remove(0);
			}
		}
	}

	private void read ()
	{
		
	}

	@Override
	public void laserNotification(float valueGas, boolean absolute, int pumpStatus, boolean allarmEnable, boolean allarmOn, int carpetBar,
		 int carpetStatus, int flow, IRealTimeGps realTimeGps, String styleColor, int errorCode)
	{
		DateTime now = DateTime.now();
		try
		{
			// Unlike the command path, laser and spatial lines start with the laser counter.
			String counter = realTimeGps.getCounterLaser ();
			double lat = realTimeGps.getLat ();
			double lon = realTimeGps.getLon ();
			String utc = realTimeGps.getUtc ();
			String udt = realTimeGps.getUdt ();
			String string = String.format("%s %07f %07f %s %s",
					counter, lat, lon, utc, udt);

			pushString (getTranslation("GPS Event") + " " + string);
		}
		catch(Exception e)
		{
			Log.getLog ().traceException (e);
			pushString (getTranslation("Exception handling GPS event"));
		}
		sendStringsToGUI();
	}

	//------------------------------------------------------------------------------------------------------
	public void sendStringsToGUI()
	{
		// The text area is only touched on the Swing thread. lastTwentyStrings is read there under
		// its own lock, since notifications add to it from other threads.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Each call queues a full redraw: the text area is cleared and then rebuilt from
				// the list, oldest entry first.
				textArea.setText("");
				synchronized(lastTwentyStrings)
				{
					for(String s : lastTwentyStrings)
					{
						textArea.append (s + "\n");
					}
				}
				read();
			}
		});
	}

	//------------------------------------------------------------------------------------------------------
	@Override
	public void spatialNotification(IRealTimeGps realTimeGps) throws Exception
	{
		try
		{
			String counter = realTimeGps.getCounterLaser ();
			double lat = realTimeGps.getLat ();
			double lon = realTimeGps.getLon ();
			String utc = realTimeGps.getUtc ();
			String udt = realTimeGps.getUdt ();
			String string = String.format("%s %07f %07f %s %s",
					counter, lat, lon, utc, udt);

			// Same format as laserNotification, but labelled as a spatial event.
			pushString (getTranslation("Spatial Event") + " " + string);
		}
		catch(Exception e)
		{
			Log.getLog ().traceException (e);
			pushString (getTranslation("Exception handling GPS event"));
		}
		sendStringsToGUI();
	}
}
