/*
 * Shows the values of one 16-byte instrument read in a window and re-reads continuously while the
 * toggle is on, with no thread of its own. start() issues the first read, and each reply, handled
 * in commandNotification, fills the fields and issues the next read while running is set, so reads
 * form a chain. pending marks a call in flight, so at most one chain runs. More than five failed
 * replies in a row end polling with an error.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.acqua;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class AcquaFrame extends JFrame  implements ICommandEventListener {
	
    /**
     * Read by commandNotification to decide whether to continue the chain; cleared by the toggle,
     * the error limit and dispose.
     */
    private volatile boolean running = false;
    /**
     * True from queueing a read until its reply arrives; start() and commandNotification check it
     * under the frame's lock so they never queue a second call while one is in flight.
     */
    private volatile boolean pending = false;
    /**
     * Consecutive failed replies; only a good reply sets it back to 0, so after the limit stops
     * polling it stays above 5 until one arrives.
     */
    private volatile int comunicationErr = 0;
	
	ProtheoV1LF4PTA1T protheo;
	Acqua acquaV2 = new Acqua();   
	
    private JTextField txtLevel;
    private JTextField txtIdxAcqua;
    private JTextField txtMinExced;
    private JToggleButton btnStart;
    private JTextField txtADlevel;
    private JTextField txtMaxADLevel;
    private JTextField txtMinADLevel;
    private JTextField txtMaxExced;
    final SeltetraApplication application;
    
    public AcquaFrame(final SeltetraApplication application) {
        
    	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Acqua strumento"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application = application;
        protheo = (ProtheoV1LF4PTA1T)application.getInstrumentFromApplication();
        
        final int width = 400; 
        final int height = 157; 
        setSize(new Dimension(width, height));
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = getSize().width;
        final int h = getSize().height;
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);
        
        // layout
        final GridBagLayout gridBagLayout1 = new GridBagLayout();
        gridBagLayout1.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout1.rowHeights = new int[] {25, 25, 25, 0};
        // Label columns 0 and 2 share extra width equally; field columns 1 and 3 are at least 120
        // pixels wide.
        gridBagLayout1.columnWeights = new double[]{0.5, 0, 0.5, 0};
        gridBagLayout1.columnWidths = new int[] {0, 120, 0, 120};
        getContentPane().setLayout(gridBagLayout1);
        
        // start panel
        final JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        btnStart.addActionListener(new ActionListener() {
  		  	public void actionPerformed(ActionEvent e) {
  		  		start();
  		  	}
  		});
        pnlButton.add(btnStart);
        
		txtLevel = new JTextField();
		txtLevel.setColumns(10);

		txtIdxAcqua = new JTextField();
		txtIdxAcqua.setColumns(10);

		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);


		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);

		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);

		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);

		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 0, 1, 1);
		addComponent(txtLevel,   1, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow")),  2, 0, 1, 1);
		addComponent(txtIdxAcqua,   3, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr")),  0, 1, 1, 1);
		addComponent(txtMinExced,  1, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel")),  2, 1, 1, 1);
		addComponent(txtMaxADLevel,   3, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")),  0, 2, 1, 1);
		addComponent(txtADlevel,  1, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced")),   2, 2, 1, 1);
		addComponent(txtMaxExced,   3, 2, 1, 1);
		
		// Row 3 holds the Start panel in columns 0-1 and the MinADLevel pair in columns 2-3.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel")), 2, 3, 1, 1);
		addComponent(txtMinADLevel, 3, 3, 1, 1);
		
		addComponent(pnlButton,  0, 3, 2, 1);
    }
	
	// add component to contents pane
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
			getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	// read values
	void read() {
		// Set before queueing because the reply may arrive before addCallToProcessingQueue
		// returns; setting it afterwards could overwrite the reply's clear and stall the chain.
		pending = true;
		// When addCallToProcessingQueue returns false pending is cleared and no further read is
		// issued here, so the chain continues only from start().
		if (!protheo.addCallToProcessingQueue(new Call(true,
													 protheo.getProductCode(), 
													 protheo.HUreadRAM_BE(),
													 protheo.getAcquaAddressV2(),
													 16,
													 null,
													 application.getLoggedUser(),
													 FUNCTION_TYPE.READ,
													 this)))
			pending = false;
	}
	
    /**
     * Shows MaxADvalue and MinADvalue in the MaxADLevel and MinADLevel fields.
     */
    public void commandNotification(final CommandEvent event) {
       	// Cleared first, before any exception, so the next read below is allowed even when
       	// decoding fails.
       	pending = false;
       	try {
       		// A bad connection, bad license or timeout adds one failure; a good reply resets the
       		// count and refreshes all seven fields.
       		if(event.isBadConnection() == true || event.isBadLicense() == true || event.isTimeOut() == true) {
       			comunicationErr ++;
       		} else {
       			comunicationErr = 0;
       			acquaV2.setParameters(event.getData());
       			txtLevel.setText(acquaV2.getLevel());
       			txtIdxAcqua.setText(acquaV2.getIdxAcqua());
       			txtMinExced.setText(acquaV2.getMIN_EXCEED_TIMES());
       			txtADlevel.setText(acquaV2.getADvalue());
       			txtMaxADLevel.setText(acquaV2.getMaxADvaluel());
       			txtMinADLevel.setText(acquaV2.getMinADvalue());
       			txtMaxExced.setText(acquaV2.getMAX_EXCEED_TIMES());
       		}
       	}
       	catch (Exception E) {
       		E.printStackTrace();
       	}
       	// The limit is more than five: counts 1 to 5 keep reading, while the sixth failure in a
       	// row resets the button, shows the dialog and clears running.
       	if(comunicationErr > 5) {
			 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			 btnStart.setSelected(false);
             CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
             running = false;
       	}
       	// Under the same lock as start(), so a Start press and a reply cannot both see pending
       	// false and both queue a read; read sets pending true before the lock is released.
       	synchronized (this) {
       		if(running && !pending) {
       			read();
       		}
       	}
    }
    
    public void start() {
		if( btnStart.isSelected() ) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));   		
			running = true;	
			// Starts the chain; pressing Start again while a reply is pending lets that reply
			// continue the chain instead of adding a second one.
			synchronized (this) {
				if (!pending)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;					
		}
	}

    
	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives after the window closes does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
