/*
 * Event whose source may be a real-time GPS object, which getData exposes or leaves null
 * otherwise.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.util.EventObject;

public class SpatialEvent extends EventObject {
	IRealTimeGps realTimeGps;
	
	public SpatialEvent(Object source) {
		super(source);
		
		// Any other source type leaves realTimeGps null, so getData returns null for it.
		if(source instanceof IRealTimeGps)
			this.realTimeGps = (IRealTimeGps)source;
	}

	public IRealTimeGps getData() {
		return realTimeGps;
	}

}
