/*
 * Polls the instrument for real-time GPS and gas data and shows each decoded value in a window of
 * labelled text fields. Pressing the toggle button calls start. If the real-time GPS data handler
 * is already started, start only registers this frame as a command listener on the instrument.
 * Otherwise it sets running and issues a read. Each reply arrives in commandNotification, which
 * feeds the bytes to the Metrex3IR_RealTimeGps decoder, copies its strings into the fields and,
 * while running stays true, queues the next read. readInFlight keeps one read pending at most, and
 * comunicationErr stops polling after repeated failed replies.
 */
package com.seltetra._409035metrex3irv26.realtimegps;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Metrex3IR_RealTimeGpsFrame extends JFrame implements ICommandEventListener
{
	int process=0;
	
	/**
	 * True while polling should continue. start sets it and clears it, as do dispose and the error
	 * limit in commandNotification; the end of commandNotification reads it to decide whether to
	 * chain another read.
	 */
	private boolean running=false;
	/**
	 * Set by read when it claims the single pending slot, and cleared when a reply arrives or the
	 * queue refuses the call. compareAndSet makes the claim atomic if read is entered from
	 * different threads.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);

	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout. Any good reply
	 * resets it to 0, so only an unbroken run of failures reaches the stop threshold.
	 */
	private  int         comunicationErr=0;
	
	/**
	 * start reads its selected state to choose between starting and stopping, and its text
	 * switches between the translated Start and Stop.
	 */
	JToggleButton btnStart;
	
	/**
	 * One field per decoded value; commandNotification overwrites all the shown ones on each good
	 * READ or READ_GPS_LASER reply.
	 */
	JTextField txtIdRapporto;
	JTextField txtValoreGas;
	JTextField txtStatoOnOff;
	JTextField txtLevel;
	JTextField txtUTC;
	JTextField txtStatus;
	JTextField txtLat;
	JTextField txtNs;
	JTextField txtLon;
	JTextField txtEw;	
	JTextField txtSpeed;
	JTextField txtFlow;
	JTextField txtEvenement;
	JTextField txtCode;
	JTextField txtCounter;
	JTextField txtUDT;	
	JTextField txtSatInUse;
	JTextField txtHDOP;
	JTextField txtAzimuth;
	JTextField txtAbsRel;
	JTextField txtGlobalAllarmeAbilitato;
	JTextField txtGlobalAllarme;
	JTextField txtCounterLaser;
	/**
	 * txtFW_A displays the A and B firmware parts joined by a dot.
	 */
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatusLaser;
	JTextField txtPrimaryDataABS;
	JTextField txtcentValue;
	JTextField txtPrimaryDataREL;
	
	
	
	
	/**
	 * One decoder reused for every reply; setRealtime is given each reply's data before its
	 * getters are read.
	 */
	Metrex3IR_RealTimeGps realTimeGps=new Metrex3IR_RealTimeGps();
	/**
	 * Taken from the application in the constructor; every read call is built from its product
	 * code, read command and address.
	 */
	Metrex3IR metrex3ir;

	
	/**
	 * Supplies the instrument and the logged user attached to each read call.
	 */
	private SeltetraApplication application;
	
	public Metrex3IR_RealTimeGpsFrame(SeltetraApplication application)
	{
		super();
		
		// Closing disposes only this window. Disposing clears running, so a read already queued
		// will still notify this frame once but queues no further read.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
	
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());		
		
		this.application=application;
		
		// The cast requires the application's instrument to be a Metrex3IR, otherwise construction
		// fails with a ClassCastException.
		this.metrex3ir=(Metrex3IR)application.getInstrumentFromApplication(); //NecessITO TYPECAST
		
		this.setSize(new Dimension(410,620));
		final Dimension dim=Toolkit.getDefaultToolkit().getScreenSize(); 
		final int w=getSize().width;
		final int h=getSize().height; 
		// Centres the window, e.g. on a 1920x1080 screen x=(1920-410)/2=755 and
		// y=(1080-620)/2=230.
		final int x=(dim.width-w)/2; 
		final int y=(dim.height-h)/2; 
		this.setLocation(x,y);
		this.setResizable(true);
		
	    GridBagLayout gridBagLayout=new GridBagLayout();
	    // Rows 0 to 13 get weight 0 and a 25-pixel minimum height, and row 14, holding pnlrow14,
	    // gets weight 1.0 so it absorbs extra height. The button in row 15 lies past these arrays
	    // and takes only its own height.
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	    gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
	    gridBagLayout.columnWeights = new double[]{1.0};
	    // A single column with minimum width 0 and weight 1.0, so every row panel stretches to the
	    // window width.
	    gridBagLayout.columnWidths = new int[1];
	    	    	    
		this.getContentPane().setLayout(gridBagLayout);
		
		
		//ROW1
		final JPanel  pnlrow1=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblIdRapporto=new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
				
		
		txtIdRapporto=new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);
		
		
		final JLabel lblStatoOnOff=new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));		
		pnlrow1.add(lblStatoOnOff);
		
		txtStatoOnOff=new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);
		
		
		
		//ROW2
		final JPanel  pnlrow2=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblValoreGas=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblValoreGas);
				
		this.txtValoreGas=new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtValoreGas);
		
		
		final JLabel lblLevel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));		
		pnlrow2.add(lblLevel);
		
		this.txtLevel=new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);
		
		
		
		//ROW3
		final JPanel  pnlrow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblUTC=new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);
		
		this.txtUTC=new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);
		
		
		
		final JLabel lblStatus=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);
		
		this.txtStatus=new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);
		
		//ROW4
		
		final JPanel  pnlrow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblLat=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		
		this.txtLat=new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);
		
		
		
		final JLabel lblNs=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		
		this.txtNs=new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);
		
		
		
		//ROW5
		final JPanel  pnlrow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblLon=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblLon);
		
		this.txtLon=new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtLon);
		

		
		final JLabel lblEw=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		
		this.txtEw=new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);
		
		
		//ROW6
		final JPanel  pnlrow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblSpeed=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);
		
		this.txtSpeed=new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtSpeed);
				
		
		final JLabel lblFlow=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);
		
		this.txtFlow=new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);
				
		
		//ROW7
		final JPanel  pnlrow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblEvenements=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		
		this.txtEvenement=new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);
		
		
		final JLabel lblCode=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		
		this.txtCode=new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);
		
		//ROW8
		final JPanel  pnlrow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblCounter=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblCounter);
		
		this.txtCounter=new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtCounter);
		
		
		final JLabel lblUDT=new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblUDT);
	
		this.txtUDT=new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtUDT);
		
		//ROW9
		final JPanel  pnlrow9=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblSatInUse=new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblSatInUse);
		
		this.txtSatInUse=new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtSatInUse);
		
		
		final JLabel lblHDOP=new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblHDOP);
	
		this.txtHDOP=new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtHDOP);
		
		//ROW10
		final JPanel  pnlrow10=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final JLabel lblAbsRel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);
		
		this.txtAbsRel=new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);
		
		
		final JLabel lblAzimuth=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);
	
		this.txtAzimuth=new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);
		

		//ROW10BIS
				final JPanel  pnlrow10B=new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				final JLabel lblGlobalAllarmeAbilitato=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
				lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
				pnlrow10B.add(lblGlobalAllarmeAbilitato);
				
				this.txtGlobalAllarmeAbilitato=new JTextField();
				txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
				pnlrow10B.add(txtGlobalAllarmeAbilitato);
				
				
				final JLabel lblAllarmeOnOff=new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
				lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
				pnlrow10B.add(lblAllarmeOnOff);
			
				this.txtGlobalAllarme=new JTextField();
				txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
				pnlrow10B.add(txtGlobalAllarme);
				
				
				//ROW11
				final JPanel  pnlrow11=new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				final JLabel lblCounterL=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
				lblCounterL.setPreferredSize(new Dimension(90, 25));
				pnlrow11.add(lblCounterL);
				
				this.txtCounterLaser=new JTextField();
				txtCounterLaser.setPreferredSize(new Dimension(90, 25));
				pnlrow11.add(txtCounterLaser);
				
				
				final JLabel lblFW_A=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
				lblFW_A.setPreferredSize(new Dimension(90, 25));
				pnlrow11.add(lblFW_A);
			
				this.txtFW_A=new JTextField();
				txtFW_A.setPreferredSize(new Dimension(90, 25));
				pnlrow11.add(txtFW_A);
				
				this.txtFW_B=new JTextField();
				
				this.txtFW_C=new JTextField();

		//ROW12
				final JPanel  pnlrow12=new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				final JLabel lblSN=new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
				lblSN.setPreferredSize(new Dimension(90, 25));
				pnlrow12.add(lblSN);
				
				this.txtSN=new JTextField();
				txtSN.setPreferredSize(new Dimension(90, 25));
				pnlrow12.add(txtSN);
				
				
				final JLabel lblStatusL=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
				lblStatusL.setPreferredSize(new Dimension(90, 25));
				pnlrow12.add(lblStatusL);
			
				this.txtStatusLaser=new JTextField();
				txtStatusLaser.setPreferredSize(new Dimension(90, 25));
				pnlrow12.add(txtStatusLaser);
						
				//ROW13
				final JPanel  pnlrow13=new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				final JLabel lblPrimaryDataABS=new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS"));
				lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
				pnlrow13.add(lblPrimaryDataABS);
				
				this.txtPrimaryDataABS=new JTextField();
				txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
				pnlrow13.add(txtPrimaryDataABS);
			
				final JLabel lblCentValue=new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
				lblCentValue.setPreferredSize(new Dimension(90, 25));
				pnlrow13.add(lblCentValue);
			
				this.txtcentValue=new JTextField();
				txtcentValue.setPreferredSize(new Dimension(90, 25));
				pnlrow13.add(txtcentValue);
				
				//ROW14
				final JPanel  pnlrow14=new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				final JLabel lblPrimaryDataREL=new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataREL"));
				lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
				pnlrow14.add(lblPrimaryDataREL);
				
				this.txtPrimaryDataREL=new JTextField();
				txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
				pnlrow14.add(txtPrimaryDataREL);	
		
				
		//ROW15		
		JPanel pnlButton=new JPanel(new FlowLayout());
		// Clicking toggles the selected state before the listener runs, so start sees the new
		// state.
		this.btnStart=new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		this.btnStart.setPreferredSize(new Dimension(90, 25));
		this.btnStart.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				start();
				
			}
		});		
		pnlButton.add(this.btnStart);
		
		
		// Places the panels one per cell in column 0, rows 0 to 15 in order. pnlrow10B takes row
		// 10, which pushes row 11 and later panels down by one.
		this.addComponent(pnlrow1,0,0,1,1);
		this.addComponent(pnlrow2,0,1,1,1);
		this.addComponent(pnlrow3,0,2,1,1);
		this.addComponent(pnlrow4,0,3,1,1);
		this.addComponent(pnlrow5,0,4,1,1);
		this.addComponent(pnlrow6,0,5,1,1);
		this.addComponent(pnlrow7,0,6,1,1);
		this.addComponent(pnlrow8,0,7,1,1);
		this.addComponent(pnlrow9,0,8,1,1);
		this.addComponent(pnlrow10,0,9,1,1);
		this.addComponent(pnlrow10B,0,10,1,1);
		this.addComponent(pnlrow11,0,11,1,1);
		this.addComponent(pnlrow12,0,12,1,1);
		this.addComponent(pnlrow13,0,13,1,1);
		this.addComponent(pnlrow14,0,14,1,1);
		this.addComponent(pnlButton,0,15,1,1);
			
	}
	
	/**
	 * x and y give the grid cell and Wx and Wy give gridwidth and gridheight, not weights. Every
	 * cell uses weight 0, NORTHWEST anchor, BOTH fill and no insets, so extra space is shared out
	 * by the layout's own row and column weights.
	 */
	private void addComponent(JComponent component,int x,int y,int Wx,int Wy)
	{
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));	
		
	}

	@Override
	public void dispose()
	{
		// Clearing running first means a reply already pending still reaches commandNotification
		// but chains no further read.
		running=false;
		// setSelected fires no ActionEvent, so this resets the toggle to match the stopped state
		// without calling start.
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Called with each reply to a call queued with this frame as listener. It counts failures,
	 * updates the fields on good read replies, stops polling after repeated failures and, if still
	 * running, issues the next read.
	 */
	@Override
	public void commandNotification(CommandEvent event)
	{
		// The reply ends the read in flight.
		readInFlight.set(false);
		try
		{
			// Any one of the three flags counts as a communication failure, and the opType switch
			// is skipped for that reply.
			if (event.isBadConnection() ||  event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr=0;
				
				// WRITE replies change nothing, and an op type with no case here also leaves the
				// fields as they are.
				switch (event.getOpType())
				{
					case WRITE:
						break;
					case READ:
					case READ_GPS_LASER:
						
							
							// Decoding must run before the getters below. Anything thrown here or
							// while filling the fields is caught and printed, and because the
							// running check sits after the try, polling still continues.
							realTimeGps.setRealtime(event.getData());
							
							txtIdRapporto.setText(realTimeGps.getIdRapportoString());
							txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
							txtLevel.setText(realTimeGps.getLevelString());
							txtValoreGas.setText(realTimeGps.getFilteredDataGpsString());
							
							txtUTC.setText(realTimeGps.getUtc());
							txtStatus.setText(realTimeGps.getStatus());
							txtLon.setText(realTimeGps.getLonString());
							txtLat.setText(realTimeGps.getLatString());
							txtEw.setText(realTimeGps.getEw());
							txtNs.setText(realTimeGps.getNs());
							txtSpeed.setText(realTimeGps.getSpeedString());
							txtFlow.setText(realTimeGps.getFlowString());
							
							
							
							txtEvenement.setText(realTimeGps.getEvenementString());
							txtCode.setText(realTimeGps.getCodeString());
							txtCounter.setText(realTimeGps.getCounterString());
							
							txtUDT.setText(realTimeGps.getUdt());
							txtSatInUse.setText(realTimeGps.getSatinuseString());
							
							txtHDOP.setText(realTimeGps.getHdopString());							
							txtAzimuth.setText(realTimeGps.getAzimuthString());
							txtAbsRel.setText(realTimeGps.getAbsRelString());
														
							txtCounterLaser.setText(realTimeGps.getCounterLaser());							
							// The two firmware parts are joined by a dot, e.g. A "1" and B "2"
							// show as "1.2".
							txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());							
							txtSN.setText(realTimeGps.getSN());
							
							txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
							txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
							txtStatusLaser.setText(realTimeGps.getStatusLaserString());
							txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
							txtcentValue.setText(realTimeGps.getCentValue());
							txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
														
						break;
				}
				
				
			}
			
		} catch (Exception e)
		{
			// An exception does not raise comunicationErr, so only flagged replies count toward
			// the stop threshold.
			e.printStackTrace();
		}
		
		// Five failures in a row leave the count at 5 and polling goes on. The sixth makes it 6,
		// and then the count resets to 0, the toggle returns to Start, running is cleared and an
		// error dialog is shown. Clearing running here skips the read below.
		if(comunicationErr>5)
		{
			comunicationErr=0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			
			
		}
		
		// readInFlight was already released at the top of this method, so read can claim it again
		// for the chained call.
		if(this.running)
		{
			read();
		}

	}

	 void read()
	{
		 // One RAM read of 75 units from the real-time GPS address, tagged READ, with this frame
		 // as the listener. The reply arrives in commandNotification, which queues the next read,
		 // so only one read is outstanding per cycle.
		 // Only one read is in flight at a time: a Start pressed while a reply is still pending
		 // queues none, and a call that is not queued leaves none pending.
		 if (!readInFlight.compareAndSet(false, true))
		 	return;
		 if (!metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(), metrex3ir.getRealTimeGPSAddressV2(), 75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
		 	readInFlight.set(false);
	}
	
	
	/**
	 * Runs on every click of the toggle. When the real-time GPS data handler is already started,
	 * it only registers this frame as a command listener on the instrument and leaves running and
	 * the button text unchanged.
	 */
	public void start()
	{		
		
		if(RealTimeGpsDataHandler.getInstance().isStarted())
		{
			metrex3ir.addCommandEventListener(this);			
		}
		else
		{
			// Selected means the click just turned polling on. The first read is issued here, and
			// later reads are chained from commandNotification while running stays true.
			if(btnStart.isSelected())
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				running=true;
				read();
			}
			else
			{				
				// Clearing running lets any reply still pending arrive and update the fields, but
				// no further read is queued after it.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;				
			}
		}
		

	}
}
