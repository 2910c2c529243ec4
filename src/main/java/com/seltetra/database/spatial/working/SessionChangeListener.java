package com.seltetra.database.spatial.working;

import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.IDbObject;

/**
 * Listener used to check the session properties during a working.
 * 
 */
public interface SessionChangeListener
{

	/**
	 * Method called to check the session properties for the given work note, machine and geometry.
	 * 
	 * @param wiNote
	 * @param machineId
	 * @param sessionGeometry
	 */
	public Session check_SessionProperties(String wiNote, Long machineId, IDbObject sessionGeometry);
}
