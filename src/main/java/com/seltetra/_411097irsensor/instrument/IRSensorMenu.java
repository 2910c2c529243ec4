/*
 * Builds the Instrument menu of the main window and wires the manual item the main frame already
 * owns. The constructor does all the work: it disables the manual item, gives it a handler that
 * opens the bundled PDF, then appends one item per tool window to mainFrame.mnInstrument in
 * display order. Each tool item's handler creates its frame on the first click, stores it in a
 * field of this object and shows that same instance on every later click, so each window exists at
 * most once per menu. The menu object must be built after the main frame's menus exist, since it
 * reads and adds to them.
 */
package com.seltetra._411097irsensor.instrument;

import com.seltetra._411097irsensor.calibration.CalibrationFrame;
import com.seltetra._411097irsensor.command.CommandFrame;
import com.seltetra._411097irsensor.parameters.Parameters;
import com.seltetra._411097irsensor.parameters.ParametersFrame;
import com.seltetra._411097irsensor.realtime.RealTimeFrame;
import com.seltetra._411097irsensor.realtime.SimpleRealTimeFrame;
import com.seltetra._411097irsensor.realtimev1.RealTimeFrameV1;
import com.seltetra._411097irsensor.realtimev1.SimpleRealTimeFrameV1;
import com.seltetra._411097irsensor.setSettings.SetSettigsFrame;
import com.seltetra._411097irsensor.stream.ViewGraphFrame;
import com.seltetra._411097irsensor.temperatureParameters.TemperatureParametersFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class IRSensorMenu 
{
	/**
	 * Frame cache fields: each stays null until its menu item is first clicked, then holds the one
	 * instance that later clicks reuse.
	 */
	private ParametersFrame parametersFrame;
	private TemperatureParametersFrame temperatureParametersFrame;
	private CalibrationFrame calibrationFrame;
	private RealTimeFrame realTimeFrame;
	private RealTimeFrameV1 realTimeFrameV1;
	private SimpleRealTimeFrame simpleRealTimeFrame;
	private SimpleRealTimeFrameV1 simpleRealTimeFrameV1;
	private ViewGraphFrame viewGraphFrame;
	private CommandFrame commandFrameHUProtocol;
	private SetSettigsFrame setSettigsFrame;
	Parameters parametersEntry = new Parameters();
	final SeltetraMainFrame mainFrame;
	final SeltetraApplication application;

	/**
	 * Runs once per main window; calling it again on the same frame would append a second copy of
	 * every item to mnInstrument.
	 */
	public IRSensorMenu(final SeltetraApplication application,
			final SeltetraMainFrame mainFrame) 
	{
		this.application = application;
		this.mainFrame = mainFrame;
		// The listener added below fires only once something enables this item again.
		mainFrame.mntmManual.setEnabled(false);
		

		// (f) mntmManual
		mainFrame.mntmManual.addActionListener(new ActionListener() 
		{
			// getResource is resolved against the anonymous listener's class, which sits in this
			// package, so Manual.pdf is looked up beside these classes.
			public void actionPerformed(ActionEvent e) 
			{
				try
				{
					// Converting the URL to a Path gives Desktop a real file to hand to the
					// system's default PDF viewer.
					URL urlfile = this.getClass().getResource("Manual.pdf");
					Path paths = Paths.get(urlfile.toURI());
			        Desktop desktop = Desktop.getDesktop();
					desktop.open(paths.toFile());
				} 
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				} 
				catch(URISyntaxException use)
				{
					use.printStackTrace();
				}
			}
		});

		// *** Instrument Menu ****************************************************************
		// Parameters ------------------------------------		
		//	 "Parameters"
		JMenuItem mntmParameters = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Parameters"));
		mntmParameters.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{

				// Lazy creation on the event thread: the frame is built on the first click, not
				// when the menu is built.
				if (parametersFrame == null) 
				{
					parametersFrame = new ParametersFrame( );
				}

				// On later clicks this re-shows the cached frame with whatever state it kept, even
				// if the user closed it.
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParameters);
		// Temperature parameters ------------------------------------

		// "Temperature Parameters" 
		JMenuItem mntmTemperatureParameters = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation(
				"Temperature parameters"));
		mntmTemperatureParameters.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (temperatureParametersFrame == null) 
				{
					// Unlike the parameters and calibration frames, this one receives the
					// application object.
					temperatureParametersFrame = new TemperatureParametersFrame(application);
				}

				temperatureParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureParameters);
		
		// *** Instrument Menu ****************************************************************
		
		// "set Settings"
		JMenuItem mntmSetSettings = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("set Settings"));
		mntmSetSettings.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if (setSettigsFrame == null) 
				{
					setSettigsFrame = new SetSettigsFrame(application);
				}

				setSettigsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmSetSettings);
		// *** Instrument Menu ****************************************************************
		
		// Calibration ---------------------------------------------
		// "Calibration"
		JMenuItem mntmCalibration = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation(
				"Calibration"));
		
		mntmCalibration.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (calibrationFrame == null) 
				{
					calibrationFrame = new CalibrationFrame();
				}
				calibrationFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmCalibration);
		// --------- Stream --------------------------
		JSeparator separator_1 = new JSeparator();
		// The first separator between the setup items and the stream views.
		mainFrame.mnInstrument.add(separator_1);	
	
		// *** Instrument Menu ****************************************************************
		
				// *** Simple Stream ****************************************************************
				// "Simple Real Time"
				JMenuItem mntmSimpleRealTime = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation(
				"Simple Real Time"));
				
				mntmSimpleRealTime.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						
						if (simpleRealTimeFrame == null) 
						{
							simpleRealTimeFrame = new SimpleRealTimeFrame(application);
						}
					
						simpleRealTimeFrame.setVisible(true);
					}
				});
				mainFrame.mnInstrument.add(mntmSimpleRealTime);
				
				
		//*** Stream ****************************************************************
		// "Real Time"
		JMenuItem mntmRealTime = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation(
						"Real Time"));
		
		mntmRealTime.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				
				if (realTimeFrame == null) 
				{
					realTimeFrame = new RealTimeFrame(application);
				}
			
				realTimeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTime);		
		
		// --------- Stream --------------------------
		mainFrame.mnInstrument.add(separator_1);


		// *** Stream ****************************************************************
		JMenuItem mntmSimpleRealTimeV1 = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation(
				"Simple Real Time V1"));
		
		// The V1 stream frames are cached in their own fields, so the plain and V1 windows can be
		// open at the same time.
		mntmSimpleRealTimeV1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{				
				if (simpleRealTimeFrameV1 == null) 
				{
					simpleRealTimeFrameV1 = new SimpleRealTimeFrameV1(application);
				}
			
				simpleRealTimeFrameV1.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmSimpleRealTimeV1);
		
		//*** Stream ****************************************************************
				JMenuItem mntmRealTimeV1 = new JMenuItem(
						SeltetraApplication.getInstance().getStringTranslation(
								"Real Time V1"));
				
				mntmRealTimeV1.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e)
					{
						
						if (realTimeFrameV1 == null) 
						{
							realTimeFrameV1 = new RealTimeFrameV1(application);
						}
					
						realTimeFrameV1.setVisible(true);
					}
				});
				mainFrame.mnInstrument.add(mntmRealTimeV1);
				
				// *** Stream ****************************************************************
				// View Graph  
		JMenuItem mntmViewGraphframe = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Graph V1"));
		
		// The item text reads "Graph V1" although it opens ViewGraphFrame.
		mntmViewGraphframe.addActionListener(new ActionListener() 
		{
			
			public void actionPerformed(ActionEvent e) 
			{
				if (viewGraphFrame == null) 
				{
					viewGraphFrame = new ViewGraphFrame(application);
				}

				viewGraphFrame.setVisible(true);
				
				
			}
		});
		
		
		mainFrame.mnInstrument.add(mntmViewGraphframe);
	
		
		// *** Command  

		JMenuItem mntmCommandHU = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Command"));
		
		mntmCommandHU.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The field name is kept as it stands; it caches the single CommandFrame like the
				// other items do.
				if (commandFrameHUProtocol == null)
				{
					commandFrameHUProtocol = new CommandFrame(application);
				}
				commandFrameHUProtocol.setVisible(true);
				
			}
		});
		
		
		// Last item added, so Command sits at the bottom of the Instrument menu.
		mainFrame.mnInstrument.add(mntmCommandHU);
		

}
}
