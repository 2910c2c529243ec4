/*
 * Callback that receives a real-time GPS object; the method may throw any checked exception.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

public interface ISpatialEventListener extends java.util.EventListener
    {
    public void spatialNotification(IRealTimeGps realTimeGps) throws Exception;
    }
