/*
 * Callback contract that receives a TxEvent through txNotification.
 */
package com.seltetra.main.events;

public interface ITxEventListener extends java.util.EventListener 
	{
    public void txNotification(TxEvent event);
	}
