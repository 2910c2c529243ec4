/*
 * Swing toolbar controller that loads shapefiles into the World Wind map as layers and lets the
 * user edit, add or remove features on editable point layers, export one to KMZ, and toggle a few
 * layers from the keyboard. The edit, add and remove modes exclude one another: each button
 * handler first tears down the other modes through the disable methods, which also write out
 * pending changes. The three tool fields hold the active mode's listener and are null when that
 * mode is off. Layer add and remove callbacks keep a count of editable point layers, and that
 * count decides whether the editing buttons are enabled.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.charset.CharsetHelperUTF8;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.panels.dataaggregator.DataAggregatorController;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.mappanel.tools.ViewWorkNotDoneTool;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.KmzFileFilter;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.LayerList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.jgrasstools.gears.utils.geometry.EGeometryType;
import org.jgrasstools.gears.utils.geometry.GeometryUtilities;
import org.jgrasstools.gears.utils.style.SimpleStyle;
import org.jgrasstools.gears.utils.style.SimpleStyleUtilities;
import org.jgrasstools.gui.utils.GuiUtilities;
import org.jgrasstools.nww.gui.LayerEventsListener;
import org.jgrasstools.nww.layers.defaults.vector.FeatureCollectionLinesLayer;
import org.jgrasstools.nww.layers.defaults.vector.FeatureCollectionPolygonLayer;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.cache.CacheUtils;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

/**
 * Acts as a layers panel listener so the feature buttons follow the editable point layers present
 * on the map.
 */
public class MainToolsController extends MainToolsView implements LayerEventsListener {

	/**
	 * Resolved once when the class is initialised, so the application singleton must already exist
	 * by then. WORK_ON is shown while the work tool is off, and WORK_OFF while it is active.
	 */
	public static final String				WORK_OFF			= SeltetraApplication.getInstance()
																		.getStringTranslation("WORK OFF");
	public static final String				WORK_ON				= SeltetraApplication.getInstance()
																		.getStringTranslation("WORK ON");

	/**
	 * Edit, add and remove mode tools, each bound to one chosen layer; a non-null field means that
	 * mode is currently active.
	 */
	private ShpEditSelectListener			editSelectListener;
	private ShpAddPointSelector				addPointSelector;
	private RemoveTool						removePointSelector;
	IMapPanel								theMainMapPanel;
	LayersPanelController					theLayerPanel;
	/**
	 * Count of editable point layers reported added minus those reported removed, never going
	 * below zero.
	 */
	int										openLayersCount		= 0;

	/**
	 * Builds the toolbar. Frames and the aggregator may be null, which hides or skips the controls
	 * that depend on them.
	 */
	@SuppressWarnings("serial")
	public MainToolsController(final IMapPanel mainMapPanel, final LayersPanelController layerPanel, final Component gpsSuperFrame,
			final Component graphSuperFrame, final DataAggregatorController dataAggregatorController) {
		theMainMapPanel = mainMapPanel;
		theLayerPanel = layerPanel;
		// Registering here is what makes onLayerAdded and onLayerRemoved drive the enabled state
		// of the editing buttons.
		theLayerPanel.addLayerEventsListener(this);
		_mainLayersPanel.setLayout(new BorderLayout());
		_mainLayersPanel.add(layerPanel, BorderLayout.CENTER);
		if (dataAggregatorController != null) {
			_mainLayersPanel.add(dataAggregatorController, BorderLayout.SOUTH);
		}

		ImageIcon imageIcon = Icon.createImageIcon("cache_manager.gif");
		_openCacheButton.setIcon(imageIcon);
		_openCacheButton.setText("");
		_openCacheButton.setToolTipText(SeltetraApplication.getInstance()
				.getStringTranslation("Open Map Tiles Cache Manager"));
		_openCacheButton.addActionListener(e -> {
			// The cache manager is opened on a later event-dispatch turn rather than inside the
			// click handler; the button itself is hidden below.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CacheUtils.openCacheManager();
				}
			});
		});

		_openCacheButton.setVisible(false);

		imageIcon = Icon.createImageIcon("toggle_panels.gif");
		_togglePanelsButton.setIcon(imageIcon);
		_togglePanelsButton.setText("");
		_togglePanelsButton.setToolTipText(SeltetraApplication.getInstance()
				.getStringTranslation("Toggle On-screen Panels Visibility"));
		_togglePanelsButton.setSelected(true);
		// The toggle only makes sense with a GPS frame, so it is shown only when one was supplied.
		_togglePanelsButton.setVisible(gpsSuperFrame != null);
		_togglePanelsButton.addActionListener(e -> {
			if (gpsSuperFrame != null)
				gpsSuperFrame.setVisible(_togglePanelsButton.isSelected());
			// The graph frame is changed only while it is visible, so this toggle can hide it but
			// never shows a hidden one again.
			if (graphSuperFrame != null && graphSuperFrame.isVisible()) {
				graphSuperFrame.setVisible(_togglePanelsButton.isSelected());
			}
		});

		imageIcon = Icon.createIcon("f_kml", 16);
		_exportKMZButton.setIcon(imageIcon);
		_exportKMZButton.setText("");
		_exportKMZButton
				.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Export shapefile as KMZ"));
		_exportKMZButton.addActionListener(e -> {
			_exportKMZButtonHandler();
		});
		// Feature tools start disabled; a successful load or an editable layer reported through
		// onLayerAdded enables them.
		_addShpButton.setEnabled(false);
		_deleteShpButton.setEnabled(false);
		_editShpButton.setEnabled(false);
		_exportKMZButton.setEnabled(false);

		imageIcon = Icon.createIcon("i_globe", 16);
		_loadShpButton.setIcon(imageIcon);
		_loadShpButton.setText("");
		_loadShpButton.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Load shapefile as layer"));
		// Load flow: choose a .shp file, read optional .codes and .cpg sidecar files, open and
		// read the features, then hand them to loadFeatureCollection.
		_loadShpButton.addActionListener(e -> {
			JFileChooser fileChooser = new JFileChooser();
			CommonDialogs.increaseDialogFont(fileChooser, 1.5f);
			// Directories pass the filter too, so the user can navigate folders while only .shp
			// files are offered.
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return "*.shp";
				}

				@Override
				public boolean accept(File f) {
					return f.isDirectory() || f.getName().toLowerCase().endsWith(".shp");
				}
			});
			// Starts in the last used location, which is updated from the chosen file once the
			// dialog is approved.
			fileChooser.setCurrentDirectory(GuiUtilities.getLastFile());
			int result = fileChooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				GuiUtilities.setLastPath(selectedFile.getAbsolutePath());
				try {
					// optional ".codes" file next to the shapefile, one "field=value1;value2;..." per line
					HashMap<String, String[]> field2ValuesMap = null;
					String fileName = FileUtilities.getNameWithoutExtention(selectedFile);
					File codesFile = new File(selectedFile.getParentFile(), fileName + ".codes");
					// Without a .codes file the map stays null and the layer gets no value lists.
					if (codesFile.exists()) {
						List<String> linesList = FileUtilities.readFileToLinesList(codesFile);
						field2ValuesMap = new HashMap<>();
						for (String line : linesList) {
							if (!line.isEmpty()) {
								try {
									// For "TYPE=A;B;C" the key is "TYPE" and the values are
									// ["A","B","C"]. A line with no "=" fails at split[1]; it is
									// logged and skipped while the other lines are still read.
									String[] split = line.split("=");
									String key = split[0];
									String[] values = split[1].split(";");
									field2ValuesMap.put(key, values);
								} catch (Exception ex) {
									Log.getLog().traceException(ex);
									Log.getLog().traceEvent(Log.DEBUG, "Offending line was '" + line + "'");
								}
							}
						}
					}
					// Only a .cpg whose first line starts with "UTF-8" selects the UTF-8 helper.
					// Any other content, an empty file or a missing file leaves it null.
					ACharsetHelper utf8ch = null;
					String codePageFile = FilenameUtils.removeExtension(selectedFile.getAbsolutePath());
					if (codePageFile != null) {
						codePageFile += ".cpg";
						try {
							List<String> fileContents = FileUtilities.readFileToLinesList(codePageFile);
							if (!fileContents.isEmpty()) {
								if (fileContents.get(0).startsWith("UTF-8")) {
									utf8ch = new CharsetHelperUTF8();
								} else {
									Log.getLog().traceEvent(Log.BASIC,
											"Shapefile had a codepage index file, but was not UTF-8 so ignored");
									System.err.println(
											"Shapefile to be imported had a codepage index file, but was not UTF-8 so ignored");
								}
							}
						} catch (Exception e1) {
							// ignore and assume the shapefile is ok unchanged
						}
					}
					// The returned source is writable only when it is a SimpleFeatureStore.
					// Otherwise the store stays null and the layer gets no writable store.
					SimpleFeatureSource featureSource = FeatureUtilities.openShapeFile(selectedFile, utf8ch);
					SimpleFeatureStore featureStore = null;
					if (featureSource instanceof SimpleFeatureStore) {
						featureStore = (SimpleFeatureStore) featureSource;
					}
					// Features are read through NwwUtilities.readAndReproject before any layer is
					// built.
					SimpleFeatureCollection readFC = NwwUtilities.readAndReproject(featureSource);

					String name = FileUtilities.getNameWithoutExtention(selectedFile);
					loadFeatureCollection(mainMapPanel, layerPanel, selectedFile, name, featureStore, readFC,
							field2ValuesMap);
					// Enabled after any successful load, whatever the geometry type, without
					// changing openLayersCount.
					_addShpButton.setEnabled(true);
					_deleteShpButton.setEnabled(true);
					_editShpButton.setEnabled(true);
					_exportKMZButton.setEnabled(true);
				} catch (Exception e1) {
					e1.printStackTrace();
					CommonDialogs.show_ERROR_MESSAGE_DETAIL(mainMapPanel.getParentComponent(),
							"Error loading the Shape File", e1);
				}
			}
		});

		imageIcon = Icon.createIcon("o_enter", 16);
		_editShpButton.setIcon(imageIcon);
		_editShpButton.setText("");
		_editShpButton.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Edit shapefile attributes"));
		_editShpButton.addActionListener(e -> {
			// Leaving add and remove mode first persists whatever they changed, so only one mode
			// is active at a time.
			_addShpButton.setSelected(false);
			disableAdd(mainMapPanel);
			_deleteShpButton.setSelected(false);
			disableRemove(mainMapPanel);

			// isSelected already holds the new toggle state, so true means the user just switched
			// edit mode on.
			if (_editShpButton.isSelected()) {
				SeltetraEditableFeatureCollectionPointsLayer editLayer = promptForLayer(mainMapPanel);
				// Cancelled or no editable layer: unselect so the button does not show an active
				// mode with no listener.
				if (editLayer == null) {
					_editShpButton.setSelected(false);
					return;
				}
				// The listener stays bound to this layer until disableEdit closes it and removes
				// it from the World Wind window.
				editSelectListener = new ShpEditSelectListener(mainMapPanel, editLayer);
				mainMapPanel.getWwd().addSelectListener(editSelectListener);
				CursorUtils.makeHand(mainMapPanel.getWwd());
			} else {
				disableEdit(mainMapPanel);
			}

		});

		imageIcon = Icon.createIcon("o_plus", 16);
		_addShpButton.setIcon(imageIcon);
		_addShpButton.setText("");
		_addShpButton.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Add feature"));
		_addShpButton.addActionListener(e -> {
			_editShpButton.setSelected(false);
			disableEdit(mainMapPanel);
			_deleteShpButton.setSelected(false);
			disableRemove(mainMapPanel);
			// Add mode installs a point selector; each finished screen selection becomes a new
			// feature in the chosen layer.
			if (_addShpButton.isSelected()) {
				SeltetraEditableFeatureCollectionPointsLayer addToLayer = promptForLayer(mainMapPanel);
				if (addToLayer == null) {
					_addShpButton.setSelected(false);
					return;
				}

				addPointSelector = new ShpAddPointSelector(mainMapPanel.getWwd(), addToLayer);
				addPointSelector.addListener(new ShpAddPointSelector.IPointScreenSelectionListener() {
					@Override
					public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
						addPoint(mainMapPanel, selectedPoint, addToLayer);
					}
				});
				// The selector is inactive until enable is called, and disableAdd later turns it
				// off again.
				addPointSelector.enable();

				CursorUtils.makeHand(mainMapPanel.getWwd());
			} else {
				disableAdd(mainMapPanel);
			}
		});

		imageIcon = Icon.createIcon("o_minus", 16);
		_deleteShpButton.setIcon(imageIcon);
		_deleteShpButton.setText("");
		_deleteShpButton.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Remove feature"));
		_deleteShpButton.addActionListener(e -> {
			_editShpButton.setSelected(false);
			_addShpButton.setSelected(false);
			disableEdit(mainMapPanel);
			disableAdd(mainMapPanel);
			// Remove mode attaches a RemoveTool as a select listener; its removals are written out
			// when disableRemove runs.
			if (_deleteShpButton.isSelected()) {
				SeltetraEditableFeatureCollectionPointsLayer addToLayer = promptForLayer(mainMapPanel);
				if (addToLayer == null) {
					_deleteShpButton.setSelected(false);
					return;
				}
				removePointSelector = new RemoveTool(mainMapPanel, addToLayer);
				mainMapPanel.getWwd().addSelectListener(removePointSelector);
				CursorUtils.makeHand(mainMapPanel.getWwd());
			} else {
				disableRemove(mainMapPanel);
			}
		});

		AWorkDoneLayer workDoneLayer = mainMapPanel.getWorkDoneLayer();
		// Without a work-done layer the toggle has nothing to show, so it is hidden and gets no
		// listener.
		if (workDoneLayer == null) {
			_toggleWorkButton.setVisible(false);
		} else {
			_toggleWorkButton.setText(WORK_ON);
			_toggleWorkButton.addActionListener(e -> {
				if (_toggleWorkButton.isSelected()) {
					_toggleWorkButton.setText(WORK_OFF);
					mainMapPanel.setCurrentTool(new ViewWorkNotDoneTool(workDoneLayer, _toggleWorkButton));
				} else {
					_toggleWorkButton.setText(WORK_ON);
					// The cast picks the AMouseTool overload of setCurrentTool for the null
					// argument, clearing the current tool.
					mainMapPanel.setCurrentTool((AMouseTool) null);
				}
			});
		}

		_selectMapButton.setVisible(false);

		// Keyboard shortcuts are registered last, after the panel and its buttons are set up.
		addKeyMaps();
	}

	@SuppressWarnings("serial")
	private void addKeyMaps() {
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK),
						"ToggleBackgroundLayer");
		getActionMap().put("ToggleBackgroundLayer", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (theMainMapPanel != null) {
					Layer layer = theMainMapPanel.getBackgroundLayer();
					if (layer != null) {
						// The layer is flipped only when the map panel supplies one; a null layer
						// makes the key do nothing.
						layer.setEnabled(!layer.isEnabled());
						if (theLayerPanel != null) {
							// After the toggle the layers panel is notified through onLayerAdded
							// with a null layer.
							theLayerPanel.onLayerAdded(null);
						}
					}
				}
			}
		});
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK),
						"ToggleGPSEventsLayer");
		getActionMap().put("ToggleGPSEventsLayer", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (theMainMapPanel != null) {
					Layer layer = theMainMapPanel.getGpsPointsEventiLayer();
					if (layer != null) {
						layer.setEnabled(!layer.isEnabled());
						if (theLayerPanel != null) {
							theLayerPanel.onLayerAdded(null);
						}
					}
				}
			}
		});
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK),
						"ToggleGPSPointsLayer");
		getActionMap().put("ToggleGPSPointsLayer", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (theMainMapPanel != null) {
					Layer layer = theMainMapPanel.getGpsPointsLayer();
					if (layer != null) {
						layer.setEnabled(!layer.isEnabled());
						if (theLayerPanel != null) {
							theLayerPanel.onLayerAdded(null);
						}
					}
				}
			}
		});
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK),
						"ZoomToPoint");
		getActionMap().put("ZoomToPoint", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (theMainMapPanel != null) {
					// A new dialog is created on every key press.
					ZoomToGPSDialog zoom = new ZoomToGPSDialog(theMainMapPanel);
					zoom.setVisible(true);
				}
			}
		});
	}

	/**
	 * Closing the listener writes its changes; a failure is reported as a save error. The listener
	 * is removed and the cursor reset either way. With no active edit mode only the cursor is
	 * reset.
	 */
	private void disableEdit(final IMapPanel mainMapPanel) {
		if (editSelectListener != null) {
			try {
				editSelectListener.close();
			} catch (IOException e) {
				e.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE(this, "An error occurred while saving the data: " + e.getMessage());
			}
			mainMapPanel.getWwd().removeSelectListener(editSelectListener);
		}
		editSelectListener = null;
		CursorUtils.makeDefault(mainMapPanel.getWwd());
	}

	/**
	 * Turns the add selector off and drops it; with no active add mode only the cursor is reset.
	 */
	private void disableAdd(final IMapPanel mainMapPanel) {
		if (addPointSelector != null) {
			addPointSelector.disable();
			addPointSelector = null;
		}
		CursorUtils.makeDefault(mainMapPanel.getWwd());
	}

	/**
	 * The listener is removed before persisting, so no further removals are made while data is
	 * written. A write failure is printed and shown to the user.
	 */
	private void disableRemove(final IMapPanel mainMapPanel) {
		if (removePointSelector != null) {
			mainMapPanel.getWwd().removeSelectListener(removePointSelector);
			try {
				removePointSelector.persistData();
			} catch (IOException e) {
				e.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE(this, "An error occurred while saving the data: " + e.getMessage());
			}
		}
		removePointSelector = null;
		CursorUtils.makeDefault(mainMapPanel.getWwd());
	}

	/**
	 * Builds a feature at the picked x,y and fills every other attribute with a placeholder, then
	 * adds it to the layer and redraws. Failures are only printed, so the user sees no error.
	 */
	private void addPoint(final IMapPanel mainMapPanel, Point selectedPoint,
			SeltetraEditableFeatureCollectionPointsLayer addToLayer) {
		try {
			SimpleFeatureType schema = addToLayer.getSchema();
			Point p = GeometryUtilities.gf().createPoint(new Coordinate(selectedPoint.getX(), selectedPoint.getY()));
			Object[] values = new Object[schema.getAttributeCount()];
			for (int i = 0; i < schema.getAttributeCount(); i++) {
				AttributeDescriptor descriptor = schema.getDescriptor(i);
				if (descriptor instanceof GeometryDescriptor) {
					values[i] = p;
				} else {
					Class<?> binding = descriptor.getType().getBinding();
					// isAssignableFrom is tested against the binding, and the checks run in order.
					// An Object binding matches String and gets "". A Number binding fails String,
					// matches Long and gets 0L. Only bindings matching none of the four types use
					// the descriptor default.
					if (binding.isAssignableFrom(String.class)) {
						values[i] = "";
					} else if (binding.isAssignableFrom(Long.class)) {
						values[i] = 0L;
					} else if (binding.isAssignableFrom(Double.class)) {
						values[i] = 0.0;
					} else if (binding.isAssignableFrom(Integer.class)) {
						values[i] = 0;
					} else {
						values[i] = descriptor.getDefaultValue();
					}
				}
			}
			SimpleFeatureBuilder builder = new SimpleFeatureBuilder(schema);
			builder.addAll(values);
			// A null id lets the builder generate a new feature id.
			SimpleFeature storeNewFeature = builder.buildFeature(null);
			addToLayer.add(storeNewFeature);
			mainMapPanel.getWwd().redrawNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gathers editable point layers keyed by name. Two layers with the same name collapse to the
	 * one found last. None gives a warning and null, one is returned without asking, and several
	 * are offered in a combo where cancel yields null.
	 */
	private SeltetraEditableFeatureCollectionPointsLayer promptForLayer(final IMapPanel mainMapPanel) {
		LayerList layers = mainMapPanel.getWwd().getModel().getLayers();
		HashMap<String, SeltetraEditableFeatureCollectionPointsLayer> layersMap = new HashMap<>();
		for (Layer layer : layers) {
			if (layer instanceof SeltetraEditableFeatureCollectionPointsLayer) {
				SeltetraEditableFeatureCollectionPointsLayer editableLayer = (SeltetraEditableFeatureCollectionPointsLayer) layer;
				String name = layer.getName();
				layersMap.put(name, editableLayer);
			}
		}
		SeltetraEditableFeatureCollectionPointsLayer addToLayer = null;
		if (layersMap.size() == 0) {
			CommonDialogs.show_WARNING_MESSAGE(mainMapPanel.getParentComponent(), "No editable layers are available.");
			return null;
		} else if (layersMap.size() == 1) {
			addToLayer = layersMap.values().iterator().next();
		} else if (layersMap.size() > 1) {
			String[] names = layersMap.keySet().toArray(new String[0]);
			String selectedLayerName = GuiUtilities.showComboDialog(_addShpButton, "Select Layer",
					"Select the layer to which to add the point to.", names);
			if (selectedLayerName == null) {
				return null;
			}
			addToLayer = layersMap.get(selectedLayerName);
		}
		return addToLayer;
	}

	/**
	 * Builds a polygon, line or point layer according to the geometry type of the schema, styles
	 * it, adds it to the World Wind model and tells the layers panel. selectedFile may be null, in
	 * which case no style path or image is looked up.
	 */
	public void loadFeatureCollection(IMapPanel mainMapPanel, LayersPanelController layerPanel, File selectedFile,
			String name, SimpleFeatureStore featureStore, SimpleFeatureCollection readFC,
			HashMap<String, String[]> field2ValuesMap) throws Exception {
		GeometryDescriptor geometryDescriptor = readFC.getSchema().getGeometryDescriptor();

		String absolutePath = null;
		if (selectedFile != null) {
			absolutePath = selectedFile.getAbsolutePath();
		}

		if (EGeometryType.isPolygon(geometryDescriptor)) {
			FeatureCollectionPolygonLayer featureCollectionPolygonLayer = new FeatureCollectionPolygonLayer(name, readFC,
					featureStore, field2ValuesMap);
			// Polygons and lines are drawn relative to the ground and receive the writable store,
			// if any, for saving changes.
			featureCollectionPolygonLayer.setElevationMode(WorldWind.RELATIVE_TO_GROUND);
			featureCollectionPolygonLayer.setExtrusionProperties(0.01, null, null, true);
			// The style is looked up by the shapefile path; a null result keeps the layer's
			// default style.
			SimpleStyle style = SimpleStyleUtilities.getStyle(absolutePath, EGeometryType.POLYGON);
			if (style != null) {
				featureCollectionPolygonLayer.setStyle(style);
			}
			mainMapPanel.getWwd().getModel().getLayers().add(featureCollectionPolygonLayer);
			layerPanel.onLayerAdded(featureCollectionPolygonLayer);
		} else if (EGeometryType.isLine(geometryDescriptor)) {
			FeatureCollectionLinesLayer featureCollectionLinesLayer = new FeatureCollectionLinesLayer(name, readFC,
					featureStore, field2ValuesMap);
			featureCollectionLinesLayer.setElevationMode(WorldWind.RELATIVE_TO_GROUND);
			featureCollectionLinesLayer.setExtrusionProperties(0.01, null, null, true);
			SimpleStyle style = SimpleStyleUtilities.getStyle(absolutePath, EGeometryType.LINE);
			if (style != null) {
				featureCollectionLinesLayer.setStyle(style);
			}
			mainMapPanel.getWwd().getModel().getLayers().add(featureCollectionLinesLayer);
			layerPanel.onLayerAdded(featureCollectionLinesLayer);
		} else if (EGeometryType.isPoint(geometryDescriptor)) {

			String imagePath = null;
			if (selectedFile != null) {
				// A PNG with the shapefile's base name in the same folder is passed to the point
				// layer as its image path.
				File imageFile = new File(selectedFile.getParentFile(), name + ".png");
				if (imageFile.exists()) {
					imagePath = imageFile.getAbsolutePath();
				}
			}
			// The point layer is built from an in-memory feature list and the source file rather
			// than from the feature store.
			List<SimpleFeature> fList = org.jgrasstools.gears.utils.features.FeatureUtilities
					.featureCollectionToList(readFC);
			SeltetraEditableFeatureCollectionPointsLayer featureCollectionPointsLayer = new SeltetraEditableFeatureCollectionPointsLayer(
					name, selectedFile, fList, field2ValuesMap, imagePath);

			SimpleStyle style = SimpleStyleUtilities.getStyle(absolutePath, EGeometryType.POINT);
			if (style != null) {
				featureCollectionPointsLayer.setStyle(style);
			}
			mainMapPanel.getWwd().getModel().getLayers().add(featureCollectionPointsLayer);
			layerPanel.onLayerAdded(featureCollectionPointsLayer);
		} else {
			System.err.println("?????");
		}
	}

	@Override
	public void onLayerAdded(Layer addedLayer) {
		// Only editable point layers raise the count. The null argument sent by the keyboard
		// shortcuts leaves it unchanged and just re-enables the buttons if the count is above
		// zero.
		if (addedLayer instanceof SeltetraEditableFeatureCollectionPointsLayer) {
			openLayersCount++;
		}
		if (openLayersCount > 0) {
			_addShpButton.setEnabled(true);
			_deleteShpButton.setEnabled(true);
			_editShpButton.setEnabled(true);
			_exportKMZButton.setEnabled(true);
		}
	}

	@Override
	public void onLayerRemoved(Layer removeLayer) {
		if (removeLayer instanceof SeltetraEditableFeatureCollectionPointsLayer) {
			if (openLayersCount > 0) {
				openLayersCount--;
			}
		}
		if (openLayersCount == 0) {
			_addShpButton.setEnabled(false);
			_deleteShpButton.setEnabled(false);
			_editShpButton.setEnabled(false);
			_exportKMZButton.setEnabled(false);
			disableAdd(theMainMapPanel);
			disableRemove(theMainMapPanel);
			disableEdit(theMainMapPanel);
			_addShpButton.setSelected(false);
			_deleteShpButton.setSelected(false);
			_editShpButton.setSelected(false);
		}
	}

	@Override
	public void onLayerSelected(Layer selectdLayer, boolean isSelected) {

	}

	/**
	 * Ends every mode first, so pending edits and removals are written out before the export reads
	 * the layer.
	 */
	private void _exportKMZButtonHandler() {
		_addShpButton.setSelected(false);
		_deleteShpButton.setSelected(false);
		_editShpButton.setSelected(false);
		disableRemove(theMainMapPanel);
		disableAdd(theMainMapPanel);
		disableEdit(theMainMapPanel);

		SeltetraEditableFeatureCollectionPointsLayer targetLayer = promptForLayer(theMainMapPanel);
		if (targetLayer != null) {

			List<String> attrNames = targetLayer.getAttributeNames();
			// A layer with no attribute names is refused before any file dialog is shown.
			if (attrNames == null || attrNames.isEmpty()) {
				CommonDialogs.show_ERROR_MESSAGE(this,
						SeltetraApplication.getInstance().getStringTranslation("The layer has no current attributes"));
				return;
			}

			// The save dialog starts in the folder of the layer's source shapefile.
			JFileChooser fileChooser = new JFileChooser(
					targetLayer.getSelectedFile().getParentFile().getAbsolutePath());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new KmzFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				try {
					// Try-with-resources closes the exporter. The inner catch logs and rethrows,
					// so the outer catch logs again and shows the detailed error dialog.
					try (SeltetraEditableFeatureLayerKmzExporter kmz = new SeltetraEditableFeatureLayerKmzExporter(
							fileChooser.getSelectedFile().getAbsolutePath(),
							SeltetraApplication.getInstance().getStringTranslation("ShapefileExport"))) {
						kmz.exportToFile(targetLayer);
						// After a successful export, the Windows shell is asked to open the folder
						// containing the output file.
						Runtime.getRuntime()
								.exec("rundll32 url.dll,FileProtocolHandler " + fileChooser.getSelectedFile().getParent());
					} catch (Exception e) {
						Log.getLog().traceException(e);
						throw e;
					}
				} catch (Exception e) {
					Log.getLog().traceException(e);
					CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error during the export", e);
				}
			}
		}

	}

}
