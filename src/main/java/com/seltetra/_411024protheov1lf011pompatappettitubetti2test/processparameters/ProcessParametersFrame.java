/*
 * Shows a window with one tab per process for a parameter block held in the instrument's EEPROM,
 * with buttons that queue a read or a write of the block for the selected tab. Calls go through
 * the instrument's processing queue, and read replies come back later to a per-tab listener that
 * decodes them into that tab's ProcessParameters and refreshes its panel. Writes first copy every
 * text field of the selected panel into its ProcessParameters, then send the encoded bytes. The
 * two arrays are indexed in parallel by tab position, so tab order and array order must match.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.processparameters;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

public class ProcessParametersFrame extends JFrame implements ICommandEventListener {
    /**
     * Set by a cast in the constructor, so creating the frame with an application whose instrument
     * is not this type throws ClassCastException.
     */
    ProtheoV1LF1PTT2T protheo;
    byte[] data;
    static final int NUM_PANELS = 2; //0 for Process 0, and 1 for Process 1
    /**
     * Tab index of the last read or write. Only those two methods set it; switching tabs does not.
     * commandNotification reads it again when a reply arrives.
     */
    int curPanel = 0;
    /**
     * Element i holds the decoded values for tab i and supplies the bytes written for it. It keeps
     * its last read values between calls.
     */
    ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
    ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
    final JTabbedPane tabbedPane;

private SeltetraApplication application;

    public ProcessParametersFrame(SeltetraApplication application) {
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV1LF1PTT2T)application.getInstrumentFromApplication();
        setSize(new java.awt.Dimension(580, 280));
        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().
                getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the frame: on a 1920x1080 screen, x = (1920-580)/2 = 670 and y = (1080-280)/2 =
        // 400.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);

        //main panel where to put all the elements
        GridBagLayout gridBagLayout = new GridBagLayout();
        // The layout weights give any extra vertical space to the button row, while the tab row
        // keeps its preferred height.
        gridBagLayout.rowWeights = new double[] {0.0, 1.0};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] {1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        processParametersPanel[0] = new ProcessParametersPanel();
        processParametersPanel[1] = new ProcessParametersPanel();

        processParameters[0] = new ProcessParameters();
        processParameters[1] = new ProcessParameters();

        // Tab index i must show processParametersPanel[i], because read and write map the selected
        // index straight into both arrays.
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                read();
            }
        });
        btnRead.setPreferredSize(new Dimension(90, 25));
        pnlButton.add(btnRead);
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                write();
            }
        });
        btnWrite.setPreferredSize(new Dimension(90, 25));
        pnlButton.add(btnWrite);

        //Put the elements in the frame
        getContentPane().add(tabbedPane,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }


    public void read() {
        //add the table reading process to the queue
        curPanel = tabbedPane.getSelectedIndex();
        // Process blocks sit 128 bytes apart in EEPROM, and the transfer starts 50 bytes into each
        // block, so tab 0 reads from getEEP_PROCESS()+50 and tab 1 from getEEP_PROCESS()+178. The
        // listener captures the tab index at this point, so the reply fills this tab even if
        // curPanel changes first.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, readListener(curPanel)));
    }

    public void write() {
        //add the table writing process to the queue
        curPanel = tabbedPane.getSelectedIndex();
        // Every field is copied before encoding, so getData encodes whatever text is in the panel,
        // including values never read from the instrument.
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
        // Uses the same address and the same 23 as read, so a write replaces the block a read
        // fetches. This frame is the reply listener, and handleReply takes no action for WRITE
        // replies.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }

	private ICommandEventListener readListener(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				handleReply(event, panel);
			}
		};
	}

	/**
	 * A read reply is applied to the panel that was selected when the read was queued, so reading
	 * or writing on another tab before the reply comes back does not move it.
	 */
	public void commandNotification(CommandEvent event) {
		handleReply(event, curPanel);
	}

	private void handleReply(CommandEvent event, int panel) {
		try {
            // Replies flagged as a bad connection, a bad license or a timeout are dropped, and the
            // panel keeps its current values.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                switch (event.getOpType()) {
                    case READ:
                        //We update the process parameter for the current process then output the parameters to
                        //the active process panel
                        processParameters[panel].setProcessParametersEntry(event.getData());
                        processParametersPanel[panel].popolate(processParameters[panel]);
                        break;
                    //no WRITE process dealt with
					default:
						break;
				}
            }
		} catch (Exception e) {
			// Any exception thrown while decoding or filling the panel is printed and swallowed,
			// so the notification call itself never fails.
			e.printStackTrace();
		}
	}
}
