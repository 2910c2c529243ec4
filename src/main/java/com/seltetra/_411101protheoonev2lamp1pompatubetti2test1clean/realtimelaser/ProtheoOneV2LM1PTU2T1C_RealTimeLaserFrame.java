/*
 * Polls the laser block of the ProtheoOneV2LM1PTU2T1C instrument while the toggle button is on,
 * and shows the decoded fields in a label/field grid. Pressing the button calls start, which
 * queues a read. Each reply arrives in commandNotification, which decodes it through realTime,
 * fills the fields, counts failures and queues the next read while running is still true. The
 * running and waitingReply flags are shared between the button handler and the reply callback, and
 * both sides change them under the frame's lock. More than five failed replies in a row stop
 * polling and show an error dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimelaser;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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
import javax.swing.WindowConstants;

public class ProtheoOneV2LM1PTU2T1C_RealTimeLaserFrame extends JFrame implements ICommandEventListener {

int process=0;
	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C ;
	/**
	 * True while polling is wanted. Stop, dispose and the error limit clear it.
	 */
	private boolean running = false;
	/**
	 * Holds the return value of the last queued call and is cleared on every reply. start queues a
	 * read only while this is false.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row. Any good reply resets it to 0.
	 */
	private int comunicationErr= 0;
	JToggleButton btnStart;
	
	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	JTextField txtchannelSelected;
	
	
	/**
	 * One decoder is reused for every reply: setRealtime takes the raw data and the getters return
	 * display strings.
	 */
	ProtheoOneV2LM1PTU2T1C_RealTimeLaser1 realTime = new ProtheoOneV2LM1PTU2T1C_RealTimeLaser1()  ;
	private SeltetraApplication application;
	
	
	public ProtheoOneV2LM1PTU2T1C_RealTimeLaserFrame(SeltetraApplication application)  {
		super();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast requires the application's instrument to be a ProtheoOneV2LM1PTU2T1C, otherwise
		// construction throws ClassCastException.
		protheoOneV2LM1PTU2T1C =(ProtheoOneV2LM1PTU2T1C)application.getInstrumentFromApplication();
		this.setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window, for example on a 1920x1080 screen the 430x330 frame lands at x=745,
		// y=375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are fixed at 25 px and row 9 takes any extra height. Rows 0 and 1 stay empty
		// because placement starts at row 2.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 share extra width equally, while field columns 1 and 3 keep at
		// least 80 px.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
		getContentPane().setLayout(gridBagLayout);

		

		txtCounter = new JTextField();
		txtFW_A= new JTextField();
		txtFW_B= new JTextField();
		txtFW_C= new JTextField();
		txtSN= new JTextField();
		txtStatus= new JTextField();
		txtPrimaryData= new JTextField();
		txtcentValue= new JTextField();
		txttempGasValLOW_TEMP= new JTextField();
		txttempGasValMID_TEMP= new JTextField();
		txttempGasValHIGH_TEMP= new JTextField();
		txttempGasValLOW= new JTextField();
		txttempGasValMID= new JTextField();
		txttempGasValHIGH= new JTextField();
		txtchannelSelected= new JTextField();
		JPanel pnlButton= new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent event) {
				start();
				
			
			}
		});
		pnlButton.add(btnStart);
		
		// Each row pairs a translated label in an even column with its field in the next column.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
		addComponent(txtCounter, 1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
		addComponent(txtFW_A, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
		addComponent(txtPrimaryData, 1, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
		addComponent(txtcentValue, 3, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
		addComponent(txtSN, 1, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
		addComponent(txtStatus, 3, 4, 1, 1);
		
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
		addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
		addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
		addComponent(txttempGasValLOW, 3, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
		addComponent(txttempGasValMID, 1, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
		addComponent(txttempGasValHIGH, 1, 8, 1, 1);

		// The button panel spans all four columns of the last row.
		addComponent(pnlButton, 0, 9, 4, 1);
		
		
		
	}

/**
 * x and y pick the cell, and Wx and Wy the span. Zero weights leave space sharing to the
 * layout-level weights, and BOTH fill with 2 px insets stretches the component over its cell.
 */
private void addComponent(final JComponent component, final int x, final int y,
		final int Wx, final int Wy) {
	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2,
					2, 2), 0, 0));
}



	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// A bad connection, bad license or timeout counts as a failure and leaves the
			// displayed values unchanged.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
				
			} else {
				// Resetting here means only consecutive failures reach the limit.
				comunicationErr = 0;
				switch (event.getOpType()) {
				
				

				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows FW_A and FW_B joined by a dot, so "2" and "5" display
					// as "2.5".
					txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryData());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());
					
					
					break;

				default:
					break;
				}

			}
		} catch (Exception e) {
			// A decoding exception is only printed. Control still reaches the error check and the
			// next read, so one bad reply does not end polling.
			e.printStackTrace();
		}

		// The sixth failure in a row trips this check. It puts the button back to Start as if the
		// user had stopped polling.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");

		}

		// The next read is queued only after a reply, so the polling rate follows the instrument's
		// reply rate. The lock keeps this step and start from interleaving on the flags.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	
	}


	 
	 // Queues a 40-byte RAM read of the laser block; the reply comes back through commandNotification
	 void read(){
		 
		 
		 // waitingReply takes the queue's return value, which decides whether a later start call
		 // queues another read.
		 waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T1C.getProductCode(), 
				 protheoOneV2LM1PTU2T1C.HUreadRAM_BE(),protheoOneV2LM1PTU2T1C.getLaserAddressV2() , 40, null, application.getLoggedUser(),FUNCTION_TYPE.READ,this)); 
	 
	 }
	

	
	public void start() {
		// The toggle's state has already changed when this runs, so selected means the user just
		// asked to start.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				
				// If a reply is pending, its handler continues the loop because running is now
				// true.
				if (!waitingReply)
					read();
			}

		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));

			// Polling stops at the next reply. A read already queued still completes and updates
			// the fields.
			running = false;
			
		}

	}
	
	
	



	@Override
	public void dispose() {
		// A reply arriving after dispose still fills the fields but queues no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
