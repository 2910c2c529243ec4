/*
 * Listener callback that delivers a one-byte instrument protocol error code.
 */
package com.seltetra.main.events;

import java.util.EventListener;

public interface IInstrumentProtocolErrorListener extends EventListener {
	public void instrumentErrorNotification(byte error);
}
