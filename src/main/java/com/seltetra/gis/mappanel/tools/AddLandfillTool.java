/*
 * Lets the user drag a box on the WorldWind view to create or change landfills. When a selection
 * finishes, the tool looks up existing landfills that intersect the box. If there are any, it asks
 * whether to overlap them, delete them, or merge the box into the first one. Otherwise, and for
 * the overlap choice, it asks for a name, inserts a new landfill with the next id and assigns GPS
 * points to it. The panel's in-memory feature collection and layers are then refreshed. The map
 * panel must be a MainMapPanelLandfill. The constructor enables box selection and a crosshair
 * cursor, and dispose reverses both.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.LandfillsGridLayer;
import com.seltetra.gis.mappanel.layers.LandfillsLayer;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import gov.nasa.worldwind.cache.FileStore;
import gov.nasa.worldwindx.jgt.FileStoreDataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.geotools.feature.DefaultFeatureCollection;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;
import org.opengis.feature.simple.SimpleFeature;

public class AddLandfillTool extends AMouseTool
{

	private IMapPanel mMapPanel;
	private ObjectsOnScreenByBoxSelector byBoxSelector;

	public AddLandfillTool( IMapPanel mapPanel )
	{
		mMapPanel = mapPanel;

		// The listener runs once for each finished box and receives the selected area as a
		// geometry.
		byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
		byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener()
		{
			@SuppressWarnings( "cast" )
			@Override
			public void onSelectionFinished( Geometry selectedArea, List<?> selectedObjs )
			{
				try
				{
					ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
					DbLandFillHandler landFillHandler = new DbLandFillHandler(db);

					// check if something is already there
					List<LandFill> landFieldsIntersected = landFillHandler.getLandFillIn(null, selectedArea);
					// The "create a new overlapping landfill" choice matches neither branch below
					// and falls through to the creation code. Closing the dialog returns null and
					// aborts.
					if (landFieldsIntersected.size() > 0)
					{
						// ask what to do
						String[] questions = new String[]{//
								SeltetraApplication.getInstance().getStringTranslation("create a new overlapping landfill"), //
								SeltetraApplication.getInstance().getStringTranslation("delete the intersecting landfill"), //
								SeltetraApplication.getInstance().getStringTranslation("extend the intersecting landfill")//
						};

						String answer = CommonDialogs.show_INPUT_OPTIONS_MESSAGE(mapPanel.getParentComponent(),
								"Intersecting Landfills", "The selection intersects existing Landfills. Please choose an action", questions);

						if (answer == null)
						{
							return;
						}

						// The answer is compared against the same translated strings shown in the
						// dialog, so it has to match one of them exactly.
						if (answer.equals(questions[1]))
						{
							// Deletes every intersecting landfill, then rebuilds the in-memory
							// collection from the database. clearAndRedraw(null) also refreshes
							// the grid and control-point layers.
							landFillHandler.removeLandfills(landFieldsIntersected);
							DefaultFeatureCollection landfieldsFC = ((MainMapPanelLandfill) mMapPanel).getLandfillsFC();
							landfieldsFC.clear();

							DefaultFeatureCollection refreshedFC = landFillHandler.getLandFieldFC();
							for( SimpleFeature simpleFeature : refreshedFC )
							{
								landfieldsFC.add(simpleFeature);
							}
							clearAndRedraw(null);
							return;
						}
						else if (answer.equals(questions[2]))
						{
							// Only the first intersecting landfill is extended; any others are
							// left as they are.
							LandFill landFillToExtend = landFieldsIntersected.get(0);
							MultiPolygon oldPolygon = landFillToExtend.the_geom;

							// The cast requires the selection to be a Polygon; otherwise a
							// ClassCastException is thrown and reaches the catch below.
							MultiPolygon newPolygon = GeometryUtilities.gf().createMultiPolygon(new Polygon[]{(Polygon) selectedArea});

							Geometry union = oldPolygon.union(newPolygon);

							landFillHandler.updateGeometry(union, landFillToExtend.id);

							// GPS points are reassigned because the landfill's outline has
							// changed.
							landFillHandler.assignGpsPoints(landFillToExtend.id);

							DefaultFeatureCollection landfieldsFC = ((MainMapPanelLandfill) mMapPanel).getLandfillsFC();
							landfieldsFC.clear();

							DefaultFeatureCollection refreshedFC = landFillHandler.getLandFieldFC();
							for( SimpleFeature simpleFeature : refreshedFC )
							{
								landfieldsFC.add(simpleFeature);
							}
							clearAndRedraw(null);
							return;
						}
					}

					// Checked only after the intersection prompt, so a zero-area click can still
					// reach the delete or extend choices but never creates a landfill.
					if (selectedArea.getArea() == 0)
					{
						return;
					}

					// here we want to add a landfill
					String[] labels = {"Landfill Name"};
					String[] defaultValues = {""};
					String[] results = showMultiInputDialog(mapPanel.getParentComponent(), "Insert landfill information", labels,
							defaultValues, null);

					if (results == null)
					{
						return;
					}

					String name = results[0];

					// The code is built from the first letter of each space-separated word plus a
					// timestamp. For example, "north quarry site" gives "NQS_" plus the current
					// millis. Empty tokens from repeated spaces are skipped.
					String[] words = name.toUpperCase().split(" ");
					String code = "";
					for( String token : words )
					{
						if (token.length() > 0)
						{
							code += token.substring(0, 1);
						}
					}

					code = code + "_" + System.currentTimeMillis();

					// Only an empty name is rejected. A name made only of spaces passes and yields
					// a code of "_" plus the millis.
					if (name.length() == 0)
					{
						CommonDialogs.show_WARNING_MESSAGE(mapPanel.getParentComponent(), "The name of the new landfill has to be defined.");
						return;
					}
					// The new id is the last inserted id plus 1, or 1 when the database returns no
					// previous landfill.
					LandFill lastInserted = landFillHandler.getLastInserted();
					long newId;
					if (lastInserted == null)
					{
						newId = 1;
					}
					else
					{
						newId = lastInserted.id + 1;
					}

					LandFill lf = new LandFill();
					lf.id = newId;
					lf.code = code;
					lf.name = name;
					// The box is stored as a one-polygon MultiPolygon. The centroid's Y becomes
					// the latitude and its X the longitude.
					lf.the_geom = GeometryUtilities.gf().createMultiPolygon(new Polygon[]{(Polygon) selectedArea});
					Point centroid = selectedArea.getCentroid();
					lf.latitude = centroid.getY();
					lf.longitude = centroid.getX();

					landFillHandler.insert(lf);

					// Runs after the insert so the new landfill already exists in the database.
					landFillHandler.assignGpsPoints(newId);

					// Passing the new landfill lets clearAndRedraw add just its feature instead of
					// rebuilding the collection.
					clearAndRedraw(lf);

				}
				catch (Exception e)
				{
					// Any failure (database, cast, dialog) is printed and the selection is
					// ignored.
					e.printStackTrace();
				}

			}

		});
		// The tool is active as soon as it is constructed.
		byBoxSelector.enable();
		CursorUtils.makeCrossHair(mapPanel.getWwd());
	}

	/**
	 * Builds a two-column grid of labels and inputs. A label whose key maps to a non-null array in
	 * fields2ValuesMap gets a combo box; every other label gets a text field. defaultValues is
	 * read in parallel with labels. The method returns the entries in label order on OK, and null
	 * on cancel or close.
	 */
	public static String[] showMultiInputDialog( Component parentComponent, String title, String[] labels, String[] defaultValues,
			HashMap<String, String[]> fields2ValuesMap )
	{
		Component[] valuesFields = new Component[labels.length];

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		String[] input = new String[labels.length];

		panel.setLayout(new GridLayout(labels.length, 2, 5, 5));

		for( int i = 0; i < labels.length; i++ )
		{
			panel.add(new JLabel(labels[i], SwingConstants.RIGHT));
			Component theField;

			boolean doneCombo = false;
			if (fields2ValuesMap != null)
			{
				String[] values = fields2ValuesMap.get(labels[i]);
				if (values != null)
				{
					JComboBox<String> valuesCombo = new JComboBox<String>(values);
					valuesFields[i] = valuesCombo;

					panel.add(valuesCombo);

					if (defaultValues != null)
					{
						// On a non-editable combo box this has no effect when the default is not
						// one of the listed values.
						valuesCombo.setSelectedItem(defaultValues[i]);
					}
					doneCombo = true;
				}
			}
			if (!doneCombo)
			{
				valuesFields[i] = new JTextField();
				theField = valuesFields[i];

				panel.add(theField);

				if (defaultValues != null)
				{
					((JTextField) theField).setText(defaultValues[i]);
				}
			}
		}

		JScrollPane scrollPane = new JScrollPane(panel);
		// The dialog is 550 pixels wide and 60 pixels tall per label.
		scrollPane.setPreferredSize(new Dimension(550, 60 * labels.length));

		int result = JOptionPane.showConfirmDialog(parentComponent, scrollPane, title, JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION)
		{
			for( int i = 0; i < labels.length; i++ )
			{
				if (valuesFields[i] instanceof JTextField)
				{
					JTextField textField = (JTextField) valuesFields[i];
					input[i] = textField.getText();
				}
				if (valuesFields[i] instanceof JComboBox)
				{
					@SuppressWarnings( "unchecked" )
					JComboBox<String> combo = (JComboBox<String>) valuesFields[i];
					input[i] = combo.getSelectedItem().toString();
				}
			}
		}
		else
		{
			input = null;
		}
		return input;
	}

	/**
	 * With a landfill, its feature is appended to the in-memory collection before the layer's
	 * renderables are cleared and reloaded. With null, the caller has already rebuilt the
	 * collection, so the grid layer (if present) and the control-point layer are refreshed as
	 * well.
	 */
	private void clearAndRedraw( LandFill lf ) throws Exception, ParseException
	{
		LandfillsLayer landfillsLayer = ((MainMapPanelLandfill) mMapPanel).getLandfillsLayer();
		DefaultFeatureCollection landfieldsFC = ((MainMapPanelLandfill) mMapPanel).getLandfillsFC();

		if (lf != null)
		{
			SimpleFeature landFieldFeature = DbLandFillHandler.getLandFieldFeature(lf);
			landfieldsFC.add(landFieldFeature);
		}

		landfillsLayer.removeAllRenderables();
		landfillsLayer.loadData();

		if (lf == null)
		{
			LandfillsGridLayer gridLayer = ((MainMapPanelLandfill) mMapPanel).getLandfillsGridLayer();
			if (gridLayer != null)
			{
				gridLayer.refresh();
			}

			((MainMapPanelLandfill) mMapPanel).getControlPointsLayer().refresh();
		}
	}

	/**
	 * Deletes the first data set in the store's write location whose name contains title plus
	 * "-tiles". With title "osm", a set named "osm-tiles" matches, and so would "myosm-tiles".
	 * Errors are printed, not thrown.
	 */
	public static void clearFileStoreCache( FileStore store, String title )
	{
		try
		{
			String sourceName = title + "-tiles";
			File cacheRoot = store.getWriteLocation();
			for( FileStoreDataSet dataSet : FileStoreDataSet.getDataSets(cacheRoot) )
			{
				String cacheName = dataSet.getName();
				if (cacheName.contains(sourceName))
				{
					dataSet.delete(false);
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Undoes the constructor's setup: box selection is disabled and the default cursor is
	 * restored.
	 */
	@Override
	public void dispose()
	{
		byBoxSelector.disable();
		CursorUtils.makeDefault(mMapPanel.getWwd());
	}

	@Override
	public TYPE getType()
	{
		return TYPE.ADD_LANDFILL;
	}

}
