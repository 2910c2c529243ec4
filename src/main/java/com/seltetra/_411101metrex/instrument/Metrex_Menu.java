/*
 * Builds this device's entries in the main frame's instrument menu and takes them out again on
 * request. The constructor creates each item with a translated label and a bold font at the
 * configured menu size. It attaches a click handler that opens the matching window. Most windows
 * are built on the first click and kept in fields, so later clicks show the same instance; the
 * real-time GPS window is built anew on each click. clearMenu undoes the constructor's additions
 * and relies on the constructor having run, because it removes the items the constructor assigns
 * without null checks.
 */
package com.seltetra._411101metrex.instrument;

import com.seltetra._411101metrex.calibration.MetrexCalibrationFrame;
import com.seltetra._411101metrex.flow.FlowFrame;
import com.seltetra._411101metrex.parameters.ParametersFrame;
import com.seltetra._411101metrex.processparameters.ProcessParametersFrame;
import com.seltetra._411101metrex.realtimegps.Metrex_RealtimeGpsFrame;
import com.seltetra._411101metrex.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411101metrex.rtc.RtcFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The item fields are the handles clearMenu uses to remove exactly these entries from the menu
 * that the main frame owns.
 */
public class Metrex_Menu implements IDeviceMenu {
	 /**
	  * Each window field stays null until its item is first clicked. After that the same instance
	  * is reused, so whatever state it holds survives being closed and reopened.
	  */
	 private MetrexCalibrationFrame  calibrationFrame;
	 private ParametersFrame   parametersFrame;
	 private ProcessParametersFrame   processParametersFrame;
	 private FlowFrame  flowFrame;
	 private RealTimeLaserFrame realTimeLaserFrame; 
	 private RtcFrame  rtcFrame;

	/**
	 * Set once in the constructor and read again by clearMenu, so both work on the same instrument
	 * menu.
	 */
	private SeltetraMainFrame mainFrame;

	/**
	 * The constructor assigns only some of these item fields; the temperature, battery, EEPROM,
	 * pipe, process, working-data and HC items stay null, which is why clearMenu checks those
	 * before removing them.
	 */
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmFlowFrame;
	
	private JMenuItem mntmDownloadDataEEPROM;
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame; 
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;
	private JMenuItem mntmWorkingDataFrame;
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmCalibrationFrame;
	private JSeparator separator;
	
	
	/**
	 * The application argument is passed to the windows that take it, while labels and the font
	 * size come from SeltetraApplication.getInstance(); entries are added in the order written
	 * below.
	 */
	public Metrex_Menu(final SeltetraApplication application,SeltetraMainFrame mainFrame){	
		this.mainFrame = mainFrame;

		// Read once and applied to every item, so a later change to the configured size only
		// affects menus built by a new instance.
		int menuFontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();
        mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        // Keeps the item's current font name and only changes the style to bold and the size to
        // the configured value; every item below repeats this pattern.
        mntmCalibrationFrame.setFont(new Font(mntmCalibrationFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmCalibrationFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Lazy creation: the first click builds the window, and every later click only
                // makes the existing one visible again.
                if (calibrationFrame == null) {
                	calibrationFrame = new MetrexCalibrationFrame(application);
                }
                calibrationFrame.setVisible(true);
            }
        });
        // Appended after whatever the menu already holds, so these entries keep the constructor's
        // order among themselves.
        mainFrame.mnInstrument.add(mntmCalibrationFrame);
		
	
		
		
		  mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
	        mntmParametres.setFont(new Font(mntmParametres.getFont().getFontName(), Font.BOLD, menuFontSize));
	        mntmParametres.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent event) {
	                if (parametersFrame == null) {
	                	// The parameters window is the only one here built without the application
	                	// reference.
	                	parametersFrame = new ParametersFrame();
	                }
	                parametersFrame.setVisible(true);
	            }
	        });
	        mainFrame.mnInstrument.add(mntmParametres);
	      		

		
	     mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		        mntmProcessParametres.setFont(new Font(mntmProcessParametres.getFont().getFontName(), Font.BOLD, menuFontSize));
		        mntmProcessParametres.addActionListener(new ActionListener() {
		            public void actionPerformed(ActionEvent event) {
		                if (processParametersFrame == null) {
		                	processParametersFrame = new ProcessParametersFrame(application);
		                }
		                processParametersFrame.setVisible(true);
		            }
		        });
		        mainFrame.mnInstrument.add(mntmProcessParametres);

	        
	        
		mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
        mntmDownloadGpsDFlashFrame.setFont(new Font(mntmDownloadGpsDFlashFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               
            }
        });
        mainFrame.mnInstrument.add(mntmDownloadGpsDFlashFrame);

		
        
      

        
        mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
        mntmDownloadDataFlash.setFont(new Font(mntmDownloadDataFlash.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmDownloadDataFlash.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                
            }
        });
        mainFrame.mnInstrument.add(mntmDownloadDataFlash);
        
        
        
	      // The separator splits the first five entries from the four below it, and clearMenu
	      // removes it through this field.
	      separator = new JSeparator();
	      mainFrame.mnInstrument.add(separator);
	        
	        
	        mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
	        mntmFlowFrame.setFont(new Font(mntmFlowFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
	        mntmFlowFrame.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent event) {
	                if (flowFrame == null) {
	                	// Same lazy pattern as above; the flow window keeps its state across
	                	// reopenings.
	                	flowFrame = new FlowFrame(application);
	                }
	                flowFrame.setVisible(true);
	            }
	        });
	        mainFrame.mnInstrument.add(mntmFlowFrame);
	    
	        
        mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
        mntmDateTimeFrame.setFont(new Font(mntmDateTimeFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmDateTimeFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (rtcFrame == null) {
                	rtcFrame = new RtcFrame(application);
                }
                rtcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmDateTimeFrame);
      
        
        mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
        mntmRealTimeLaserFrame.setFont(new Font(mntmRealTimeLaserFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (realTimeLaserFrame == null) {
                	realTimeLaserFrame = new RealTimeLaserFrame(application);
                }
                realTimeLaserFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
        
        
        mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
        mntmRealTimeGpsFrame.setFont(new Font(mntmRealTimeGpsFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
        mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	// No field keeps this window, so each click opens a new independent instance and
            	// earlier ones stay open.
            	Metrex_RealtimeGpsFrame rtFrame = new Metrex_RealtimeGpsFrame();
                rtFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);


}
	/**
	 * Removes every item this class may have added. Some of these fields are never assigned in the
	 * constructor, so those removes are skipped while null.
	 */
	public void clearMenu(){
			// Only the stored item references are removed, so other entries in the instrument menu
			// stay. The windows these items opened are not closed here and stay referenced by the
			// frame fields.
			if(mntmWorkingDataFrame != null)
				mainFrame.mnInstrument.remove(mntmWorkingDataFrame);
			// These unguarded removes rely on the constructor, which assigns each of these fields
			// unconditionally.
			mainFrame.mnInstrument.remove(mntmParametres);
			if(mntmProcess != null)
				mainFrame.mnInstrument.remove(mntmProcess);
			mainFrame.mnInstrument.remove(mntmProcessParametres);
			if(mntmPipeFrame != null)
				mainFrame.mnInstrument.remove(mntmPipeFrame);
			mainFrame.mnInstrument.remove(mntmCalibrationFrame);
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
 			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
 			if(mntmDownloadDataEEPROM != null)
 				mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
 			mainFrame.mnInstrument.remove(separator);
			mainFrame.mnInstrument.remove(mntmFlowFrame);
			if(mntmBatteryFrame != null)
				mainFrame.mnInstrument.remove(mntmBatteryFrame);
			if(mntmTemperatureFrame != null)
				mainFrame.mnInstrument.remove(mntmTemperatureFrame);
			mainFrame.mnInstrument.remove(mntmDateTimeFrame);
			mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
			if(mntmRealTimeHCFrame != null)
				mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
			mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
			
	}

	
}
