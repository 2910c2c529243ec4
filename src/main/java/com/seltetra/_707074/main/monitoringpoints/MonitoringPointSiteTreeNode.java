/*
 * Holds one landfill as a site tree node, passing the name to the parent constructor and giving
 * the renderers a plant icon through getIcon.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.icon.Icon;

import javax.swing.ImageIcon;

/**
*  Tree node for a site (landfill).
*/


public class MonitoringPointSiteTreeNode extends MonitoringPointCommonTreeNode {

	private ImageIcon icon = Icon.createIcon("i_plant", 16);
    private LandFill mlandfill;

    public MonitoringPointSiteTreeNode(String name, LandFill landfill){
        super(name);
        mlandfill = landfill;
    }

    
    @Override
    public ImageIcon getIcon(){
    	return icon;
    }
    
    public LandFill getLandFill()
    {
    	return mlandfill;
    }
}
