/*
 * Shows flow and pump readings from the instrument in a window and keeps polling while Start is
 * selected. start() sets running and queues the first read, and read() adds a Call with this frame
 * as its listener. commandNotification decodes each reply into the shared Flow, copies its strings
 * into the text fields and, if still running, queues the next read, so each reply triggers the
 * next request. The button handler and the notification callback share running and waitingReply,
 * and check them together under synchronized(this). Repeated communication failures stop the loop
 * with an error dialog, and dispose() stops it as well.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.flow;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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

public class FlowFrame extends JFrame implements ICommandEventListener {

	/**
	 * True while Start is selected. commandNotification queues the next read only while this
	 * holds, so clearing it ends the loop after the reply already due.
	 */
	private boolean running = false;
	/**
	 * Holds the result of queuing a read and is cleared by every notification. start() checks it
	 * so that pressing Start while a reply is still due does not add a second request.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies. Any good reply resets it to 0, and a value above 5 stops
	 * polling, so the sixth failure in a row is the first to stop it.
	 */
	private int comunicationErr = 0;

	ProtheoV2LM1PTU2T protheo;
    /**
     * A single Flow reused for every reply; each decode overwrites it before the fields are
     * refreshed.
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
	
	 public FlowFrame(final SeltetraApplication application) {
		super();
		
		//###############################################
		//			FRAME SETUP
		//###############################################
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
	    setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		
		// The cast throws ClassCastException when the application's instrument is of another type,
		// so construction fails there.
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();
        
		final int width = 480;
        final int heigth = 310;
		setSize(new Dimension(width,heigth));
		 
		// Centers the frame on the screen: on a 1920x1080 screen the 480x310 frame lands at
		// x=(1920-480)/2=720, y=(1080-310)/2=385.
		final Dimension dim =  Toolkit.getDefaultToolkit().getScreenSize();
        final int w = this.getSize().width;
        final int h = this.getSize().height;
        final int x = (dim.width-w)/2;
        final int y = (dim.height-h)/2;
        this.setLocation(x, y);
        this.setResizable(true);


        //###############################################
        //			LAYOUT MANAGER
        //###############################################
        GridBagLayout gridBagLayout = new GridBagLayout();
        // There are eight rows. The seven panels use rows 0 to 6, each with weight 0 and a
        // 25-pixel minimum. The empty row 7 has weight 1.0, so extra height on resize goes below
        // the buttons, and the one weighted column stretches every panel across the width.
        gridBagLayout.rowWeights = new double[]{0,0,0,0,0,0,0,1.0};
        gridBagLayout.rowHeights = new int[]{25,25,25,25,25,25,25,0};
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
       
        this.getContentPane().setLayout(gridBagLayout);
       
        //###############################################
        //			RIGA 1
        //###############################################
        final JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
       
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
        
        
        //###############################################
        //			RIGA 2
        //###############################################
        final JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
       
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
        
        
        //###############################################
        //			RIGA 3
        //###############################################
        final JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));     
        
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
        
        
        //###############################################
        //			RIGA 4
        //###############################################
        final JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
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
                
        
        //###############################################
        //			RIGA 5
        //###############################################
        final JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        final JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));//pompaErrore
		lblPompaErrore.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblPompaErrore);
		txtPompaErrore = new JTextField();
		txtPompaErrore.setColumns(10);
		pnlRow5.add(txtPompaErrore);
		
		
		final JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));//pompaPresente
		lblPompaPresente.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblPompaPresente);
        txtPompaPresente = new JTextField();
        txtPompaPresente.setColumns(10);
        pnlRow5.add(txtPompaPresente);
        
		
        //###############################################
        //			RIGA 6
        //###############################################
        final JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        final JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));//pompaPumpManuallyStopped
		lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaManuallyStopped);
		txtPompaManuallyStopped = new JTextField();
		txtPompaManuallyStopped.setColumns(10);
		pnlRow6.add(txtPompaManuallyStopped);
		
		
		final JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));//pompaStatoOnOff
		lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblPompaOnOff);
		txtPompaOnOff = new JTextField();
		txtPompaOnOff.setColumns(10);
		pnlRow6.add(txtPompaOnOff);
        
		
        //###############################################
        //			RIGA 7
        //###############################################
		final JPanel pnlButton = new JPanel(new FlowLayout());
		
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// By the time this runs, the toggle has already changed its selected state, and start()
		// reads that state to decide whether to begin or stop polling.
		btnStart.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
            	start();
            }
        });
		pnlButton.add(btnStart);
		
		btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90, 25));
		btnTogglePump.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
            	togglePump();
            }
        });
		pnlButton.add(btnTogglePump);
		
		
		//###############################################
        //			ADD PANEL
        //###############################################
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5,1, 1);
		addComponent(pnlButton, 0,6, 1, 1);

    }


	protected void togglePump() {
	}


	/**
	 * The component weights are 0 here, so resizing follows the layout's row and column weights.
	 * Fill BOTH makes the panel take its whole cell, anchored top-left.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        this.getContentPane().add(component
            ,new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0)
        );

    }
	
	void read() {
        // Queues one read with this frame as its listener. The boolean the queue returns becomes
        // waitingReply, so if it is false, a later start() may queue again.
        waitingReply = this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddressV2(), 160, null,application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {

    	try {
    		// A bad connection, a bad license or a timeout counts as a failure, and the fields
    		// keep showing the last good values.
    		if( event.isBadConnection() || event.isBadLicense() || event.isTimeOut() ){
    			comunicationErr++;
    		}else{
    			comunicationErr = 0;
    			
    			// event.getData() must hold at least 150 bytes for the pump fields to update; a
    			// shorter buffer leaves them stale.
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

    	}	catch(Exception e){
    		// A decode or display error is only printed. The code below still runs, so polling
    		// continues after it.
    		e.printStackTrace();
    	}
    		
    	// For example, six timeouts in a row take the counter from 1 to 6. The sixth shows the
    	// dialog, resets the button and clears running, so the block below queues nothing more.
    	if( comunicationErr > 5 ){
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
    		
    		CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
    		running = false;
    	}

    	
   		// Clearing waitingReply and checking running under the same lock as start() leaves two
   		// cases. Either start() sees a reply still due and leaves the next read to this block, or
   		// this block has finished and start() queues the read itself.
   		synchronized (this) {
   			waitingReply = false;
   			if( running )
   				read();
   		}
   
	}


	public void start() {
    	//toggle BUTTON state and setting text
		if(btnStart.isSelected()){
			//SE IL BOTTONE Ë PREMUTO
			
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// For example, Start, Stop, then Start again while one reply is still due:
			// waitingReply is true, so nothing is queued here. The arriving reply sees running
			// true and queues the next read.
			synchronized (this) {
				running = true;
			
				if( !waitingReply )
					read();	//EFFETTUO LA PRIMA LETTURA
			}
		}else{
			//SE IL BOTTONE NON Ë PREMUTO
			
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// This is set outside the lock. A reply still due updates the fields once more, then
			// finds running false and queues nothing.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// setSelected(false) fires no ActionEvent, so start() is not called and the text is reset
		// by hand. A reply arriving after disposal still runs commandNotification, which queues
		// nothing because running is false.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
