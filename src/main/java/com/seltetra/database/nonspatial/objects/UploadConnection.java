/*
 * Plain holder of one machine's last-upload timestamps per data kind, without change events.
 */
package com.seltetra.database.nonspatial.objects;

public class UploadConnection {

    public long machineId;
    public long lastup_ppieces_ts;
    public long lastup_gpspoints_ts;
    public long lastup_events_ts;
    public long lastup_sessions_ts;
    
}
