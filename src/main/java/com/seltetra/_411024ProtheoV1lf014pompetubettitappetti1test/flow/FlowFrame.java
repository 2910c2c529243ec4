/*
 * Shows the connected instrument's flow and pump readings in a small window and, while the Start
 * toggle is on, keeps polling them. start sets the running flag and queues the first read. read
 * puts a 160-byte RAM read on the instrument's processing queue with this frame as listener.
 * commandNotification decodes each reply through the shared Flow object into the text fields and
 * queues the next read while running is still set. start queues a read only when waitingReply is
 * clear, and every later read is queued from a reply. More than five failed replies in a row end
 * the polling with an error dialog.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class FlowFrame extends JFrame implements ICommandEventListener{
      
    /**
     * start sets this flag and the Stop toggle, dispose or the error limit clear it. It is checked
     * after each reply to decide whether to poll again.
     */
    private boolean running = false;
    /**
     * Holds the return value of addCallToProcessingQueue and is cleared when a reply arrives.
     * While it is set, start skips its own read and the pending reply carries the loop on.
     */
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies. Only a successful reply resets it, so its value carries
     * over across a stop and a restart.
     */
    private int comunicationErr = 0;
    
	ProtheoV1LF4PTT1T protheo;
	/**
	 * The same instance decodes every reply, so each successful reply replaces the previous
	 * values.
	 */
	Flow flowEntry = new Flow();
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
    * Costruttore
    */
    public FlowFrame(final SeltetraApplication application) {
        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast requires the application's instrument to be a ProtheoV1LF4PTT1T. Any other type
        // throws ClassCastException and the frame is never built.
        protheo = (ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();
        
        setSize(new Dimension(480, 310));
        // Centres the window on the screen. For example, a 1920x1080 screen gives x = (1920-480)/2
        // = 720 and y = (1080-310)/2 = 385.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        setLocation(x, y);
        
        
        setResizable(true);
        
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Seven fixed 25-pixel rows hold the six field rows and the button row. The eighth row has
        // weight 1 and height 0, so it absorbs extra height and the content stays at the top when
        // the window grows.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.columnWidths = new int[] { 0 };
        getContentPane().setLayout(gridBagLayout);
        
		// Each row panel holds two label/field pairs aligned left. Every label is 90 pixels wide
		// and every field is 10 columns wide, so the pairs line up from row to row.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);
		
		final JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);
		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);
		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);
		
		final JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);
		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);
		
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);
		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);
		
		final JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);
		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);
		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);
		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);
		
		final JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);
		txtAVGADlevel = new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);
		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);
		
		final JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaPresente);
		txtPompaPresente = new JTextField();
		txtPompaPresente.setColumns(10);
		pnlRow5.add(txtPompaPresente);
		
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);
		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);
		
		final JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);
		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		// Being a toggle, btnStart has already flipped its selected state when start runs, so
		// start reads the new state.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt){
				start();
			}
		});
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt){
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);
		
		// Places the panels in column 0, one cell each, at grid rows 0 to 6, matching the row
		// heights set above.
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
	 * x and y are the grid cell, and Wx and Wy are the cell span, not weights. Every component
	 * gets weight 0, so all extra space goes to the weighted eighth row.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
    	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, .0, .0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    }
    
   /**
    * Accoda la lettura di 160 byte di RAM dall'indirizzo del flusso; la risposta arriva in commandNotification.
    */
    void read() {
    	// Reads from protheo.getFlowAddressV2. The 160 bytes cover every offset Flow reads, the
    	// highest being 149. Passing this frame as listener routes the reply to
    	// commandNotification.
    	waitingReply = protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(), protheo.HUreadRAM_BE(),
                protheo.getFlowAddressV2(), 160, null,
                application.getLoggedUser(), FUNCTION_TYPE.READ,
                this));
    }
    
    @Override
    public void commandNotification(final CommandEvent event) {
       try {
        	// A bad connection, a bad license or a timeout each count as one failure. The fields
        	// keep showing the last good values.
        	if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
        		comunicationErr++;
        	} else {
        		comunicationErr = 0;
        		// setParameters catches its own exceptions, so a short reply can leave partly
        		// updated values on screen. The outer catch only covers the text-field updates.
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
       
        // The sixth consecutive failure stops polling, resets the toggle and shows the dialog. The
        // counter keeps its value, so after a restart one more failed reply is enough to stop
        // again.
        if(comunicationErr > 5) {	
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
        	CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        	running = false;
        }
        
        // This block uses the same monitor as the block in start. Whichever of the two runs second
        // sees the other's flag, so a Start click that lands around a reply leads to exactly one
        // new read.
        synchronized (this) {
            waitingReply = false;
            if (running) {
                this.read();
            }
        }
    }
    
    /**
     * Metodo chiamato dopo il premento del pulsante btnStart
     */
    public void start() {
       
    	// A selected toggle means the user has just switched polling on.
    	if(btnStart.isSelected()) {
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is queued here, unless a reply is still pending; every later
			// read is queued from commandNotification.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
    	} else {
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not cancel a read that is already queued. Its reply still
			// updates the fields, but no further read is queued.
			running = false;
    	}
    }

	@Override
	public void dispose() {
		// Clearing running here means a reply that arrives after the window closes queues no
		// further read. Resetting the toggle leaves the button in its stopped state.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
