/*
 * A Swing window that polls an instrument and shows a live view of a process model. It builds one
 * label and text-field row for each String field the model exposes, plus a Start/Stop toggle.
 * While running, read() queues a call for the memory block that subclasses describe through
 * ADDRESS() and SIZE(). The reply arrives in commandNotification, which loads the data into the
 * model, copies each field into its text field by reflection, waits 750 ms and queues the next
 * read, forming a loop. The running and waitingReply flags are changed under synchronized(this) so
 * only one loop runs, and repeated communication errors stop it.
 */
package com.seltetra._411101metrex.process;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class CxHyProcessFrame extends JFrame implements ICommandEventListener {

	/**
	 * Its accessible fields drive both the row layout and each refresh.
	 */
	private CxHyProcessModel cxhyModel = new CxHyProcessModel();
	Metrex instrument;	
	private final SeltetraApplication application;
	private final SeltetraMainFrame frame;
	private Map<String, JTextField> textfields = new HashMap<>();
	private Field[] fields;	
	private JToggleButton btnStart ;
	private boolean running = false;
	/**
	 * True while a queued call's reply has not yet been handled; start() checks it before
	 * queueing.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	/**
	 * Never shown; its default background is used to un-highlight unchanged values.
	 */
	private JTextField forColor = new JTextField(); 
		
	public CxHyProcessFrame(SeltetraApplication application, SeltetraMainFrame frame) {
		this.application = application;
		this.frame = frame;		
		instrument = (Metrex) SeltetraApplication.getInstance().getInstrumentFromApplication();
		fields = cxhyModel.getAccessibleFields();		
		// Keeps at least one row so the layout arrays are never empty; for example, 4 fields give
		// a height of 35 * 5 = 175 px, with the extra row for the button.
		final int max_fields = Math.max(fields.length, 1); 
		setSize(new Dimension(640, 35 * (max_fields + 1)));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame; for example, on a 1920 px wide screen a 640 px frame gets x = 640.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The extra last row holds the button panel, and its height of 0 lets it take its
		// preferred size.
		gridBagLayout.rowWeights = new double[max_fields + 1];
		gridBagLayout.rowHeights = new int[max_fields + 1];
		for (int i = 0; i < gridBagLayout.rowHeights.length - 1; i++) {
			gridBagLayout.rowHeights[i] = 25;
		}
		gridBagLayout.rowHeights[gridBagLayout.rowHeights.length - 1] = 0;

		gridBagLayout.columnWeights = new double[] { 0.5, 0.5 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		 btnStart =   new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		 btnStart.setPreferredSize(new Dimension(90, 25));		
		 btnStart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				start();			
			}
		});
		pnlButton.add(btnStart);
		
		// row is declared outside the loop so it equals max_fields afterwards, the row just below
		// the fields, where the button panel goes.
		int row = 0;
		for (row = 0; row < max_fields; row++) {
			JTextField textField;
			// Guards the case of no fields, where max_fields was forced to 1; non-String fields
			// leave their row empty.
			if (fields.length > row) {
			   Class<?> fieldClass = fields[row].getType();	
			   if (fieldClass == String.class) {
				  final String fieldName = fields[row].getName();	
			      textField = new JTextField();
			      JLabel label = new JLabel(fieldName);
			      label.setFont(label.getFont().deriveFont(Font.BOLD, 14));
				  addComponent(label, 0, row, 1, 1);
				  addComponent(textField, 1, row, 1, 1);
				  textfields.put(fieldName, textField);
			   }
			}
		
		}
	    addComponent(pnlButton, 0, row, 4, 1);
		// While running, the toggle is still selected, so start() takes its stop branch.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (running) {
				    start();
				}    
			}
		});
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A failed reply skips the update, but still reaches the error check and the next
			// read.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}
			else {
				comunicationErr = 0;
		        switch ( event.getOpType()){
			         case READ:{
			        	 cxhyModel.setRealtime(event.getData());
			        	 if (fields!=null) {
			        		 for(int i=0;i<fields.length;i++){
			        			String name = fields[i].getName();
			        			JTextField txtf = textfields.get(name);
			        			if (txtf!=null) {
			        				String textOld =  txtf.getText();
			        				// A reflective access error here is caught below and printed,
			        				// so polling goes on.
			        				String textNew =(String) fields[i].get(cxhyModel);
			        				txtf.setText(textNew);
			        				// highlight values that changed since the last read
			        				txtf.setBackground(textOld.compareTo(textNew)==0 ? forColor.getBackground() : new Color(78, 245, 112));
			        			}
			        		 }   
			        	 }	 
			        	break;
			         }
			         default:{
			        	 
			         }
			         
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The sixth consecutive failure resets the counter, untoggles the button, stops polling
        // and reports the error.
        if (comunicationErr>5) {
        	comunicationErr = 0; 
        	btnStart.setSelected(false);
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        	running =false;
        	CommonDialogs.show_ERROR_MESSAGE(this, "Communications fail");
        }
        // keep polling while running
        if(running){
        	try {
				// This blocks the notifying thread for the poll interval.
				Thread.sleep(750);
			} catch (InterruptedException e) {			
			}
        }
        // waitingReply is cleared before deciding to read again, so a concurrent start() sees a
        // consistent state; read() sets it again from the queue result.
        synchronized (this) {
        	waitingReply = false;
        	if(running)
        		read();
        }		
	}

	public void start() {
		// Starting requires the toggle selected and not already running, and a read is queued only
		// when no reply is pending, so a second start cannot queue a parallel read loop; every
		// other case stops.
		if (btnStart.isSelected()&&!running) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running =true;
				if (!waitingReply)
					read();
			}
		}
		else {
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			running =false;
		}	
	}

	/**
	 * Subclasses give the address and size of the block each poll reads.
	 */
	protected abstract int ADDRESS();
	protected abstract int SIZE();
	
	/**
	 * The queue's result becomes waitingReply, and passing this as the listener routes the reply
	 * back to commandNotification.
	 */
	void read(){
		waitingReply = instrument.addCallToProcessingQueue
		(new Call(true, instrument.getProductCode(), instrument.HUreadRAM_BE(), 
				ADDRESS(), SIZE(), null, 
				application.getLoggedUser(),FUNCTION_TYPE.READ, this));
		
	}
	
	@Override
	public String toString() {		
		// The label is fixed; only the hex hash code tells instances apart.
		return String.format("CH4ProcessFrame@%s",Integer.toHexString(this.hashCode()));
	}
	
	
}
