/*
 * A two-tab window for reading and writing a block of instrument EEPROM process parameters, one
 * tab per process. read() and write() act on the tab selected at the moment of the click and queue
 * a Call on the instrument. The Call targets getEEP_PROCESS() + tab*128 + 50 with a length
 * argument of 23. Read replies come back through commandNotification, which decodes the data into
 * that tab's ProcessParameters and then refills its panel. curPanel and the two parallel arrays
 * are shared by all these paths.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.processparameters;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ProcessParametersFrame extends JFrame implements ICommandEventListener {
	
	ProtheoV1LF4PTT2T protheo;
	byte[] data;
    static final int NUM_PANELS = 2;
    /**
     * Tab index of the most recent read or write. The public commandNotification uses it to pick
     * the tab for replies that carry no captured index.
     */
    int curPanel = 0;
	/**
	 * Indexed by tab position, so element i must belong to tab i. NUM_PANELS has to match the
	 * number of tabs added in the constructor.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF4PTT2T; any other
		// instrument makes construction throw ClassCastException.
		protheo = (ProtheoV1LF4PTT2T)application.getInstrumentFromApplication();
		this.setSize(new Dimension(580,280));
		// Centers the window on screen. On a 1920x1080 screen, x = (1920-580)/2 = 670 and y =
		// (1080-280)/2 = 400.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
	    tabbedPane = new JTabbedPane(SwingConstants.TOP);
	    
		// Panel i and parameter holder i are paired with the tab added as "Process i" below, so
		// the array index equals the tab index.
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
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read()
	{
		// The tab index is captured for this call so the reply is routed to the tab that asked for
		// it, even if the user switches tabs and issues another call before the reply comes.
		curPanel = tabbedPane.getSelectedIndex();
		final int panel = curPanel;
	    // The address is the process base plus 128 per tab plus 50. Tab 1 therefore reads from
	    // base+178. The anonymous listener forwards the captured panel index instead of relying on
	    // curPanel.
	    protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PROCESS()+curPanel*128+50L , 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, new ICommandEventListener() {
			@Override
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		}));
	}
	
	public void write()
	{
		curPanel = tabbedPane.getSelectedIndex();
		// Every field of the selected tab is copied into its ProcessParameters before getData()
		// serializes it for the write call. Edits on the other tab are not sent.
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
        // This frame is passed as the listener, so the write reply goes to the public
        // commandNotification. That method uses curPanel as it stands when the reply arrives, not
        // as it was when the write was queued.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PROCESS()+curPanel*128+50L, 23, processParameters[curPanel].getData(),application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Falls back to curPanel, which a later read or write may already have changed.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
    	try
    	{
    		// Replies flagged as bad connection, bad license or timeout are dropped without any
    		// message, and the tab keeps its previous contents.
    		if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) 
    		{
		        switch (event.getOpType()) 
		        {
		        // Only READ replies update state: the raw data is parsed into the model first, and
		        // the panel is then refilled from that model.
		        case READ:
		        	processParameters[panel].setProcessParametersEntry(event.getData());
	        		processParametersPanel[panel].popolate(processParameters[panel]);
	        		break;
		        // WRITE replies and any other operation type leave both the model and the panel
		        // unchanged.
		        default:
		        	break;
		        }
    		}
    	}
    	catch (Exception e) {
			// Any failure while decoding the reply or filling the panel is only printed, and the
			// window stays open.
			e.printStackTrace();
		}

	}	
}
