/*
 * Shows a two-tab window for the process parameters of the instrument held by the application, and
 * reads or writes each tab's block of EEPROM through the instrument's processing queue. Read
 * queues a read Call for the selected tab, and its reply comes back through a listener bound to
 * that tab's index. That listener decodes the bytes into the tab's ProcessParameters holder and
 * fills its panel. Write copies the panel's text fields into the holder and queues a write Call of
 * its bytes, with this frame as listener. The two arrays are paired by index with the tabs, and
 * curPanel records the last tab used.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.processparameters;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParameters;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProtheoOneV2LM1PTU2T_ProcessParametersFrame extends JFrame implements ICommandEventListener 
{	
	/**
	 * Set in the constructor by casting the application's instrument, so a different instrument
	 * type throws ClassCastException there.
	 */
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	byte[] data;

	/**
	 * Sizes both arrays, but the constructor fills and adds exactly two tabs, so changing this
	 * also needs matching entries there.
	 */
	static final int NUM_PANELS = 2;
	/**
	 * Set by read and write to the selected tab, and used by the public commandNotification to
	 * route replies that carry no bound index.
	 */
	int curPanel = 0;
	
	ProtheoOneV2LM1PTU2T_ProcessParameters 		processParameters[] 		= new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	ProtheoOneV2LM1PTU2T_ProcessParametersPanel processParametersPanel[] 	= new ProtheoOneV2LM1PTU2T_ProcessParametersPanel[NUM_PANELS];
		
	final  JTabbedPane tabbedPane;
	
	private SeltetraApplication 	application;
	
	public ProtheoOneV2LM1PTU2T_ProcessParametersFrame(SeltetraApplication application)
	{
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application; 
		
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();
				
		// center the window on screen
		this.setSize(new Dimension(580,280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// With a 1920x1080 screen this gives x = (1920-580)/2 = 670 and y = (1080-280)/2 = 400.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		
		this.setResizable(true);
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// The tabs go in row 0 and the buttons in row 1, so with these weights any extra height is
		// given to the button row.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Each panel and holder share an index with the tab added below, so getSelectedIndex
		// selects the matching pair directly.
		processParametersPanel[0]= new ProtheoOneV2LM1PTU2T_ProcessParametersPanel();
		processParametersPanel[1]= new ProtheoOneV2LM1PTU2T_ProcessParametersPanel();

		processParameters[0]= new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1]= new ProtheoOneV2LM1PTU2T_ProcessParameters();

		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

		final JPanel pnlButton = new JPanel(new FlowLayout()); 
		
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() 
		{
			public void actionPerformed(final ActionEvent arg0) 
			{
				read();				
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() 
		{
			public void actionPerformed(final ActionEvent arg0) 
			{
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));                         
		pnlButton.add(btnWrite);

		addComponnet(tabbedPane, 	0, 0, 1, 1); 
		addComponnet(pnlButton, 	0, 1, 1, 1);		
	}
	
	/**
	 * Places the component at grid cell (x, y) spanning Wx by Wy cells, filling its cell in both
	 * directions with no insets; the per-component weights are zero, so row and column weights
	 * come from the layout's arrays.
	 */
	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) 
	{
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0 , 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
	}
	
	
	public void read()
	{
		// The reply is filled into the tab selected when this read was queued, whatever tab is
		// current when it arrives.
		curPanel = tabbedPane.getSelectedIndex();		
			
	    // Each tab's block starts 128 further on: with base B, tab 0 is at B+50 and tab 1 at
	    // B+178; write uses the same address and the same 23, so the two calls must change
	    // together.
	    protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call
            (true,
                    protheoOneV2LM1PTU2T.getProductCode(),
                    protheoOneV2LM1PTU2T.HUreadEEPROM_BE(),
                    protheoOneV2LM1PTU2T.getEEP_PROCESS() + curPanel * 128 + 50L,
                    23,
                    null,
                    application.getLoggedUser(),
                    FUNCTION_TYPE.READ,                    
                    listenerFor(curPanel)));
	}

	/**
	 * The index is captured as a final copy, so a later change to curPanel cannot redirect this
	 * reply.
	 */
	private ICommandEventListener listenerFor(final int panel)
	{
		return new ICommandEventListener()
		{
			public void commandNotification(CommandEvent event)
			{
				ProtheoOneV2LM1PTU2T_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
	public void write()
	{
		curPanel = tabbedPane.getSelectedIndex();		

		// The raw text of all ten fields is handed to the holder's setters, which turn it into the
		// bytes that getData returns below.
		processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
		processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());		
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
		processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
		processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());		
		processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
		processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
		processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());
		
		// Passing this frame as listener routes the reply through curPanel as it stands when the
		// reply arrives.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call
	            (true,
	            		protheoOneV2LM1PTU2T.getProductCode(),
	            		protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(),
	            		protheoOneV2LM1PTU2T.getEEP_PROCESS() + curPanel * 128 + 50L,
	            		23,
	            		processParameters[curPanel].getData(),
	                    application.getLoggedUser(),
	                    FUNCTION_TYPE.WRITE,
	                    this));
	}

	@Override
	public void commandNotification(CommandEvent event) 
	{
		// Uses whatever tab read or write last recorded.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel)
	{
		try
		{
			// Replies flagged with a bad connection, a bad license or a timeout are dropped
			// without any message to the user.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
	        {
				switch (event.getOpType())
				{
				// Only READ replies change the display; write replies fall to default and are
				// ignored.
				case READ:
					// The holder must be decoded before popolate, which takes its values from the
					// holder.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);					
					break;
				default:
					break;
				}
	        }
		}
		catch(Exception e)
		{
			// Any exception from decoding or filling the panel is printed and swallowed, so the
			// frame stays open.
			e.printStackTrace();
		}
	}


}
