/*
 * Shows and edits the instrument's calibration table in three tabs, PPM, LEL and VOL, each a
 * CalibrationPanel backed by its own Calibration. Each scale is a 96-byte block at the table
 * address plus scala*96, moved as three 32-byte segments. The Read, Write and TAB 1 --> 3 buttons
 * run read(), write() and updateCity() on new threads, which queue Calls on the Metrex2 with this
 * frame as listener and then wait on the frame's monitor. commandNotification, also synchronized,
 * stores each reply into the Calibration chosen by scala at segmentMul, refreshes that panel and
 * notifies the waiting thread.
 */
package com.seltetra._008901bmetrex2.calibrationTable;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class CalibrationFrame extends JFrame implements ICommandEventListener{
	/**
	 * Selected scale: 0 for PPM, 1 for LEL, 2 for VOL. It picks both the Calibration and panel
	 * that a reply fills and the 96-byte block offset, so it must not change while a request is
	 * outstanding.
	 */
	int scala;
	final Metrex2 metrex2;
	CalibrationPanel ppm;
	CalibrationPanel lel;
	CalibrationPanel vol;
	Calibration calibrationPpm=new Calibration();
	Calibration calibrationLel=new Calibration();
	Calibration calibrationVol=new Calibration();
	final JTabbedPane tabbedPane;
	private  int segmentMul=0; //index of the current 32-byte segment within the selected scale
	/**
	 * Cleared by read() before each request and set by commandNotification for every reply, good
	 * or failed; read() waits until it is true.
	 */
	private boolean replyReceived=false;
	final SeltetraApplication application;
	
	public CalibrationFrame(SeltetraApplication application,SeltetraMainFrame seltetraMainFrame) 
	{
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		
		 this.setIconImage(SeltetraMainFrame.getWindowIcon());
		 
		 this.application=application;
		 
		 metrex2=(Metrex2)application.getInstrumentFromApplication();
		 
		
		// With a null layout every component is placed only by its own setBounds call.
		getContentPane().setLayout(null);

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The action runs on a new thread because read() blocks in wait(); running it on
				// the event thread would freeze the window until all reads finish.
				new Thread(new Runnable() {
					public void run() {
						try {
							read();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}).start();
			}
		});
		btnRead.setBounds(105, 276, 90, 25);
		getContentPane().add(btnRead);

		//TAB PPM
		
		lel=new CalibrationPanel(TypePanel.LEL);
		vol=new CalibrationPanel(TypePanel.VOL);
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(5, 5, 450, 260);
		ppm=new CalibrationPanel(TypePanel.PPM);
		tabbedPane.addTab("PPM", ppm);
		

		tabbedPane.addTab("LEL", lel);

		tabbedPane.addTab("VOL", vol);

		
		getContentPane().add(tabbedPane);
	

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}).start();
			}
		});
		btnWrite.setBounds(5, 276, 90, 25);
		getContentPane().add(btnWrite);
		
		// Starts updateCity(), which reads segment 0 of the selected scale and then lets that
		// panel run its own updateCity on the result.
		JButton btnUpdateCity = new JButton(SeltetraApplication.getInstance().getStringTranslation("TAB 1 --> 3"));
		btnUpdateCity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try {
							updateCity();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}).start();
			}
		});
		btnUpdateCity.setBounds(205, 277, 90, 25);
		getContentPane().add(btnUpdateCity);

		this.setBounds(10,10,475,343);
		
	
	}
	
	

	/**
	 * Being synchronized lets it call notify() and makes it run only while read(), updateCity() or
	 * write() has released the monitor inside wait().
	 */
	@Override
	public  synchronized void commandNotification(CommandEvent event) {
		try{
			// Failed replies (bad connection, bad license, timeout) leave the tables untouched but
			// still reach replyReceived and notify, so a waiting read() moves on instead of
			// waiting forever.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:{
						// segmentMul is still the requested segment, because read() advances it
						// only after this reply; for example scala 1 and segmentMul 2 store the
						// bytes read from base+96+64 = base+160 into segment 2 of calibrationLel.
						switch(scala)
						{
						case 0:{
							calibrationPpm.setCalibration(event.getData(), segmentMul);
							ppm.popolate(calibrationPpm,segmentMul);
							break;
						}
						case 1:{
							calibrationLel.setCalibration(event.getData(), segmentMul);
							lel.popolate(calibrationLel, segmentMul);
							break;
						}
						case 2:{
							calibrationVol.setCalibration(event.getData(), segmentMul);
							vol.popolate(calibrationVol, segmentMul);
							break;}
						}

						break;
					}
				// A write returns no data to store; only the wake-up below matters.
				case WRITE:{
						break;
						}
				// Reply to updateCity(): stored as for READ, then the panel's updateCity runs on
				// the freshly populated values.
				case UPDATE:{
					switch(scala)
					{
					case 0:{
						calibrationPpm.setCalibration(event.getData(), segmentMul);
						ppm.popolate(calibrationPpm,segmentMul);
						ppm.updateCity();
						break;
					}
					case 1:{
						calibrationLel.setCalibration(event.getData(), segmentMul);
						lel.popolate(calibrationLel, segmentMul);
						lel.updateCity();
						break;
					}
					case 2:{
						calibrationVol.setCalibration(event.getData(), segmentMul);
						vol.popolate(calibrationVol, segmentMul);
						vol.updateCity();
						break;}
				}

				break;}
				}

				
			} 
			replyReceived=true;
			notify();
		}catch(Exception e){e.printStackTrace();replyReceived=true;notify();}
		
	}

	/**
	 * Resets segmentMul so the next reply is stored at segment 0 of the new scale.
	 */
	public void setscala(int scala)
	{
		this.scala=scala;
		segmentMul=0;
	}
	
	/**
	 * Copies the panel's values for the given segment into caltab, then repopulates the current
	 * scale's panel from the frame's own Calibration at segmentMul, not at segment.
	 */
	public void updateData(Calibration caltab, int segment){
		switch(scala)
		{
		case 0:{
			ppm.updateData(caltab, segment);
			ppm.popolate(calibrationPpm,segmentMul);
			break;
		}
		case 1:{
			lel.updateData(caltab, segment);
			lel.popolate(calibrationLel, segmentMul);
			break;
		}
		case 2:{
			vol.updateData(caltab, segment);
			vol.popolate(calibrationVol, segmentMul);
			break;}
		}

		
	}
	
	synchronized void read() throws InterruptedException
	{
		// The scale comes from the selected panel's type, not from the tab index.
		CalibrationPanel selected=(CalibrationPanel)tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		switch(selected.getTypePanel())
		{
		case PPM:{
			scala=0;
			break;
		}
		case LEL:{
			scala=1;
			break;
		}
		case VOL:{
			scala=2;
			break;
		}
		}
		segmentMul=0;
		// Three 32-byte segments of the scale's 96-byte block; with scala 2 the addresses are
		// base+192, base+224 and base+256.
		while(segmentMul<3){
			replyReceived=false;
			// A call that is not queued (no connection) gets no reply, so the read stops there.
			if(!metrex2.addCallToProcessingQueue(new Call(true,metrex2.getProductCode(),
					metrex2.read(),metrex2.getCalibrationTableAddress()+scala*96+segmentMul*32, 32,
				    null,application.getLoggedUser(),FUNCTION_TYPE.READ,this)))
				break;
			// wait(1000) releases this monitor so commandNotification can run; its notify() ends
			// the wait early, and the next segment is only queued once a reply has come.
			while(!replyReceived){
				wait(1000);
			}
			segmentMul++;
		}
	}
	public void ActivateListener(){
		metrex2.addCommandEventListener(this);
	}
	
	public void StopListener(){
		metrex2.removeCommandEventListener(this);
	}
	
	synchronized void updateCity() throws InterruptedException
	{
		
		CalibrationPanel selected=(CalibrationPanel)tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		switch(selected.getTypePanel())
		{
		case PPM:{
			scala=0;
			break;
		}
		case LEL:{
			scala=1;
			break;
			}
		case VOL:{
			scala=2;
			break;
			}
		}
		segmentMul=0;
		// Only segment 0 is requested; wait(1000) returns on the reply's notify or after one
		// second, whichever comes first, and replyReceived is not checked here.
		metrex2.addCallToProcessingQueue(new Call(true,metrex2.getProductCode(),
				metrex2.read(),metrex2.getCalibrationTableAddress()+scala*96+segmentMul*32, 32,
			    null,application.getLoggedUser(),FUNCTION_TYPE.UPDATE,this));
		wait(1000);
	
	}
	
	synchronized void write() throws InterruptedException
	{
		// The tab is read once, so all three segments go to the same scale even if the user
		// switches tabs meanwhile.
		CalibrationPanel selected=(CalibrationPanel)tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		segmentMul=0;
		// All three segments are written, the 96 bytes that read() fetches.
		while(segmentMul<3){
			switch(selected.getTypePanel())
			{
			case PPM:{
				
				// The panel's edits are copied into calibrationPpm before getData takes that
				// segment, so the bytes written match the screen.
				ppm.updateData(calibrationPpm, segmentMul);
				scala=0;
				metrex2.addCallToProcessingQueue(new Call(true,metrex2.getProductCode(),
						metrex2.write(),metrex2.getCalibrationTableAddress()+scala*96+segmentMul*32, 32,
					    calibrationPpm.getData(segmentMul),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				// Each segment waits up to one second, or until commandNotification's notify,
				// before the next one is sent.
				wait(1000);
				break;
			}
			case LEL:{
				lel.updateData(calibrationLel, segmentMul);
				scala=1;
				metrex2.addCallToProcessingQueue(new Call(true,metrex2.getProductCode(),
						metrex2.write(),metrex2.getCalibrationTableAddress()+scala*96+segmentMul*32, 32,
					    calibrationLel.getData(segmentMul),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(1000);
				break;
				}
			case VOL:{
				vol.updateData(calibrationVol, segmentMul);
				scala=2;
				metrex2.addCallToProcessingQueue(new Call(true,metrex2.getProductCode(),
						metrex2.write(),metrex2.getCalibrationTableAddress()+scala*96+segmentMul*32, 32,
					    calibrationVol.getData(segmentMul),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				wait(1000);
				break;
				}

		}
			segmentMul++;
		}
	
		// Reached once the wait after the third segment has ended.
		CommonDialogs.show_INFORMATION_MESSAGE(this, "Dati salvati correttamente");
	
	}
}
