/*
 * Shows a small window where the Check button asks the instrument for a read and the reply fills
 * the serial number field. Check starts a worker thread that queues a read Call carrying this
 * frame, then waits up to one second on the frame's monitor. When a command notification arrives,
 * the frame removes itself as a listener, decodes bytes 1 and 2 of the reply through DownLoad and
 * shows the result. End disposes the window.
 */
package com.seltetra._008901bmetrex2.downloadData;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DownloadFrame extends JFrame implements ICommandEventListener
{
	private JTextField				textSerialNumber;
	final Metrex2					metrex2;
	final SeltetraApplication			application;

	public DownloadFrame(SeltetraApplication app)
	{
		application = app;
		// The cast throws ClassCastException if the application's instrument is not a Metrex2.
		metrex2 = (Metrex2) app.getInstrumentFromApplication();

		// With no layout manager, each component appears only where its own setBounds places it.
		getContentPane().setLayout(null);

		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial number"));
		lblSerialNumber.setHorizontalAlignment(SwingConstants.CENTER);
		lblSerialNumber.setFont(new Font("Verdana", Font.BOLD, 12));
		lblSerialNumber.setBounds(10, 11, 115, 38);
		getContentPane().add(lblSerialNumber);

		JButton btnNewButton = new JButton(SeltetraApplication.getInstance().getStringTranslation("Check"));
		btnNewButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// A separate thread keeps the one-second wait in SerialNUmber off the Swing event
				// thread, so the window stays responsive.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							SerialNUmber();
						}
						catch (HeadlessException e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		btnNewButton.setBounds(45, 58, 95, 38);
		getContentPane().add(btnNewButton);

		JButton btnEnd = new JButton(SeltetraApplication.getInstance().getStringTranslation("End"));
		btnEnd.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				dispose();
			}
		});
		btnEnd.setBounds(150, 58, 95, 38);
		getContentPane().add(btnEnd);

		textSerialNumber = new JTextField();
		textSerialNumber.setBounds(135, 21, 110, 20);
		getContentPane().add(textSerialNumber);
		textSerialNumber.setColumns(10);

	}

	@Override
	public void commandNotification(CommandEvent commandEvent)
	{
		DownLoad parameters = new DownLoad();
		metrex2.removeCommandEventListener(this);
		// Element 1 is the high byte and element 2 the low byte; 0x04 and 0xD2 give 4*256+210 =
		// 1234.
		parameters.setSerialNumber(commandEvent.getData().get(1),commandEvent.getData().get(2));
		textSerialNumber.setText(parameters.getSerialNumber());
		

	}
	void SerialNUmber()
	{
		try
		{
			// This frame goes into the Call, and commandNotification takes its reply.
			metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getParametersAddress(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			synchronized (this)
			{
				// wait releases the frame's monitor and returns after a notify or after at most
				// 1000 ms; an interrupt is only printed.
				wait(1000);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
