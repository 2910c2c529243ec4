/*
 * Shows the instrument's water readings, polling it by chaining requests instead of using a
 * thread. start() queues the first read while the toggle is on; each reply arrives in
 * commandNotification, which decodes the 16 bytes through Acqua into seven text fields and then
 * queues the next read if running is still set. readPending, checked under the frame's lock, stops
 * start() from queuing a second read while a reply is still awaited. More than five failed replies
 * in a row clear the toggle and show an error dialog.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.acqua;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

/**
 * The Class AcquaFrame.
 */
@SuppressWarnings("serial")
public class AcquaFrame extends JFrame implements ICommandEventListener{

    /**
     * Cleared by the Stop toggle, dispose or repeated failures, which ends the read chain at the
     * next reply.
     */
    private volatile boolean running = false;
    /**
     * Holds what addCallToProcessingQueue returned for the last queued read and is cleared when a
     * reply is handled; start() reads it under the frame's lock so toggling Stop then Start during
     * an outstanding read does not queue another.
     */
    private boolean readPending = false;
    /**
     * Counts consecutive failed replies; a good reply resets it.
     */
    private volatile int comunicationErr = 0;
	/** The protheo. */
	ProtheoV1LF1PTU2T protheo;
	
	/** The acquaV2. */
	Acqua acquaV2 = new Acqua();
	
	/** The txt level. */
	private JTextField txtLevel;
	
	/** The txt idx acqua. */
	private JTextField txtIdxAcqua;
	
	/** The txt Min exced . */
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	
	/** The txt AD level. */
	private JTextField txtADlevel;
	
	/** The txt Max AD level. */
	private JTextField txtMaxADLevel;
	
	/** The txt Min AD level. */
	private JTextField txtMinADLevel;
	
	/** The txt Max exced. */
	private JTextField txtMaxExced;
	
	final SeltetraApplication application; 
	public AcquaFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Acqua strumento"));
    	setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// reference to CALLED INSTRUMENT 
		protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(400, 157));
		
		// Center the frame on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// For a 1920x1080 screen this gives x = (1920 - 400) / 2 = 760 and y = (1080 - 157) / 2 =
		// 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		// Each row holds two label and field pairs; columns 0 and 2 share spare width equally,
		// while the field columns 1 and 3 are at least 120 wide.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120, 0, 120};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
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
		// The button panel spans columns 0 and 1 of the last row, beside the MinADLevel pair.
		addComponent(pnlButton, 0, 3, 2, 1);
		
	}
	
	/**
	 * Adds the component.
	 *
	 * @param component the component
	 * @param x the x
	 * @param y the y
	 * @param Wx the wx
	 * @param Wy the wy
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		
    	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
    }
	
	@Override
	public void dispose() {
		// Clearing running first means a reply still in flight ends the chain instead of queuing
		// another read for a closed frame.
		running = false;
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setSelected(false);
		super.dispose();
	}
	
	void read() {
	
		// The Call reads 16 bytes, the length Acqua.setParameters decodes at offsets 0 to 15, with
		// this frame as listener.
		readPending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getAcquaAddressV2(), 16, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
//			Check the received response
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
        		comunicationErr = 0;
        
        		acquaV2.setParameters(event.getData()); // V2 parameters
			
				txtLevel.setText(acquaV2.getLevel());
				txtIdxAcqua.setText(acquaV2.getIdxAcqua());
	            txtMinExced.setText(acquaV2.getMIN_EXCEED_TIMES());
	            txtADlevel.setText(acquaV2.getADvalue());
	            txtMaxADLevel.setText(acquaV2.getMaxADvaluel());
	            txtMinADLevel.setText(acquaV2.getMinADvalue());
	            txtMaxExced.setText(acquaV2.getMAX_EXCEED_TIMES());

			}
        	else{
        	    // Only the three failure flags count; an exception while decoding goes to the
        	    // catch and leaves the count alone.
        	    comunicationErr++;	    
        	}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
			
			// With > 5, the sixth failed reply in a row stops polling; the count is reset only by
			// a good reply.
			if(comunicationErr > 5) {
			    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	            btnStart.setSelected(false);
                CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
	            running = false;
			}
			// Runs under the same lock as start(), so clearing the pending flag and chaining the
			// next read happen as one step relative to a button press.
			synchronized (this) {
				readPending = false;
				if(running)
					read();
			}
	}
	/**
	 * Only the first read is queued here, and only if none is awaited; later reads come from
	 * commandNotification.
	 */
	public void start() {
        
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if (!readPending)
                    read();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }
}
