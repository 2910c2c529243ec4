/*
 * Point-selection map tool that removes or adds work on the pipe nearest a clicked point. For each
 * selection it first looks for worked pipe pieces in a small box around the point and takes the
 * nearest one. If there is one, it shows a WorkRemoveDialog, and on confirmation it removes work
 * for that piece's parent pipe. When nothing worked is found, or the removal is cancelled, it
 * finds the nearest pipe in the same box and shows a WorkAddDialog. On Insert it asks for notes
 * and adds the pipe with the current time. The selector listener is registered in the constructor
 * and removed in dispose().
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objecthandlers.DbWorkHandler;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gui.CommonDialogs;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;
import org.joda.time.DateTime;

/**
 * A tool that adds or removes work on the pipe nearest to
 * a point selected on screen.
 *
 */
public class WorkAddRemoveTool extends AMouseTool implements ObjectsOnScreenByPointSelector.IPointScreenSelectionListener {

    /**
     * Passed unchanged to every DbWorkHandler add and remove call.
     */
    private List<WorkIndexerListener> workIndexerListeners;
    private ASeltetraDb db;
    /**
     * Held in a field across selections and reset to null only after a successful insert.
     */
    private WorkAddDialog    addDialog;
    private WorkRemoveDialog    removeDialog;

    private IMapPanel mainMapPanel;

    private ObjectsOnScreenByPointSelector byBoxSelector;

    
    public WorkAddRemoveTool(IMapPanel mapPanel,ASeltetraDb db,List<WorkIndexerListener> workIndexerListeners) {
        this.mainMapPanel = mapPanel;
        this.db = db;
        this.workIndexerListeners=workIndexerListeners;

        // Point selection starts as soon as the tool is built.
        byBoxSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
        byBoxSelector.addListener(this);
        byBoxSelector.enable();
    }

    @Override
    public void dispose() {
        // Unregisters before disabling, so no selection reaches a disposed tool.
        byBoxSelector.removeListener(this);
        byBoxSelector.disable();
    }

    @Override
    public AMouseTool.TYPE getType() {
        return AMouseTool.TYPE.WORKINDEXER;
    }

    /**
     * Called when a point has been selected on screen. If a worked
     * pipe piece is near the point, its removal is proposed; otherwise
     * (or if the removal is cancelled) the nearest pipe is proposed
     * for adding.
     * 
     * @param selectedPoint the selected point in the current crs.
     * @param selectedObjs the objects at the selected point.
     */
    public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
        try {
            
            // The handlers are created on each selection with the tool's db, unlike the box tools,
            // which build theirs without one.
            DbPipesHandler pipesHandler = new DbPipesHandler( db );

           	DbPipePiecesHandler        pipesPiecesHandler = new DbPipePiecesHandler( db );
           	DbRoadsHandler roadsHandler = new DbRoadsHandler( db );
            Envelope env = selectedPoint.getEnvelopeInternal();
            // A point's envelope has zero size, so without expanding it only exact hits would
            // match. expandBy grows each side by 0.001 CRS units, giving a 0.002 by 0.002 search
            // box centred on the point.
            env.expandBy(0.001);
            
            List<PipePieces> workedPipesPieces = pipesPiecesHandler.getPipesPiecesIn(env, null, DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.WORKED);
            PipePieces nearest=null;
            if(workedPipesPieces.size()==1){
            	nearest = workedPipesPieces.get(0);
            }else if(workedPipesPieces.size()>1){
    			double minDist=Double.POSITIVE_INFINITY;
            	for( PipePieces workedPiece : workedPipesPieces ) {
    				double distance = workedPiece.the_geom.distance(selectedPoint);
    				if( distance<minDist){
    					minDist = distance;
    					nearest=workedPiece;
    				}
                }
            }
            
            boolean doAdd=false;
            if(nearest!=null){
                // Removal works on the piece's parent pipe: parentid is looked up as a pipe id,
                // and pipe.id is what gets removed.
                Pipes pipe=pipesHandler.getPipeById(nearest.parentid);

    	    	StringBuilder sb=new StringBuilder();
            	sb.append("RIMUOVERE LA SEGUENTE FEATURE ALL'INDICE?\n\n");
            	sb.append(IndexUtils.toString(pipe));

                // A pipe's parentid is used as its road id.
                Roads road=roadsHandler.getRoadById(pipe.parentid);
                String impianto="";
                String roadName=road.name;

            	sb.append("\nLa strada connessa e: "+roadName);
            	removeDialog = new WorkRemoveDialog(impianto,roadName);
            	removeDialog.setVisible(true);
            	// response is true after either Remove or the "..." button, since both call ok().
            	// Cancel or closing the window moves on to the add path.
            	if(removeDialog.response){
                    DbWorkHandler workHandler=new DbWorkHandler();
            		workHandler.removeWorkingPieceManually(pipe.id, this.workIndexerListeners);
            	}else{
            		// cancel was pressed
            		// check if we have the add option inside
                	doAdd=true;
            	}
            }else{
            	doAdd=true;
            }

            if(!doAdd)
            	return;
            
            
    	    // Uses the same expanded envelope as the worked-piece search.
    	    List<Pipes> pipes = pipesHandler.getPipesIn( env ); 
    	    
           	Pipes nearestPipe = null;

	        // Uses the same nearest-by-distance rule as for the pieces, and the first pipe wins a
	        // tie.
	        if( pipes.size() == 1 ) {
            	nearestPipe = pipes.get( 0 );
			} else if( pipes.size() > 1 ) {
				double minDist=Double.POSITIVE_INFINITY;
            	for( Pipes pipe : pipes ) {
    				double distance = pipe.the_geom.distance(selectedPoint);
    				if( distance<minDist){
    					minDist = distance;
    					nearestPipe=pipe;
    				}
                }
			} 
			
			// The box holds no pipe at all, so the user is told and nothing is added.
			if( nearestPipe == null ) {
			    CommonDialogs.show_INFORMATION_MESSAGE( mainMapPanel.getParentComponent(), "Nessuna feature selezionata." );
			    return;
			} 
				
	    	StringBuilder sb=new StringBuilder();
        	sb.append("AGGIUNGERE LA SEGUENTE FEATURE ALL'INDICE?\n\n");
        	sb.append(IndexUtils.toString(nearestPipe));
                Roads road=roadsHandler.getRoadById(nearestPipe.parentid);
                String impianto="";
                String roadName=road.name;
        	sb.append("\nLa strada connessa e: "+roadName);
        	addDialog = new WorkAddDialog(impianto,roadName,true);
        	// Blocks here until the modal add dialog is dismissed.
        	addDialog.setVisible(true);
        	if (addDialog == null) {
        		road=roadsHandler.getRoadById(nearestPipe.parentid);
                roadName=road.name;
 	    	    sb.append("\nLa strada connessa e: "+roadName);
 	    	    addDialog = new WorkAddDialog(impianto,roadName,false);
        	    addDialog.setVisible(true); 	       			
        	}
                
        	// Only the Insert button makes response true. The "..." button and Cancel both skip
        	// the insert.
        	if(addDialog.response){
                DbWorkHandler workHandler=new DbWorkHandler();
                String notes = CommonDialogs.show_INPUT_MESSAGE(mainMapPanel.getParentComponent(),null, "Note" );
                // The new work is stamped with the current time in epoch milliseconds.
                DateTime datetime=new DateTime();
                workHandler.addWorkingPieceManually(nearestPipe, notes, this.workIndexerListeners,null,datetime.getMillis());
                addDialog=null;
        	}
                
        } catch (Exception e) {
            // Any exception from the queries, lookups or handlers is printed and swallowed, so the
            // selection ends without a message to the user.
            e.printStackTrace();
        }
    }

}
