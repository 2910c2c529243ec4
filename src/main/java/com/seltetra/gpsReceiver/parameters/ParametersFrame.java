/*
 * Builds a fixed-size window with Read and Write buttons placed by absolute bounds. Each button
 * calls the matching synchronized method on the frame, and those methods share one lock with
 * commandNotification. The given GpsReceiver is kept in a field for these methods.
 */
package com.seltetra.gpsReceiver.parameters;

import com.seltetra.database.spatial.objects.User;
import com.seltetra.gpsReceiver.instrument.GpsReceiver;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class ParametersFrame extends JFrame implements ICommandEventListener	{
	GpsReceiver gps;

	public ParametersFrame(GpsReceiver gps,User user) {
		// Closing disposes only this window rather than ending the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.gps=gps;
		// With no layout manager, the setBounds calls below fix each button's position: Write at x
		// 10, Read at x 130.
		getContentPane().setLayout(null);
		
		JButton btnRead = new JButton("Read");
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs on the event dispatch thread; an InterruptedException is only printed.
				try {
					read();
				} 
				catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		btnRead.setBounds(130, 73, 110, 25);
		getContentPane().add(btnRead);
		
		JButton btnWrite = new JButton("Write");
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		btnWrite.setBounds(10, 73, 110, 25);
		getContentPane().add(btnWrite);

		this.setBounds(10, 10,398, 138);
		setResizable(false);
	}
	
	synchronized void read() throws InterruptedException {
		
	}
	
	synchronized void write() throws InterruptedException {
		
	}
	
	void updateParameters() {
		
	}
	
	

	@Override
	synchronized public void commandNotification(CommandEvent event) {
		
	}
}
