/*
 * Edits the two pump thresholds of the Metrex2 instrument in a small window. Read queues a 4-byte
 * read Call with this frame as listener, and commandNotification decodes the reply through the
 * shared ParametersPump and fills the text fields. Write validates the text, pushes it into
 * ParametersPump and queues its 4 bytes as a write Call. read, write and commandNotification all
 * synchronize on the frame, and read and write then wait up to 1000 ms, which releases the monitor
 * so a reply can be handled meanwhile.
 */
package com.seltetra._008901bmetrex2.parameterspump;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParametersPumpFrame extends JFrame implements ICommandEventListener
{		
	Metrex2 metrex2;
	ByteBuffer data = ByteBuffer.allocate(4);
	/**
	 * Shared by both directions: replies are decoded into it and writes are encoded from it, so
	 * its byte array always reflects the last one of the two.
	 */
	ParametersPump parameters = new ParametersPump();
	private JTextField txtSogliaPompNorm;
	private JTextField txtSogliaPompSovra;
	final SeltetraApplication application;
	private Desktop desktop;
	
	public ParametersPumpFrame(SeltetraApplication application, SeltetraMainFrame seltetraMainFrame)
	{	
		super();		
						
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri pompa"));		
		
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;	
		// The cast assumes the application's current instrument is a Metrex2; any other instrument
		// throws ClassCastException here.
		metrex2 = (Metrex2)application.getInstrumentFromApplication();		
										
		// set the frame size
		setSize(new Dimension(310, 150));
									
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centers the window, e.g. on a 1920×1080 screen x=(1920-310)/2=805 and
		// y=(1080-150)/2=465.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);		 	
		
		// set the frame resizable
		setResizable(true);
		
		if (Desktop.isDesktopSupported())
		{
		    // When the desktop is not supported, desktop stays null.
		    desktop = Desktop.getDesktop();
		}

		// create the layout manager
		GridBagLayout gridBagLayout = new GridBagLayout();

		// add row weights, only the last row takes the extra space
		gridBagLayout.rowWeights = new double[]
		{ 0, 0, 0, 1 };

		// add row heights
		gridBagLayout.rowHeights = new int[]
		{ 25, 25, 25, 0 };

		// add the column weight so the single column fills the width
		gridBagLayout.columnWeights = new double[]
		{ 1 };

		// A width of 0 lets the single column size to its widest row while its weight of 1 spreads
		// extra width.
		gridBagLayout.columnWidths = new int[]
		{ 0 };

		// set the frame layout manager
		getContentPane().setLayout(gridBagLayout);

		// create the first row
		final JPanel pnlRow1 = new JPanel(new FlowLayout());

		// create the Soglia pompa normale textbox
		pnlRow1.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaPompNorm")));
		txtSogliaPompNorm = new JTextField();
		txtSogliaPompNorm.setColumns(10);
		pnlRow1.add(txtSogliaPompNorm); 
		
		// create the second row
		final JPanel pnlRow2 = new JPanel(new FlowLayout());
		
		// create the Soglia pompa sovralimentata textbox
		pnlRow2.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaPompSovra")));
		txtSogliaPompSovra = new JTextField();
		txtSogliaPompSovra.setColumns(10);
		pnlRow2.add(txtSogliaPompSovra);
			
		txtSogliaPompNorm.setText("");
		txtSogliaPompSovra.setText("");
		
		// create the button row
		final JPanel pnlButton = new JPanel(new FlowLayout());
				
		// create the write button and add an action listener
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// write runs off the event thread because it waits up to 1000 ms, and blocking the
				// event thread would freeze the window for that time.
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							write();					
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
				}).start();
           }
        });
		pnlButton.add(btnWrite);
		
		// create the read button and add an action listener
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							read();					
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
				}).start();
            }
        });
		pnlButton.add(btnRead);
		
		JButton btnHelp = new JButton(SeltetraApplication.getInstance().getStringTranslation("Help"));
		btnHelp.setPreferredSize(new Dimension(90, 25));			
		
		// Se non trova il file Help.pdf disabilita il pulsante
		try
		{
			// The path is the working directory plus a backslash separator, and the check happens
			// once, when the frame is built, so a Help.pdf added later leaves the button disabled.
			File file = new File((new File(".").getCanonicalPath()) + "\\Help.pdf");     				
			if (!file.exists())
			{
				btnHelp.setEnabled(false);
			}			
		}		
		catch (IOException e1)
		{
			e1.printStackTrace();
		}				
		
		btnHelp.addActionListener(new ActionListener()
		{			
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Existence is checked again on each click because the file may have been
					// removed since the frame was built.
					File file = new File((new File(".").getCanonicalPath()) + "\\Help.pdf");     				
					if (file.exists())
					{						
						desktop.open(file);									
					}					
				}
				catch (IOException e1)
				{					
					e1.printStackTrace();
				}
			}
		});		
		
		pnlButton.add(btnHelp);
		
		// Rows 0 to 2 are filled; row 3 stays empty but has the only row weight, so it absorbs
		// extra height and keeps the three rows at the top.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);		
		addComponent(pnlButton, 0, 2, 1, 1);
							
		// DISPOSE_ON_CLOSE makes closing fire windowClosed, so the fields are empty when the same
		// frame is shown again.
		addWindowListener(new WindowAdapter()
		{						            
			@Override
			public void windowClosed(WindowEvent e)
			{
				txtSogliaPompNorm.setText("");
				txtSogliaPompSovra.setText("");
			}
		});
	}

	/**
	 * Weights are 0 in every cell, so the sizes come from the layout's own row and column weights;
	 * fill BOTH stretches each panel over its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// create the contraints for the component
		GridBagConstraints gridBagConstraints = new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

		getContentPane().add(component, gridBagConstraints);
	}
	
	protected void defaultF()
	{		
	}
		
	// This is called when the response is returned
	public synchronized void commandNotification(CommandEvent event)
	{ 		
		try 
		{
			// Replies flagged as bad connection, bad license or timeout are ignored and leave the
			// fields as they were.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{						
				parameters.setParameters(event.getData());

				txtSogliaPompNorm.setText(parameters.getSogliaPompaNormale());
				txtSogliaPompSovra.setText(parameters.getSogliaPompaSovralimentata());
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Queues a 4-byte read at the pump parameter address, then waits up to 1000 ms on this frame's
	 * monitor. The button runs it on a background thread, so the window does not block.
	 */
	synchronized void read() throws InterruptedException
	{		
		// Only the address and length 4 describe the request; the data is null because a read
		// sends nothing, and this frame is passed as the listener that receives the reply.
		metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getParametersPumpAddress(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		this.wait(1000);
	}		
	
	synchronized void write() throws InterruptedException
	{				
		// Each check runs only while invalidData is false, so at most one error dialog is shown,
		// for the first failing rule in this order.
		boolean invalidData = false;			
		
		if (!invalidData && txtSogliaPompNorm.getText().trim().length() == 0)
		{						
			CommonDialogs.show_ERROR_MESSAGE(this, SeltetraApplication.getInstance().getStringTranslation("Il campo SogliaPompNorm è vuoto"));
			invalidData = true;
		}		
				
		if (!invalidData && txtSogliaPompSovra.getText().trim().length() == 0)
		{						
			JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il campo SogliaPompSovra è vuoto"), "Errore", JOptionPane.ERROR_MESSAGE);
			invalidData = true;
		}
		
		// The \d+ pattern admits digits only, so signs, spaces inside and decimals are rejected
		// here before parsing.
		if (!invalidData && (!txtSogliaPompNorm.getText().trim().matches("\\d+")))
		{						
			JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il campo SogliaPompNorm non ha un valore numerico intero"), "Errore", JOptionPane.ERROR_MESSAGE);
			invalidData = true;
		}		
		
		if (!invalidData && (!txtSogliaPompSovra.getText().trim().matches("\\d+")))
		{						
			JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il campo SogliaPompSovra non ha un valore numerico intero"), "Errore", JOptionPane.ERROR_MESSAGE);
			invalidData = true;
		}
		
		if (!invalidData)
		{						
			try
			{
				// A digit string too long for an int makes parseInt throw; the catch below marks
				// the data invalid without showing any dialog.
				int sogliaPompaNorm    = Integer.parseInt(txtSogliaPompNorm.getText().trim());
				int sogliaPompaSovra = Integer.parseInt(txtSogliaPompSovra.getText().trim());
				
				if (!invalidData)
				{
					// Hard limits: each value must lie in 0–4095, e.g. 5000 is rejected and
					// nothing is written.
					if((sogliaPompaNorm < 0) || (sogliaPompaNorm > 4095))
					{						
						JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il valore del campo SogliaPompNorm non è compreso tra 0 e 4095"), "Errore", JOptionPane.ERROR_MESSAGE);
						invalidData = true;					
					}
					
					if(!invalidData && ((sogliaPompaSovra < 0) || (sogliaPompaSovra > 4095)))
					{						
						JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il valore del campo SogliaPompSovra non è compreso tra 0 e 4095"), "Errore", JOptionPane.ERROR_MESSAGE);
						invalidData = true;											
					}
							
					// Equal values are rejected as well, e.g. 300 and 300 fail because
					// SogliaPompSovra must be strictly greater.
					if(!invalidData && (sogliaPompaSovra <= sogliaPompaNorm))
					{						
						JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il valore del campo SogliaPompNorm deve essere minore del valore del campo SogliaPompSovra"), "Errore", JOptionPane.ERROR_MESSAGE);
						invalidData = true;											
					}			
				}
							
				if(!invalidData)
				{
					// These are warnings only and do not set invalidData, e.g. 250 shows a warning
					// and is still written.
					if ((sogliaPompaNorm < 280) || (sogliaPompaNorm > 320))
					{						
						JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il valore del campo  SogliaPompNorm dovrebbe essere intorno a 300"), "Errore", JOptionPane.WARNING_MESSAGE);						
					}
					
					if ((sogliaPompaSovra < 2800) || (sogliaPompaSovra > 3200))
					{						
						JOptionPane.showMessageDialog(this, SeltetraApplication.getInstance().getStringTranslation("Il valore del campo SogliaPompSovra dovrebbe essere intorno a 3000"), "Errore", JOptionPane.WARNING_MESSAGE);						
					}
				}		
			}
			catch (Exception e) 
			{ 			
				invalidData = true; 
			}			
		}
			
	
		if (!invalidData)
		{
			// Order matters: updateParameters fills the ParametersPump byte array that
			// getParameters then copies into data.
			updateParameters();				
		
			data = parameters.getParameters();
			
			// Writes exactly 4 bytes, matching the ParametersPump layout, and then blocks the
			// calling thread for up to 1000 ms, as read does.
			metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.write(), metrex2.getParametersPumpAddress(), 4, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));			
			this.wait(1000);
		}
	}	
	
	void updateParameters()
	{				
		// The text reaching these setters has already passed the digit and range checks in write.
		parameters.setSogliaPompaNormale(txtSogliaPompNorm.getText().trim());														  
		parameters.setSogliaPompaSovralimentata(txtSogliaPompSovra.getText().trim());			
	}	
}
