/*
 * Shows a window that repeatedly reads a block of flow and pump data from the instrument and puts
 * each decoded value in a text field. Start sets running and calls read, which queues an
 * asynchronous READ call with this frame as listener. commandNotification decodes the reply
 * through the shared flowEntry, updates the fields and, while running is still set, queues the
 * next read, so polling goes on one request at a time. More than five failed replies in a row stop
 * the loop with an error dialog, and closing the window clears running.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.flow_03;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

public class ProtheoV1LF4PTA1T_Flow_03Frame extends JFrame implements ICommandEventListener {
	/**
	 * True while polling should continue; checked after each reply to decide whether to queue
	 * another read.
	 */
	private boolean running = false;
	/**
	 * True from queuing a read until its reply arrives, so this frame has at most one request
	 * outstanding.
	 */
	private boolean pending = false;
	/**
	 * Count of consecutive failed replies. Only a good reply resets it, so after an error stop it
	 * stays above 5 and the first failure after a restart stops the loop again.
	 */
	private int comunicationErr = 0;

	ProtheoV1LF4PTA1T protheo;
	/**
	 * One decoder reused for every reply; each reply overwrites all the fields it reads.
	 */
	ProtheoV1LF4PTA1T_Flow_03 flowEntry = new ProtheoV1LF4PTA1T_Flow_03();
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
	
	public ProtheoV1LF4PTA1T_Flow_03Frame(SeltetraApplication application) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type,
		// so the frame is never built in that case.
		protheo = (ProtheoV1LF4PTA1T)application.getInstrumentFromApplication();
		setSize(new Dimension(480, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window: on a 1920x1080 screen, x = (1920-480)/2 = 720 and y = (1080-310)/2 =
		// 385.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eight rows. Rows 0–6 get the panels added at the end of the constructor, and row 7 stays
		// empty with the only nonzero weight, so extra height collects below the panels instead of
		// stretching them.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1d };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Each row panel holds two label/field pairs. Labels are fixed at 90x25 and fields at 10
		// columns, so the pairs line up from row to row.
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
		// Swing flips the toggle's selected state before this listener runs, and start() reads
		// that new state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		  
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);
		
		
		// One panel per grid row in display order, with the buttons last at row 6.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlButton, 0, 6, 1, 1);
		
		
	}
	private JToggleButton btnTogglePump;
	
	/**
	 * Clearing running stops the polling loop: a reply still outstanding is processed, but
	 * commandNotification will not queue another read. The button is reset so its state matches
	 * running.
	 */
	@Override
	public void dispose() {
		this.running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	protected void togglePump() {
		
	}
	/**
	 * Cell weights are 0, so sizing follows the layout's row and column weights. Fill BOTH
	 * stretches each panel across the single column.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * pending is set before queuing because a fast reply clears it in commandNotification. Setting
	 * it afterwards could leave it true with no reply to come, which would stall the loop. If the
	 * queue refuses the call, pending is cleared at once so a later start or reply can try again.
	 * The frame passes itself as listener, so the reply comes back to commandNotification.
	 */
	void read() {
		pending = true;
		if (!protheo.addCallToProcessingQueue(
					new com.seltetra.main.instrument.instrument.Call(
							true, 
							protheo.getProductCode(), 
							protheo.HUreadRAM_BE(), 
							protheo.getFlowAddress_03V2(), 
							160, 
							null, 
							this.application.getLoggedUser(), 
							com.seltetra.main.instrument.instrument.FUNCTION_TYPE.READ, 
							this)))
			pending = false;
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Each reply clears pending first, so the chained read at the end is allowed.
		pending = false;
		try {
			// Only a reply with no connection, license or timeout error is decoded; any of those
			// counts one failure instead.
			if (!event.isBadConnection() && !event.isBadLicense() && ! event.isTimeOut()) {
				comunicationErr = 0;
				// Decodes the reply's buffer, then copies each value into its field as text.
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
				
				
			} else {
				comunicationErr++;
			}
		} catch(Exception e) { e.printStackTrace(); }
		// On the sixth consecutive failure (6 > 5) the button shows Start again, the dialog is
		// shown and running is cleared, so the block below queues no further read.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
			this.running = false;
		}
			
		// Chains the next read from the reply. It shares the lock on this with start(), so
		// checking pending and calling read form one step between the two paths and only one
		// request is outstanding.
		synchronized (this) {
			if (this.running && !pending) {
				this.read();
			}
		}
	}
	/**
	 * Selected starts polling. Unselected only clears running, so the loop ends after the reply in
	 * flight.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running = true;
			synchronized (this) {
				// If a read is still pending (for example Stop then Start again before its reply
				// came back), none is queued here; that reply's chained read carries on, since
				// running is true again.
				if (!pending)
					this.read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
		}
	}
}
