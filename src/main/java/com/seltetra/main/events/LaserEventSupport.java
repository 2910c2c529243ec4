/*
 * Notifies laser listeners of readings and passes every LaserEvent field as a separate argument.
 * Registration goes through the base class, so duplicates are ignored. Firing takes a snapshot of
 * the listener list under the instance lock, then calls the listeners outside it with no exception
 * handling, so one throwing listener stops delivery to the rest.
 */
package com.seltetra.main.events;

import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.util.EventListener;
import java.util.Vector;

public class LaserEventSupport extends SeltetraEventSupport {

	public final void addListener(final ILaserEventListener listener) {
		add(listener);
	}

	public final void removeListener(final ILaserEventListener listener) {
		remove(listener);
	}

	public void fireEvent(final LaserEvent event) {
		Vector<EventListener> listeners;

		synchronized (this) {
			listeners = new Vector<>(targets);
		}

		for (int i = 0; i < listeners.size(); i++) {
			ILaserEventListener target = (ILaserEventListener) listeners.elementAt(i);
			target.laserNotification(event.getValue(), event.isAbsolute(), event.getPumpStatus(), event.isAllarmEnable(),
					event.isAllarmOn(), event.getCarpetBar(), event.getCarpetStatus(), event.getFlowValue(), event.getRealTimeGps(),
					event.getStyleColor(), event.getErrorCode());
		}
	}

	public void fireEvent(final float value, final boolean absolute, final int pumpStatus, final boolean allarmEnable, final boolean allarmOn,
	                      final int carpetBar, final int carpetStatus, final int flowValue, final IRealTimeGps realTimeGps,final String styleColor, final int errorCode) {
		LaserEvent event = new LaserEvent(
				value, absolute, pumpStatus, allarmEnable, allarmOn, carpetBar,
				carpetStatus, flowValue, realTimeGps,styleColor, errorCode
		);
		this.fireEvent(event);
	}

	/**
	 * Reports only an error code: the reading and all status values are zero or false, GPS is null
	 * and the colour is empty, so listeners can recognise this event by errorCode alone.
	 */
	public void fireErrorCodeEvent(int errorCode) {
		fireEvent(new LaserEvent(0, false, 0, false, false, 0, 0, 0, null,"", errorCode));
	}
}
