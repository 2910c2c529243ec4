/*
 * Callback given the enabled flag; OpenStreetMapMoveEventSupport logs any exception it throws.
 */
package com.seltetra.main.events;

public interface IOpenStreetMapMoveListener extends java.util.EventListener
    {
    public void openStrretMapMoveNotification(boolean enabled) throws Exception;
    }
