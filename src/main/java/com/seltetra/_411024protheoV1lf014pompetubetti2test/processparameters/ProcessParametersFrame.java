/*
 * Swing window that reads and writes two blocks of process parameters in the instrument's EEPROM,
 * one block per tab. The Read and Write buttons each queue a Call on the instrument taken from the
 * application, addressed at the EEPROM process area plus 128 per tab plus 50, with length argument
 * 23. Replies arrive later through commandNotification. On a READ reply that has no connection,
 * license or timeout error, the bytes are decoded into that tab's ProcessParameters and shown on
 * its panel. curPanel is shared state that each button press overwrites with the selected tab.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.processparameters;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
import com.seltetra._411024protheov1lf011pompatubetti2test.processparameters.ProcessParameters;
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
	 * Set once in the constructor by casting the application's instrument; a different instrument
	 * type makes the constructor throw ClassCastException.
	 */
	ProtheoV1LF4PTU2T protheo;
	
	byte[] data;
	
	/**
	 * Sizes both arrays below; the constructor fills and adds exactly two tabs, so a tab index is
	 * also an index into both arrays.
	 */
	final static int NUM_PANELS = 2;
	
	/**
	 * Index of the tab the last read or write was queued for. A READ reply goes to the tab its
	 * read was queued for, which read() keeps with the call.
	 */
	int curPanel = 0;
	
	/**
	 * One model per tab, kept in step with the panel at the same index; write() fills it from the
	 * panel and READ replies overwrite it.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	
	private SeltetraApplication application;
	
	public ProcessParametersFrame(SeltetraApplication application){
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// Every call this window queues goes to this instrument.
		this.protheo = (ProtheoV1LF4PTU2T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(580,280));
		
		//inizio codice per il posizionamento della finestra 
		//al centro dello schermo

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;

		int h = this.getSize().height;

		// Centers the window, e.g. a 1920x1080 screen and the 580x280 size set above give x = 670,
		// y = 400.
		int x = (dim.width - w) / 2;

		int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		//fine codice per il posizionamento della finestra al centro dello schermo

		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 1 (the buttons) gets all extra height and the single column all extra width, because
		// GridBagLayout takes these weights over the zero weights in the constraints.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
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
		btnRead.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				read();
			}
			
		});
		btnRead.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				write();
			}
			
		});
		btnWrite.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnWrite);
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read(){
		
		// Both tabs are added in the constructor, so this is 0 or 1 here.
		curPanel = tabbedPane.getSelectedIndex();
		// The tab index is kept with the call, so the reply goes to the tab that asked for it even
		// if the user switches tabs and issues another call before it comes.
		final int panel = curPanel;
		
		// The address for tab 0 is EEP_PROCESS + 50 and for tab 1 is EEP_PROCESS + 178; write()
		// uses the same formula, so both touch the same block.
		protheo.addCallToProcessingQueue(new Call(
				true,
				protheo.getProductCode(),
				protheo.HUreadEEPROM_BE(),
				protheo.getEEP_PROCESS() + (curPanel*128) + 50L,
				23,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ,
				new ICommandEventListener() {
					@Override
					public void commandNotification(CommandEvent event) {
						ProcessParametersFrame.this.commandNotification(event, panel);
					}
				}
				));
	}
	
	public void write(){
		
		// Replies to this call go through the public commandNotification, which uses curPanel as
		// it stands when the reply comes.
		curPanel = tabbedPane.getSelectedIndex();
		
		// The text fields must be copied into the model before the Call is built, because
		// getData() is evaluated as a constructor argument and sends whatever the model holds at
		// that moment.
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
		
		protheo.addCallToProcessingQueue(new Call(
				true,
				protheo.getProductCode(),
				protheo.HUwriteEEPROM_BE(),
				protheo.getEEP_PROCESS() + (curPanel*128) + 50L,
				23,
				processParameters[curPanel].getData(),
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE,
				this
				));
	}

	/**
	 * Receives replies to write(); it falls back to curPanel, which a later button press may
	 * already have changed.
	 */
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {

		try{
			// Failed communication is dropped with no message, and the panel keeps its previous
			// values.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				//errori di comunicazione ignorati
			}
			else{
				switch(event.getOpType()){
					
					case READ:	
						// Decoding comes first because popolate reads from the model, not from the
						// raw bytes.
						processParameters[panel].setProcessParametersEntry(event.getData());
						processParametersPanel[panel].popolate(processParameters[panel]);
						break;
					// WRITE replies land here and change nothing on screen.
					default:
						break;
				}
			}
		}
		catch(Exception e){
			// Any exception from decoding or filling the panel is only printed, and the window
			// stays usable.
			e.printStackTrace();
		}
	}
}
