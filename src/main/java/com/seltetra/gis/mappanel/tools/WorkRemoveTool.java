/*
 * Box-selection map tool that proposes removing work, one pipe at a time, for worked pipe pieces
 * inside a dragged area. When a box is finished, the listener collects the distinct parent pipe
 * ids of the worked pieces in it. For each id it looks up the pipe and its road and shows a modal
 * WorkRemoveDialog, and it removes work for that pipe only if the user confirms. The constructor
 * enables the selector and sets a cross-hair cursor, and dispose() undoes both.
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
import com.vividsolutions.jts.geom.Geometry;

import java.util.List;
import java.util.TreeSet;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

/**
 * This is a simple implementation of a tool to do on screen box
 * selection of items.
 *
 */
public class WorkRemoveTool extends AMouseTool {

    /**
     * The handlers are built without a db, and all selections share them.
     */
    private DbPipePiecesHandler        pipesPiecesHandler;
    private IMapPanel            mapPanel;
    private ObjectsOnScreenByBoxSelector byBoxSelector;
    
    private DbPipesHandler pipesHandler;
    private DbRoadsHandler roadsHandler;
    
    public WorkRemoveTool(IMapPanel mapPanel,ASeltetraDb db, final List<WorkIndexerListener> workIndexerListeners) {
        this.mapPanel = mapPanel;
        this.pipesPiecesHandler = new DbPipePiecesHandler(  );
        this.pipesHandler = new DbPipesHandler(  );
        this.roadsHandler = new DbRoadsHandler(  );

        byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
        byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener() {
            public void onSelectionFinished(Geometry selectedArea, List<?> selectedObjs) {
                // propose removal, pipe by pipe, of the worked pipe pieces inside the selected area
                try {
                    // The envelope argument is null, so only the selected geometry bounds the
                    // query.
                    List<PipePieces> pipesPiecesInBox = pipesPiecesHandler.getPipesPiecesIn( null,selectedArea, DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.WORKED );
                    if(pipesPiecesInBox.size()>0){
                    	// The TreeSet removes duplicates and sorts the ids. For example, pieces
                    	// whose parents are 7, 7, 3, 9, 3 give three prompts, for pipes 3, 7 and 9
                    	// in that order.
                    	TreeSet<Long> pipesIds=new TreeSet<>();
            	        for( PipePieces pipePiecesToRemove : pipesPiecesInBox ) {
            	        	pipesIds.add(pipePiecesToRemove.parentid);
            	        }
                        for( Long pipeIdToRemove : pipesIds ) {
                            Pipes pipe=pipesHandler.getPipeById(pipeIdToRemove);
                            
            	    	    StringBuilder sb=new StringBuilder();
                        	sb.append("RIMUOVERE LA SEGUENTE FEATURE ALL'INDICE?\n\n");
                        	sb.append(IndexUtils.toString(pipe));

                            // The pipe's parentid is looked up as the road whose name the dialog
                            // shows.
                            Roads road=roadsHandler.getRoadById(pipe.parentid);
                            String impianto="";
                            String roadName=road.name;

                        	sb.append("\nLa strada connessa e: "+roadName);
                        	WorkRemoveDialog removeDialog = new WorkRemoveDialog(impianto,roadName);
                        	// Each modal dialog must be dismissed before the next pipe is shown.
                        	removeDialog.setVisible(true);
                        	// Cancel skips only this pipe, and the loop continues with the next
                        	// id.
                        	if(removeDialog.response){
		                        DbWorkHandler workHandler=new DbWorkHandler();
		                        // Removal is requested by parent pipe id, not by the individual
		                        // pieces found in the box.
		                        workHandler.removeWorkingPieceManually(pipe.id, workIndexerListeners);
                        	}
                        }
                    } else {
                        CommonDialogs.show_INFORMATION_MESSAGE( mapPanel.getParentComponent(), "Nessuna feature selezionata." );
                    }
                } catch (Exception e) {
                    // An exception ends the loop, so any pipes not yet prompted are skipped. It is
                    // printed and not shown to the user.
                    e.printStackTrace();
                }
            }

        });
        byBoxSelector.enable();

        // The cross-hair stays until dispose() restores the default cursor.
        CursorUtils.makeCrossHair(mapPanel.getWwd());
    }

    @Override
    public void dispose() {
        byBoxSelector.disable();
        CursorUtils.makeDefault(mapPanel.getWwd());
    }

    @Override
    public AMouseTool.TYPE getType() {
        return AMouseTool.TYPE.ADDWORK;
    }

}
