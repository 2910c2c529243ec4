/*
 * Stand-in for GeoTools AttributeDescriptor (not served by any registry here): name and type of
 * one attribute of a feature type.
 */
package org.opengis.feature.type;

public class AttributeDescriptor {

    private final String localName;
    private final PropertyType type;

    public AttributeDescriptor( String localName, Class<?> binding ) {
        this.localName = localName;
        this.type = new PropertyType(localName, binding);
    }

    public String getLocalName() {
        return localName;
    }

    /** @return the attribute name (the stand-in has no qualified names). */
    public String getName() {
        return localName;
    }

    public PropertyType getType() {
        return type;
    }

    /** @return the value of new features: none in the stand-in. */
    public Object getDefaultValue() {
        return null;
    }
}
