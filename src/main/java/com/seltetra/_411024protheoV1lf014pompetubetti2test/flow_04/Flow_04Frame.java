/*
 * Swing window that polls the instrument for the flow block and shows the decoded values. The
 * Start toggle sets running and calls read(), which queues a READ Call naming this frame as
 * listener. commandNotification decodes each good reply into the shared Flow_04, fills the text
 * fields and, while running, issues the next read, so one request follows another. waitingReply,
 * guarded together with running by the frame's monitor, keeps start() from queuing a second
 * request while one is pending. Bad-connection, bad-license or timeout replies are counted, and
 * more than five in a row stop polling and show an error dialog.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow_04;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
import com.seltetra.gui.CommonDialogs;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Flow_04Frame extends JFrame implements ICommandEventListener {
	/**
	 * Set by start(), cleared by Stop, by the error limit and by dispose. It is checked after each
	 * reply to decide whether to read again.
	 */
	private boolean running=false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last queued read, and is cleared when a
	 * reply arrives; start() reads only when it is false.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies. Only a good reply resets it, so after polling stops at
	 * six failures and is restarted, one more failure stops it again.
	 */
	private int comunicationErr=0;
	ProtheoV1LF4PTU2T protheo;
	/**
	 * One instance is reused for every reply, and each setParameters call overwrites its fields.
	 */
	Flow_04 flowEntry = new Flow_04();
	private JTextField txtLevel;
	private JTextField txtIdxFlow;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtAVGADlevel;
	private JTextField txtPompaErrore;
	private JTextField txtPompaPresente;
	private JTextField txtPompaManuallyStopped;
	private JTextField txtPompaOnOff;
	final SeltetraApplication application;
	

	public Flow_04Frame(SeltetraApplication application) {

	    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    	this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
	    	this.setIconImage(SeltetraMainFrame.getWindowIcon());

	    	this.application = application;
	    	
	    	// The cast assumes the application's instrument is a ProtheoV1LF4PTU2T; any other type
	    	// throws ClassCastException here.
	    	protheo = (ProtheoV1LF4PTU2T)application.getInstrumentFromApplication();
			
	        // Centres the window on screen: on a 1920x1080 screen, x = (1920-480)/2 = 720 and y =
	        // (1080-310)/2 = 385.
	        this.setSize(new Dimension(480, 310));
	        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	        int w = this.getSize().width;
	        int h = this.getSize().height;
	        int x = (dim.width-w)/2;
	        int y = (dim.height-h)/2;
	        this.setLocation(x, y);

	        this.setResizable(true);
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Only the eighth, empty row has weight 1.0, so extra height goes below the button row
			// and the seven used rows stay packed at the top.
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
			gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0 };
			gridBagLayout.columnWeights = new double[]{1.0};
			gridBagLayout.columnWidths = new int[1];
			getContentPane().setLayout(gridBagLayout);
			
			JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
			lblLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow1.add(lblLevel);
			txtLevel = new JTextField();
			txtLevel.setColumns(10);
			pnlRow1.add(txtLevel);
			JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
			lblIdxFlow.setPreferredSize(new Dimension(90, 25));
			pnlRow1.add(lblIdxFlow);
			txtIdxFlow = new JTextField();
			txtIdxFlow.setColumns(10);
			pnlRow1.add(txtIdxFlow);
			
			JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
			lblMinExcedr.setPreferredSize(new Dimension(90, 25));
			pnlRow2.add(lblMinExcedr);
			txtMinExced = new JTextField();
			txtMinExced.setColumns(10);
			pnlRow2.add(txtMinExced);
			JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
			lblADlevel.setPreferredSize(new Dimension(90, 25));
			pnlRow2.add(lblADlevel);
			txtADlevel = new JTextField();
			txtADlevel.setColumns(10);
			pnlRow2.add(txtADlevel);
			
			JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
			lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow3.add(lblMaxADLevel);
			txtMaxADLevel = new JTextField();
			txtMaxADLevel.setColumns(10);
			pnlRow3.add(txtMaxADLevel);
			JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
			lblMinADLevel.setPreferredSize(new Dimension(90, 25));
			pnlRow3.add(lblMinADLevel);
			txtMinADLevel = new JTextField();
			txtMinADLevel.setColumns(10);
			pnlRow3.add(txtMinADLevel);
			
			JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
			lblMaxExced.setPreferredSize(new Dimension(90, 25));
			pnlRow4.add(lblMaxExced);
			txtMaxExced = new JTextField();
			txtMaxExced.setColumns(10);
			pnlRow4.add(txtMaxExced);
			JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
			lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
			pnlRow4.add(lblAVGADlevel);
			txtAVGADlevel = new JTextField();
			txtAVGADlevel.setColumns(10);
			pnlRow4.add(txtAVGADlevel);
			
			JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
			lblPompaErrore.setPreferredSize(new Dimension(90, 25));
			pnlRow5.add(lblPompaErrore);
			txtPompaErrore = new JTextField();
			txtPompaErrore.setColumns(10);
			pnlRow5.add(txtPompaErrore);
			JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
			lblPompaPresente.setPreferredSize(new Dimension(90, 25));
			pnlRow5.add(lblPompaPresente);
			txtPompaPresente = new JTextField();
			txtPompaPresente.setColumns(10);
			pnlRow5.add(txtPompaPresente);
			
			JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
			lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
			pnlRow6.add(lblPompaManuallyStopped);
			txtPompaManuallyStopped = new JTextField();
			txtPompaManuallyStopped.setColumns(10);
			pnlRow6.add(txtPompaManuallyStopped);
			JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
			lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
			pnlRow6.add(lblPompaOnOff);
			txtPompaOnOff = new JTextField();
			txtPompaOnOff.setColumns(10);
			pnlRow6.add(txtPompaOnOff);
			
			JPanel pnlButton = new JPanel(new FlowLayout());
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90, 25));
			// A click toggles the button's selected state before start() runs, so start() sees the
			// new state.
			btnStart.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					start();
			}});
			pnlButton.add(btnStart);
			
			btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
			btnTogglePump.setPreferredSize(new Dimension(90, 25));
			btnTogglePump.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					togglePump();
			}});
			pnlButton.add(btnTogglePump);
			
			// The six field rows fill grid rows 0 to 5 and the buttons fill row 6; the weighted
			// row 7 is left empty.
			addComponent(pnlRow1, 0, 0, 1, 1);
			addComponent(pnlRow2, 0, 1, 1, 1);
			addComponent(pnlRow3, 0, 2, 1, 1);
			addComponent(pnlRow4, 0, 3, 1, 1);
			addComponent(pnlRow5, 0, 4, 1, 1);
			addComponent(pnlRow6, 0, 5, 1, 1);
			addComponent(pnlButton, 0, 6, 1, 1);
			

        }
	
	protected void togglePump() {
	}


	/**
	 * Weights of 0.0 leave the distribution of extra space to the layout's own rowWeights and
	 * columnWeights, and BOTH stretches each panel to fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@SuppressWarnings("deprecation")
	void read() {
		
		// Passes this frame as the Call's listener. The result of addCallToProcessingQueue becomes
		// waitingReply, which later keeps start() from queuing a duplicate read.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getFlowAddress_04V2(), 160, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		
	}

	
	/**
	 * Runs once per reply to a queued read. Any exception while decoding or filling fields is
	 * printed and swallowed and does not count as a communication error.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				// The fields are filled only from a good reply, so after a failure they keep
				// showing the last good values.
				flowEntry.setParameters(event.getData());
				txtLevel.setText(flowEntry.getLevel());
				txtIdxFlow.setText(flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
				txtPompaErrore.setText(flowEntry.getPompaErrore());
				txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
				txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
				txtPompaPresente.setText(flowEntry.getPompaPresente());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the error count is updated. On the sixth consecutive failure it resets the
		// toggle and clears running before the synchronized block, so no further read is queued.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// keep polling the instrument while started
		synchronized (this) {
			// Clearing waitingReply and checking running under the same lock as start() ensures
			// that a reply and a Start click together queue only one new read.
			waitingReply = false;
			if (running)
				read() ;
		}
	}

	private JToggleButton btnTogglePump;
	/**
	 * Selecting the toggle starts polling, and a read is queued only when no reply is pending.
	 * Deselecting only clears running; a reply already on its way still arrives, but it then
	 * issues no further read.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Clearing running before the window goes stops the polling chain: a reply that arrives after
	 * closing is still handled but issues no new read.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
