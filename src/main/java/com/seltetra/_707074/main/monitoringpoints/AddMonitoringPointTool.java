/*
 * Map mouse tool that turns a click on the globe into creating or editing a monitoring point.
 * setMapPanel must be called first: it creates a click selector on the panel's WorldWind window,
 * registers the click listener, enables it and shows a hand cursor, while dispose disables the
 * selector and restores the default cursor. On each click the listener looks for stored points
 * near the clicked location and, if any exist, asks whether to edit the first one or create a new
 * point. It then finds the landfill containing the click, falling back to the global landfill, and
 * opens AddMonitoringPointDlg.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

/**
 * Tool to add a new monitoring point
 */
public class AddMonitoringPointTool extends AMouseTool {

	private MainMapPanelLandfill mainMapPanel;
	private ObjectsOnScreenByPointSelector byPointSelector;

	/* (non-Javadoc)
	 * @see com.seltetra.gis.mappanel.tools.AMouseTool#getType()
	 */
	@Override
	public TYPE getType() {
		return TYPE.ADD_MONITORING_POINT;
	}

	/* (non-Javadoc)
	 * @see com.seltetra.gis.mappanel.tools.AMouseTool#dispose()
	 */
	@Override
	public void dispose() {
        if (byPointSelector != null) {
            byPointSelector.disable();
        }
        CursorUtils.makeDefault(mainMapPanel.getWwd());
	}

	/* (non-Javadoc)
	 * @see com.seltetra.gis.mappanel.tools.AMouseTool#setMapPanel(com.seltetra.gis.mappanel.IMapPanel)
	 */
	@Override
	public void setMapPanel(IMapPanel mapPanel) {
		// Both handlers are created once per setMapPanel call and shared by every click the
		// listener handles.
		DbLandFillHandler landFillHandler = new DbLandFillHandler();
		DbMonitoringPointsHandler pointsHandler = new DbMonitoringPointsHandler();

		// The cast requires the panel to be a MainMapPanelLandfill; dispose also depends on this
		// field being set.
		this.mainMapPanel = (MainMapPanelLandfill) mapPanel;
        byPointSelector = new ObjectsOnScreenByPointSelector(this.mainMapPanel.getWwd());

        byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {

            @SuppressWarnings({"nls"})
			public void onSelectionFinished( Point selectedPoint, List<?> selectedObjs ) {
            	try {
                	// check if a point already exists within a certain area
    				Coordinate clickLL =selectedPoint.getCoordinate();
    				Envelope clickEnvelope=new Envelope(clickLL);
    				double currentElevation =mapPanel.getWwd().getView().getEyePosition().getElevation();
    				// The search margin grows with eye elevation; an eye at 20,000,000 m widens
    				// each side by 1 coordinate unit, and one at 2,000 m by only 0.0001.
    				double expandFactor = currentElevation/20000000;
    				clickEnvelope.expandBy(expandFactor);
    				List<DBOMonitoringPoint> points = pointsHandler.getPointsInEnvelope(clickEnvelope,null);
    				boolean openForEdit = false;
    				DBOMonitoringPoint existingPoint=null;
    				if (!points.isEmpty()){
    					// Only the first point found is offered for editing, even if several lie
    					// within the margin.
    					existingPoint=points.get(0);
    					// These lookups only print the option-pane button fonts to standard error
    					// and do not change the dialog.
    					UIDefaults lnfDefaults = UIManager.getLookAndFeelDefaults();
    					UIDefaults uiDefaults = UIManager.getDefaults();
    					Object defFont = uiDefaults.get("OptionPane.buttonFont");
    					if (defFont!=null&&defFont instanceof Font){
    						System.err.println(defFont.toString());
    					}
    					defFont = lnfDefaults.get("OptionPane.buttonFont");
    					if (defFont!=null&&defFont instanceof Font){
    						System.err.println(defFont.toString());
    					}
        				String txtQuestion = SeltetraApplication.getInstance().getStringTranslation("Do you want to create a new point or edit the existing one?");
        				String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Create new or edit");
    					int fontSize = 14;
						JLabel lQ = new JLabel(txtQuestion);
    					lQ.setFont(lQ.getFont().deriveFont(Font.BOLD, fontSize));
    					Object[] options =  {
    						SeltetraApplication.getInstance().getStringTranslation("Create new"),
    						SeltetraApplication.getInstance().getStringTranslation("Edit")+" "+existingPoint.pointName,
    						SeltetraApplication.getInstance().getStringTranslation("Cancel")
    					};
    					// The options are plain strings, so the result is their index: 0 create, 1
    					// edit, 2 cancel, or -1 if the prompt is closed.
    					int option = JOptionPane.showOptionDialog(null, lQ, txtTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    					if (option==2 || option < 0){// Cancel
    						return;
    					}else if (option==1){// edit
    						openForEdit=true;
    					}else if (option==0){// create new
    						// Clearing existingPoint makes the dialog below create a new point at
    						// the click instead of editing.
    						existingPoint=null;
    					}
    				}

        			Log.getLog().trace(Log.DEBUG, "MPTool onSelFinished %s %d", selectedPoint.toString(), selectedObjs.size());

        			// When several landfills contain the click, the first one returned is used.
        			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null,selectedPoint);
        			LandFill selectedLandfill=null;
        			if (landFillIn.size()>0){
        				LandFill landFill = landFillIn.get(0);
        				selectedLandfill=landFill;
        			}else{
        				// none was found, use global
        				selectedLandfill= DbLandFillHandler.getGlobalLandfill();
        			}
        			AddMonitoringPointDlg dlg = new AddMonitoringPointDlg(AddMonitoringPointTool.this.mainMapPanel, selectedLandfill,selectedPoint,null,existingPoint);
        			dlg.setVisible(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
        // The selector is enabled only after its listener is registered, so no click goes
        // unhandled.
        byPointSelector.enable();
        // Set the cursor to a hand in the Globe.
        CursorUtils.makeHand(mainMapPanel.getWwd());


	}

}
