/*
 * Stand-in for GeoTools ReferencedEnvelope (not served by any registry here): a JTS Envelope that
 * knows its coordinate reference system and can be transformed to another one.
 */
package org.geotools.geometry.jts;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

import com.vividsolutions.jts.geom.Envelope;

public class ReferencedEnvelope extends Envelope {
    private static final long serialVersionUID = 1L;

    private CoordinateReferenceSystem crs;

    /** An empty envelope with no reference system. */
    public ReferencedEnvelope() {
        super();
    }

    /** An empty envelope in the given system. */
    public ReferencedEnvelope( CoordinateReferenceSystem crs ) {
        super();
        this.crs = crs;
    }

    public ReferencedEnvelope( Envelope envelope, CoordinateReferenceSystem crs ) {
        super(envelope);
        this.crs = crs;
    }

    /** A copy of the envelope, in the same system. */
    public ReferencedEnvelope( ReferencedEnvelope envelope ) {
        this(envelope, envelope.getCoordinateReferenceSystem());
    }

    public ReferencedEnvelope( double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs ) {
        super(x1, x2, y1, y2);
        this.crs = crs;
    }

    /** @return the middle of the envelope along dimension 0 (x) or 1 (y). */
    public double getMedian( int dimension ) {
        // Any dimension other than 0 gives the y median here; GeoTools throws for dimensions
        // beyond 1.
        return dimension == 0 ? (getMinX() + getMaxX()) / 2.0 : (getMinY() + getMaxY()) / 2.0;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    /**
     * @return this envelope in the target system: the bounds of its edges transformed, sampled at
     *         ten points each so that curved edges are covered.
     */
    public ReferencedEnvelope transform( CoordinateReferenceSystem targetCRS, boolean lenient )
            throws TransformException, FactoryException {
        if (isNull() || CRS.equalsIgnoreMetadata(crs, targetCRS)) {
            return new ReferencedEnvelope(this, targetCRS);
        }
        MathTransform transform = CRS.findMathTransform(crs, targetCRS, lenient);
        int steps = 10;
        double[] pts = new double[8 * steps];
        int n = 0;
        for( int i = 0; i < steps; i++ ) {
            double fx = getMinX() + getWidth() * i / steps;
            double fy = getMinY() + getHeight() * i / steps;
            double[] edge = {fx, getMinY(), getMaxX(), fy, getMaxX() - getWidth() * i / steps, getMaxY(), getMinX(),
                    getMaxY() - getHeight() * i / steps};
            System.arraycopy(edge, 0, pts, n, 8);
            n += 8;
        }
        transform.transform(pts, 0, pts, 0, pts.length / 2);
        ReferencedEnvelope result = new ReferencedEnvelope(targetCRS);
        for( int i = 0; i < pts.length; i += 2 ) {
            result.expandToInclude(pts[i], pts[i + 1]);
        }
        return result;
    }
}
