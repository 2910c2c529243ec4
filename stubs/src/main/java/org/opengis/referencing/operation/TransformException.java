/*
 * Stand-in for GeoTools TransformException (not served by any registry here): a coordinate could
 * not be transformed.
 */
package org.opengis.referencing.operation;

public class TransformException extends Exception {
    private static final long serialVersionUID = 1L;

    public TransformException( String message, Throwable cause ) {
        super(message, cause);
    }
}
