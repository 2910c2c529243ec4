/*
 * Builds the data-aggregator panel on top of its view fields and switches the map from its live
 * GPS layers to a browsing layer. The constructor runs init first, which fills the landfill combo,
 * binds the threshold fields and checkboxes to the shared LandfillThresholds instance, and builds
 * a session combo filtered by a start-date range. It then runs activateBrowsing. After that,
 * choosing a session, or changing a threshold or hide checkbox, calls loadData, which redraws that
 * session's points inside the current viewport. deactivateBrowsing turns the live layers back on
 * and empties the browsing layer.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.nww.gui.LayerEventsListener;

public class DataAggregatorController extends DataAggregatorView
		implements
			KeyListener {

	private static final long serialVersionUID = 1L;

	private MainMapPanelLandfill mainMapPanel;
	private LayerEventsListener layerListener;

	/**
	 * Maps each landfill name to its id. If two landfills share a name, the later id replaces the
	 * earlier one, while the combo still lists the name twice.
	 */
	private HashMap<String, Long> lfname2IdMap = new HashMap<String, Long>();
	/**
	 * Holds the checkbox's original label, so adding and removing the " (value)" suffix never
	 * stacks suffixes.
	 */
	private String checkButtontext;
	/**
	 * Red threshold applied while the "use red from properties" checkbox is selected.
	 */
	private int thresholdFromProperties = 540;
	/**
	 * Combines every editor placed in matcherEditorEventList. In AND mode a session must pass all
	 * of them; the date-range editor is the only one added.
	 */
	private CompositeMatcherEditor<Session> compositeMatcherEditor;
	private EventList<MatcherEditor<Session>> matcherEditorEventList;
	private JComboBox<Session> cmbImpianto;
	/**
	 * Last session picked in the combo. It is null until the first pick, and loadData passes it on
	 * unchanged.
	 */
	private Session session;

	/**
	 * init must run before activateBrowsing because init reads the control-points layer state. If
	 * activateBrowsing fails, the error is printed and the panel is still built.
	 */
	public DataAggregatorController( MainMapPanelLandfill mainMapPanel,
			LayerEventsListener layerListener ) {
		this.mainMapPanel = mainMapPanel;
		this.layerListener = layerListener;
		init();
		try {
			activateBrowsing();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private void init() {
		DbLandFillHandler dbLandFillHandler = new DbLandFillHandler();
		try {
			List<LandFill> landfillsList = dbLandFillHandler.getList();
			lfname2IdMap.clear();
			// The array follows getList order, so the combo lists landfills in database order.
			String[] lfNameArray = new String[landfillsList.size()];
			int i = 0;
			for ( LandFill landFill : landfillsList ) {
				long id = landFill.id;
				String lfName = landFill.name;
				lfname2IdMap.put(lfName, id);
				lfNameArray[i++] = lfName;
			}

			DefaultComboBoxModel<String> lfModel = new DefaultComboBoxModel<String>(
					lfNameArray);
			_selectLandFillCombo.setModel(lfModel);

		} catch ( Exception e2 ) {
			e2.printStackTrace();
		}

		_yellowBoxLabel.setBackground(Color.YELLOW);
		_orangeBoxLabel.setBackground(Color.ORANGE);
		_redBoxLable.setBackground(Color.RED);
		double yellowThreshold = LandfillThresholds.INSTANCE
				.getYellowThreshold();
		double orangeThreshold = LandfillThresholds.INSTANCE
				.getOrangeThreshold();
		double redThreshold = LandfillThresholds.INSTANCE.getRedThreshold();

		// Values are shown as doubles, for example 300 appears as "300.0", which keyReleased can
		// parse back.
		_yellowThresholdField.setText(yellowThreshold + "");
		_orangeThresholdField.setText(orangeThreshold + "");
		_redThresholdField.setText(redThreshold + "");
		// Each key release in any of the three fields re-parses all three fields.
		_yellowThresholdField.addKeyListener(this);
		_orangeThresholdField.addKeyListener(this);
		_redThresholdField.addKeyListener(this);

		checkButtontext = _useRedFromPropertiesCheck.getText();
		_useRedFromPropertiesCheck.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				// When selected, the label becomes for example "Label (540)", the red field is
				// locked, and 540 is saved as the red threshold.
				if (_useRedFromPropertiesCheck.isSelected()) {
					_useRedFromPropertiesCheck.setText(checkButtontext + " ("
							+ thresholdFromProperties + ")");
					_redThresholdField.setEnabled(false);
					LandfillThresholds.INSTANCE
							.setRedThreshold(thresholdFromProperties);
				} else {
					_useRedFromPropertiesCheck.setText(checkButtontext);
					_redThresholdField.setEnabled(true);
					// When unselected, the red threshold is restored from the field text. Text
					// that does not parse leaves the previous value, such as 540, in place.
					String redTxt = _redThresholdField.getText();
					try {
						double red = Double.parseDouble(redTxt);
						LandfillThresholds.INSTANCE.setRedThreshold(red);
					} catch ( Exception e1 ) {
					}
				}
				// Runs after either branch, so the map reflects the new threshold at once.
				refresh();
			}
		});

		disableAllButtons();

		// Hide flags go into the shared instance but are not written to preferences.
		_hideYellowCheck.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				LandfillThresholds.INSTANCE.setYellowHide(_hideYellowCheck
						.isSelected());
				refresh();
			}
		});
		_hideOrangeCheck.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				LandfillThresholds.INSTANCE.setOrangeHide(_hideOrangeCheck
						.isSelected());
				refresh();
			}
		});
		_hideRedCheck.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				LandfillThresholds.INSTANCE.setRedHide(_hideRedCheck
						.isSelected());
				refresh();
			}
		});
		// Starts the checkbox in step with the layer's current enabled state.
		_controlPointsToggleCheck.setSelected(mainMapPanel
				.getControlPointsLayer().isEnabled());
		_controlPointsToggleCheck.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				mainMapPanel.getControlPointsLayer().setEnabled(
						_controlPointsToggleCheck.isSelected());
				// Tells the layer listener about the change so its view of the layer matches
				// setEnabled.
				layerListener.onLayerSelected(mainMapPanel
						.getControlPointsLayer(), _controlPointsToggleCheck
						.isSelected());
				refresh();
			}
		});

		matcherEditorEventList = (EventList<MatcherEditor<Session>>) new BasicEventList<MatcherEditor<Session>>();
		compositeMatcherEditor = new CompositeMatcherEditor<Session>(
				matcherEditorEventList);

		compositeMatcherEditor.setMode(CompositeMatcherEditor.AND);

		DbSessionHandler dbSessionHandler = new DbSessionHandler();

		///////////////////////////////////////////////////////////////////////
		//////////////////// DATE PICKER FILTER LAYOUT ////////////////////////
		///////////////////////////////////////////////////////////////////////

		_datePickerPanel.setLayout(new FlowLayout());
		_daySelectorPanel.setLayout(new FlowLayout());
		_dayPrintPanel.setLayout(new FlowLayout());

		JLabel lblData = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Start Date") + ":");
		lblData.setFont(new Font(lblData.getFont().getFontName(), Font.BOLD,
				12));
		lblData.setPreferredSize(new Dimension(90, 50));
		_datePickerPanel.add(lblData);
		// The filterator gives each session's start date as the value the range is tested against.
		final SessionPropertiesNachoDateRangeMatcherEditor dateRangeMatcherEditor = new SessionPropertiesNachoDateRangeMatcherEditor(
				new SessionPropertiesDateFilterator());
		final JComponent dateRangeComponent = dateRangeMatcherEditor
				.getComponent();
		dateRangeComponent.setPreferredSize(new Dimension(200, 50));
		_datePickerPanel.add(dateRangeComponent);

		final JButton btnClearDate = new JButton(SeltetraApplication
				.getInstance().getStringTranslation("Clear"));
		btnClearDate.setFont(new Font(btnClearDate.getFont().getFontName(),
				Font.BOLD, 12));
		btnClearDate.setPreferredSize(new Dimension(80, 50));
		btnClearDate.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				dateRangeMatcherEditor.clearDates();
			}
		});
		_datePickerPanel.add(btnClearDate);

		///////////////////////////////////////////////////////////////////////
		//////////////////// DAY PICKER FILTER LAYOUT /////////////////////////
		///////////////////////////////////////////////////////////////////////

		JLabel lblData1 = new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("Session") + ":");
		lblData1.setFont(new Font(lblData1.getFont().getFontName(), Font.BOLD,
				12));
		lblData1.setPreferredSize(new Dimension(90, 50));
		_daySelectorPanel.add(lblData1);

		// Sessions are loaded once. If loading fails, the error is logged and the combo starts
		// empty.
		final EventList<Session> eventList = (EventList<Session>) new BasicEventList<Session>();

		try {
			eventList.addAll(dbSessionHandler.getList());
		} catch ( Exception e1 ) {
			Log.getLog().traceException(e1);
		}

		// The FilterList re-evaluates whenever the composite editor changes. The thread-proxy
		// model passes list changes to the combo on the Swing event thread.
		ComboBoxModel<Session> tmpImpiantoComboBoxModel = GlazedListsSwing
				.eventComboBoxModelWithThreadProxyList(new FilterList<Session>(
						eventList, compositeMatcherEditor));
		cmbImpianto = new JComboBox<Session>(tmpImpiantoComboBoxModel);
		cmbImpianto.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				// The index is -1 when nothing is selected, for example after the filter empties
				// the list, so no load is attempted.
				if (cmbImpianto.getSelectedIndex() != -1) {
					Object sessionObj = cmbImpianto.getSelectedItem();
					if (sessionObj instanceof Session) {
						session = (Session) sessionObj;
						loadData();
					}
				}
			}
		});
		_daySelectorPanel.add(cmbImpianto);

		///////////////////////////////////////////////////////////////////////
		//////////////////////// PRINT DAY FILTER LAYOUT //////////////////////
		///////////////////////////////////////////////////////////////////////

		final JButton btnPrint = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("Print"));
		btnPrint.setFont(new Font(btnPrint.getFont().getFontName(), Font.BOLD,
				12));
		btnPrint.setPreferredSize(new Dimension(80, 50));
		btnPrint.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e ) {
				dateRangeMatcherEditor.clearDates();
			}
		});
		_dayPrintPanel.add(btnPrint);

		// Adding the date editor to this list is what makes the composite, and so the session
		// combo, apply the date range.
		matcherEditorEventList.add(dateRangeMatcherEditor);

	}

	/**
	 * Reloads the points before the redraw, so the redraw shows the current session and
	 * thresholds.
	 */
	private void refresh() {
		loadData();
		mainMapPanel.getWwd().redraw();
	}

	private void disableAllButtons() {
	}

	/**
	 * Turns off the three live GPS layers and reports each one to the listener, so only the
	 * browsing layer shows points.
	 */
	private void activateBrowsing() throws Exception {
		mainMapPanel.getGpsPointsLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsLayer(), false);
		mainMapPanel.getGpsPointsEventiLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsEventiLayer(),
				false);
		mainMapPanel.getGpsPointsHistoryLayer().setEnabled(false);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsHistoryLayer(),
				false);
	}

	/**
	 * Clears the browsing layer first so that repeated calls replace the points instead of adding
	 * to them. The query is limited to the viewport envelope and the chosen session, with the
	 * other criteria null. If the query fails, the layer stays empty.
	 */
	private void loadData() {
		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		final GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel
				.getGpsPointsBrowsingLayer();
		gpsPointsBrowsingLayer.clear();
		DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler(db);
		try {
			ReferencedEnvelope viewportBounds = mainMapPanel
					.getViewportBounds();
			List<GpsPoints> sessionGpsPoints = dbGpspointsHandler
					.getGpsPointsInEnvelope(viewportBounds, null, session,
							null, null, null, null, false);

			for ( GpsPoints p : sessionGpsPoints ) {
				gpsPointsBrowsingLayer.addNewPoint(p.lat, p.lon, p.value1,
						p.eventColor);
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses activateBrowsing: it re-enables and reports the three live layers, then empties the
	 * browsing layer.
	 */
	public void deactivateBrowsing() {
		mainMapPanel.getGpsPointsLayer().setEnabled(true);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsLayer(), true);
		mainMapPanel.getGpsPointsEventiLayer().setEnabled(true);
		layerListener.onLayerSelected(mainMapPanel.getGpsPointsEventiLayer(),
				true);
		mainMapPanel.getGpsPointsHistoryLayer().setEnabled(true);
		layerListener
				.onLayerSelected(mainMapPanel.getGpsPointsHistoryLayer(), true);

		GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel
				.getGpsPointsBrowsingLayer();
		gpsPointsBrowsingLayer.clear();

		disableAllButtons();
	}

	public void keyPressed( KeyEvent e ) {
	}
	public void keyReleased( KeyEvent e ) {
		String yellowTxt = _yellowThresholdField.getText();
		String orangeTxt = _orangeThresholdField.getText();
		String redTxt = _redThresholdField.getText();
		// Each field is parsed on its own, so a bad entry in one does not block the others. For
		// example, yellow "abc" with orange "450" saves 450 for orange and leaves yellow
		// unchanged.
		try {
			double yellow = Double.parseDouble(yellowTxt);
			LandfillThresholds.INSTANCE.setYellowThreshold(yellow);
		} catch ( Exception e1 ) {
		}
		try {
			double orange = Double.parseDouble(orangeTxt);
			LandfillThresholds.INSTANCE.setOrangeThreshold(orange);
		} catch ( Exception e1 ) {
		}
		try {
			double red = Double.parseDouble(redTxt);
			LandfillThresholds.INSTANCE.setRedThreshold(red);
		} catch ( Exception e1 ) {
		}
	}
	public void keyTyped( KeyEvent e ) {
	}
}
