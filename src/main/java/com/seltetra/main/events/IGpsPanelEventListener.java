/*
 * Receives GPS panel update fields as separate values; GpsPanelEventSupport logs any exception
 * thrown here and keeps notifying the other listeners.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

public interface IGpsPanelEventListener extends java.util.EventListener
    {
    public void gpsPanelNotification(IRealTimeGps realTimeGps,String styleColor,String roadName,boolean vitesseExcessive,boolean vitesseWarning) throws Exception;
    }
