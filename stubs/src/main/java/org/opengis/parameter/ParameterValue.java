/*
 * Stand-in for GeoTools ParameterValue (not served by any registry here, part of the plain
 * raster-reading stand-in): the value of a read parameter.
 */
package org.opengis.parameter;

public class ParameterValue<T> implements GeneralParameterValue {

    private final ParameterDescriptor<T> descriptor;
    private T value;

    public ParameterValue( ParameterDescriptor<T> descriptor, T value ) {
        this.descriptor = descriptor;
        this.value = value;
    }

    public ParameterDescriptor<T> getDescriptor() {
        return descriptor;
    }

    public T getValue() {
        return value;
    }

    /**
     * Unchecked, unlike GeoTools, which validates it.
     */
    public void setValue( T value ) {
        this.value = value;
    }
}
