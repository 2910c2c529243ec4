/*
 * Swing window for reading and writing one 23-byte parameter window per process, with one tab for
 * each of two processes. Each tab index picks a matching ProcessParameters model and
 * ProcessParametersPanel view, and selects which 128-byte EEPROM block the instrument call
 * targets. read and write both queue asynchronous Calls on the instrument, and replies arrive
 * later through handleReply. Read replies are decoded into the model and shown in the panel. Write
 * replies are filtered by the same checks but otherwise ignored.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class ProcessParametersFrame extends JFrame
	implements ICommandEventListener{

	ProtheoV2LM1PTA2T protheo;
	byte[] data;
	static final int NUM_PANELS = 2;
	/**
	 * Tab index taken at the last read or write. Replies routed through commandNotification use
	 * its value at reply time, not at queue time.
	 */
	int curPanel = 0;
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument must be a ProtheoV2LM1PTA2T, otherwise this cast throws and the frame is
		// never built.
		this.protheo = (ProtheoV2LM1PTA2T)application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    // Centers the window; on a 1920x1080 screen x = (1920-580)/2 = 670 and y = (1080-280)/2 =
	    // 400.
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    this.setLocation(x, y);
	    this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs and row 1 the buttons; with these weights any extra height goes to
		// the button row.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);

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
			public void actionPerformed(ActionEvent e){
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		this.getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}
	
	
	public void read(){
		
		// For tab 1 the call addresses getEEP_PROCESS() + 128 + 50 and transfers 23 bytes, so only
		// bytes 50 to 72 of each process block are touched.
		curPanel = tabbedPane.getSelectedIndex();

		// each process block is 128 bytes apart in EEPROM
		protheo.addCallToProcessingQueue(
				new Call(true, 
						 protheo.getProductCode(), 
						 protheo.HUreadEEPROM_BE(),
						 protheo.getEEP_PROCESS() + curPanel*128 + 50L,
						 23, 
						 null, 
						 this.application.getLoggedUser(), 
						 FUNCTION_TYPE.READ, 
						 readListener(curPanel)));
		
	}
	
	public void write(){
		
		// The tab index is captured before the fields are copied, so the model, panel and address
		// all refer to the same tab.
		curPanel = tabbedPane.getSelectedIndex();

		// All ten text fields are pushed into the model before getData() is called below, so the
		// written bytes reflect what is on screen; a setter that rejects its text aborts write
		// before anything is queued.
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
		
		// Unlike read, this call uses the frame itself as listener, so its reply is handled
		// against whatever curPanel holds when it arrives.
		protheo.addCallToProcessingQueue(
				new Call(true, 
						protheo.getProductCode(), 
						protheo.HUwriteEEPROM_BE(),
						protheo.getEEP_PROCESS() + curPanel*128 + 50L, 
						23, 
						processParameters[curPanel].getData(), 
						this.application.getLoggedUser(), 
						FUNCTION_TYPE.WRITE, 
						this));

	}
	
	/**
	 * Binds the tab index into a per-request listener so each read reply is applied to the tab it
	 * was issued for.
	 */
	private ICommandEventListener readListener(final int panel){
		return new ICommandEventListener(){
			public void commandNotification(CommandEvent event){
				handleReply(event, panel);
			}
		};
	}
	
	/**
	 * Receives replies to writes; handleReply only acts on READ, so for writes this call has no
	 * visible effect.
	 */
	public void commandNotification(CommandEvent event){
		handleReply(event, curPanel);
	}
	
	private void handleReply(CommandEvent event, int panel){
		try {
			// Replies flagged with a bad connection, bad license or timeout are dropped without
			// updating the view or telling the user.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
					case READ:
						// panel is the tab fixed when the request was queued, so switching
						// tabs before the reply lands still fills the tab that was read.
						processParameters[panel].setProcessParametersEntry(event.getData());
						// The panel is refreshed from the model just decoded, so fields the parser
						// leaves unchanged keep their previous values.
						processParametersPanel[panel].popolate(processParameters[panel]);
					break;
					default:
					break;
				}
			}
		} catch (Exception e) {
			// Parsing or display errors are only printed; the frame stays open and the tab keeps
			// its old contents.
			e.printStackTrace();
		}
	}
}
