/*
 * A Swing window type that adds no members to JFrame.
 */
package com.seltetra.gpsReceiver.realtime;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class RealTimeFrame extends JFrame  {

}
