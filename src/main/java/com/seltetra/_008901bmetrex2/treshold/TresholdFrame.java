/*
 * Swing window that reads and writes one threshold block on a Metrex2 instrument. The Read and
 * Write buttons each queue a Call for 38 bytes at the instrument's threshold address, passing this
 * frame as the listener. Results come back through commandNotification, which decodes the bytes
 * into the shared Treshold object and copies its values into the text fields. Write does the
 * reverse: updateParameters copies every field into that same Treshold, whose serialized buffer
 * becomes the payload. Because one Treshold serves both directions, a write sends whatever was
 * last read or typed.
 */
package com.seltetra._008901bmetrex2.treshold;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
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
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements ICommandEventListener so that it can hand itself to each queued Call as the receiver
 * of its result.
 */
public class TresholdFrame extends JFrame implements ICommandEventListener {

	/**
	 * Taken from the application at construction; the cast throws ClassCastException if the
	 * application's instrument is not a Metrex2.
	 */
	final Metrex2 metrex2;
	/**
	 * Replaced on every write by the buffer returned from Treshold.getParameters, so the 64-byte
	 * allocation holds only until the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(64);
	/**
	 * Single decode target for incoming data and encode source for outgoing data; both directions
	 * go through this one instance.
	 */
	Treshold tresholdEntry = new Treshold();
	
	
	private JTextField txtSCPPM_LEL_PPM;
	private JTextField txtSCPPM_PPM_LEL;
	private JTextField txtSCPPM_LEL_VOL;

	private JTextField txtSCPPM_VOL_LEL;
	private JTextField txtSCLEL_LEL_VOL;
	private JTextField txtSCLEL_VOL_LEL;

	private JTextField txtPPM_OFF;
	private JTextField txt_LEL_ON;
	private JTextField txt_LEL_OFF;
	private JTextField txtPPM_ON;
	private JTextField txtSwSoftware;
	
	private JTextField txt_type;
	private JTextField txt_lel_no_ok;
	private JTextField txt_sgl_lel;
	private JTextField txt_scass;
	private JTextField txt_rec_num;
	private JTextField txt_info;
	private JTextField txt_sgl_vol;
	private JTextField txt_sgl_ppm;
	
	final SeltetraApplication application;
	
	public TresholdFrame(final SeltetraApplication application,final SeltetraMainFrame seltetraMainFrame){
		
		
		// Closing releases only this window, leaving the main application running.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Treshold"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		metrex2 = (Metrex2) application.getInstrumentFromApplication();
		
		// Centres the window. For example, on a 1920x1080 screen x = (1920-450)/2 = 735 and y =
		// (1080-400)/2 = 340.
		this.setSize(new Dimension(450,400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width-w)/2;
		final int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Label columns 0 and 2 have a 90 px minimum and weight 0, while value columns 1 and 3
		// split any extra width equally through weight 0.5.
		gridBagLayout.columnWidths = new int[] {90, 0, 90, 0};
		gridBagLayout.columnWeights = new double[]{0.0,0.5 ,0.0,0.5};
		// Rows 0 to 9 hold fields and row 10 holds the buttons. Row 11 carries weight 1.0 and has
		// no component, so extra height collects below the buttons and the form stays at the top.
		gridBagLayout.rowHeights = new int[] {25,25,25, 25, 25,25, 25, 25 ,25, 25,25, 25,0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,0.0, 0.0, 0.0,0.0, 1.0};
		this.setLayout(gridBagLayout);
		
		
		txtSCPPM_LEL_PPM = new JTextField();txtSCPPM_LEL_PPM.setColumns(10);
		txtSCPPM_PPM_LEL = new JTextField();txtSCPPM_PPM_LEL.setColumns(10);
		txtSCPPM_LEL_VOL = new JTextField();txtSCPPM_LEL_VOL.setColumns(10);

		txtSCPPM_VOL_LEL = new JTextField();txtSCPPM_VOL_LEL.setColumns(10);
		txtSCLEL_LEL_VOL = new JTextField();txtSCLEL_LEL_VOL.setColumns(10);
		txtSCLEL_VOL_LEL = new JTextField();txtSCLEL_VOL_LEL.setColumns(10);

		txtPPM_ON =  new JTextField(); txtPPM_ON.setColumns(10);
		txtPPM_OFF =  new JTextField(); txtPPM_OFF.setColumns(10);
		txt_LEL_ON =  new JTextField(); txt_LEL_ON.setColumns(10);
		txt_LEL_OFF =  new JTextField(); txt_LEL_OFF.setColumns(10);

		
		
		txt_sgl_ppm =  new JTextField(); txt_sgl_ppm.setColumns(10);
		txt_sgl_vol =  new JTextField(); txt_sgl_vol.setColumns(10);
		txt_info =  new JTextField(); txt_info.setColumns(10);
		txt_rec_num =  new JTextField(); txt_rec_num.setColumns(10);
		
		txt_scass =  new JTextField(); txt_scass.setColumns(10);
		txt_sgl_lel =  new JTextField(); txt_sgl_lel.setColumns(10);
		txt_lel_no_ok =  new JTextField(); txt_lel_no_ok.setColumns(10);
		txt_type =  new JTextField(); txt_type.setColumns(10);
		txtSwSoftware  = new JTextField(); txtSwSoftware.setColumns(10);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead= new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.setPreferredSize(new Dimension(90,25));
		// Runs on the button's event thread; an InterruptedException is only printed, and the
		// fields keep their current values.
		btnRead.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					read();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
			}
		});
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		// Sends the current field contents; like Read, it only prints an InterruptedException.
		btnWrite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
				
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
			}
		});
		pnlButton.add(btnWrite);
		//firstrow
		addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM- LEL_PPM")),0,0,1,1);
		// Left block: each label sits in column 0 and its field in column 1, one pair per row from
		// 0 to 9.
		addComponnet(txtSCPPM_LEL_PPM,1,0,1,1);
		// second row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM- PPM_LEL")),0,1,1,1);
		addComponnet(txtSCPPM_PPM_LEL,1,1,1,1);
		//  3th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM- LEL_VOL")),0,2,1,1);
		addComponnet(txtSCPPM_LEL_VOL,1,2,1,1);
		//  4th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM- VOL_LEL")),0,3,1,1);
		addComponnet(txtSCPPM_VOL_LEL,1,3,1,1);
		//  5th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL- LEL_VOL")),0,4,1,1);
		addComponnet(txtSCLEL_LEL_VOL,1,4,1,1);
		
		//  6th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL- VOL_LEL")),0,5,1,1);
		addComponnet(txtSCLEL_VOL_LEL,1,5,1,1);

		//  7th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM ON")),0,6,1,1);
		addComponnet(txtPPM_ON,1,6,1,1);

		//  8th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM OFF")),0,7,1,1);
		addComponnet(txtPPM_OFF,1,7,1,1);

		//  9th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL ON")),0,8,1,1);
		addComponnet(txt_LEL_ON,1,8,1,1);

		//  10th row
		addComponnet( new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL OFF")),0,9,1,1);
		addComponnet(txt_LEL_OFF,1,9,1,1);
		
		//============================================
		// further Parameter
		// first row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("sgl_ppm")),2,0,1,1);
		 // Right block: labels in column 2 and fields in column 3, rows 0 to 8; the button panel
		 // later spans all four columns on row 10.
		 addComponnet(txt_sgl_ppm,3,0,1,1);
		 // second row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("sgl_vol")),2,1,1,1);
		 addComponnet(txt_sgl_vol,3,1,1,1);
		 // 3th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Zero VAL(info)")),2,2,1,1);
		 addComponnet(txt_info,3,2,1,1);
		 // 4th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("rec_num")),2,3,1,1);
		 addComponnet(txt_rec_num,3,3,1,1);
		 // 5th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number")),2,4,1,1);
		 addComponnet(txt_scass,3,4,1,1);

		 //  6th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("sgl_le")),2,5,1,1);
		 addComponnet(txt_sgl_lel,3,5,1,1);

		 //  7th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("lel_no_ok")),2,6,1,1);
		 addComponnet(txt_lel_no_ok,3,6,1,1);

		 //  8th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("type")),2,7,1,1);
		 addComponnet(txt_type,3,7,1,1);
		 // 9th row
		 addComponnet(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SwSoftware")),2,8,1,1);
		 addComponnet(txtSwSoftware,3,8,1,1);
		 // last row
		 addComponnet(pnlButton,0,10,4,1);
		
	}
	/**
	 * Wx and Wy are grid spans, not weights. Cell weights are 0 here, so extra space is shared out
	 * by the layout's column and row weights; fill BOTH stretches each component to its cell, with
	 * a 2 px inset on every side.
	 */
	private void addComponnet(final JComponent component,final int x, final int y,final int Wx, final int Wy) {
		
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(2, 2, 2, 2), 0, 0));
		
	}
	/**
	 * Handles results for both read and write calls without checking which kind produced the
	 * event, so the data of every accepted event is decoded into the fields. Events flagged as bad
	 * connection, bad license or timeout are ignored and the fields keep their previous values.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		
		
		try {
			if((!event.isBadConnection())&&(!event.isBadLicense())&&(!event.isTimeOut())){
				// Must come first: every getter below reads the values decoded here. If decoding
				// or any getter throws, the catch stops the remaining fields from being updated,
				// so the form can show a mix of old and new values.
				tresholdEntry.setThresholds(event.getData());
				txt_sgl_ppm.setText(tresholdEntry.getE_sgl_ppm());
				txt_sgl_vol.setText(tresholdEntry.getE_sgl_vol());
				txt_sgl_lel.setText(tresholdEntry.getE_sgl_lel());
				txt_scass.setText(tresholdEntry.getE_scass());
				txt_rec_num.setText(tresholdEntry.getE_rec_num());
				txt_info.setText(tresholdEntry.getE_m_info());
				txt_lel_no_ok.setText(tresholdEntry.getE_lel_no_ok());
				txt_type.setText(tresholdEntry.getE_type());
				
				
				// Scale values go back into the left-hand column fields in the same order they are
				// laid out.
				txtSCPPM_LEL_PPM.setText(tresholdEntry.getSCPPM_LEL_PPM());
				txtSCPPM_PPM_LEL.setText(tresholdEntry.getSCPPM_PPM_LEL());
				txtSCPPM_LEL_VOL.setText(tresholdEntry.getSCPPM_LEL_VOL());
				
				txtSCPPM_VOL_LEL.setText(tresholdEntry.getSCPPM_VOL_LEL());
				txtSCLEL_LEL_VOL.setText(tresholdEntry.getSCLEL_LEL_VOL());
				txtSCLEL_VOL_LEL.setText(tresholdEntry.getSCLEL_VOL_LEL());
				
			
				txtPPM_OFF.setText(tresholdEntry.getPPM_OFF());
				txt_LEL_ON.setText(tresholdEntry.getLEL_ON());
				txt_LEL_OFF.setText(tresholdEntry.getLEL_OFF());
				
				txtPPM_ON.setText(tresholdEntry.getPPM_ON());
				txtSwSoftware.setText(tresholdEntry.getSWSoftware());
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends no payload (null) and asks for 38 bytes from the threshold address with READ type. The
	 * fields change only when commandNotification later receives the result.
	 */
	synchronized void read() throws InterruptedException {
		metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getThresholdAddress(), 38, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
	}
	
	synchronized void write() throws InterruptedException {
		// Must run before getParameters so that the serialized buffer reflects the edited fields
		// rather than the last decoded values.
		updateParameters();
		data= tresholdEntry.getParameters();
		// Uses the same address and length 38 as read, so it writes back the same block that read
		// fetches.
		metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.write(), metrex2.getThresholdAddress(), 38, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	/**
	 * Copies the raw text of all nineteen fields into tresholdEntry, mirroring the getters in
	 * commandNotification; any conversion of the strings happens inside the Treshold setters.
	 */
	void updateParameters() {
		tresholdEntry.setE_sgl_ppm(txt_sgl_ppm.getText());
		tresholdEntry.setE_sgl_vol(txt_sgl_vol.getText());
		tresholdEntry.setE_m_info(txt_info.getText());
		tresholdEntry.setE_rec_num(txt_rec_num.getText());
		tresholdEntry.setE_scass(txt_scass.getText());
		tresholdEntry.setE_sgl_lel(txt_sgl_lel.getText());
		tresholdEntry.setE_lel_no_ok(txt_lel_no_ok.getText());
		tresholdEntry.setE_type(txt_type.getText());
		tresholdEntry.setSCPPM_LEL_PPM(txtSCPPM_LEL_PPM.getText());
		tresholdEntry.setSCPPM_PPM_LEL(txtSCPPM_PPM_LEL.getText());
		tresholdEntry.setSCPPM_LEL_VOL(txtSCPPM_LEL_VOL.getText());
		tresholdEntry.setSCPPM_VOL_LEL(txtSCPPM_VOL_LEL.getText());
		tresholdEntry.setSCLEL_LEL_VOL(txtSCLEL_LEL_VOL.getText());
		tresholdEntry.setSCLEL_VOL_LEL(txtSCLEL_VOL_LEL.getText());
		tresholdEntry.setPPM_OFF(txtPPM_OFF.getText());
		tresholdEntry.setLEL_ON(txt_LEL_ON.getText());
		tresholdEntry.setLEL_OFF(txt_LEL_OFF.getText());
		tresholdEntry.setPPM_ON(txtPPM_ON.getText());
		tresholdEntry.setSWSoftware(txtSwSoftware.getText());
	}

}
