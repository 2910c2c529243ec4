/*
 * Receives laser readings field by field; error-only events pass a null realTimeGps, an empty
 * colour and zeroed values.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

public interface ILaserEventListener extends java.util.EventListener
    {
    public void laserNotification(float value,boolean absolute,int pumpStatus,boolean allarmEnable,boolean allarmOn,int carpetBar,int carpetStatus,int flowValue, IRealTimeGps realTimeGps,String styleColor, int errorCode);
    }
