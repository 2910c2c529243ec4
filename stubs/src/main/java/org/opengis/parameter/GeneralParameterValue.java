/*
 * Stand-in for GeoTools GeneralParameterValue (not served by any registry here, part of the plain
 * raster-reading stand-in): a read parameter.
 */
package org.opengis.parameter;

public interface GeneralParameterValue {

    ParameterDescriptor<?> getDescriptor();
}
