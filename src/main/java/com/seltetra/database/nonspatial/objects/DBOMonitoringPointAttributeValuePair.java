/*
 * Holds one attribute/value pair of a monitoring point as public fields: an id, the site, group
 * and point ids, and the attribute and value strings. clone copies all six fields and equals
 * compares the same six, so a clone equals its source.
 */
package com.seltetra.database.nonspatial.objects;

import com.seltetra.database.spatial.IDbObject;

import java.util.Objects;

import org.apache.commons.lang.exception.CloneFailedException;

/**
 * Database object holding an attribute/value pair of a monitoring point.
 *
 */
public class DBOMonitoringPointAttributeValuePair implements IDbObject, Cloneable
{

    public long id;
    /** Site id. */
    public long siteId;
    /** Group id. */
    public long groupId;
    /** Site point id. */
    public long pointId;
    /** attribute string (field name). */
    public String strAttribute;
    /** value string (field value). */
    public String strValue;

    @Override
    public DBOMonitoringPointAttributeValuePair clone() throws CloneFailedException {
        // Builds the copy through the constructor rather than Object.clone; the two String
        // references are shared, which is harmless because String is immutable.
        DBOMonitoringPointAttributeValuePair obj = new DBOMonitoringPointAttributeValuePair();
        obj.id = id;
        obj.siteId = siteId;
        obj.groupId = groupId;
        obj.pointId = pointId;
        obj.strAttribute = strAttribute;
        obj.strValue = strValue;
        return obj;
    }

    @Override
    public boolean equals( Object anObject ) {
        if( this == anObject ) {
            return true;
        }
        // instanceof also returns false for null and accepts subclass instances whose fields
        // match.
        if( ! ( anObject instanceof DBOMonitoringPointAttributeValuePair ) ) {
            return false;
        }
        DBOMonitoringPointAttributeValuePair obj = (DBOMonitoringPointAttributeValuePair) anObject;
        if( obj.id != this.id) {
            return false;
        }
        if( obj.siteId != this.siteId) {
            return false;
        }
        if( obj.groupId != this.groupId) {
            return false;
        }
        if( obj.pointId != this.pointId) {
            return  false;
        }
        // Objects.equals treats two nulls as equal and never throws when either string is null.
        if( !Objects.equals( obj.strAttribute, this.strAttribute ) ) {
            return false;
        }
        if( !Objects.equals( obj.strValue, this.strValue ) ) {
            return false;
        }
        return true;
    }

}
