/*
 * Shows a modal dialog for recording a new gas exceedance or editing a stored one, in
 * ADD_REALTIME, ADD_MANUALLY or MODIFY mode. The constructor first resolves the GPS point and, in
 * the add modes, the landfill that contains it, and throws if either is missing. It then builds
 * the tabbed form and fills it from the GPS point or the stored Exceedances; in ADD_REALTIME it
 * also subscribes to laser readings and turns on forced spatial inserts. OK validates three
 * compulsory fields, then either confirm_Insert stores the point (manual mode only), an event and
 * a new exceedance, or confirm_Update rewrites the loaded exceedance. The window-closed listener
 * undoes the mode-specific setup and restores the alarm state captured at construction.
 */
package com.seltetra._707074.geotech.main.exceedances;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.DbExceedanceHandler;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra._707074.geotech.main.report.Geotech_Report;
import com.seltetra._707074.main.events.EventDialogMode;
import com.seltetra._707074.main.events.EventPhotoPanel;
import com.seltetra._707074.main.report.Report;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Also receives live laser readings through ILaserEventListener; it is registered for them only in
 * ADD_REALTIME, after construction succeeds, and unregistered when the window closes.
 */
public class Geotech_LeakDialog extends JDialog implements ILaserEventListener {
	
	/**
	 * Form tab. Validation, insert and update read its text fields and scale radio buttons
	 * directly, and the two compile methods write them.
	 */
	Geotech_LeakPanel leakPanel;
	/**
	 * Holds four photo slots, indices 0 to 3, which map to the exceedance's photos 1 to 4 on both
	 * save and load.
	 */
	EventPhotoPanel photoPanel;
	
	private JTabbedPane tabbedPane;
	
	/**
	 * Joda formatter built from the configured date pattern; it formats the print date in the
	 * report parameters. The same pattern also feeds the SimpleDateFormat built from
	 * dateFormatterString.
	 */
	DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern());
	DateTimeFormatter timeFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
		
	/**
	 * Builds the report file name suffix from the current time to the second, with no separators.
	 */
	private DateTimeFormatter datetimeFormatter = DateTimeFormat.forPattern("ddMMyyyyHHmmss");
	/**
	 * Five fixed decimals for the latitude and longitude fields, e.g. 45.1234567 is shown as
	 * 45.12346.
	 */
	private DecimalFormat coordinatesFormatter = new DecimalFormat("0.00000");
	
	/**
	 * Latest and highest gas values received since the dialog was built. The maximum starts at
	 * 0.0, so a run of readings that are all negative leaves it at 0.0.
	 */
	private float curValueGas = 0.0f;
	private float maxValueGas = 0.0f;
	
	
	/**
	 * One decimal for the live gas labels, e.g. 5.06 is shown as 5.1.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	
	DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	
	/**
	 * Pattern strings passed to SimpleDateFormat when the date and time fields are filled from
	 * epoch milliseconds.
	 */
	private final String dateFormatterString = ((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern();
	private final String timeFormatterString = ((H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern();
		
	private MainMapPanelLandfill mainMapPanel;
	/**
	 * Persists exceedances; both its insert and its update also take the related Event.
	 */
	private DbExceedanceHandler dbLeaksHandler;

	/**
	 * Point the exceedance is tied to. The constructor sets it according to the mode and requires
	 * it to be non-null with a non-zero id.
	 */
	private GpsPoints leakGpsPoint = null;
	/**
	 * In MODIFY this is the stored exceedance supplied by the caller, and it is updated in place.
	 * In the add modes it stays as passed, and confirm_Insert builds a new object instead.
	 */
	private Exceedances leak = null;
	/**
	 * Landfill that contains the point. It is looked up only in the add modes, so MODIFY leaves it
	 * null.
	 */
	private LandFill landfill = null;
	
	/**
	 * Alarm state from before the dialog changed it; the close handler restores it in
	 * ADD_REALTIME.
	 */
	private final boolean previousAlarmState;
	
	/**
	 * After showing an error and disposing, throws when no usable GPS point is found, or, in the
	 * add modes, when the point lies outside every landfill. Callers must treat that exception as
	 * a dialog that never opened.
	 */
	public Geotech_LeakDialog(final EventDialogMode dialogMode, final Main707074Frame mainFrame, MainMapPanelLandfill mainMapPanel, DbExceedanceHandler dbLeaksHandler, Coordinate leakCoordLL, Exceedances leak) throws Exception {
		
		this.mainMapPanel = mainMapPanel;
		this.dbLeaksHandler = dbLeaksHandler;
		this.leak = leak;
		
		// Because the dialog is modal, a caller's setVisible(true) blocks until the dialog is
		// disposed.
		setModal(true);
		
		// Captured before the ADD_REALTIME switch-off below, so that closing puts back the user's
		// previous setting rather than forcing the alarm on.
		previousAlarmState = mainFrame.isAlarmActive(); 
        if( dialogMode==EventDialogMode.ADD_REALTIME ) {
        	//Disattivo l'allarme del rilevatore gas, per evitare che nelle leak suona lo stesso allarme
        	mainFrame.toggleAlarmActive(false);
        }
		
		// Intercept all closing windows (not only the system dialogs) and put here the code to cleanup listeners
		this.addWindowListener (new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
            }
 
            // Undoes what the matching mode set up. For ADD_REALTIME that is the alarm change, the
            // laser listener and the forced insert; for ADD_MANUALLY it is the map tool. Cancel,
            // OK and the title-bar close all end in dispose(), which leads here.
            @Override
            public void windowClosed(WindowEvent e) {
              switch( dialogMode ) {
              case ADD_REALTIME:
            	  mainFrame.toggleAlarmActive(previousAlarmState);
            	  
            	  //Rimuove il listener per togliere l'ascolto dei cambiamenti del valore del gas
              	  RealTimeGpsDataHandler.getInstance().removeLaserEventListener(Geotech_LeakDialog.this);
            	  
            	  SpatialDataHandler.getInstance().setForceInsert( false );
                  break;
              case ADD_MANUALLY:
            	  // Resets the map's mouse tool to NONE once a manual entry ends.
            	  mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
            	  break;
              default:
            	  break;
              }
            }
 
            @Override
            public void windowIconified(WindowEvent e) {
            }
 
            @Override
            public void windowDeiconified(WindowEvent e) {
            }
 
            @Override
            public void windowActivated(WindowEvent e) {
            }
 
            @Override
            public void windowDeactivated(WindowEvent e) {
            }
          });
        
        // Resolves leakGpsPoint for the mode. Failures are only printed here; the validity check
        // that follows turns them into an error.
        switch( dialogMode ) {
        case ADD_REALTIME:
		    try {
				// Uses the most recent point from the live GPS feed, and finds the landfill from
				// that point's geometry.
				leakGpsPoint = SpatialDataHandler.getInstance().getLastGpsPoint();
				if( leakGpsPoint!=null ) {
					landfill = getPointLandfill( leakGpsPoint.the_geom );
				}
			} catch (Exception e1) {
		    	e1.printStackTrace();
			}
        	break;
        case ADD_MANUALLY:
        	if( leakCoordLL!=null ) {
				// If the coordinate is null, the point stays null, and the check below reports an
				// error.
				leakGpsPoint = createFakeGpsPoint( leakCoordLL );
				landfill = getPointLandfill( new GeometryFactory().createPoint(leakCoordLL) );
			}
        	break;
        case MODIFY:
        	try {
	        	DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
				// Loads the stored point by the exceedance's GPS point id and machine id. No
				// landfill lookup is made here, which is why MODIFY is exempt from the landfill
				// check.
				leakGpsPoint = dbGpspointsHandler.getGpsPointById(leak.getGpsPointID(), leak.getMachineId());
			} catch (Exception e1) {
	        	e1.printStackTrace();
			}
        	break;	
        }
		
		// Rejects a null point or an id of 0. The manual point from createFakeGpsPoint carries -1,
		// so it passes.
		if( leakGpsPoint==null || leakGpsPoint.id==0 ) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Error retrieving the GPS point related to the exceedance!");
			dispose();
			// Throwing here stops construction, so a rejected dialog never reaches the listener
			// registration or the forced insert at the end.
			throw new Exception("No valid GPS Point found for current " + dialogMode.toString() + " operation");
		} else {
	  		if( landfill==null && dialogMode!=EventDialogMode.MODIFY ) {
	  			CommonDialogs.show_ERROR_MESSAGE(this, "The exceedance has to be inside a landfill to be saved");
				dispose();
				throw new Exception("No valid Landfill found for current " + dialogMode.toString() + " operation");
			}
		}
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Exceedance"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		// DISPOSE_ON_CLOSE sends the title-bar close through dispose(), so the windowClosed
		// cleanup also runs on that path.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		final int frameWidth = 730;
		final int frameHeight = 600;
		final int buttonSize = 50;
		final int buttonWidth = 110;
		
		final int fontSize = 14;
		final int fontSize_tabbedPane = 20;
		setSize(new Dimension(frameWidth, frameHeight));
		
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    // Places the dialog left of centre. For example, on a 1920x1080 screen with a 730x600
	    // dialog, x = 1190/4 + 200 = 497 and y = 480/4 = 120.
	    int x = (dim.width - w) / 4 + 200;
	    int y = (dim.height - h) / 4;
	    setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 holds the tabs and takes all the extra height. Row 1 holds the buttons at 65
        // pixels and does not stretch.
        gridBagLayout.rowHeights = new int[]{0, 65};
        gridBagLayout.rowWeights = new double[] {1.0, 0.0};
        gridBagLayout.columnWidths = new int[] {0};
        gridBagLayout.columnWeights = new double[] {1.0};
        
        getContentPane().setLayout(gridBagLayout);
		
		leakPanel = new Geotech_LeakPanel(dialogMode);
		// Four photo slots, matching the four photo fields of an exceedance.
		photoPanel = new EventPhotoPanel(4);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(new Font(tabbedPane.getFont().getFontName(), Font.BOLD, fontSize_tabbedPane));
    	tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Exceedance Information"), leakPanel);
    	tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Pictures"), photoPanel);
    	
    	final JPanel pnlButton = new JPanel( new FlowLayout() );
    	// The Report button exists only in MODIFY, where a stored exceedance with coordinates is
    	// loaded.
    	if( dialogMode==EventDialogMode.MODIFY ) {
	    	final JButton btnPrint = new JButton(SeltetraApplication.getInstance().getStringTranslation("Report"));
			btnPrint.setPreferredSize(new Dimension(buttonWidth, buttonSize));
			btnPrint.setFont(new Font(btnPrint.getFont().getFontName(), Font.BOLD, fontSize));
			btnPrint.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent arg0) {
	            	// Saves the current edits before printing, so the report matches what is on
	            	// screen. If the save throws, print() is skipped.
	            	if( checkCompulsoryFields() ) {
	            		try {
	            			confirm_Update();
	            			print();
	            		} catch(Exception e) {
	            			
	            		}
	            	}
	            }
	        });
	    	pnlButton.add(btnPrint);
    	}
    	
		final JButton btnOK = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
		btnOK.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD, fontSize));
		btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
            	try {
	            	// While any compulsory field is empty, nothing is saved and the dialog stays
	            	// open.
	            	if( checkCompulsoryFields() ) {
	            		switch( dialogMode ) {
	            		case ADD_REALTIME:
	            		case ADD_MANUALLY:
	            			confirm_Insert(dialogMode);
	            			// The dialog stays open if a database insert inside fails, since
	            			// those failures are reported and rethrown there.
	            			cancel();
	            	    	break;
	            			
	            		case MODIFY:
	            			// A failed update throws before cancel(), so the edits stay on screen
	            			// for another attempt.
	            			confirm_Update();
	            			cancel();
	            	    	break;	
	            	    	
	            		default:
	            			break;	
	            		}
	            	}
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
            }
        });
		pnlButton.add(btnOK);
		final JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
        		// Closes without saving; the windowClosed cleanup still runs.
        		cancel();
            }
        });
		pnlButton.add(btnCancel);
		
		KeyboardButton keyboardButton = new KeyboardButton(this, buttonSize);
		pnlButton.add(keyboardButton);
		
		addComponent( tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1 );
		
		// Compile fields
		switch( dialogMode ) {
		case ADD_REALTIME:
			// Fills the form before subscribing. The live readings that follow touch only the two
			// gas labels, never the fields that get saved.
			compileFieldsFromGpsPoint( leakGpsPoint, dialogMode);
	    	RealTimeGpsDataHandler.getInstance().addLaserEventListener(this);
	    	
	    	// Stays on until windowClosed turns it off.
	    	SpatialDataHandler.getInstance().setForceInsert( true );
	    	
			break;
			
		case ADD_MANUALLY:
			compileFieldsFromGpsPoint( leakGpsPoint, dialogMode);
	    	break;

		case MODIFY:
			compileFieldsFromLeak( leak );
	    	break;
    	default:
    		break;
		}
	}
	
	/**
	 * Returns the first landfill containing the geometry, or null when none does or the query
	 * fails. When landfills overlap, the result depends on the order in which the handler returns
	 * them.
	 */
	private LandFill getPointLandfill(Geometry exactGeometry) {
				
		DbLandFillHandler landFillHandler = new DbLandFillHandler();
		LandFill returnVal = null;
		
		try {
			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, exactGeometry);
			if( landFillIn.size()>0 ) {
				returnVal = landFillIn.get(0);
			}
		} catch (Exception e) {
			// If error or no landfill exists, job done
			e.printStackTrace();
		}
		
		return returnVal;
	}
	
	private void cancel() {
		dispose();
	}
	
	private void addComponent( JComponent component, int pos_x, int pos_y, int ext_x, int ext_y ) {
		// The constraint weights here are 0, so stretching comes from the layout's rowWeights and
		// columnWeights set in the constructor.
		getContentPane().add(component, new GridBagConstraints(pos_x, pos_y, ext_x, ext_y, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0) );
	}
	
	/**
	 * Only an exact empty string fails a check, so a field holding spaces passes. All three fields
	 * are checked before any message appears; for example, an empty operator and an empty
	 * municipality produce one dialog listing both.
	 */
	private boolean checkCompulsoryFields() {
		
		boolean retVal = true;
		
		String errMsg = SeltetraApplication.getInstance().getStringTranslation("The following compulsory fields are empty") + ":\n\n";
		
		if( leakPanel.txtQuantitaMaxRilevata.getText().equals( "" ) ) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Concentration Detected") + "\n";
			retVal = false;
		}
		if( leakPanel.txtOperatore.getText().equals( "" ) ) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Operator") + "\n";
			retVal = false;
		}
		if( leakPanel.txtMunicipality.getText().equals( "" ) ) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Municipality") + "\n";
			retVal = false;
		}
		
		errMsg += "\n" + SeltetraApplication.getInstance().getStringTranslation("Please fill out all compulsory fields before proceeding");
		
		if( retVal==false ) {
			// The message lists every missing field, followed by the closing hint.
			JOptionPane.showOptionDialog(this, errMsg, SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
		}
		
		return retVal;
	}

	/**
	 * Order matters here. The GPS point must be stored before the event that references its id,
	 * and the event before the exceedance that stores the event's id. A failure in the event or
	 * exceedance step shows an error and rethrows, so OK keeps the dialog open.
	 */
	private void confirm_Insert( EventDialogMode dialogMode ) throws Exception {
		
		DbGpspointsHandler dbGpspointsHandler = SpatialDataHandler.getInstance().getDbGpspointsHandler();
		
		// Only the manual point is inserted here; in ADD_REALTIME the point from the live feed is
		// used as it is.
		if( dialogMode==EventDialogMode.ADD_MANUALLY) {
			dbGpspointsHandler.insert( leakGpsPoint );
		}
		
		// Insert EVENT
		BaseEvents eventDescriptor = BaseEvents.INDICE;
		
		DbEventsHandler dbEventsHandler = SpatialDataHandler.getInstance().getDbEventsHandler();
		Event event = new Event();
		try {
			event.setEventCode( eventDescriptor.getEvent() );
			event.setMachineId( leakGpsPoint.machineid );
			event.setTimeStamp( leakGpsPoint.system_timestamp );
			// The event takes its machine id, time and point id from the GPS point.
			event.setGpsPointId( leakGpsPoint.id );
			
			// Save the event
			dbEventsHandler.insert( event );
			
			// Adds a marker on the events layer and records the event colour on the stored point,
			// both using the INDICE colour.
			mainMapPanel.getGpsPointsEventiLayer().addNewPoint(leakGpsPoint.lat, leakGpsPoint.lon, eventDescriptor.getColorInt());
			dbGpspointsHandler.updateEventColor( leakGpsPoint, eventDescriptor.getColorInt() );
			
		} catch( Exception e1 ) {
			e1.printStackTrace();
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the event related to the exceedance!");
			throw e1;
		}
		
		Exceedances leak = new Exceedances();
		
		leak.setValoregas( leakPanel.txtQuantitaMaxRilevata.getText() );
		// Derives the scale text from the radio buttons: LIE gives %LIE, VOL gives %VOL, and
		// anything else gives ppm. compileFieldsFromLeak strips the % and upper-cases the value
		// when it reads it back.
		if( leakPanel.rdbtnLIE.isSelected() ) {
			leak.setScala("%LIE");
		} else if( leakPanel.rdbtnVOL.isSelected() ) {
			leak.setScala("%VOL");
		} else {
			leak.setScala("ppm");
		}
		leak.setComune( leakPanel.txtMunicipality.getText() );
		// Stores the event's millisecond timestamp as a decimal string, the form that
		// compileFieldsFromLeak parses with Long.valueOf.
		leak.setTimeStamp( Long.toString(event.getTimeStamp()) );
		// Takes the machine id from the current session, whereas the event took its machine id
		// from the GPS point.
		leak.setMachineId( SeltetraApplication.getInstance().getCurrentSession().getMachineId() );

		// Read after dbEventsHandler.insert, so the exceedance links to whatever id the event
		// holds at that point.
		leak.setEventId( event.getId() );

		leak.setOperatore( leakPanel.txtOperatore.getText() );
		
		leak.setLandfillCode( leakPanel.txtLandfillCode.getText() );
		leak.setLandfillName( leakPanel.txtLandfillName.getText() );
		
		leak.setNote( leakPanel.noteArea.getText() );
		
		// Panel slots 0 to 3 go to photos 1 to 4.
		leak.setPhoto(1, photoPanel.getPhoto(0) );
		leak.setPhoto(2, photoPanel.getPhoto(1) );
		leak.setPhoto(3, photoPanel.getPhoto(2) );
		leak.setPhoto(4, photoPanel.getPhoto(3) );
		
		// alcune operazioni potrebbero richiedere un po' di tempo, per cui cambia il cursore
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
		// The wait cursor is reset on both the failure path and the success path.
		try {
			dbLeaksHandler.insert(leak, event);
		} catch( Exception e1 ) {
			e1.printStackTrace();
			setCursor(Cursor.getDefaultCursor());
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the exceedance!");
			throw e1;
		}
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * Writes the form values into the loaded leak in place, leaving the timestamp, event id and
	 * machine id as stored. The related event is fetched with the stored ids and passed to the
	 * handler's update; any failure shows an error and rethrows.
	 */
	private void confirm_Update() throws Exception {	
		
		leak.setValoregas( leakPanel.txtQuantitaMaxRilevata.getText() );
		if( leakPanel.rdbtnLIE.isSelected() ) {
			leak.setScala("%LIE");
		} else if( leakPanel.rdbtnVOL.isSelected() ) {
			leak.setScala("%VOL");
		} else {
			leak.setScala("ppm");
		}
		leak.setComune(  leakPanel.txtMunicipality.getText() );

		// On update the machine id stored with the exceedance is kept, and the event below is
		// looked up with it.

		leak.setOperatore( leakPanel.txtOperatore.getText() );

		leak.setLandfillCode( leakPanel.txtLandfillCode.getText() );
		leak.setLandfillName( leakPanel.txtLandfillName.getText() );
		
		leak.setNote( leakPanel.noteArea.getText() );
		
		leak.setPhoto(1, photoPanel.getPhoto(0) );
		leak.setPhoto(2, photoPanel.getPhoto(1) );
		leak.setPhoto(3, photoPanel.getPhoto(2) );
		leak.setPhoto(4, photoPanel.getPhoto(3) );
		DbEventsHandler dbEventsHandler = new DbEventsHandler();
		try {
			Event event = dbEventsHandler.getEventById( leak.getEventId(), leak.getMachineId() );
			dbLeaksHandler.update(leak, event);
		} catch( Exception e1 ) {
			e1.printStackTrace();
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the exceedance!");
			throw e1;
		}
	}

	@Override
	public void laserNotification(float valueGas, boolean absolute,	int pumpStatus, boolean allarmEnable, boolean allarmOn,	int carpetBar, int carpetStatus, int flow, IRealTimeGps realTimeGps, String styleColor, int errorCode) {
		// Only valueGas is used; the other reading fields are ignored. For example, readings of
		// 2.3, 5.1 and 4.0 leave the current label at 4.0 and the maximum at 5.1.
		curValueGas = valueGas;
		maxValueGas = Math.max(curValueGas, maxValueGas);
		leakPanel.lblCurrentGasValue.setText(   decimalFormat.format(curValueGas) );
		leakPanel.lblMaxGasValue.setText( decimalFormat.format(maxValueGas) );
	}
	
	/**
	 * Date and time come from the point's system timestamp, formatted with the configured
	 * patterns. The scale defaults to ppm and the operator to the logged-in user's name, and
	 * landfill code and name are filled only when a landfill was found.
	 */
	private void compileFieldsFromGpsPoint( GpsPoints gpsPoint, EventDialogMode dialogMode) {
		
		Date date = new Date( gpsPoint.system_timestamp );
		
		leakPanel.txtDate.setText( new SimpleDateFormat(dateFormatterString).format(date) );
		leakPanel.txtTime.setText( new SimpleDateFormat(timeFormatterString).format(date) );
	
		leakPanel.rdbtnPPM.setSelected(true);
		
		try {
			if( gpsPoint!=null ) {
				
				if( landfill!=null ) {
					leakPanel.txtLandfillCode.setText( landfill.code );
					leakPanel.txtLandfillName.setText( landfill.name );
				}
		
				leakPanel.txtOperatore.setText( SeltetraApplication.getInstance().getLoggedUser().getName() );
				
				leakPanel.txtLatitude.setText( coordinatesFormatter.format(gpsPoint.lat) );
				leakPanel.txtLongitude.setText( coordinatesFormatter.format(gpsPoint.lon) );
			}

		} catch( Exception e ) {
			Log.getLog().traceException(e);
		}
	}
	
	/**
	 * timeStampString must hold decimal epoch milliseconds. A parse failure, like any other
	 * exception here, is only logged, and the fields after it stay unfilled.
	 */
	private void compileFieldsFromLeak(Exceedances leak) {
		
		try {
			if( leak!=null ) {

				Date date = new Date( Long.valueOf(leak.timeStampString).longValue() );
				
				leakPanel.txtDate.setText( new SimpleDateFormat(dateFormatterString).format(date) );
				leakPanel.txtTime.setText( new SimpleDateFormat(timeFormatterString).format(date) );
			
				leakPanel.txtLatitude.setText( coordinatesFormatter.format(leak.getLat()) );
				leakPanel.txtLongitude.setText( coordinatesFormatter.format(leak.getLon()) );
				
				leakPanel.txtQuantitaMaxRilevata.setText( leak.valoregas );

				// Normalises the stored scale, so %LIE, lie and %LEL all select LIE, %VOL selects
				// VOL, and anything else selects ppm.
				switch( leak.getScala().toUpperCase().replace("%", "") ) {
				case "LIE":
				case "LEL":
		        	leakPanel.rdbtnLIE.setSelected(true);		
					break;

				case "VOL":
		        	leakPanel.rdbtnVOL.setSelected(true);		
					break;

				default:
		        	leakPanel.rdbtnPPM.setSelected(true);
				}
				
				leakPanel.txtMunicipality.setText( leak.getComune() );
				leakPanel.txtLandfillName.setText( leak.landfillname );
				leakPanel.txtLandfillCode.setText( leak.codicelandfill );
		
				leakPanel.txtOperatore.setText( leak.getOperatore() );
				
				leakPanel.noteArea.setText( leak.getNote() );
				
				// Stored photos 1 to 4 fill panel slots 0 to 3, mirroring the save mapping.
				photoPanel.setPhoto(0, leak.getPhoto(1) );
				photoPanel.setPhoto(1, leak.getPhoto(2) );
				photoPanel.setPhoto(2, leak.getPhoto(3) );
				photoPanel.setPhoto(3, leak.getPhoto(4) );
			}

		} catch( Exception e ) {
			Log.getLog().traceException(e);
		}
	}
	
	/**
	 * Builds an in-memory GpsPoints for a map coordinate, taking x as longitude and y as latitude.
	 * Both timestamps are set to now, and the user, session and machine ids come from the current
	 * session.
	 */
	private GpsPoints createFakeGpsPoint( Coordinate leakCoordLL ) {
		GpsPoints fakeGpsPoint = new GpsPoints();
		GeometryFactory gf = new GeometryFactory();
		Point point = gf.createPoint( leakCoordLL );
		
	    long roadId = 0;
		try {
			DbLandFillHandler landFillHandler = new DbLandFillHandler();
			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
			if( landFillIn.size()>0 ) {
				LandFill landFill = landFillIn.get(0);
				// roadid holds the id of the containing landfill, or 0 when none is found or the
				// query fails.
				roadId = landFill.id;
			}
		} catch (Exception e) {
			// If error or no landfill exists, job done
			e.printStackTrace();
		}

	    
	    DateTime datetime = new DateTime();
		Coordinate coord = point.getCoordinate();
		
		fakeGpsPoint.the_geom = point;
		fakeGpsPoint.system_timestamp = datetime.getMillis();
		fakeGpsPoint.gps_timestamp = datetime.getMillis();
		fakeGpsPoint.status = "A";   //If we are here it means valid gps point.
		fakeGpsPoint.lat = coord.y;
		fakeGpsPoint.lon = coord.x;
		fakeGpsPoint.speed = 0.0;
		fakeGpsPoint.hdop = 0.0;
		fakeGpsPoint.fixQuality = 8;
		fakeGpsPoint.azimuth = 0.0;
		fakeGpsPoint.roadid = roadId;
		// The snapped coordinates are set equal to the point's own x and y.
		fakeGpsPoint.snappedx = coord.x;
		fakeGpsPoint.snappedy = coord.y;
		
		fakeGpsPoint.value1 = 0.0;
		fakeGpsPoint.value2 = 0.0;
		fakeGpsPoint.value3 = 0.0;
		fakeGpsPoint.notes = "fake";
		fakeGpsPoint.serial = "";
		fakeGpsPoint.device = "";

		fakeGpsPoint.userid = SeltetraApplication.getInstance().getLoggedUser().getId();
		fakeGpsPoint.sessionid = SeltetraApplication.getInstance().getCurrentSession().getId();
		fakeGpsPoint.machineid = SeltetraApplication.getInstance().getCurrentSession().getMachineId();
		
		// Placeholder ID for a point not yet stored in the DB
		fakeGpsPoint.id = -1L;
	
		return fakeGpsPoint;
	}
	
	/**
	 * Builds the report's parameter map of translated labels, colours, logo and print date, then
	 * exports a PDF to the report folder. The GpsPoints passed along carries only lat and lon from
	 * the leak, and export failures are only printed.
	 */
	private void print() {

		final Map<String, Object> parametersMap = new HashMap<String, Object>();
		final DateTime curDate = new DateTime();

		parametersMap.put( "logo", Report.getReportLogo() );
		
		parametersMap.put( "colorMainTitle", ((H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getReportMainTitleColor());
		parametersMap.put( "colorSecondaryTitle", ((H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml()).getReportSecondaryTitleColor());
		parametersMap.put( "lblName", SeltetraApplication.getInstance().getStringTranslation("EXCEEDANCE REPORT"));
		parametersMap.put( "lblMunicipality", SeltetraApplication.getInstance().getStringTranslation("Municipality"));
		parametersMap.put( "lblPlant", SeltetraApplication.getInstance().getStringTranslation("Landfill"));
		
		parametersMap.put( "lblDateSigned", SeltetraApplication.getInstance().getStringTranslation("Date"));
		parametersMap.put( "lblSignature", SeltetraApplication.getInstance().getStringTranslation("Operator Signature"));
		
		parametersMap.put( "lblNrPagina", SeltetraApplication.getInstance().getStringTranslation("Page"));
		parametersMap.put( "lbldiPagina", SeltetraApplication.getInstance().getStringTranslation("of"));
		parametersMap.put( "lblPrintDate", SeltetraApplication.getInstance().getStringTranslation("Print Date"));
		parametersMap.put("PrintDate", curDate.toString( dateFormatter ) );
		
		parametersMap.put( "lblAddressInformation", SeltetraApplication.getInstance().getStringTranslation("Location Information"));
		parametersMap.put( "lblOperator1", SeltetraApplication.getInstance().getStringTranslation("Operator"));
		parametersMap.put( "lblDate", SeltetraApplication.getInstance().getStringTranslation("Date"));
		parametersMap.put( "lblTime", SeltetraApplication.getInstance().getStringTranslation("Time"));
		parametersMap.put( "lblLongitude", SeltetraApplication.getInstance().getStringTranslation("Lon"));
		parametersMap.put( "lblLatitude", SeltetraApplication.getInstance().getStringTranslation("Lat"));
		
		
		parametersMap.put( "lblLeakInformation", SeltetraApplication.getInstance().getStringTranslation("Exceedance Information") );
		
		parametersMap.put( "lblLeakValue", SeltetraApplication.getInstance().getStringTranslation("Gas") );
	
		parametersMap.put( "lblNote", SeltetraApplication.getInstance().getStringTranslation("Notes") );
	
		parametersMap.put( "lblLeakPictures", SeltetraApplication.getInstance().getStringTranslation("Photos") );
		
		try {
			// The file name is ExceedanceReport_ followed by the current time as fourteen digits,
			// so the name changes only once per second.
			File outFile = new File( ToolBox.getReportFolder(), "ExceedanceReport_" + curDate.toString(datetimeFormatter) + ".pdf" );

			GpsPoints gpsPoint = new GpsPoints();
			gpsPoint.lat = leak.getLat();
			gpsPoint.lon = leak.getLon();
		
			Geotech_Report.exportFugaSingolaReport( outFile, parametersMap, leak, gpsPoint, mainMapPanel);
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
	}
}
