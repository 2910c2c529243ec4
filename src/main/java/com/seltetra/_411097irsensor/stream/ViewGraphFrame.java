/*
 * Window that hosts a StreamV1Panel for the given application. Disposing the window also stops the
 * panel.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class ViewGraphFrame extends JFrame implements ICommandEventListener{

	StreamV1Panel streamV1Panel;
	final SeltetraApplication application;
	
	public ViewGraphFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("IR Sensor"));
		this.application = application;
		
		setBounds(10, 10, 650, 500);
		final Toolkit toolkit = getToolkit();
		final Dimension size = toolkit.getScreenSize();
		// Overrides the 10,10 position set just before, placing the window's corner 450 pixels
		// left of and 265 pixels above the screen centre.
		setLocation(size.width / 2 - 450, size.height / 2 - 265);
		
		try {
			// If construction throws, the exception is only printed and streamV1Panel keeps its
			// null value.
			streamV1Panel = new StreamV1Panel(application);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.getContentPane().add(streamV1Panel, BorderLayout.CENTER);
		
		this.repaint();
		
		setResizable(true);
		
	}

	@Override
	public void dispose() {
		// Closing the window stops the panel's polling and closes its log files.
		streamV1Panel.stop();
		super.dispose();
	}

	/**
	 * Command events are received but ignored.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
	}

}
