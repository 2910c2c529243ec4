/*
 * Maps each database kind to the class that implements it and builds a new, empty database object
 * of that class on request through reflection.
 */
package com.seltetra.database.spatial.working;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbCalibration;
import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;

public enum EDatabaseFactory
{
	DATABASE_RICERCA_GAS(SeltetraDbRicercaGas.class),
	DATABASE_LANDFILL(SeltetraDbLandfill.class),
	DATABASE_CALIBRATION(SeltetraDbCalibration.class);

	private Class<?> claz;

	private EDatabaseFactory(Class<?> claz)
	{
		this.claz = claz;
	}

	public ASeltetraDb getDatabasePlainObject() throws Exception
	{
		// Each call uses the class's no-argument constructor to make a fresh instance; any failure
		// to build it goes to the caller.
		ASeltetraDb db = (ASeltetraDb) claz.newInstance();
		return db;
	}
}
