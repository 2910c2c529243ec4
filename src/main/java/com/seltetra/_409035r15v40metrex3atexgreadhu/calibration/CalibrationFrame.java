/*
 * Shows a window with sixteen tabs, each pairing a CalibrationPanel with a Calibration object, and
 * moves one sensor's calibration table between those objects and the instrument's EEPROM. The Read
 * and Write buttons capture the selected tab, reset the shared segment counter and queue the first
 * 64-byte call. commandNotification then queues each following segment as the instrument answers,
 * so a full table takes four calls. The running flag and segmentMul are shared by both directions.
 * ActivateListener and StopListener add and remove the frame as a command listener on the
 * instrument.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibration;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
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
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CalibrationFrame extends JFrame implements ICommandEventListener{
	/**
	 * Sixteen sensors, with one tab and one Calibration per index; readTab and writeTab index both
	 * arrays.
	 */
	static final int NUM_PANELS = 16;
	/**
	 * True while a segment chain may continue; commandNotification queues the next segment only
	 * when it is set.
	 */
	private boolean running;
	Metrex3_GRHU metrex3_HU;
	CalibrationPanel []sensorPanel=new CalibrationPanel[NUM_PANELS];
	Calibration[] calibration = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Index 0 to 3 of the 64-byte segment in transit, so the byte offset inside a sensor table is
	 * segmentMul*64.
	 */
	private int segmentMul=0;
	/**
	 * Tab indexes captured when a transfer starts, so later replies keep going to the same sensor.
	 */
	private int readTab = 0;
	private int writeTab = 0;
	final SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) throws SQLException  {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(application.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		// Si recupera il riferimento al dispositivo interessato
		this.application = application;
		// The cast requires the application's instrument to be a Metrex3_GRHU; any other type
		// throws ClassCastException here.
		metrex3_HU = (Metrex3_GRHU)application.getInstrumentFromApplication();

		// Si definisce la dimensione del frame
		this.setSize(new Dimension(700, 400));

		// Si definisce la posizione del frame a centro schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the fixed 700x400 window: on a 1920x1080 screen x = (1920-700)/2 = 610 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all extra height, while row 1 (the buttons) keeps its preferred
		// height.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);
		
		sensorPanel[0]=new CalibrationPanel();
		sensorPanel[1]=new CalibrationPanel();
		sensorPanel[2]=new CalibrationPanel();
		sensorPanel[3]=new CalibrationPanel();
		sensorPanel[4]=new CalibrationPanel();
		sensorPanel[5]=new CalibrationPanel();
		sensorPanel[6]=new CalibrationPanel();
		sensorPanel[7]=new CalibrationPanel();
		sensorPanel[8]=new CalibrationPanel();
		sensorPanel[9]=new CalibrationPanel();
		sensorPanel[10]=new CalibrationPanel();
		sensorPanel[11]=new CalibrationPanel();
		sensorPanel[12]=new CalibrationPanel();
		sensorPanel[13]=new CalibrationPanel();
		sensorPanel[14]=new CalibrationPanel();
		sensorPanel[15]=new CalibrationPanel();
		
		
		calibration[0]= new Calibration();
		calibration[1]= new Calibration();
		calibration[2]= new Calibration();
		calibration[3]= new Calibration();
		calibration[4]= new Calibration();
		calibration[5]= new Calibration();
		calibration[6]= new Calibration();
		calibration[7]= new Calibration();
		calibration[8]= new Calibration();
		calibration[9]= new Calibration();
		calibration[10]= new Calibration();
		calibration[11]= new Calibration();
		calibration[12]= new Calibration();
		calibration[13]= new Calibration();
		calibration[14]= new Calibration();
		calibration[15]= new Calibration();
		
		// Tab order must match array order, because the selected tab index is used directly to
		// index sensorPanel and calibration.
		tabbedPane= new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 0"), sensorPanel[0]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 1"), sensorPanel[1]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 2"), sensorPanel[2]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 3"), sensorPanel[3]);
	    tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 4"), sensorPanel[4]);
	    tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 5"), sensorPanel[5]);
	    tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 6"), sensorPanel[6]);
	    tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 7"), sensorPanel[7]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 8"), sensorPanel[8]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 9"), sensorPanel[9]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 10"), sensorPanel[10]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 11"), sensorPanel[11]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 12"), sensorPanel[12]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 13"), sensorPanel[13]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 14"), sensorPanel[14]);
		tabbedPane.addTab(application.getInstance().getStringTranslation("Sens 15"), sensorPanel[15]);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		final JButton btnRead = new JButton(application.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				read();
			}
		});
		pnlButton.add(btnRead);
		
		final JButton btnWrite = new JButton(application.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnDefault = new JButton(application.getInstance().getStringTranslation("Default"));
		btnDefault.setPreferredSize(new Dimension(90, 25));
		btnDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				defaultValue();
			}
		});
		pnlButton.add(btnDefault);
		btnDefault.setEnabled(false);
		
		JButton btnSave = new JButton(application.getInstance().getStringTranslation("leggi S"));
		btnSave.setPreferredSize(new Dimension(90, 25));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				save();
			}
		});
		pnlButton.add(btnSave);
		btnSave.setEnabled(true);

		
		JButton btnLoad = new JButton(application.getInstance().getStringTranslation("scrivi S"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				load();
			}
		});
		pnlButton.add(btnLoad);
		btnLoad.setEnabled(true);
		
		
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);


	}
	
	protected void save() {
		
	}

	protected void load() {
		
	}

	protected void defaultValue() {
		
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Each component fills its cell with a 2-pixel margin; the weights here are 0, so any
		// growth comes from the layout's rowWeights and columnWeights.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		
		try{
			   // On a bad connection, license or timeout only a message is printed and no further
			   // call is queued, so the segment chain stops where it was.
			   if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				   System.err.println("ERRORE COMUNCIAZIONE");
			   }else
					switch(event.getOpType()){
					
					// Trace from write(): segment 0 is queued there, and each reply here raises
					// segmentMul to 1, 2 and then 3 and queues that segment. On the reply to
					// segment 3, segmentMul is already 3 and nothing more is sent, giving four
					// writes of 64 bytes.
					case WRITE:
						if(this.running)
							if( segmentMul < 3){
								System.out.println("sto scrivendo ");
								segmentMul++;
								if(segmentMul>=4)
									running=false;
								// updateData receives the new segment index before getData reads
								// that segment of calibration[writeTab] for the call.
								sensorPanel[writeTab].updateData(calibration[writeTab], segmentMul);
								// Every segment goes to the tab selected when the write started,
								// even if the tab changes during the transfer. Example: sensor 2,
								// segment 1 is at calibration address + 512 + 64 = calibration
								// address + 576.
								metrex3_HU.addCallToProcessingQueue(new Call(true,  metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getCalibrationTableAddress() + writeTab*256    +segmentMul*64, 64, calibration[writeTab].getData(segmentMul), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
								
							}
						break;
						
					case READ:
						 // segmentMul still holds the index of the segment this reply belongs to,
						 // since it is raised only afterwards; the data is stored and shown even
						 // when running is false.
						 calibration[readTab].setCalibration(event.getData(), segmentMul);
						 sensorPanel[readTab].popolate(calibration[readTab], segmentMul);
						if(this.running)
							if( segmentMul < 3){
								segmentMul++;
								// Clearing running while segment 3 is queued lets that last reply
								// be stored without starting a fifth read, so segments 0, 1, 2 and
								// 3 cover the 256-byte table.
								if(segmentMul>=3)
									running=false;
								metrex3_HU.addCallToProcessingQueue(new Call(true,  metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getCalibrationTableAddress() + readTab*256   +segmentMul*64, 64, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));

							}
						break;
					}
		}catch(Exception e){
			// An exception while handling a reply is only printed; if it happens before the next
			// call is queued, the chain ends there.
			e.printStackTrace();
		}
		
		
	}
	
	
	
	public void setscala(int scala){
		// Selects the tab that read() and write() will use; an index of 16 or more makes
		// JTabbedPane throw IndexOutOfBoundsException.
		tabbedPane.setSelectedIndex(scala);
		
	}
	
	public void read(){
		// Setting running and segmentMul here restarts any chain in progress from segment 0.
		running = true;
		segmentMul = 0;
		readTab = tabbedPane.getSelectedIndex();
		// Each sensor table is 256 bytes, transferred in 64-byte segments
		metrex3_HU.addCallToProcessingQueue(new Call(true,  metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getCalibrationTableAddress()  + readTab*256 + segmentMul*64, 64, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
	}
	
	public void ActivateListener(){
		// Registers the frame so commandNotification receives the instrument's replies;
		// StopListener undoes this.
		metrex3_HU.addCommandEventListener(this);
	}
	
	public void StopListener(){
		metrex3_HU.removeCommandEventListener(this);
	}
	
	public void write(){
		running = true;
		segmentMul = 0;
		writeTab = tabbedPane.getSelectedIndex();
		// Segment 0 is prepared and queued here; the remaining three are sent from the WRITE case
		// of commandNotification.
		sensorPanel[writeTab].updateData(calibration[writeTab], 0);
		metrex3_HU.addCallToProcessingQueue(
		new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getCalibrationTableAddress() + writeTab*256 +segmentMul*64, 64, calibration[writeTab].getData(segmentMul), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	
	}

}
