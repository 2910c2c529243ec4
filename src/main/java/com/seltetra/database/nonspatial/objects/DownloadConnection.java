/*
 * Plain holder pairing two machine ids with a last-download timestamp.
 */
package com.seltetra.database.nonspatial.objects;

public class DownloadConnection {

    public long machineId;
    public long relMachineId;
    public long lastdown_ppieces_ts;
    
}
