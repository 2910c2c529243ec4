/*
 * Three modes for event dialogs: two ways to add, one to modify.
 */
package com.seltetra._707074.main.events;

public enum EventDialogMode
{
    ADD_REALTIME, ADD_MANUALLY, MODIFY
}
