/*
 * Stand-in for GeoTools MathTransform (not served by any registry here): transforms x/y pairs
 * (longitude first for geographic systems) from one coordinate reference system to another.
 */
package org.opengis.referencing.operation;

public interface MathTransform {

    /**
     * Transforms numPts x/y pairs of srcPts, starting at srcOff, into dstPts from dstOff (the two
     * arrays may be the same).
     */
    void transform( double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts ) throws TransformException;
}
