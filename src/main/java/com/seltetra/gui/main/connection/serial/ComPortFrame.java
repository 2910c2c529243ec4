package com.seltetra.gui.main.connection.serial;

import javax.swing.JFrame;

/**
 * The main frame's serial port window; the main frame only keeps a reference to it.
 */
@SuppressWarnings("serial")
public class ComPortFrame extends JFrame {
}
