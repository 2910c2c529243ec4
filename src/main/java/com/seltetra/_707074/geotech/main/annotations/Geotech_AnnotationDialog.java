/*
 * Runs a modal Swing dialog that creates a new annotation or edits an existing one, tied to a GPS
 * point and a containing landfill. The constructor picks the GPS point by mode: the last realtime
 * point, a point built from a clicked coordinate, or the stored point of the annotation being
 * edited. It then enforces a containing landfill for the two add modes, builds the Information and
 * Pictures tabs with the buttons, and pre-fills the fields. OK validates the compulsory fields,
 * then inserts an event and an annotation referencing it, or updates the existing annotation;
 * Print saves first and then exports a PDF. The constructor sets the fields annotationGpsPoint,
 * annotation and landfill, and the later handlers read them.
 */
package com.seltetra._707074.geotech.main.annotations;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.DbAnnotationsHandler;
import com.seltetra._707074.database.objects.Annotations;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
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
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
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
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_AnnotationDialog extends JDialog {
	Geotech_AnnotationPanel annotationPanel;
	EventPhotoPanel photoPanel;
	private JTabbedPane tabbedPane;
	/**
	 * Built from the configured date pattern; print() uses it for the report's print date.
	 */
	DateTimeFormatter dateFormatter = DateTimeFormat
			.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml())
					.getDateformatterPattern());
	DateTimeFormatter timeFormatter = DateTimeFormat
			.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml())
					.getTimeformatterPattern());
	/**
	 * Packs day, month, four-digit year, hour, minute and second with no separators, so the PDF
	 * file name carries no characters that are awkward in paths.
	 */
	private DateTimeFormatter datetimeFormatter = DateTimeFormat.forPattern("ddMMyyyyHHmmss");
	/**
	 * Five decimals, e.g. a latitude of 45.1234567 is shown as "45.12346".
	 */
	private DecimalFormat coordinatesFormatter = new DecimalFormat("0.00000");
	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * The same configured patterns as the Joda formatters above, kept as strings because the
	 * compile methods format java.util.Date values with SimpleDateFormat.
	 */
	private final String dateFormatterString = ((H707074SuperConfigurationXml) SeltetraApplication.getInstance()
			.getConfigurationXml()).getDateformatterPattern();
	private final String timeFormatterString = ((H707074SuperConfigurationXml) SeltetraApplication.getInstance()
			.getConfigurationXml()).getTimeformatterPattern();

	private MainMapPanelLandfill mainMapPanel;
	private DbAnnotationsHandler dbAnnotationsHandler;
	/**
	 * Resolved once in the constructor; confirm_Insert reads its id, machine id and timestamp, so
	 * it must stay the same point the fields were filled from.
	 */
	private GpsPoints annotationGpsPoint = null;
	/**
	 * Only the MODIFY path reads and mutates this field; confirm_Insert builds its own local
	 * instance.
	 */
	private Annotations annotation = null;
	/**
	 * Stays null in MODIFY because no landfill lookup runs for that mode.
	 */
	private LandFill landfill = null;

	/**
	 * Throws after showing an error and disposing when no usable GPS point or landfill is found,
	 * so callers must catch and must not show the dialog.
	 */
	public Geotech_AnnotationDialog(EventDialogMode dialogMode, MainMapPanelLandfill mainMapPanel,
			DbAnnotationsHandler dbAnnotationsHandler, Coordinate leakCoordLL, Annotations annotation) throws Exception {
		this.mainMapPanel = mainMapPanel;
		this.dbAnnotationsHandler = dbAnnotationsHandler;
		this.annotation = annotation;
		// Being modal, making the dialog visible blocks the caller until one of the buttons
		// disposes it.
		setModal(true);

		addWindowListener(new WindowListener() {
			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// windowClosed fires once the dialog is disposed, so OK, Cancel and the window
				// close box all run this per-mode cleanup.
				switch (dialogMode) {
				case ADD_REALTIME:
					// Undoes the setForceInsert(true) that the constructor applies after building
					// an ADD_REALTIME dialog.
					SpatialDataHandler.getInstance().setForceInsert(false);
					break;
				case ADD_MANUALLY:
					// Releases the map tool that was used to pick the coordinate for a manual
					// annotation.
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

		// Grab current selected gps point

		annotationGpsPoint = null;
		switch (dialogMode) {
		case ADD_REALTIME:

			// GRAB CURRENT GPSPOINT FROM QUEUE
			try {
				// An empty queue gives null here, which the validity check below turns into the
				// "Error retrieving the GPS point" path.
				annotationGpsPoint = SpatialDataHandler.getInstance().getLastGpsPoint();

				if (annotationGpsPoint != null) {
					landfill = getPointLandfill(annotationGpsPoint.the_geom);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case ADD_MANUALLY:
			// CREATE A FAKE GPS POINT WITH ROADID WITH POLYGON
			// CONTAINING LEAK
			if (leakCoordLL != null) {
				// The synthesized point and the landfill lookup both start from the same
				// coordinate, so landfill and roadid refer to the same containing polygon.
				annotationGpsPoint = createFakeGpsPoint(leakCoordLL);
				landfill = getPointLandfill(new GeometryFactory().createPoint(leakCoordLL));
			}
			break;
		case MODIFY:
			try {
				DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
				// Looks the point up by the annotation's GPS point id and machine id; a failed
				// lookup only prints and leaves the point null.
				annotationGpsPoint = dbGpspointsHandler.getGpsPointById(annotation.getGpsPointID(),
						annotation.getMachineId());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}

		// CHECK IF GPS POINT IS VALID
		if (annotationGpsPoint != null && annotationGpsPoint.id != 0L) {
			// The check just above rejects a null point or an id of 0; a synthesized point has id
			// -1 and passes. Add modes also need a containing landfill, while MODIFY is exempt
			// because it never looks one up.
			if (landfill != null || dialogMode == EventDialogMode.MODIFY) {

				setTitle(SeltetraApplication.getInstance().getStringTranslation("Annotation"));
				setIconImage(SeltetraMainFrame.getWindowIcon());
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
				// Offsets the dialog from the upper left; on a 1920x1080 screen the 730x600 dialog
				// lands at x = 1190/4 + 200 = 497, y = 480/4 = 120.
				int x = (dim.width - w) / 4 + 200;
				int y = (dim.height - h) / 4;
				setLocation(x, y);
				setResizable(true);
				// layout
				GridBagLayout gridBagLayout = new GridBagLayout();
				// Row 0 (tabs) takes all extra height through weight 1.0; row 1 keeps at least 65
				// pixels for the button bar.
				gridBagLayout.rowHeights = new int[] { 0, 65 };
				gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
				gridBagLayout.columnWidths = new int[] { 0 };
				gridBagLayout.columnWeights = new double[] { 1.0 };
				getContentPane().setLayout(gridBagLayout);
				// begin placement of panels

				annotationPanel = new Geotech_AnnotationPanel(dialogMode);
				// Four photo slots, indexed 0 to 3 here and stored as annotation photos 1 to 4.
				photoPanel = new EventPhotoPanel(4);

				tabbedPane = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.setFont(new Font(tabbedPane.getFont().getFontName(), Font.BOLD, fontSize_tabbedPane));

				tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Information"),
						annotationPanel);
				tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Pictures"), photoPanel);

				JPanel pnlButton = new JPanel(new FlowLayout());

				// Print calls confirm_Update first, so the report is built from the values on
				// screen rather than the stored ones.
				if (dialogMode == EventDialogMode.MODIFY) {
					JButton btnPrint = new JButton(SeltetraApplication.getInstance().getStringTranslation("Print"));
					btnPrint.setPreferredSize(new Dimension(buttonWidth, buttonSize));
					btnPrint.setFont(new Font(btnPrint.getFont().getFontName(), Font.BOLD, fontSize));
					btnPrint.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent arg0) {
							// When validation fails the user sees the list of empty fields and
							// nothing is saved or printed.
							if (checkCompulsoryFields()) {
								try {
									confirm_Update();
									print();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					pnlButton.add(btnPrint);
				}
				JButton btnOK = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
				btnOK.setPreferredSize(new Dimension(buttonWidth, buttonSize));
				btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD, fontSize));
				btnOK.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						try {
							// An insert or update that throws skips cancel(), so the dialog stays
							// open with the user's input after the error message.
							if (checkCompulsoryFields()) {
								switch (dialogMode) {
								case ADD_REALTIME:
								case ADD_MANUALLY:
									confirm_Insert(dialogMode);
									cancel();
									break;
								case MODIFY:
									confirm_Update();
									cancel();
									break;
								default:
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				pnlButton.add(btnOK);
				JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
				btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
				btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
				btnCancel.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						cancel();
					}

				});
				pnlButton.add(btnCancel);
				// Gets this dialog as its target and the same height as the other buttons.
				pnlButton.add(new KeyboardButton(this, buttonSize));

				// The constraints carry zero weights; stretching comes from the row and column
				// weights set on the layout.
				addComponent(tabbedPane, 0, 0, 1, 1);
				addComponent(pnlButton, 0, 1, 1, 1);

				// Fields are filled only after both panels exist; force-insert is switched on only
				// once construction has succeeded, so windowClosed is always there to switch it
				// off.
				switch (dialogMode) {
				case ADD_REALTIME:
					compileFieldsFromGpsPoint(annotationGpsPoint, dialogMode);
					SpatialDataHandler.getInstance().setForceInsert(true);
					break;
				case ADD_MANUALLY:
					compileFieldsFromGpsPoint(annotationGpsPoint, dialogMode);
					break;
				case MODIFY:
					compileFieldsFromAnnotation(annotation);
					break;
				default:
					break;
				}
			} else {
				// Shows the message, disposes and throws, so no half-built dialog reaches the
				// caller.
				CommonDialogs.show_ERROR_MESSAGE(this, "The annotation has to be inside a landfill to be saved");
				dispose();
				throw new Exception("No valid Landfill found for current " + dialogMode.toString() + " operation");
			}
		} else {
			CommonDialogs.show_ERROR_MESSAGE(this, "Error retrieving the GPS point related to the annotation!");
			dispose();
			throw new Exception("No valid GPS Point found for current " + dialogMode.toString() + " operation");
		}
	}

	/**
	 * Returns the first landfill that getLandFillIn reports for the geometry, or null when there
	 * is none; a lookup error is only printed and also yields null, which the constructor treats
	 * as outside any landfill.
	 */
	private LandFill getPointLandfill(Geometry exactGeometry) {
		DbLandFillHandler landFillHandler = new DbLandFillHandler();
		LandFill returnVal = null;
		try {
			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, exactGeometry);
			if (landFillIn.size() > 0) {
				returnVal = landFillIn.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	private void cancel() {
		dispose();
	}

	/**
	 * Wx and Wy are the grid cell spans; fill BOTH lets the component take the whole cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * A field counts as empty only when its text is exactly ""; a field holding only spaces
	 * passes. With Operator and Notes empty, the message lists those two lines between the heading
	 * and the closing request.
	 */
	private boolean checkCompulsoryFields() {
		boolean retVal = true;
		String errMsg = SeltetraApplication.getInstance().getStringTranslation("The following compulsory fields are empty")
				+ ":" + "\n\n";
		if (annotationPanel.txtOperatore.getText().equals("")) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Operator") + "\n";
			retVal = false;
		}
		if (annotationPanel.txtMunicipality.getText().equals("")) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Municipality") + "\n";
			retVal = false;
		}

		if (annotationPanel.noteArea.getText().equals("")) {
			errMsg += "- " + SeltetraApplication.getInstance().getStringTranslation("Notes") + "\n";
			retVal = false;
		}

		errMsg += "\n" + SeltetraApplication.getInstance().getStringTranslation("Please fill out all compulsory fields before proceeding");
		if (!retVal) {
			CommonDialogs.show_CUSTOM_DIALOG(this, errMsg,
					SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 0, 0, null, null, null);
		}
		return retVal;
	}

	private void confirm_Insert(EventDialogMode dialogMode) throws Exception {

		// INSERT NEW GPSPOINT IF ADDING MANUALLY

		DbGpspointsHandler dbGpspointsHandler = SpatialDataHandler.getInstance().getDbGpspointsHandler();
		// Only the synthesized point is inserted here; the realtime point from the queue is used
		// as it is.
		if (dialogMode == EventDialogMode.ADD_MANUALLY) {
			dbGpspointsHandler.insert(annotationGpsPoint);
		}

		////// INSERT NEW EVENT

		BaseEvents eventDescriptor = BaseEvents.ANNOTATION;

		DbEventsHandler dbEventsHandler = SpatialDataHandler.getInstance().getDbEventsHandler();
		Event event = new Event();
		try {

			// The event takes its machine id, timestamp and GPS point id from annotationGpsPoint,
			// so it points at the same stored point.
			event.setEventCode(eventDescriptor.getEvent());
			event.setMachineId(annotationGpsPoint.machineid);
			event.setTimeStamp(annotationGpsPoint.system_timestamp);
			event.setGpsPointId(annotationGpsPoint.id);
			dbEventsHandler.insert(event);
			// Draws the new event on the map layer and recolours the GPS point with the annotation
			// event colour.
			mainMapPanel.getGpsPointsEventiLayer().addNewPoint(annotationGpsPoint.lat, annotationGpsPoint.lon,
					eventDescriptor.getColorInt());
			dbGpspointsHandler.updateEventColor(annotationGpsPoint, eventDescriptor.getColorInt());
		} catch (Exception e1) {
			e1.printStackTrace();
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the event related to the annotation!");
			// Rethrows so the OK handler skips cancel() and the annotation below is never inserted
			// without its event.
			throw e1;
		}

		//// INSERT NEW ANNOTATION WITH EVENT ID

		Annotations annotation = new Annotations();
		annotation.setComune(annotationPanel.txtMunicipality.getText());
		// Stored as the decimal string of the event's milliseconds; compileFieldsFromAnnotation
		// parses it back with Long.valueOf.
		annotation.setTimeStamp(Long.toString(event.getTimeStamp()));
		// Machine id comes from the current session, while the event's machine id comes from the
		// GPS point.
		annotation.setMachineId(SeltetraApplication.getInstance().getCurrentSession().getMachineId());
		// The id is read from the event object after dbEventsHandler.insert has been called on it.
		annotation.setEventId(event.getId());
		annotation.setOperatore(annotationPanel.txtOperatore.getText());
		annotation.setLandfillCode(annotationPanel.txtLandfillCode.getText());
		annotation.setLandfill(annotationPanel.txtLandfillName.getText());
		annotation.setNote(annotationPanel.noteArea.getText());
		// Photo panel slots 0 to 3 map to annotation photos 1 to 4; confirm_Update and
		// compileFieldsFromAnnotation use the same mapping.
		annotation.setPhoto(1, photoPanel.getPhoto(0));
		annotation.setPhoto(2, photoPanel.getPhoto(1));
		annotation.setPhoto(3, photoPanel.getPhoto(2));
		annotation.setPhoto(4, photoPanel.getPhoto(3));

		// Time consuming process
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			dbAnnotationsHandler.insert(annotation, event);
		} catch (Exception e) {
			e.printStackTrace();
			setCursor(Cursor.getDefaultCursor());
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the annotation!");
			throw e;
		}

		// Reached only after a successful insert; the failure path resets the cursor before
		// rethrowing.
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Mutates the annotation field in place; the timestamp and event id stay unchanged.
	 */
	private void confirm_Update() throws Exception {
		annotation.setComune(annotationPanel.txtMunicipality.getText());
		annotation.setOperatore(annotationPanel.txtOperatore.getText());
		annotation.setLandfillCode(annotationPanel.txtLandfillCode.getText());
		annotation.setLandfill(annotationPanel.txtLandfillName.getText());
		annotation.setNote(annotationPanel.noteArea.getText());
		annotation.setPhoto(1, photoPanel.getPhoto(0));
		annotation.setPhoto(2, photoPanel.getPhoto(1));
		annotation.setPhoto(3, photoPanel.getPhoto(2));
		annotation.setPhoto(4, photoPanel.getPhoto(3));
		DbEventsHandler dbEventsHandler = new DbEventsHandler();
		try {
			// Reloads the event by the annotation's event id and machine id and passes it on to
			// the annotations handler update.
			Event event = dbEventsHandler.getEventById(annotation.getEventId(), annotation.getMachineId());
			dbAnnotationsHandler.update(annotation, event);
		} catch (Exception e) {
			e.printStackTrace();
			CommonDialogs.show_ERROR_MESSAGE(this, "Error saving the annotation!");
			throw e;
		}
	}

	//////////////////////////////////////////
	// DATA COMPILING (FROM GPSPOINT)
	/////////////////////////////////////////

	private void compileFieldsFromGpsPoint(GpsPoints gpsPoint, EventDialogMode dialogMode) {

		// fill the annotation panel fields from the gps point

		Date date = new Date(gpsPoint.system_timestamp);
		// Formats the point's system timestamp with the configured patterns in the JVM's default
		// time zone.
		annotationPanel.txtDate.setText(new SimpleDateFormat(dateFormatterString).format(date));
		annotationPanel.txtTime.setText(new SimpleDateFormat(timeFormatterString).format(date));

		try {

			if (gpsPoint != null) {

				// With no landfill the code and name fields keep their previous text.
				if (landfill != null) {
					annotationPanel.txtLandfillCode.setText(landfill.code);
					annotationPanel.txtLandfillName.setText(landfill.name);

				}

				// Logged user as operator
				annotationPanel.txtOperatore.setText(SeltetraApplication.getInstance().getLoggedUser().getName());
				// Latitude and longitude come from the point's lat and lon fields, not from its
				// geometry.
				annotationPanel.txtLatitude.setText(coordinatesFormatter.format(gpsPoint.lat));
				annotationPanel.txtLongitude.setText(coordinatesFormatter.format(gpsPoint.lon));
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}
	///// END DATA COMPILING

	//////////////////////////////////////////
	// DATA COMPILING (FROM ANNOTATION)
	/////////////////////////////////////////

	private void compileFieldsFromAnnotation(Annotations annotation) {

		try {

			if (annotation != null) {

				// A timestamp that is not a plain number throws NumberFormatException here; it is
				// logged, and every field below keeps its previous text.
				Date date = new Date(Long.valueOf(annotation.getTimeStamp()));
				annotationPanel.txtDate.setText(new SimpleDateFormat(dateFormatterString).format(date));
				annotationPanel.txtTime.setText(new SimpleDateFormat(timeFormatterString).format(date));
				annotationPanel.txtLatitude.setText(coordinatesFormatter.format(annotation.getLat()));
				annotationPanel.txtLongitude.setText(coordinatesFormatter.format(annotation.getLon()));
				annotationPanel.txtMunicipality.setText(annotation.getComune());
				annotationPanel.txtLandfillName.setText(annotation.landfill);
				annotationPanel.txtLandfillCode.setText(annotation.landfillcode);
				annotationPanel.txtOperatore.setText(annotation.getOperatore());
				annotationPanel.noteArea.setText(annotation.getNote());
				photoPanel.setPhoto(0, annotation.getPhoto(1));
				photoPanel.setPhoto(1, annotation.getPhoto(2));
				photoPanel.setPhoto(2, annotation.getPhoto(3));
				photoPanel.setPhoto(3, annotation.getPhoto(4));

			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	/**
	 * Builds an unsaved GPS point at the given coordinate, stamped with the current time, user,
	 * session and machine, with roadid set to the containing landfill's id or 0 when none is
	 * found.
	 */
	private GpsPoints createFakeGpsPoint(Coordinate leakCoordLL) {

		GpsPoints fakeGpsPoint = new GpsPoints();
		GeometryFactory gf = new GeometryFactory();
		Point point = gf.createPoint(leakCoordLL);

		// GET CONTAINING LANDFILL ID, IF ANY
		long roadId = 0L;
		try {
			DbLandFillHandler landFillHandler = new DbLandFillHandler();
			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
			if (landFillIn.size() > 0) {
				LandFill landFill = landFillIn.get(0);
				roadId = landFill.id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// FAKE GPS POINT CREATION

		DateTime datetime = new DateTime();

		Coordinate coord = point.getCoordinate();

		fakeGpsPoint.the_geom = point;
		// Both timestamps take the same current instant, so the event time later taken from
		// system_timestamp equals the point's GPS time.
		fakeGpsPoint.system_timestamp = datetime.getMillis();
		fakeGpsPoint.gps_timestamp = datetime.getMillis();
		fakeGpsPoint.status = "A";
		fakeGpsPoint.lat = coord.y;
		fakeGpsPoint.lon = coord.x;
		fakeGpsPoint.speed = 0.0D;
		fakeGpsPoint.hdop = 0.0D;
		fakeGpsPoint.fixQuality = 8;
		fakeGpsPoint.azimuth = 0.0D;
		fakeGpsPoint.roadid = roadId;
		// The snapped position is set equal to the raw coordinate.
		fakeGpsPoint.snappedx = coord.x;
		fakeGpsPoint.snappedy = coord.y;
		fakeGpsPoint.value1 = 0.0D;
		fakeGpsPoint.value2 = 0.0D;
		fakeGpsPoint.value3 = 0.0D;
		fakeGpsPoint.notes = "fake";
		fakeGpsPoint.serial = "";
		fakeGpsPoint.device = "";

		// Requires a logged user and a current session; without them this throws before the point
		// is returned.
		fakeGpsPoint.userid = SeltetraApplication.getInstance().getLoggedUser().getId();
		fakeGpsPoint.sessionid = SeltetraApplication.getInstance().getCurrentSession().getId();
		fakeGpsPoint.machineid = SeltetraApplication.getInstance().getCurrentSession().getMachineId();

		// -1 marks the point as not yet stored and is nonzero, so the constructor's validity check
		// accepts it.
		fakeGpsPoint.id = -1L;

		return fakeGpsPoint;

	}

	/////////////////////////////
	// PDF REPORT METHOD
	///////////////////////////

	private void print() {
		// DATAMODEL DEFINITION
		Map<String, Object> parametersMap = new HashMap<String, Object>();
		// One instant serves both the printed date and the file name, so they always match.
		DateTime curDate = new DateTime();

		parametersMap.put("logo", Report.getReportLogo());
		parametersMap.put("colorMainTitle",
				((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml())
						.getReportMainTitleColor());
		parametersMap.put("colorSecondaryTitle",
				((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml())
						.getReportSecondaryTitleColor());
		parametersMap.put("lblName", SeltetraApplication.getInstance().getStringTranslation("ANNOTATION REPORT"));
		parametersMap.put("lblMunicipality", SeltetraApplication.getInstance().getStringTranslation("Municipality"));
		parametersMap.put("lblPlant", SeltetraApplication.getInstance().getStringTranslation("Landfill"));
		parametersMap.put("lblDateSigned", SeltetraApplication.getInstance().getStringTranslation("Date"));
		parametersMap.put("lblSignature", SeltetraApplication.getInstance().getStringTranslation("Operator Signature"));
		parametersMap.put("lblNrPagina", SeltetraApplication.getInstance().getStringTranslation("Page"));
		parametersMap.put("lbldiPagina", SeltetraApplication.getInstance().getStringTranslation("of"));

		parametersMap.put("lblPrintDate", SeltetraApplication.getInstance().getStringTranslation("Print Date"));
		parametersMap.put("PrintDate", curDate.toString(dateFormatter));

		parametersMap.put("lblAddressInformation",
				SeltetraApplication.getInstance().getStringTranslation("Location Information"));

		parametersMap.put("lblOperator1", SeltetraApplication.getInstance().getStringTranslation("Operator"));
		parametersMap.put("lblDate", SeltetraApplication.getInstance().getStringTranslation("Date"));
		parametersMap.put("lblTime", SeltetraApplication.getInstance().getStringTranslation("Time"));
		parametersMap.put("lblLongitude", SeltetraApplication.getInstance().getStringTranslation("Lon"));
		parametersMap.put("lblLatitude", SeltetraApplication.getInstance().getStringTranslation("Lat"));
		parametersMap.put("lblNote", SeltetraApplication.getInstance().getStringTranslation("Notes"));
		parametersMap.put("lblLeakPictures", SeltetraApplication.getInstance().getStringTranslation("Photos"));

		// REPORT GENERATION

		try {
			// The file goes into the report folder, named after the print instant with seconds
			// precision.
			File outFile = new File(ToolBox.getReportFolder(),
					"AnnotationReport_" + curDate.toString(datetimeFormatter) + ".pdf");
			// A bare point carrying only the annotation's latitude and longitude, passed to the
			// report export with the map panel.
			GpsPoints gpsPoint = new GpsPoints();
			gpsPoint.lat = annotation.getLat();
			gpsPoint.lon = annotation.getLon();

			Geotech_Report.exportAnnotationReport(outFile, parametersMap, annotation, gpsPoint, mainMapPanel);

		} catch (Exception e) {
			// A failed export is only printed to the stack trace; the user sees no message.
			e.printStackTrace();
		}
	}
	// /////////////////////////
	// / END PDF REPORT METHOD
	// ////////////////////////

}
