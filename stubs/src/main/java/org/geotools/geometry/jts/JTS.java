/*
 * Stand-in for GeoTools JTS (not served by any registry here): transforms JTS geometries with a
 * MathTransform.
 */
package org.geotools.geometry.jts;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.Geometry;

public class JTS {

    private JTS() {
    }

    /** @return a transformed copy of the geometry (z values are kept). */
    public static Geometry transform( Geometry geometry, final MathTransform transform )
            throws MismatchedDimensionException, TransformException {
        Geometry copy = (Geometry) geometry.clone();
        final TransformException[] failure = new TransformException[1];
        copy.apply(new CoordinateSequenceFilter(){
            public void filter( CoordinateSequence seq, int i ) {
                double[] pt = {seq.getX(i), seq.getY(i)};
                try {
                    transform.transform(pt, 0, pt, 0, 1);
                } catch (TransformException e) {
                    failure[0] = e;
                }
                seq.setOrdinate(i, CoordinateSequence.X, pt[0]);
                seq.setOrdinate(i, CoordinateSequence.Y, pt[1]);
            }
            public boolean isDone() {
                return failure[0] != null;
            }
            public boolean isGeometryChanged() {
                return true;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        copy.geometryChanged();
        return copy;
    }
}
