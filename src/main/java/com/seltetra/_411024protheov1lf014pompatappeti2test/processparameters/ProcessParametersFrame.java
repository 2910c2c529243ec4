/*
 * A Swing window that reads and writes the parameter blocks of two processes in the instrument's
 * EEPROM, one tab per process. Tab index i pairs processParametersPanel[i] (text fields) with
 * processParameters[i] (the data model). read and write only queue a Call on the instrument's
 * processing queue and return at once. The reply arrives later through commandNotification, which
 * parses read data into the model for the tab that made the request and then refreshes that tab's
 * fields. Write replies change nothing on screen.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.processparameters;

import com.seltetra._411024protheov1lf011pompatubetti2test.processparameters.ProcessParameters;
import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProcessParametersFrame extends JFrame implements ICommandEventListener{
	
	/**
	 * Obtained by casting the application's instrument, so the constructor throws
	 * ClassCastException if the application holds a different instrument type.
	 */
	ProtheoV1LF4PTA2T protheo;
	byte[] data;
	
	/**
	 * Both arrays are sized from this value, but the constructor fills and adds tabs only for
	 * indices 0 and 1. A larger value would leave null entries.
	 */
	static final int NUM_PANELS = 2;
	
	/**
	 * The tab index taken at the last read or write. The one-argument commandNotification falls
	 * back to it for calls that register the frame itself as listener, which only write does.
	 */
	int curPanel = 0;
	
	/**
	 * The two arrays are parallel: the same index names the same process and the same tab.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;
	public ProcessParametersFrame(SeltetraApplication application){
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		

		// setting title and icon
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		// setting up the reference to the instrument controller
		this.application = application;
		protheo = (ProtheoV1LF4PTA2T)(application.getInstrumentFromApplication());

		// Centres the window on the screen. On a 1920x1080 screen, x = (1920-580)/2 = 670 and y =
		// (1080-280)/2 = 400.
		setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true); 

	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // The layout's row weights override the zero weights in the constraints below. Extra
	    // height goes to the button row (row 1), and extra width goes to the single column.
	    gridBagLayout.rowWeights = new double[]{0.0, 1.0};
	    gridBagLayout.rowHeights = new int[] {0, 0};
	    gridBagLayout.columnWeights = new double[]{1.0};
	    gridBagLayout.columnWidths = new int[] {0};
	    getContentPane().setLayout(gridBagLayout);
	    
	    tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	    
	    processParametersPanel[0] = new ProcessParametersPanel();
	    processParametersPanel[1] = new ProcessParametersPanel();
	    
	    processParameters[0] = new ProcessParameters();
	    processParameters[1] = new ProcessParameters();
	    	
	    tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
	    tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
	    
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		        new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		        new Insets(2, 2, 2, 2), 0, 0));
		
	}
	
	public void read(){
		curPanel = tabbedPane.getSelectedIndex();
		// Each process owns a 128-byte block from getEEP_PROCESS(). Its parameters sit 50 bytes in
		// and span 23 bytes, so tab 1 reads from base+178 (128+50). The listener keeps the tab the
		// request was made for.
		protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_PROCESS()+curPanel*128+50L, 23, null,application.getLoggedUser(), FUNCTION_TYPE.READ,listenerFor(curPanel))); 
	}
	
	/**
	 * Captures the panel index by value. If the user switches tabs before the reply arrives, the
	 * reply still fills the tab that requested it rather than whatever curPanel holds by then.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
	
	public void write(){

		// Copies each text field into the model through its setter. getData then supplies the
		// payload for the same 23-byte range that read uses.
		curPanel = tabbedPane.getSelectedIndex();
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
		
		// Registers the frame itself as listener, so the reply is handled with curPanel. The WRITE
		// case ignores the panel anyway, so switching tabs meanwhile has no effect.
		protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_PROCESS()+curPanel*128+50L, 23, processParameters[curPanel].getData(),application.getLoggedUser(), FUNCTION_TYPE.WRITE,this)); 
	                                                                                                                                                            
	}
	
	
	@Override
	public void commandNotification(CommandEvent event) {
		// The public listener entry point. It resolves the panel from curPanel, unlike replies
		// routed through listenerFor.
		commandNotification(event, curPanel);
	}
	
	private void commandNotification(CommandEvent event, int panel) {
		try {
			
			// Replies flagged as a bad connection, a bad license or a timeout are dropped without
			// any message, and the panels keep their previous values.
			if ( event.isBadConnection() == false && event.isBadLicense() == false && event.isTimeOut() == false ) {

				switch (event.getOpType()) {
				case WRITE:
					break;
				case READ:
					
					// The reply is stored under the tab that was selected when the read was queued.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				default:
					break;
				}

			} 

			

		} catch (Exception e) {

			// Any exception from parsing the reply or populating the panel is printed and
			// swallowed, so the window stays open.
			e.printStackTrace();

		}
		
	}

}
