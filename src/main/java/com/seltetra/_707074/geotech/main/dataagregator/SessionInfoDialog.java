/*
 * Builds a modal, read-only summary of one recorded session: the site name, session id,
 * description, start and end times, GPS point and event counts and, when the session names a known
 * monitoring-point collection, how many collection points were visited or missed. The constructor
 * calls the loaders in a fixed order and they share state through fields: setLandFillName sets
 * landfill, which getAllEventsForSession needs to bound its GPS query. getCollectionDetails fills
 * allPoints and collectionValid, and getAllEventsForSession collects visited point ids from POI
 * event properties. calculateVisitedAndMissed then compares the two sets, and the grid layout adds
 * three more rows only for a valid collection.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.main.monitoringpoints.MonitoringPointDialogCommon;
import com.seltetra.database.nonspatial.objecthandlers.DbEventPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointCollectionHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointsCollection;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.EventProperties;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.joda.time.DateTime;

/**
 * The dialog has no way to reload, so the values shown are those read from the database while the
 * constructor ran.
 */
public class SessionInfoDialog extends MonitoringPointDialogCommon {

	protected H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler;



	// results of queries.
	protected H707074_SessionProperties sessProps;
	/**
	 * Used twice: once for the collection's master record (its name) and once for every member row
	 * of that collection.
	 */
	protected DbMonitoringPointCollectionHandler collectionHandler = new DbMonitoringPointCollectionHandler();
	protected DbLandFillHandler landfillHandler = new DbLandFillHandler();

	private Geotech_DbGpsPointsHandler dbGpsPointsHandler = new Geotech_DbGpsPointsHandler();
	private DbEventsHandler dbEventsHandler = new DbEventsHandler();
	private DbEventPropertiesHandler dbEventPropsHandler = new DbEventPropertiesHandler();
	private DbMonitoringPointsHandler dbMonPtHandler = new DbMonitoringPointsHandler();

	private LandFill landfill = null;

	private JButton btnClose = null;
	private JButton btnMissed = null;
	private JButton btnVisited = null;

	private JLabel lblVisited = null;
	private JLabel lblCount = null;

	private JTextField txtSite;

	private JTextField txtStart;
	private JTextField txtEnd;
	private JTextField txtSessName;
	private JTextField txtSessDesc;
	private JTextField txtCollection;
	private JTextField txtVisitedCount;
	private JTextField txtCollCount;
	private JTextField txtGpsPointCount;
	private JTextField txtEventCount;
	/**
	 * Joined with timeFormatterString by a single space, and the result is passed as a Joda
	 * pattern to DateTime.toString for both the start and end fields.
	 */
	private final String dateFormatterString = ((H707074SuperConfigurationXml) SeltetraApplication.getInstance()
			.getConfigurationXml()).getDateformatterPattern();
	private final String timeFormatterString = ((H707074SuperConfigurationXml) SeltetraApplication.getInstance()
			.getConfigurationXml()).getTimeformatterPattern();
	// all gps points and event handlers in session.
	private List<GpsPoints> sessionGpsPoints;
	/**
	 * Only member rows whose pointId is non-zero are kept, so its size is the "From" count shown
	 * next to the visited count.
	 */
	private List<DBOMonitoringPointsCollection> allPoints = new ArrayList<>();
	private int poiEventCount = 0;
	/**
	 * Both lists stay null unless a collection was found and both database lookups in
	 * calculateVisitedAndMissed succeed.
	 */
	private List<DBOMonitoringPoint> missedPoints;
	private List<DBOMonitoringPoint> visitedPoints;
	// a simple set of visited point ids.
	private Set<Long> visitedPointsAsLong = new HashSet<>();
	/**
	 * Declared but the missed ids are built in a local set inside calculateVisitedAndMissed
	 * instead.
	 */
	private Set<Long> missedPointsAsLong = new HashSet<>();

	/**
	 * Set only when the session's collection id parses and a master record exists; it decides the
	 * row count, the extra controls and which fields are disabled.
	 */
	private boolean collectionValid;

	/**
	 * a class that keeps what we read from the POI events together with its
	 * properties.
	 */
	private class EventAndProperties {
		/**
		 * One entry per event linked to a POI-coloured GPS point, holding every property of that
		 * event and not only the POI ones.
		 */
		private Event e;
		private List<EventProperties> p = new ArrayList<>();

		public EventAndProperties(Event e) {
			this.e = e;
		}

		public void addProperty(EventProperties prop) {
			p.add(prop);
		}
	};

	/**
	 * Filled in getAllEventsForSession as each POI event is read; the shown code does not read it
	 * afterwards.
	 */
	private List<EventAndProperties> allEvents = new ArrayList<>();

	public SessionInfoDialog(long landfillId, Session session) {
		super();

		dbSessionPropertiesHandler = new H707074_DbSessionPropertiesHandler();
		// Must run before getCollectionDetails, which reads the collection id from these
		// properties.
		this.sessProps = dbSessionPropertiesHandler.getSessionById(session.getId());

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Session Information"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modal, so the caller's setVisible(true) blocks until Close, Escape or the window's close
		// box disposes the dialog.
		setModal(true);

		final JLabel lblSite = makeSeltetraStandardLabel("Site:", JLabel.RIGHT);
		final JLabel lblStart = makeSeltetraStandardLabel("Start:", JLabel.RIGHT);
		final JLabel lblEnd = makeSeltetraStandardLabel("End:", JLabel.RIGHT);
		final JLabel lblSessionName = makeSeltetraStandardLabel("Session Id:", JLabel.RIGHT);
		final JLabel lblSessionDesc = makeSeltetraStandardLabel("Description:", JLabel.RIGHT);
		final JLabel lblCollection = makeSeltetraStandardLabel("Collection:", JLabel.RIGHT);
		lblVisited = makeSeltetraStandardLabel("Visited:", JLabel.RIGHT);
		lblCount = makeSeltetraStandardLabel("From:", JLabel.RIGHT);
		final JLabel lblGpsCount = makeSeltetraStandardLabel("GPS Points:", JLabel.RIGHT);
		final JLabel lblEventCount = makeSeltetraStandardLabel("Events:", JLabel.RIGHT);

		txtSite = makeSeltetraStandardNonEditableTextField();
		txtStart = makeSeltetraStandardNonEditableTextField();
		txtEnd = makeSeltetraStandardNonEditableTextField();
		txtSessName = makeSeltetraStandardNonEditableTextField();
		txtSessDesc = makeSeltetraStandardNonEditableTextField();
		txtCollection = makeSeltetraStandardNonEditableTextField();
		txtVisitedCount = makeSeltetraStandardNonEditableTextField();
		txtCollCount = makeSeltetraStandardNonEditableTextField();
		txtGpsPointCount = makeSeltetraStandardNonEditableTextField();
		txtEventCount = makeSeltetraStandardNonEditableTextField();
		final JPanel pnlButtons = new JPanel(new GridLayout(1, 0));

		// The buttons must exist before setFieldsForGivenState enables or disables them further
		// down.
		createCloseButton(pnlButtons);
		createMissedButton();
		createVisitedButton();

		txtSessName.setText(session.getUniqueId());
		txtSessDesc.setText(session.getDescription());
		// The end time shown here is provisional; getAllEventsForSession overwrites it with the
		// timestamp of the last GPS point found, if any.
		txtStart.setText(session.getStartDate()
				.toString(new StringBuilder(String.valueOf(dateFormatterString)).append(" ").append(timeFormatterString).toString()));
		txtEnd.setText(session.getEndDate()
				.toString(new StringBuilder(String.valueOf(dateFormatterString)).append(" ").append(timeFormatterString).toString()));
		// Has to precede getAllEventsForSession, because the GPS query is bounded by this site's
		// geometry and is skipped when landfill stays null.
		setLandFillName(landfillId);

		getCollectionDetails();

		getAllEventsForSession(session);

		// Depends on both previous calls: allPoints from getCollectionDetails and
		// visitedPointsAsLong from getAllEventsForSession.
		calculateVisitedAndMissed();

		setFieldsForGivenState();

		// Five information rows plus the button panel give 6 rows; a valid collection adds the
		// collection row, the visited/from row and the list-buttons row, giving 9.
		int rows = 6;
		if (collectionValid)
			rows += 3;
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[rows];
		for (int i = 0; i < rows; i++) {
			gridBagLayout.rowHeights[i] = 10;
		}
		gridBagLayout.rowWeights = new double[rows];
		for (int i = 0; i < rows; i++) {
			gridBagLayout.rowWeights[i] = 0;
		}
		// Only the last row, which holds the Close panel, takes spare vertical space, so extra
		// height collects below all the fields.
		gridBagLayout.rowWeights[rows-1] = 1.0;
		gridBagLayout.columnWidths = new int[] { 100, 200, 100, 200 };
		gridBagLayout.columnWeights = new double[] { 0.1, 0.4, 0.1, 0.4 };
		getContentPane().setLayout(gridBagLayout);

		Insets stdInsets = new Insets(5, 5, 0, 5);
		int currentRow = 0;

		// put all the controls in it's place.

		// Site name on first line.
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		// Spans three columns so the site name uses the full width to the right of its label.
		getContentPane().add(txtSite, new GridBagConstraints(1, currentRow, 3, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));

		// currentRow is bumped after each row so the optional collection block can be left out
		// without renumbering later rows.
		currentRow++;

		// session id.
		getContentPane().add(lblSessionName, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(txtSessName, new GridBagConstraints(1, currentRow, 3, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));

		currentRow++;

		// description
		getContentPane().add(lblSessionDesc, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(txtSessDesc, new GridBagConstraints(1, currentRow, 3, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		currentRow++;

		getContentPane().add(lblStart, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		// Start and end share a row, using the four-column layout as two label/value pairs.
		getContentPane().add(txtStart, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(lblEnd, new GridBagConstraints(2, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(txtEnd, new GridBagConstraints(3, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		currentRow++;

		getContentPane().add(lblGpsCount, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(txtGpsPointCount, new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));

		getContentPane().add(lblEventCount, new GridBagConstraints(2, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		getContentPane().add(txtEventCount, new GridBagConstraints(3, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
		currentRow++;

		// collection details.
		if (collectionValid) {

			getContentPane().add(lblCollection, new GridBagConstraints(0, currentRow, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			getContentPane().add(txtCollection, new GridBagConstraints(1, currentRow, 3, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			currentRow++;
			// Count visited, missed.
			getContentPane().add(lblVisited, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			getContentPane().add(txtVisitedCount, new GridBagConstraints(1, currentRow, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));

			getContentPane().add(lblCount, new GridBagConstraints(2, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			getContentPane().add(txtCollCount, new GridBagConstraints(3, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			currentRow++;

			// buttons to show missed and visited.
			getContentPane().add(btnVisited, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			getContentPane().add(btnMissed, new GridBagConstraints(3, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, stdInsets, 0, 0));
			currentRow++;

		}

		// add a buttons panel.
		getContentPane().add(pnlButtons,
				new GridBagConstraints(0, currentRow, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.CENTER,
						new Insets(10, 10, 10, 5), 0, 0));
		currentRow++;

		// Escape works anywhere in the focused dialog and goes through cancel, so it behaves like
		// closing the window.
		getRootPane().registerKeyboardAction(e -> {
			cancel();
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Sizes the dialog to the preferred sizes of the controls after every row has been added.
		pack();

	}

	/**
	 * Derives missed ids as collection point ids minus visited ids. Example: collection {4, 7, 9}
	 * and visited {7, 12} leave missed {4, 9}; 12 is only logged. visitedPoints is still queried
	 * from all visited ids, so 12 is listed as visited too.
	 */
	private void calculateVisitedAndMissed() {
		// we only do this if we have a collection.
		if (collectionValid) {
			// get the list of visited points from the database records for the points.
			try {
				// Any exception here is only logged, so visitedPoints or missedPoints can be left
				// null.
				visitedPoints = dbMonPtHandler.getListByPointIdInSet(visitedPointsAsLong);
				// add all the points in the collection.
				Set<Long> setOfMissedPoints = new HashSet<>();
				allPoints.forEach(e -> {
					if (e.pointId != 0) {
						setOfMissedPoints.add(e.pointId);
					}
				});

				// remove all the visited ones.
				visitedPointsAsLong.forEach(e -> {
					// A visited id outside the collection is logged at debug level; remove on a
					// missing element does nothing.
					if (!setOfMissedPoints.contains(e)) {
						// not in set for some reason tht we cannot explain.
						Log.getLog().trace(Log.DEBUG, "Point %x not in set", e);
					}
					setOfMissedPoints.remove(e);
				});
				missedPoints = dbMonPtHandler.getListByPointIdInSet(setOfMissedPoints);
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}

		}
	}

	/**
	 * Any lookup failure is treated the same as a missing record, and the site shows the
	 * translated "Not known".
	 */
	private void setLandFillName(long landfillId) {
		try {
			landfill = landfillHandler.getLandFieldById(landfillId);
			if (landfill != null) {
				txtSite.setText(landfill.name);
			} else {
				txtSite.setText(SeltetraApplication.getInstance().getStringTranslation("Not known"));
			}
		} catch (Exception e) {
			txtSite.setText(SeltetraApplication.getInstance().getStringTranslation("Not known"));
		}
	}

	/**
	 * With no collection every collection control is greyed out; otherwise List Visited is enabled
	 * only when at least one POI id was collected, while List Missed stays enabled.
	 */
	private void setFieldsForGivenState() {
		if (!collectionValid) {
			txtVisitedCount.setEnabled(false);
			txtCollCount.setEnabled(false);
			btnVisited.setEnabled(false);
			btnMissed.setEnabled(false);
			txtCollection.setEnabled(false);
			lblVisited.setEnabled(false);
			lblCount.setEnabled(false);
		} else {
			btnVisited.setEnabled(visitedPointsAsLong.size() > 0);
		}
	}

	/**
	 * create the button that lists the visited points and its action.
	 */
	private void createVisitedButton() {
		btnVisited = makeSeltetraStandardButton("List Visited");
		btnVisited.addActionListener(al -> showVisited());

	}

	private void createMissedButton() {
		btnMissed = makeSeltetraStandardButton("List Missed");
		btnMissed.addActionListener(al -> showMissed());

	}

	/**
	 * The panel's GridLayout(1, 0) puts its buttons in one row, and Alt+C triggers Close through
	 * the mnemonic.
	 */
	private void createCloseButton(JPanel pnlButtons) {
		btnClose = makeSeltetraStandardButton("Close");
		btnClose.setMnemonic(KeyEvent.VK_C);
		btnClose.addActionListener(al -> dispose());
		pnlButtons.add(btnClose);
	}

	/**
	 * Opens a child list dialog centred on this one, showing whatever visitedPoints holds at the
	 * time of the click.
	 */
	private void showVisited() {
		SessionPOIListDialog dlg = new SessionPOIListDialog(
				SeltetraApplication.getInstance().getStringTranslation("Visited Points"), visitedPoints);
		dlg.setLocationRelativeTo(SessionInfoDialog.this);
		dlg.setVisible(true);

	}

	private void showMissed() {
		SessionPOIListDialog dlg = new SessionPOIListDialog(
				SeltetraApplication.getInstance().getStringTranslation("Missed Points"), missedPoints);
		dlg.setLocationRelativeTo(SessionInfoDialog.this);
		dlg.setVisible(true);

	}

	/**
	 * A null collection id shows "None recorded", an id with no master record shows "Not known",
	 * and any exception (including an id string that is not a number) shows "N/A" with
	 * collectionValid left false.
	 */
	private void getCollectionDetails() {
		try {
			if (sessProps.getCollectionId() != null) {
				long collId = Long.parseLong(sessProps.getCollectionId());
				DBOMonitoringPointsCollection collection = collectionHandler.getMasterRecordByCollection(collId);
				if (collection != null) {
					collectionValid = true;
					txtCollection.setText(collection.collectionName);
				} else {
					txtCollection.setText(SeltetraApplication.getInstance().getStringTranslation("Not known"));
				}

				if (collectionValid) {
					// Rows with pointId 0 are dropped, and duplicate point ids are kept, so the
					// count is the number of non-zero rows.
					List<DBOMonitoringPointsCollection> masterList = collectionHandler.getListByCollectionId(collId);
					masterList.forEach(e -> {
						if (e.pointId != 0) {
							allPoints.add(e);
						}
					});
					txtCollCount.setText(String.valueOf(allPoints.size()));

				}
			} else {
				txtCollection.setText(SeltetraApplication.getInstance().getStringTranslation("None recorded"));
			}
		} catch (Exception e) {
			txtCollection.setText(SeltetraApplication.getInstance().getStringTranslation("N/A"));
		}
	}

	/**
	 * Counts GPS points and events and gathers visited point ids; the three text fields at the end
	 * are set even after an exception, showing whatever had been counted so far.
	 */
	private void getAllEventsForSession(Session session) {
		int eventPoints = 0;
		try {
			if (landfill != null) {
				// The query area is the site's bounding box in GPS coordinates.
				ReferencedEnvelope bounds = new ReferencedEnvelope(landfill.the_geom.getEnvelopeInternal(),
						GisConstants.GPS_CRS);
				// add an extra ten percent to either side.
				double factor = 0.1f;
				// expandBy grows each side by the given amount: a 1.0 by 0.5 box becomes 1.2 by
				// 0.6, so each dimension grows by 20% in total.
				bounds.expandBy(bounds.getWidth() * factor, bounds.getHeight() * factor);

				sessionGpsPoints = dbGpsPointsHandler.getGpsPointsInEnvelope2(bounds, null, session, null, null, null,
						null, null, true);
				// Without points the end field keeps the session's recorded end date.
				if (!sessionGpsPoints.isEmpty()) {
					// set end date and time.
					GpsPoints first = sessionGpsPoints.get(0);
					GpsPoints last = sessionGpsPoints.get(sessionGpsPoints.size() - 1);

					DateTime end = new DateTime(last.system_timestamp);
					txtEnd.setText(end.toString(new StringBuilder(String.valueOf(dateFormatterString)).append(" ")
							.append(timeFormatterString).toString()));

					// now go through and get all the event points that we can deal with.
					for (GpsPoints point : sessionGpsPoints) {
						// Every point whose colour maps to an actual event adds to the event
						// count, whether or not it is a POI.
						BaseEvents pointEvent = BaseEvents.forEventColor(point.eventColor);
						if (BaseEvents.isActualEvent(pointEvent)) {
							eventPoints++;
						}
						// We can now pick out POI events.
						if (point.eventColor == BaseEvents.GPS_POINT_OF_INTEREST.getColorInt()) {
							// get all associated event objects.
							List<Event> events = dbEventsHandler.getEventsByGpsPoint(point);
							// for each event get all the associated properties and pick out
							// any "POI" event peroperties. they must be in a list.
							for (Event event : events) {
								EventAndProperties eap = new EventAndProperties(event);
								allEvents.add(eap);
								List<EventProperties> props = dbEventPropsHandler.getListByEvent(event);
								for (EventProperties prop : props) {
									eap.addProperty(prop);
									if (prop.getKey() != null) {
										// The key is matched ignoring case; a value that does not
										// parse as a long throws, ends the whole scan and is only
										// logged.
										if (prop.getKey().compareToIgnoreCase("POI") == 0) {
											String value = prop.getValue();
											if (value != null) {
												// value is the record Id of the Monitoring point.
												long lvalue = Long.parseLong(value);
												// The set drops duplicates, so a point recorded by
												// several POI events counts once as visited.
												visitedPointsAsLong.add(lvalue);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
		txtVisitedCount.setText(String.valueOf(visitedPointsAsLong.size()));
		// sessionGpsPoints stays null when there is no site or the query failed, and 0 is shown
		// then.
		txtGpsPointCount.setText(String.valueOf(sessionGpsPoints != null ? sessionGpsPoints.size() : 0));
		txtEventCount.setText(String.valueOf(eventPoints));

	}

	// close
	private void cancel() {
		// Sending WINDOW_CLOSING first lets any window listeners run as they would for the close
		// box, and dispose then releases the dialog.
		dispatchEvent(new WindowEvent(SessionInfoDialog.this, WindowEvent.WINDOW_CLOSING));
		dispose();
	}

}
