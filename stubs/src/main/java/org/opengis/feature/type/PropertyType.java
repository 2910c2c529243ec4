/*
 * Stand-in for GeoTools PropertyType (not served by any registry here): the Java class of an
 * attribute's values. Each attribute descriptor has its own instance, so types compare by identity.
 */
package org.opengis.feature.type;

public class PropertyType {

    private final String name;
    private final Class<?> binding;

    public PropertyType( String name, Class<?> binding ) {
        this.name = name;
        this.binding = binding;
    }

    public String getName() {
        return name;
    }

    public Class<?> getBinding() {
        return binding;
    }
}
