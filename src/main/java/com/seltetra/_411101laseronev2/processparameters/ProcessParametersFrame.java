/*
 * Shows the EEPROM parameters of two processes on a laser instrument in a two-tab window and reads
 * or writes the selected tab's block through the instrument's call queue. Each tab has its own
 * panel and its own ProcessParameters model, held in parallel arrays whose index is the tab index.
 * Read queues a call whose reply comes back through a listener holding that tab's index, and the
 * reply fills that tab's model and then its panel. Write copies the tab's text fields into its
 * model, then queues that model's bytes for the same address.
 */
package com.seltetra._411101laseronev2.processparameters;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev3.processparameters.ProcessParameters;
import com.seltetra._411101laseronev3.processparameters.ProcessParametersPanel;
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

public class ProcessParametersFrame extends JFrame implements
		ICommandEventListener {

	Laseronev2 laserOne;
	byte[]data;
	/**
	 * Sizes both arrays, while the constructor adds exactly tabs 0 and 1, so raising this alone
	 * adds no tabs.
	 */
	final static int NUM_PANELS = 2;
	/**
	 * Tab selected at the last read or write; the public commandNotification uses it when a reply
	 * carries no tab of its own.
	 */
	int curPanel = 0;
	private SeltetraApplication application;
	/**
	 * Index i holds the model for tab i, and processParametersPanel[i] holds its view.
	 */
	ProcessParameters[]processParameters = new ProcessParameters[NUM_PANELS]; 
	ProcessParametersPanel[]processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	
	/**
	 * Constructor
	 */
	public ProcessParametersFrame(SeltetraApplication applicationPar){ //costruttore
		
		
		super();
		
		/*----------------------------WINDOWSRTITLEFRAME---------------------------------------------*/

		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());



		/*----------------------------DECLARED VARIABLE---------------------------------------------*/

		application = applicationPar;
		// The cast throws ClassCastException unless the application's instrument is a Laseronev2.
		laserOne = (Laseronev2)application.getInstrumentFromApplication() ;
		Dimension windowsSize = new Dimension(580,280);
		setSize(windowsSize);

		// This will center the JFrame in the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the frame; on a 1920x1080 screen the 580x280 frame lands at x=670, y=400.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);


		setResizable(true);




		//GridBagLayout populating
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (tabs) keeps its preferred height and row 1 (buttons) takes all extra height; the
		// single column takes all extra width.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		// Panels and models must exist before addTab below, which adds the panels by index.
		for (int index= 0; index<NUM_PANELS; index++){
			processParametersPanel[index]=new  ProcessParametersPanel();
			processParameters[index]= new  ProcessParameters();
		}
		
		// Tabs are added in array order, so getSelectedIndex can index both arrays directly.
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

			@Override
			public void actionPerformed(ActionEvent arg0) {
				write();				
			}



		});

		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		addComponnet( tabbedPane,     0, 0, 1, 1);

		addComponnet( pnlButton,     0,1 , 1, 1);
		 


	}

	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy){
		// The constraints use zero weights and fill BOTH, so how extra space is shared comes from
		// the layout-level weights.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));  
	}

	public void read(){
		// The read is sent only for the selected tab. Its reply is routed back to this frame
		// through commandNotification, with the tab kept with the call.
		curPanel =tabbedPane.getSelectedIndex();
		// A final copy is needed for the anonymous listener below to keep this tab even if
		// curPanel changes before the reply.
		final int panel = curPanel;
		// Read the 23 registers of the selected process
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), ( laserOne.getEEP_PROCESS() + curPanel * 128 + 50L), 23*1, null, application.getLoggedUser(), FUNCTION_TYPE.READ, new ICommandEventListener() {
			@Override
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		}));


	}

	public void write(){
		
		curPanel =tabbedPane.getSelectedIndex();
		// All ten setters must run before getData below, which builds the written bytes from this
		// model.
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

		// Write the registers of the selected process
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), (laserOne.getEEP_PROCESS() + curPanel * 128 + 50L), 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	
	}


	@Override
	public void commandNotification(CommandEvent event) {
		// Replies without a captured tab are applied to the tab selected at the last read or
		// write.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		
		try {
			// Replies with a bad connection, bad license or timeout are dropped without any
			// message.
			if ((!event.isBadConnection()) && (!event.isBadLicense())&& (!event.isTimeOut())) {

				switch ((event.getOpType())) {
				case READ:
					// panel is the tab selected when the read was queued, so switching tabs or a
					// request on another tab before the reply does not change where the data lands.
					processParameters[panel].setProcessParametersEntry(event.getData());
					// The model is filled first because popolate fills the text fields from the
					// model.
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {

			// Any failure while applying a reply is only printed, so the panel keeps its old
			// values.
			e.printStackTrace();
		}
				
	}



}
