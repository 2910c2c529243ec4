/*
 * While this tool is active, the work-done layer shows only non-worked pipe pieces; dispose()
 * switches it back to worked pieces and resets the linked toggle button to unselected with the
 * WORK_ON text.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.panels.MainToolsController;

import javax.swing.JToggleButton;

public class ViewWorkNotDoneTool extends AMouseTool {
    private AWorkDoneLayer workDoneLayer;
    private JToggleButton toggleWorkButton;

    public ViewWorkNotDoneTool(AWorkDoneLayer workDoneLayer, JToggleButton toggleWorkButton) {
        this.workDoneLayer = workDoneLayer;
        this.toggleWorkButton = toggleWorkButton;
        this.workDoneLayer.setWorkStatusToShow(DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED);
    }

    public void dispose() {
        if (this.workDoneLayer != null) {
            this.workDoneLayer.setWorkStatusToShow(DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.WORKED);
            // Dropping the layer makes any later dispose() skip the layer reset, while the button
            // reset still runs each time.
            this.workDoneLayer = null;
        }

        // faire raffraichir le boutton
        if (toggleWorkButton != null) {
            toggleWorkButton.setSelected(false);
            toggleWorkButton.setText(MainToolsController.WORK_ON);
        }
    }

    @Override
    public TYPE getType() {
        return TYPE.VIEW_WORK_NOT_DONE;
    }

}
