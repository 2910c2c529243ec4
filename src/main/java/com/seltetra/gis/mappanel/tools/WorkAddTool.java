/*
 * Box-selection map tool that proposes adding every non-worked pipe piece in a dragged area as new
 * work. When a box is finished, the listener queries the non-worked pieces in the selected
 * geometry. It shows a confirmation with their count and, on OK, passes the whole list to
 * DbWorkHandler in one insert. The constructor enables the selector and switches to a cross-hair
 * cursor, and dispose() reverses both.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbWorkHandler;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gui.CommonDialogs;
import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

/**
 * This is a simple implementation of a tool to do on screen box
 * selection of items.
 *
 */
public class WorkAddTool extends AMouseTool {

    private DbWorkHandler workHandler;
    private DbPipePiecesHandler        pipesPiecesHandler;
    private IMapPanel mapPanel;

   private ObjectsOnScreenByBoxSelector byBoxSelector;


    public WorkAddTool(IMapPanel mapPanel, final List<WorkIndexerListener> workIndexerListeners) {
        this.mapPanel = mapPanel;
        // Handlers are built without a db here, unlike WorkAddRemoveTool, which passes its
        // ASeltetraDb.
        pipesPiecesHandler = new DbPipePiecesHandler(  );
        // One work handler is shared by every selection made while the tool is active.
        workHandler = new DbWorkHandler();

        byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
        byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener() {
            public void onSelectionFinished(Geometry selectedArea, List<?> selectedObjs) {
                // propose adding all the non worked pipe pieces inside the selected area
                try {
                    // The envelope argument is null, so the selected geometry alone bounds the
                    // query.
                    List<PipePieces> pipesPiecesInBox = pipesPiecesHandler.getPipesPiecesIn( null,selectedArea, DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED );
                    if(pipesPiecesInBox.size()>0){
    	    	        StringBuilder sb=new StringBuilder();
                    	// The prompt carries the piece count: a box covering 3 non-worked pieces
                    	// asks about 3.
                    	sb.append("AGGIUNGERE "+pipesPiecesInBox.size()+" PIECES?\n\n");
                        int answer=CommonDialogs.show_CONFIRMATION_MESSAGE( mapPanel.getParentComponent(), sb.toString() );
                        // Only OK_OPTION inserts. Any other answer, including closing the dialog,
                        // leaves the data unchanged.
                        if(answer==JOptionPane.OK_OPTION){
                            workHandler.insertNewWorkFromPipesPieces(pipesPiecesInBox,null,null, workIndexerListeners);
                        	
                        }
                    } else {
                        // A confirmation dialog is used here only as a notice, and its answer is
                        // ignored.
                        CommonDialogs.show_CONFIRMATION_MESSAGE( mapPanel.getParentComponent(), "Nessuna feature selezionata." );
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failed query or insert shows
                    // nothing to the user.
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
