/*
 * Stand-in for GeoTools ParameterDescriptor (not served by any registry here, part of the plain
 * raster-reading stand-in): names a read parameter and its default.
 */
package org.opengis.parameter;

public class ParameterDescriptor<T> {

    private final String name;
    private final T defaultValue;

    public ParameterDescriptor( String name, T defaultValue ) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public ParameterValue<T> createValue() {
        return new ParameterValue<T>(this, defaultValue);
    }
}
