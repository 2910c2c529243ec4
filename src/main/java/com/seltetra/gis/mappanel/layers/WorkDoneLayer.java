/*
 * Loads pipe pieces from the database, filtered by a worked or non-worked status, into a JTS
 * quadtree, and a background thread redraws the part that is on screen once a second. The
 * constructor reads the table bounds, builds the attribute sets and does the first load. Each pass
 * of the worker thread projects the screen corners onto the globe, picks colours from
 * workStatusToShow, queries the tree under treeLock, thins the result and draws it as placemarks
 * or paths depending on eye altitude. The listener callbacks insert or remove single pieces in the
 * same tree under the same lock, while setWorkStatusToShow rebuilds it from the database.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.index.quadtree.Quadtree;

import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Path;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.gears.utils.CrsUtilities;

public class WorkDoneLayer extends AWorkDoneLayer {
	/**
	 * The magenta-red pair colours pieces when the worked status is shown, and the green/cyan pair
	 * when NON_WORKED is shown.
	 */
	private static final java.awt.Color M_A_MARKED_COLOR = new Color(255, 0, 20);
	private static final java.awt.Color B_MARKED_COLOR = new Color(255, 0, 221);
	private static final java.awt.Color SHOW_NONWORKED_M_A_MARKED_COLOR = Color.GREEN;
	private static final java.awt.Color SHOW_NONWORKED_B_MARKED_COLOR = Color.CYAN;
	/**
	 * Codes AP and MP select the media-alta attributes and BP and NV the bassa ones; a piece with
	 * any other type code gets no attributes set by this layer.
	 */
	private static final int AP = PipeTypeEnum.AP.getCode();
	private static final int MP = PipeTypeEnum.MP.getCode();
	private static final int BP = PipeTypeEnum.BP.getCode();
	private static final int NV = PipeTypeEnum.NV.getCode();

	/**
	 * Serves both as the path outline width and as the placemark scale.
	 */
	private double mStrokeWidth = 6;
	private String title;
	private String tableName;
	/**
	 * Used only by getCenter; falls back to the whole world when the bounds query fails.
	 */
	private ReferencedEnvelope tableBounds;

	/**
	 * These four are the attribute sets currently applied when drawing; the worker thread points
	 * them at the worked or non-worked sets on every pass.
	 */
	private BasicShapeAttributes mBassaAttributes;
	private BasicShapeAttributes mMediaAltaAttributes;
	private PointPlacemarkAttributes mBassaAttributesPOINT;
	private PointPlacemarkAttributes mMediaAltaAttributesPOINT;
	private PointPlacemarkAttributes mShowWorkedBassaAttributesPOINT;
	private PointPlacemarkAttributes mShowWorkedMediaAltaAttributesPOINT;
	private BasicShapeAttributes mShowWorkedBassaAttributes;
	private BasicShapeAttributes mShowWorkedMediaAltaAttributes;
	private BasicShapeAttributes mShowNonworkedBassaAttributes;
	private BasicShapeAttributes mShowNonworkedMediaAltaAttributes;

	private DbPipePiecesHandler ppHandler;

	/**
	 * Set by freeResources and checked once per worker loop, so the thread exits after finishing
	 * its current pass and sleep.
	 */
	private boolean stopDrawing = false;

	/**
	 * Drives both the database filter in readPipesPieces and the colour choice in the worker
	 * thread.
	 */
	private PIPESPIECES_WORKED_STATUS workStatusToShow = PIPESPIECES_WORKED_STATUS.WORKED;

	private PointPlacemarkAttributes mShowNonworkedBassaAttributesPOINT;

	private PointPlacemarkAttributes mShowNonworkedMediaAltaAttributesPOINT;

	private IMapPanel mainMap;

	private List<PipePieces> pipesPiecesList;
	/**
	 * The tree is what gets drawn; it is replaced whole in readPipesPieces and edited in place by
	 * the callbacks, and every access holds treeLock.
	 */
	private Quadtree pipesPiecesTree = new Quadtree();
	private final Object treeLock = new Object();
	/**
	 * Target number of drawn pieces per pass; zero or a negative value turns thinning off.
	 */
	private double maxVisibleItems;

	public WorkDoneLayer(IMapPanel mainMapPanel, double maxVisibleItems) {

		this.mainMap = mainMapPanel;
		this.maxVisibleItems = maxVisibleItems;
		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		title = "Work Layer";

		tableName = "pipespieces";
		try {
			// Falling back to the world envelope keeps getCenter returning a point when the table
			// bounds cannot be read.
			tableBounds = db.getTableBounds(tableName);
		} catch (Exception e) {
			e.printStackTrace();
			tableBounds = CrsUtilities.WORLD;
		}
		ppHandler = new DbPipePiecesHandler(db);

		mShowWorkedBassaAttributes = new BasicShapeAttributes();
		mShowWorkedBassaAttributes.setOutlineMaterial(new Material(B_MARKED_COLOR));
		mShowWorkedBassaAttributes.setOutlineWidth(mStrokeWidth);
		mShowWorkedMediaAltaAttributes = new BasicShapeAttributes();
		mShowWorkedMediaAltaAttributes.setOutlineMaterial(new Material(M_A_MARKED_COLOR));
		mShowWorkedMediaAltaAttributes.setOutlineWidth(mStrokeWidth);
		mShowWorkedBassaAttributesPOINT = new PointPlacemarkAttributes();
		mShowWorkedBassaAttributesPOINT.setLineMaterial(new Material(B_MARKED_COLOR));
		mShowWorkedBassaAttributesPOINT.setUsePointAsDefaultImage(true);
		mShowWorkedBassaAttributesPOINT.setScale(mStrokeWidth);
		mShowWorkedMediaAltaAttributesPOINT = new PointPlacemarkAttributes();
		mShowWorkedMediaAltaAttributesPOINT.setLineMaterial(new Material(M_A_MARKED_COLOR));
		mShowWorkedMediaAltaAttributesPOINT.setUsePointAsDefaultImage(true);
		mShowWorkedMediaAltaAttributesPOINT.setScale(mStrokeWidth);
		// set default (showing worked)
		mBassaAttributes = mShowWorkedBassaAttributes;
		mMediaAltaAttributes = mShowWorkedMediaAltaAttributes;
		mBassaAttributesPOINT = mShowWorkedBassaAttributesPOINT;
		mMediaAltaAttributesPOINT = mShowWorkedMediaAltaAttributesPOINT;

		mShowNonworkedBassaAttributes = new BasicShapeAttributes();
		mShowNonworkedBassaAttributes.setOutlineMaterial(new Material(
				SHOW_NONWORKED_B_MARKED_COLOR));
		mShowNonworkedBassaAttributes.setOutlineWidth(mStrokeWidth);
		mShowNonworkedMediaAltaAttributes = new BasicShapeAttributes();
		mShowNonworkedMediaAltaAttributes.setOutlineMaterial(new Material(
				SHOW_NONWORKED_M_A_MARKED_COLOR));
		mShowNonworkedMediaAltaAttributes.setOutlineWidth(mStrokeWidth);
		
		mShowNonworkedBassaAttributesPOINT = new PointPlacemarkAttributes();
		mShowNonworkedBassaAttributesPOINT.setLineMaterial(new Material(SHOW_NONWORKED_B_MARKED_COLOR));
		mShowNonworkedBassaAttributesPOINT.setUsePointAsDefaultImage(true);
		mShowNonworkedBassaAttributesPOINT.setScale(mStrokeWidth);
		mShowNonworkedMediaAltaAttributesPOINT = new PointPlacemarkAttributes();
		mShowNonworkedMediaAltaAttributesPOINT.setLineMaterial(new Material(SHOW_NONWORKED_M_A_MARKED_COLOR));
		mShowNonworkedMediaAltaAttributesPOINT.setUsePointAsDefaultImage(true);
		mShowNonworkedMediaAltaAttributesPOINT.setScale(mStrokeWidth);

		// The first load runs synchronously, so construction waits on the database read.
		readPipesPieces();

	}

	/**
	 * Runs on the caller's thread; the new tree is built and assigned inside the lock, so the
	 * worker always queries a complete old or complete new tree.
	 */
	private void readPipesPieces() {
		long t1 = System.currentTimeMillis();

		Log.getLog().trace(Log.DEBUG, "Started reading");
		try {
			// Both list and tree are rebuilt from the database filtered by the current
			// workStatusToShow. If the read throws, the previous tree is kept, which is empty on
			// the first call.
			pipesPiecesList = ppHandler.getEnabledPipesPiecesIn(null, null, workStatusToShow);
			synchronized (treeLock) {
				pipesPiecesTree = new Quadtree();
				for (PipePieces pp : pipesPiecesList) {
					pipesPiecesTree.insert(pp.the_geom.getEnvelopeInternal(), pp);
				}
			}

		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
		// Logs the tree size, which after a failed read is the size of the tree kept from before.
		Log.getLog().trace(Log.VERBOSE, "Read %,d Work PipesPieces in %.1f seconds",
				pipesPiecesTree.size(), (System.currentTimeMillis() - t1) / 1000f);
	}

	@Override
	public void setWorkStatusToShow(PIPESPIECES_WORKED_STATUS statusToShow) {
		this.workStatusToShow = statusToShow;
		readPipesPieces();
	}

	public void freeResources() {
		stopDrawing = true;
	}

	/**
	 * Each call creates and starts another thread; all of them stop on the same flag.
	 */
	public void startWorkVisualizationThread() {
		Thread t = new WorkerThread();
		t.setName("Work Done Layer Visualization Thread");
		t.start();
	}

	/**
	 * Runs until stopDrawing is set, rebuilding the whole renderable list on each pass from the
	 * tree contents that fall in the current view.
	 */
	public class WorkerThread extends Thread {

		public void run() {

			Log.getLog().trace(Log.DEBUG, "Start Work Done Layer Visualization Thread");

			while (!stopDrawing) {
				try {

					View view = mainMap.getWwd().getView();
					JComponent parentComponent = mainMap.getParentComponent();
					// Screen y grows downward, so the lower-left corner is (0, height) and the
					// upper-left is (0, 0).
					Position posLL = view.computePositionFromScreenPoint(0d, parentComponent
							.getHeight());
					Position posUL = view.computePositionFromScreenPoint(0d, 0d);
					Position posUR = view.computePositionFromScreenPoint(parentComponent.getWidth(),
							0d);
					Position posLR = view.computePositionFromScreenPoint(parentComponent.getWidth(),
							parentComponent.getHeight());

					Geometry polygon = null;
					// A corner that misses the globe, such as when sky is visible, yields null or
					// NaN; continue then goes straight to the next pass without the one-second
					// sleep.
					if (posLL == null || posUL == null || posUR == null || posLR == null
							|| Double.isNaN(posLL.longitude.degrees)
							|| Double.isNaN(posUL.longitude.degrees)
							|| Double.isNaN(posUR.longitude.degrees)
							|| Double.isNaN(posLR.longitude.degrees)) {
						continue;
					} else {
						// The ring repeats its first corner as the last coordinate because a JTS
						// polygon shell must be closed.
						polygon = GeometryUtilities.gf().createPolygon(
								new Coordinate[] { new Coordinate(posLL.longitude.degrees,
										posLL.latitude.degrees),
										new Coordinate(posUL.longitude.degrees,
												posUL.latitude.degrees),
										new Coordinate(posUR.longitude.degrees,
												posUR.latitude.degrees),
										new Coordinate(posLR.longitude.degrees,
												posLR.latitude.degrees),
										new Coordinate(posLL.longitude.degrees,
												posLL.latitude.degrees) });
					}

					double altitude = view.getCurrentEyePosition().getAltitude();

					// Any status other than WORKED or NON_WORKED is drawn with the worked colours.
					switch (workStatusToShow) {
					case WORKED:
						mBassaAttributes = mShowWorkedBassaAttributes;
						mMediaAltaAttributes = mShowWorkedMediaAltaAttributes;
						
						mBassaAttributesPOINT = mShowWorkedBassaAttributesPOINT;
						mMediaAltaAttributesPOINT = mShowWorkedMediaAltaAttributesPOINT;
						break;
					case NON_WORKED:
						mBassaAttributes = mShowNonworkedBassaAttributes;
						mMediaAltaAttributes = mShowNonworkedMediaAltaAttributes;
						
						mBassaAttributesPOINT = mShowNonworkedBassaAttributesPOINT;
						mMediaAltaAttributesPOINT = mShowNonworkedMediaAltaAttributesPOINT;
						break;

					default:
						mBassaAttributes = mShowWorkedBassaAttributes;
						mMediaAltaAttributes = mShowWorkedMediaAltaAttributes;
						
						mBassaAttributesPOINT = mShowWorkedBassaAttributesPOINT;
						mMediaAltaAttributesPOINT = mShowWorkedMediaAltaAttributesPOINT;
						break;
					}

					ArrayList<Renderable> pathsList = new ArrayList<Renderable>();

					// The query uses the bounding envelope of the view polygon, and the quadtree
					// may return pieces that lie outside it as well.
					Envelope envelopeInternal = polygon.getEnvelopeInternal();
					List<PipePieces> ppInenvelope;
					synchronized (treeLock) {
						ppInenvelope = pipesPiecesTree.query(envelopeInternal);
					}
					// skip pieces so that roughly maxVisibleItems are drawn
					int jumpPieces = 0;
					int queryCount = ppInenvelope.size();
					if (maxVisibleItems > 0) {
						// Example: 2500 hits with maxVisibleItems 1000 give floor 2, jumpPieces 1
						// and a step of 2, so 1250 are drawn; 3000 hits give step 3 and 1000
						// drawn; 900 hits give floor 0, so all 900 are drawn.
						int floor = (int) Math.floor((queryCount / maxVisibleItems));
						if (floor > 0) {
							jumpPieces = floor - 1;
						}						
					}
					for( int i = 0; i <queryCount; i+= (1+jumpPieces)){
						PipePieces pp = ppInenvelope.get(i);
						// Above 1000 altitude units each piece shrinks to a placemark at its first
						// vertex; closer in, full paths are drawn.
						if (altitude > 1000) {
							addPoint(pathsList, pp.the_geom, pp.type);
						} else {
							addLine(pathsList, pp.the_geom, pp.type);
						}
					}
					
					// Replaces the layer's renderables with the freshly built list, then asks the
					// window to repaint.
					setRenderables(pathsList);
					mainMap.getWwd().redraw();
				} catch (Exception e) {
					// Any failure in a pass is printed and the loop carries on with the next pass.
					e.printStackTrace();
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			Log.getLog().trace(Log.DEBUG, "Exit Work Done Layer Visualization Thread loop");

		}
	}

	/**
	 * Skips geometries with fewer than two coordinates in total, then turns each LineString
	 * component into a Path of its vertices set 0.01 above ground; other component types are
	 * ignored. With a null list the path goes straight onto the layer.
	 */
	private void addLine(List<Renderable> pathsList, Geometry geometry, int type) {
		Coordinate[] coordinates = geometry.getCoordinates();
		if (coordinates.length < 2) {
			return;
		}

		int numGeometries = geometry.getNumGeometries();
		for (int i = 0; i < numGeometries; i++) {
			Geometry geometryN = geometry.getGeometryN(i);
			if (geometryN instanceof LineString) {
				LineString line = (LineString) geometryN;
				List<Position> verticesList = null;
				Coordinate[] lineCoords = line.getCoordinates();
				int numVertices = lineCoords.length;
				verticesList = new ArrayList<Position>(numVertices);
				for (int j = 0; j < numVertices; j++) {
					Coordinate c = lineCoords[j];
					// Position.fromDegrees takes latitude first, so y comes before x.
					verticesList.add(Position.fromDegrees(c.y, c.x, 0.01));
				}

				Path path = new Path(verticesList);
				path.setAltitudeMode(WorldWind.RELATIVE_TO_GROUND);

				if (type == AP || type == MP) {
					path.setAttributes(mMediaAltaAttributes);
				} else if (type == BP || type == NV) {
					path.setAttributes(mBassaAttributes);
				}

				if (pathsList != null)
					pathsList.add(path);
				else
					addRenderable(path);
			}
		}
	}

	/**
	 * Adds one placemark per LineString component, placed at that component's first coordinate; it
	 * applies the same two-coordinate minimum as addLine.
	 */
	private void addPoint(List<Renderable> pathsList, Geometry geometry, int type) {
		Coordinate[] coordinates = geometry.getCoordinates();
		if (coordinates.length < 2) {
			return;
		}

		int numGeometries = geometry.getNumGeometries();
		for (int i = 0; i < numGeometries; i++) {
			Geometry geometryN = geometry.getGeometryN(i);
			if (geometryN instanceof LineString) {
				LineString line = (LineString) geometryN;

				Coordinate c = line.getCoordinate();

				addPointCoordinate(pathsList, type, c);

			}
		}
	}

	private void addPointCoordinate(List<Renderable> pathsList, int type, Coordinate c1) {
		Position position1 = Position.fromDegrees(c1.y, c1.x, 0.01);
		PointPlacemark marker1 = new PointPlacemark(position1);
		// CLAMP_TO_GROUND places the marker on the terrain, so the 0.01 altitude given above has
		// no effect on where it is drawn.
		marker1.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);

		if (type == AP || type == MP) {
			marker1.setAttributes(mMediaAltaAttributesPOINT);
		} else if (type == BP || type == NV) {
			marker1.setAttributes(mBassaAttributesPOINT);
		}

		if (pathsList != null)
			pathsList.add(marker1);
		else
			addRenderable(marker1);
	}

	@Override
	public String toString() {
		// The constructor always sets title, so the fallback only applies if title is later null.
		return title != null ? title : "Lines";
	}

	@Override
	public Coordinate getCenter() {
		// Centre of the table bounds read at construction, or of the world envelope after a failed
		// read.
		return tableBounds.centre();
	}

	@Override
	public void onWorkRemoved(ASeltetraDb db, List<PipePieces> pipePiecesByParentId) {
		try {
			for (PipePieces pp : pipePiecesByParentId) {
				try {
					synchronized (treeLock) {
						List<PipePieces> query = pipesPiecesTree.query(pp.the_geom.getEnvelopeInternal());
						for (PipePieces pipePiece : query) {
							if (pipePiece.the_geom.equals(pp.the_geom)) {
								pipesPiecesTree.remove(pipePiece.the_geom.getEnvelopeInternal(), pipePiece);
							}
						}
					}
				} catch (Exception e) {
				}			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onWorkAddedManually(ASeltetraDb db, List<PipePieces> pipePiecesByParentId) {
		try {
			for (PipePieces pp : pipePiecesByParentId) {
				synchronized (treeLock) {
					pipesPiecesTree.insert(pp.the_geom.getEnvelopeInternal(), pp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void onWorkPiecesAdded(ASeltetraDb db, List<PipePieces> pipePiecesAdded) {

		for (PipePieces pp : pipePiecesAdded) {
			synchronized (treeLock) {
				pipesPiecesTree.insert(pp.the_geom.getEnvelopeInternal(), pp);
			}
		}
	}

	@Override
	public void setMainMap(IMapPanel mainMap) {
		// Assigns only when the argument is non-null, so a null panel passed here is ignored.
		if(mainMap != null){
			this.mainMap = mainMap;
		}
	}

	@Override
	public void onWorkPiecesTested(ASeltetraDb db, List<PipePieces> pipePiecesAdded) {

		for (PipePieces pp : pipePiecesAdded) {
			synchronized (treeLock) {
				pipesPiecesTree.insert(pp.the_geom.getEnvelopeInternal(), pp);
			}
		}		
	}

}
