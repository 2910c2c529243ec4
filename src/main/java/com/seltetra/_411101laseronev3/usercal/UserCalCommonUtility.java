/*
 * Decodes six-byte date-time fields in raw buffers into UTC Joda DateTime values for the models
 * that extend this class.
 */
package com.seltetra._411101laseronev3.usercal;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalFieldValueException;

import uk.co.zensavia.framework.mvc.AbstractModel;

public abstract class UserCalCommonUtility extends AbstractModel {
    
    /**
     * Reads day, month, year minus 2000, hour, minute and second by absolute index, so the buffer
     * position is unchanged. For example, 15,3,24,10,30,0 gives 2024-03-15 10:30:00 UTC. A first
     * byte of -1, or any out-of-range field, gives null.
     */
    public DateTime fromSeltetraDatetime(ByteBuffer bb, int offset) {
        if (bb.get(offset) == -1) {
            // date fields empty, return null
            return null;
        }
        
        int day = bb.get(offset);
        int month = bb.get(offset + 1);
        int year = bb.get(offset + 2) + 2000;
        int hour = bb.get(offset + 3);
        int mins = bb.get(offset + 4);
        int secs = bb.get(offset + 5);
        
        try{
            DateTime dateTime = new DateTime(year, month, day, hour, mins, secs, DateTimeZone.UTC);
            return dateTime;
        } catch(IllegalFieldValueException e){
            return null;
        }
        
    }
}
