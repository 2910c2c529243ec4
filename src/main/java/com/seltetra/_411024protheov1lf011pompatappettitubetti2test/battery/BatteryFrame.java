/*
 * Shows a small window that keeps reading battery values from the instrument while its toggle
 * button is on. A background thread calls read, which queues a RAM read Call naming this frame as
 * listener and waits on the frame's monitor. The instrument answers through commandNotification,
 * which decodes the bytes with Battery, fills the five text fields and notifies the waiting
 * thread. The volatile running, poller and comunicationErr are shared by the Swing thread, the
 * poller and the reply callback. Five failed replies in a row stop polling and show an error
 * dialog.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.battery;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class BatteryFrame extends JFrame implements ICommandEventListener{
	/**
	 * Cast from the application's instrument in the constructor, so any other instrument type
	 * fails there with ClassCastException.
	 */
	ProtheoV1LF1PTT2T protheo;
	private volatile boolean running = false;
	private volatile Thread poller;
	private Runnable poll;
	 /**
	  * Counts consecutive replies flagged as bad connection, bad license or timeout, and any good
	  * reply resets it. A wait in read that simply expires leaves it unchanged.
	  */
	 private volatile int comunicationErr = 0;

	Battery batteryEntry= new Battery();//creo una batteria che possa interfacciarsi con i dati


		private JTextField txtAVGADValue;
		private JTextField txtArrayBattery;
		private JTextField txtADValue;
		private JTextField txtLevel;
		private JTextField txtIdxBattery;

	private JToggleButton btnStart;
	final SeltetraApplication application;
	
	public BatteryFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	    setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
		setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();//questa parte serve per centrare la finestra sullo schermo
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
			setLocation(x, y);
			setResizable(true);
	        GridBagLayout gridBagLayout = new GridBagLayout();
	        // Five fixed 25-pixel rows hold the fields, and a sixth with weight 1.0 takes any
	        // extra height for the button row. Column 0 has width 0 but weight 1.0 so the labels
	        // stretch, while column 1 keeps at least 120 pixels.
	        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	        int[] Heights= new int[6];
	        Heights[0]=25;
	        Heights[1]=25;
	        Heights[2]=25;
	        Heights[3]=25;
	        Heights[4]=25;
	        gridBagLayout.rowHeights = Heights;
	        gridBagLayout.columnWeights = new double[]{1.0, 0};
	        int[] Widths = new int[2];
	        Widths[1]=120;
	        gridBagLayout.columnWidths= Widths;
	        getContentPane().setLayout(gridBagLayout);


			txtADValue= new JTextField();//setto le mie variabili

			txtADValue.setBounds(130, 5, 64, 25);

			txtLevel=new JTextField();


			txtLevel.setColumns(10);



			txtIdxBattery=new JTextField();


			txtIdxBattery.setColumns(10);



			txtAVGADValue=new JTextField();


			txtAVGADValue.setColumns(10);



			txtArrayBattery=new JTextField();


			txtArrayBattery.setColumns(10);



	        JPanel pnlButton = new JPanel(new FlowLayout());
	        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
	        btnStart.setPreferredSize(new Dimension(90, 25));
	        btnStart.addActionListener(new ActionListener() {//quando clicco start
	            public void actionPerformed(ActionEvent arg0) {
	               start();
	            }
	        });
	        pnlButton.add(btnStart);
	        
	        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	        getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

			getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

			getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

			getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));


			getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			
	        getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	        // The polling thread does not sleep between reads; it ends at dispose and setVisible
	        // starts a new one when the frame is shown again. While running is set, each loop
	        // queues another read and waits for its reply.
	        poll = new Runnable() {
	        	public void run() {
	        		 // A thread stays in the loop only while it is the current poller. Once
	        		 // dispose nulls poller, or setVisible installs a new thread, the old loop
	        		 // ends after its current iteration.
	        		 while(poller == Thread.currentThread()){

	        			 try {
	                       // While running is false the loop only re-checks the flags and sends no
	                       // request.
	                       if(running){
	                         // The dialog is shown from the poller thread. The counter is reset so
	                         // that a later Start gets five fresh tries.
	                         if(comunicationErr>=5) {
	                            running = false;
	                            comunicationErr = 0;
	                        	CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
	                        	btnStart.setSelected(false); 
	    	   				 }
	    	   				 else read();
	    	   			}
	               	}
	               	catch (InterruptedException e) {
	    				e.printStackTrace();
	    			}
	        	} 	
        	}
	      };
	        poller = new Thread(poll);
	        poller.start();
	}

	@Override
	public void setVisible(boolean b) {
		// The constructor already started a thread, so a new one starts here only after dispose
		// has set poller to null. Hiding the frame does not stop polling.
		if (b && poller == null) {
			poller = new Thread(poll);
			poller.start();
		}
		super.setVisible(b);
	}

	@Override
	public void dispose() {
		// Clearing poller is what lets the loop exit, though a thread blocked in read first waits
		// for the reply or the ten-second timeout.
		poller = null;
		super.dispose();
	}
		
	/**
	 * Asks for 10 bytes of RAM at the battery address; the reply reaches this frame through
	 * commandNotification, which notifies the wait below (at most ten seconds).
	 */
	synchronized void read() throws InterruptedException{ protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this ));
		// Because read is synchronized, it holds the monitor while queuing the call, so a fast
		// reply cannot notify before wait releases it. wait returns on notify or after 10000 ms.
		wait(10000);
	}
	/**
	 * Synchronized so its notify wakes the thread waiting in read. A reply arriving after that
	 * wait has expired wakes no one.
	 */
	public synchronized void commandNotification(CommandEvent e){
		try{

			if(!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()){//booleani di controllo
				comunicationErr = 0;
				// Battery uses bytes 0..6 of the 10 requested. If the data is shorter, Battery
				// catches the error itself and the fields show whatever it managed to set.
				batteryEntry.setParameters(e.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			}
			else comunicationErr++;
		} catch (Exception Exception){
			Exception.printStackTrace();
		}
		// Placed outside the try so the waiting read is woken even when decoding or a setText
		// throws.
		notify();
	}
	/**
	 * Called from the toggle's action listener. It only flips running, which the poller sees on
	 * its next loop, and the label names the action the next click will take.
	 */
	public void start(){
        if(btnStart.isSelected()){
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		running = true;
    	} 
    	else{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		running = false;
    	}
    }
	
}
