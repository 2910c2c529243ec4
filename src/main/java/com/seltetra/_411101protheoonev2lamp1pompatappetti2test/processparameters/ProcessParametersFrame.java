/*
 * A Swing window for reading and writing two per-process parameter blocks in an instrument's
 * EEPROM, one tab each. Each tab index pairs a panel of text fields with a parameter object that
 * converts between those fields and raw bytes. Reading queues a READ call on the instrument, and
 * its reply listener keeps the tab index, so the returned bytes are parsed into that tab's object
 * and shown in its panel. Writing copies the selected panel's fields into its object and queues a
 * WRITE call with the object's bytes. Both calls target the same 23-byte region.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.processparameters;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

public class ProcessParametersFrame extends JFrame implements ICommandEventListener{

    /**
     * Obtained from the application in the constructor by a cast, so the application must be
     * running this instrument type or construction throws ClassCastException.
     */
    ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
    byte [] data;
	
	static final int NUM_PANELS = 2;
    /**
     * Index of the tab used by the most recent read or write, shared with the one-argument
     * notification handler.
     */
    int curPanel = 0;
    
    /**
     * Parallel with processParametersPanel and indexed by tab index, so both arrays and the tab
     * order must stay the same length and order.
     */
    ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
    ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

    final JTabbedPane tabbedPane;
    private SeltetraApplication application;
    
    
	public ProcessParametersFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
		
        this.application = application;
		protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application.getInstrumentFromApplication();


        setSize(new Dimension(580, 280));
        
        // Centers the window on screen, e.g. a 1920x1080 screen gives x = (1920 - 580) / 2 = 670
        // and y = (1080 - 280) / 2 = 400.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        

        this.setResizable(true);
        
        
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Extra height goes to row 1, which holds the button panel, and extra width goes to the
		// only column.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);

        
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        
        processParametersPanel[0] = new ProcessParametersPanel();
        processParametersPanel[1] = new ProcessParametersPanel();

        processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
        processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
        
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

        JPanel pnlButton = new JPanel(new FlowLayout());
        
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
                read();
			}
		});
        btnRead.setPreferredSize(new Dimension(90,25));
        pnlButton.add(btnRead);
        
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
        btnWrite.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnWrite);

        addComponnet(tabbedPane, 0, 0, 1, 1);
        addComponnet(pnlButton, 0, 1, 1, 1);

	}

    /**
     * Gives every component zero weight, so any stretching comes only from the layout's row and
     * column weight arrays, with fill BOTH and no insets.
     */
    private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
	}
    
    
    public void read() {

        // The tab index is kept with the call so the answer goes to the tab that asked for it,
        // even if the user switches tabs and issues another call before the reply comes.
        curPanel = tabbedPane.getSelectedIndex();
        // A final copy is needed so the anonymous listener can capture it, because curPanel itself
        // changes on later calls.
        final int panel = curPanel;
        // each process occupies 128 bytes in EEPROM; its parameters start at offset 50
        Call call = new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_PROCESS() + 128 * curPanel + 50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, new ICommandEventListener() {
			@Override
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		});
        protheoOneV2LM1PTA2T.addCallToProcessingQueue(call);

    }

    public void write() {

        // Only the selected tab's fields are sent, and the other tab's object is left unchanged.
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

        // The frame itself is the listener here, so the reply arrives through the one-argument
        // handler, where a WRITE result reaches the default case and changes nothing.
        Call call = new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTA2T.getEEP_PROCESS() + 128 * curPanel + 50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this);
        protheoOneV2LM1PTA2T.addCallToProcessingQueue(call);

    }

    
	/**
	 * Used for calls that pass the frame directly as listener, and it falls back to curPanel
	 * because such calls carry no tab index.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {

		try {
			// On a connection, license or timeout failure the panel is left unchanged and keeps
			// whatever values it showed before.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) return;

			switch (event.getOpType()) {
			case READ:
		        // The reply is applied to the tab index taken when the read call was queued.
		        processParameters[panel].setProcessParametersEntry(event.getData());
		        processParametersPanel[panel].popolate(processParameters[panel]);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
