/*
 * Stand-in for GeoTools FactoryException (not served by any registry here): a coordinate reference
 * system or transform could not be created.
 */
package org.opengis.referencing;

public class FactoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public FactoryException( String message ) {
        super(message);
    }

    public FactoryException( String message, Throwable cause ) {
        super(message, cause);
    }
}
