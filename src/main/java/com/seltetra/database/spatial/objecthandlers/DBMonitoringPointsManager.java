/*
 * Moves monitoring point groups and single points between sites and groups, and lists landfill
 * sites, by combining the landfill, group and point handlers. Moving a group to a site updates the
 * group record and then every point in that group, inside one transaction under a named write lock
 * on the points handler's database. The two point-moving methods each make a single handler
 * update, with no lock or transaction.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;

import java.util.List;

public class DBMonitoringPointsManager {
	 DbLandFillHandler landFillHandler = new DbLandFillHandler();
	 DbMonitoringPointsHandler pointsHandler = new DbMonitoringPointsHandler();
	 DbMonitoringPointGroupsHandler groupsHandler = new DbMonitoringPointGroupsHandler();
	 DbMonitoringPointAttributeValuePairHandler attribHandler = new DbMonitoringPointAttributeValuePairHandler();
	  
	  public void moveGroupToSite(DBOMonitoringPointGroup group, LandFill site) throws Exception {
		  String lock="moveGroupToSite";
		  boolean inTransaction = false;
		  try {
			  // The write lock is taken before the transaction begins and released in finally, so
			  // it is freed even when an update throws; a failed update rolls the transaction
			  // back.
			  pointsHandler.mDatabase.lockWrite(lock);
			  pointsHandler.mDatabase.beginTransaction();
			  // Set only after beginTransaction returns, so a failure in lockWrite or
			  // beginTransaction skips the rollback.
			  inTransaction = true;
			  // The caller's group object keeps the new site id even if the transaction is later
			  // rolled back.
			  group.siteId=site.id;
			  groupsHandler.updateGroup(group);
			  pointsHandler.updateAllPointsSiteIdByGroupId(group.groupId, site.id);
			  pointsHandler.mDatabase.commitTransaction();
		  } catch (Exception e) {
			  if (inTransaction)
				  pointsHandler.mDatabase.rollbackTransaction();
			  throw e;
		  } finally {
			  pointsHandler.mDatabase.unlockWrite(lock);
		  }
		  
	   }
	  
	  public void moveGroupPointsToGroup(DBOMonitoringPointGroup sourceGroup, DBOMonitoringPointGroup targetGroup) throws Exception {
		  String lock="movePointsToGroup";
		  // Reassigns all points of the source group by id; neither group record is changed.
		  pointsHandler.updateAllPointsGroupId(sourceGroup.groupId, targetGroup.groupId);
	   }
	  
	  
	  public void movePointToGroup(DBOMonitoringPoint  sourcePoint, DBOMonitoringPointGroup targetGroup) throws Exception {
		   String lock="movePointsToGroup";
		   pointsHandler.updatePointGroupId(sourcePoint.pointId, targetGroup.groupId);
	   }
	  
	  public List<LandFill> getLandFillAsList() throws Exception {
		  return landFillHandler.getList();
	  }
	  
}
