/*
 * Swing window that polls the instrument for a flow data block and shows the decoded values in
 * text fields. Pressing Start sets running and queues a read. The instrument calls
 * commandNotification with each reply; it decodes the reply through the shared Flow_04 instance,
 * fills the fields and, while running is still set, queues the next read, so reads are chained one
 * after another rather than timed. Consecutive failed replies are counted, and once there are more
 * than five, polling stops with an error dialog.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow_04;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class Flow_04Frame extends JFrame  implements ICommandEventListener {
	
	/**
	 * While set, each reply triggers the next read.
	 */
	private boolean running=false;
	/**
	 * Holds the value returned when the last read was queued and is cleared when a reply arrives;
	 * start queues a read only while this is false, so pressing Start with a reply pending adds no
	 * second request.
	 */
	private boolean waitingReply=false;
	/**
	 * Consecutive failed replies; any good reply resets it to zero.
	 */
	private int comunicationErr=0;

	ProtheoV1LF4PTU1T protheo;
	/**
	 * One decoder reused for every reply and overwritten on each decode.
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
	private JToggleButton btnTogglePump;
	
	/**
	 * Create the frame.
	 */
	public Flow_04Frame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		
		// The application's instrument must be a ProtheoV1LF4PTU1T, or this cast throws
		// ClassCastException and the frame is never built.
		this.protheo=(ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(480, 310));
		
		// Centres the window: on a 1920x1080 screen the 480x310 frame gets x=(1920-480)/2=720 and
		// y=(1080-310)/2=385.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			    int w = this.getSize().width;
			    int h = this.getSize().height;
			    int x = (dim.width-w)/2;
			    int y = (dim.height-h)/2;
			 
			this.setLocation(x, y);
			
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven fixed 25-pixel rows hold the six value rows and the button row; only the eighth
		// row has weight, so extra height collects below the content and keeps it at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);
		
		// Each row panel lays out two 90x25 labels and two ten-column fields from left to right.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
			JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
			lblLevel.setPreferredSize(new Dimension(90,25));
			pnlRow1.add(lblLevel);
			
			txtLevel = new JTextField();
			txtLevel.setColumns(10);
			pnlRow1.add(txtLevel);
			
			JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
			lblIdxFlow.setPreferredSize(new Dimension(90,25));
			pnlRow1.add(lblIdxFlow);
			
			txtIdxFlow = new JTextField();
			txtIdxFlow.setColumns(10);
			pnlRow1.add(txtIdxFlow);
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
			lblMinExcedr.setPreferredSize(new Dimension(90,25));
			pnlRow2.add(lblMinExcedr);
			
			txtMinExced = new JTextField();
			txtMinExced.setColumns(10);
			pnlRow2.add(txtMinExced);
			
			JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
			lblADlevel.setPreferredSize(new Dimension(90,25));
			pnlRow2.add(lblADlevel);
			
			txtADlevel = new JTextField();
			txtADlevel.setColumns(10);
			pnlRow2.add(txtADlevel);
			
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
			lblMaxADLevel.setPreferredSize(new Dimension(90,25));
			pnlRow3.add(lblMaxADLevel);
			
			txtMaxADLevel = new JTextField();
			txtMaxADLevel.setColumns(10);
			pnlRow3.add(txtMaxADLevel);
			
			JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
			lblMinADLevel.setPreferredSize(new Dimension(90,25));
			pnlRow3.add(lblMinADLevel);
			
			txtMinADLevel = new JTextField();
			txtMinADLevel.setColumns(10);
			pnlRow3.add(txtMinADLevel);
			
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
			lblMaxExced.setPreferredSize(new Dimension(90,25));
			pnlRow4.add(lblMaxExced);
			
			txtMaxExced = new JTextField();
			txtMaxExced.setColumns(10);
			pnlRow4.add(txtMaxExced);
			
			JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
			lblAVGADlevel.setPreferredSize(new Dimension(90,25));
			pnlRow4.add(lblAVGADlevel);
			
			txtAVGADlevel = new JTextField();
			txtAVGADlevel.setColumns(10);
			pnlRow4.add(txtAVGADlevel);
			
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
			lblPompaErrore.setPreferredSize(new Dimension(90,25));
			pnlRow5.add(lblPompaErrore);
			
			txtPompaErrore = new JTextField();
			txtPompaErrore.setColumns(10);
			pnlRow5.add(txtPompaErrore);
			
			JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
			lblPompaPresente.setPreferredSize(new Dimension(90,25));
			pnlRow5.add(lblPompaPresente);
			
			txtPompaPresente = new JTextField();
			txtPompaPresente.setColumns(10);
			pnlRow5.add(txtPompaPresente);
			
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
			lblPompaManuallyStopped.setPreferredSize(new Dimension(90,25));
			pnlRow6.add(lblPompaManuallyStopped);
			
			txtPompaManuallyStopped = new JTextField();
			txtPompaManuallyStopped.setColumns(10);
			pnlRow6.add(txtPompaManuallyStopped);
			
			JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
			lblPompaOnOff.setPreferredSize(new Dimension(90,25));
			pnlRow6.add(lblPompaOnOff);
			
			txtPompaOnOff = new JTextField();
			txtPompaOnOff.setColumns(10);
			pnlRow6.add(txtPompaOnOff);
			
		JPanel pnlButton = new JPanel(new FlowLayout());
			
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start")); 
			btnStart.setPreferredSize(new Dimension(90,25));
			// The toggle has already flipped its selected state when this fires, so start sees the
			// new state.
			btnStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					start();
				}
			});
			pnlButton.add(btnStart);
			
			this.btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
			this.btnTogglePump.setPreferredSize(new Dimension(90,25));
			this.btnTogglePump.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					togglePump();
				}
			});
			pnlButton.add(btnTogglePump);
			
		// Arguments are column, row, width and height in cells; every panel sits in column 0, one
		// panel per row from 0 to 6.
		addComponent(pnlRow1, 0, 0,1,1);
		addComponent(pnlRow2, 0, 1,1,1);
		addComponent(pnlRow3, 0, 2,1,1);
		addComponent(pnlRow4, 0, 3,1,1);
		addComponent(pnlRow5, 0, 4,1,1);
		addComponent(pnlRow6, 0, 5,1,1);
		addComponent(pnlButton, 0, 6,1,1);
		
		
	}

	
	protected void togglePump() {
		
	}


	/**
	 * Zero component weights leave the spacing to the layout's row and column weights; fill BOTH
	 * stretches each panel across its cell.
	 */
	private void addComponent(JComponent component,int x,int y,int Wx,int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	

	/**
	 * Queues a READ Call to the flow address, passing the value 160 and this frame as the listener
	 * for the reply.
	 */
	void read() {

		waitingReply=protheo.addCallToProcessingQueue(
					     new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddress_04V2(), 160, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
		
	}
	
	/**
	 * Runs once for each reply to a queued read.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// A reply is decoded and shown only if it reports no bad connection, no bad license
			// and no timeout.
			if((!event.isBadConnection()) && !(event.isBadLicense()) && (!event.isTimeOut())){
			comunicationErr=0;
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
			}else
			{
				// On failure the fields keep showing the last good values.
				comunicationErr++;
			}
		}catch(Exception e){
			// Exceptions from decoding or filling the fields are only printed and do not change
			// the counter.
			e.printStackTrace();
		}
		
		// After five failures in a row the count is 5 and polling goes on; the sixth makes it 6,
		// which unchecks Start, shows the dialog and clears running, so the re-read below is
		// skipped.
		if(comunicationErr>5){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running=false;
		}
		
		// Clearing waitingReply and testing running under the same lock as start keeps the two
		// paths from both queuing a read in one cycle.
		synchronized(this){
			waitingReply=false;
			if(running){
				read();
			}
		}
	}

	public void start() {
		// When the button is selected, polling starts, unless a reply is already pending; in that
		// case the reply's handler continues the loop. When it is deselected, running is cleared
		// and the loop ends at the next reply.
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized(this){
				running=true;
				if(!waitingReply)
					read();
			}
		}else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}	
	}

	@Override
	public void dispose() {
		// Clears running before disposing, so a reply still in flight queues no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
