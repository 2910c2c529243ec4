/*
 * A two-tab window for reading and writing two process-parameter blocks in the instrument's
 * EEPROM. Each tab pairs a panel of text fields with a parameters object at the same array index.
 * The read and write buttons act on the selected tab and queue a Call on the instrument for 23
 * bytes at getEEP_PROCESS() + tab * 128 + 50. The reply comes back through commandNotification,
 * which on a successful read decodes the bytes into the tab's parameters object and fills its
 * panel.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_ProcessParametersFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	byte [] data;
	
	static final int NUM_PANELS = 2;
	/**
	 * Index of the tab used by the last read or write. The write reply is routed through this
	 * field, so a later request changes which tab that reply updates.
	 */
	int curPanel = 0;

	/**
	 * Index i of this array and of the panel array both belong to tab i; the constructor fills
	 * both entries.
	 */
	ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	ProtheoOneV2LM1PTU2T_ProcessParametersPanel[] processParametersPanel = new ProtheoOneV2LM1PTU2T_ProcessParametersPanel[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;
	
	public ProtheoOneV2LM1PTU2T_ProcessParametersFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();
		setSize(new Dimension(580,280));
		// Get the screen size
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    // Centres the window on the screen; for example, a 1920x1080 screen with the 580x280 frame
	    // gives x = 670 and y = 400.
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	
	    this.setLocation(x, y);
	    this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (tabs) has weight 0 and row 1 (buttons) has weight 1, so any extra height goes to
		// the button row.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
    	// popolo i panel e inizializzo i process parameters
		processParametersPanel[0] = new ProtheoOneV2LM1PTU2T_ProcessParametersPanel();
		processParametersPanel[1] = new ProtheoOneV2LM1PTU2T_ProcessParametersPanel();

		processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		
		// Tabs are added in array order, so getSelectedIndex() can index both arrays directly.
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
				
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
    	//add ActionListener
    	btnRead.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	read();
	        }
	    });
    	btnRead.setPreferredSize(new Dimension(90,25));
    	pnlButton.add(btnRead);

    	// The variable is reused for the second button; the first is already in the panel and
    	// keeps its own listener.
    	btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
    	//add ActionListener
    	btnRead.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	write();
	        }
	    });
    	btnRead.setPreferredSize(new Dimension(90,25));
    	pnlButton.add(btnRead);

		this.addComponnet(tabbedPane, 0, 0, 1, 1);
		this.addComponnet(pnlButton, 0, 1, 1, 1);
	}

	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) {
		// The constraint weights are 0, so extra space is shared out by the layout's row and
		// column weights set above.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void read() {
		// request the selected process parameters; fields are populated on reply
		curPanel = tabbedPane.getSelectedIndex();
		// For tab 1 this reads 23 bytes starting at getEEP_PROCESS() + 178. The reply listener
		// captures the tab index at request time, so switching tabs before the reply arrives still
		// fills the tab that was requested.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(
				new Call(true, 
						protheoOneV2LM1PTU2T.getProductCode(), 
						protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), 
						protheoOneV2LM1PTU2T.getEEP_PROCESS() + curPanel * 128 + 50L, 
						23, null, 
						this.application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProtheoOneV2LM1PTU2T_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	public void write() {
		curPanel = tabbedPane.getSelectedIndex();
		// The text of every field is copied into the parameters object first, so getData() below
		// serializes what is currently on screen.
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
		// Same address and length as read(), but the frame itself is the listener, so the reply is
		// matched to whatever curPanel holds when it arrives.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(
				new Call(true, 
						protheoOneV2LM1PTU2T.getProductCode(), 
						protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), 
						protheoOneV2LM1PTU2T.getEEP_PROCESS() + curPanel * 128 + 50L, 
						23, processParameters[curPanel].getData(),  this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Falls back to curPanel because this entry point carries no tab index of its own.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies flagged as bad connection, bad license or timeout are dropped, leaving the
			// panel unchanged.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				// A write reply changes nothing; the fields keep the text that was sent.
				case WRITE:
					break;
				}
			} 
		} catch (Exception e) {
			// Errors from decoding or filling the panel are only printed, so the window stays open
			// and usable.
			e.printStackTrace();
		}
	}

}
