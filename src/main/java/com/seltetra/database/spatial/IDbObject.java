package com.seltetra.database.spatial;

/**
 * Marker interface for Seltetra database objects.
 */
public interface IDbObject {
}
