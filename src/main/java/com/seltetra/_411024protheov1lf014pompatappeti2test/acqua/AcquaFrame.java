/*
 * Shows water-level readings from the instrument in a window with a Start/Stop toggle, using no
 * background thread. Pressing Start sets running and sends one read. Each reply arrives in
 * commandNotification, which decodes it into the shared Acqua object, fills seven text fields and
 * sends the next read if polling is still on. pending marks a call in flight, so start() and a
 * reply never queue two calls at once. Stop, dispose() and more than five consecutive failures
 * only clear running, so the chain ends at the next reply.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.acqua;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

public class AcquaFrame extends JFrame implements ICommandEventListener {
	
	/**
	 * Cleared by Stop, by dispose() and after too many failures; it is checked only when deciding
	 * whether to send the next read.
	 */
	private volatile boolean running = false;
	/**
	 * True from just before a call is queued until its reply arrives or the queue refuses the
	 * call.
	 */
	private volatile boolean pending = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;

	ProtheoV1LF4PTA2T protheo;
		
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
	
	
	
	public AcquaFrame(final SeltetraApplication application){
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	    setTitle( SeltetraApplication.getInstance().getStringTranslation("Acqua strumento"));
	    setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
	    
	    protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
	     
		// Fixed 400x157 window centred on the screen: on a 1920-pixel-wide screen x = (1920 - 400)
		// / 2 = 760.
		setSize(new Dimension(400, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
				
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		// Columns alternate label and field. The two label columns share extra width equally, and
		// each field column is at least 120 pixels wide.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]{0,120,0,120};
		getContentPane().setLayout(gridBagLayout);
				
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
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
		addComponent(txtLevel, 1, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow")), 2, 0, 1, 1);		
		addComponent(txtIdxAcqua, 3, 0, 1, 1);
		
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr")), 0, 1, 1, 1);
		addComponent(txtMinExced, 1, 1, 1, 1);
			
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel")), 2, 1, 1, 1);
		addComponent(txtMaxADLevel, 3, 1, 1, 1);

		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 2, 1, 1);
		addComponent(txtADlevel, 1, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced")), 2, 2, 1, 1);
		addComponent(txtMaxExced, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel")), 2, 3, 1, 1);
		addComponent(txtMinADLevel, 3, 3, 1, 1);
		
			
		// The button panel spans columns 0 and 1 of row 3, beside the MinADLevel label and field
		// in columns 2 and 3.
		addComponent(pnlButton, 0, 3, 2, 1);
 	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		  	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		  }
	  
	  
	  
	  void read()  {
	      	
	        // Set before queuing, so a reply that clears it while addCallToProcessingQueue is
	        // still returning is not overwritten afterwards.
	        pending = true;
	        // If addCallToProcessingQueue returns false, pending is cleared so that a refused call
	        // does not block start() or the next reply.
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
	  
		@Override				  
	    public  void commandNotification(CommandEvent event) {
		    // Cleared before decoding, so the check at the end can still send the next read when
		    // decoding throws.
		    pending = false;
		    try {	    		  
		        if (event.isBadConnection() || event.isBadLicense()|| event.isTimeOut())						
		            comunicationErr ++;
		        else {
		        	comunicationErr = 0;
		        	// All seven text fields are refreshed from this one decoded reply.
		        	acquaV2.setParameters(event.getData());
	            	
		        	txtLevel.setText(acquaV2.getLevel());
		        	txtIdxAcqua.setText(acquaV2.getIdxAcqua());
		        	txtMinExced.setText(acquaV2.getMIN_EXCEED_TIMES());
		        	txtADlevel.setText(acquaV2.getADvalue());
		        	txtMaxADLevel.setText(acquaV2.getMaxADvaluel());
		        	txtMinADLevel.setText(acquaV2.getMinADvalue());
		        	txtMaxExced.setText(acquaV2.getMAX_EXCEED_TIMES());
	            	
		        }         
			       
		    } catch (Exception e) {
	            e.printStackTrace();
	            
	        }
		    // The count resets on every good reply, so this fires on the sixth failure in a row.
		    // It clears running, so the read at the end is skipped.
		    if(comunicationErr > 5 ) {
		    	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    	    	btnStart.setSelected(false);
    	 	   	CommonDialogs.show_ERROR_MESSAGE(AcquaFrame.this, "Problema di comunicazione");
    	    	running = false;
    	   			
    	    }
		    
		    // each reply triggers the next read while polling is active
		    synchronized (this) {
		    	// Both tests run under the frame's monitor, as in start(), so a reply and a Start
		    	// press cannot both see pending as false and queue two calls.
		    	if(running && !pending)
		    		read();
		    }
	    }
	  
	   public void start() {
	    	
	    	// The toggle's selection has already changed when this runs. Start sends the first
	    	// read itself, because later reads are sent only from replies.
	    	if (btnStart.isSelected()) {
	    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	    		running = true;
	    		synchronized (this) {
	    			if (!pending)
	    				read();
	    		}
	    		
	    	}
	    	else {
	    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    		running = false;
	    	}
	    }
	  
	@Override
	public void dispose() {
		// Only prevents further reads; a call already queued may still reply and update the fields
		// of the disposed frame.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
