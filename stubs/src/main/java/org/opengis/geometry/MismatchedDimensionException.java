/*
 * Stand-in for GeoTools MismatchedDimensionException (not served by any registry here): objects of
 * different dimensions were mixed.
 */
package org.opengis.geometry;

public class MismatchedDimensionException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    public MismatchedDimensionException( String message ) {
        super(message);
    }
}
