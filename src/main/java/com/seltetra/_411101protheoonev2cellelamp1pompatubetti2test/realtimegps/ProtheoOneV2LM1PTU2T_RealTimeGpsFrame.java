/*
 * Shows a live snapshot of the instrument's real-time block in a Swing window: a grid of label and
 * text-field pairs for report, gas, cell, GPS, laser, flow, firmware and alarm values. Pressing
 * the toggle starts a polling loop. read() queues a RAM read with this frame as listener, and
 * commandNotification decodes each reply through ProtheoOneV2LM1PTU2T_RealTimeGps, fills the
 * fields, then queues the next read while running is true. running and waitingReply are shared
 * between the button handler and the reply path, and both guard them with synchronized(this).
 * Closing or disposing the window clears running, so the loop ends at the next reply. If
 * RealTimeGpsDataHandler reports it is started, start() only registers the frame as a
 * command-event listener and polls nothing itself.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

public class ProtheoOneV2LM1PTU2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener
{
	int process=0;
	/**
	 * True while the polling loop should keep going. start() sets it, and it is cleared by
	 * stopping the toggle, closing or disposing the window, or passing the error threshold.
	 */
	private boolean running=false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last queued read and is cleared when
	 * any reply arrives. start() checks it so that toggling off and on before a reply lands does
	 * not queue a second read.
	 */
	private boolean waitingReply=false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to zero, so only an unbroken run of failures stops polling.
	 */
	private int comunicationErr=0;
	
	private JToggleButton btnStart;
	private JTextField txtIdRapporto;
	private JTextField txtValoreGas;
	private JTextField txtStatoOnOff;
	private JTextField txtLevel;
	private JTextField txtUTC;
	private JTextField txtStatus;
	private JTextField txtLat;
	private JTextField txtNs;
	private JTextField txtLon;
	private JTextField txtEw;
	private JTextField txtSpeed;
	private JTextField txtEvenement;
	private JTextField txtCode;
	private JTextField txtCounter;
	private JTextField txtUDT;
	private JTextField txtSatInUse;
	private JTextField txtHDOP;
	private JTextField txtAzimuth;
	private JTextField txtAbsRel;
	
	private JTextField txtGlobalAllarmeAbilitato;
	private JTextField txtGlobalAllarme;
	private JTextField txtCounterLaser1;
	private JTextField txtCounterLaser2;
	private JTextField txtFW1;
	private JTextField txtFW2;
	private JTextField txtSN1;
	private JTextField txtSN2;
	private JTextField txtFlow1;
	private JTextField txtFlow2;
	private JTextField txtFlow1LPM;
	private JTextField txtFlow2LPM;
	private JTextField txtStatusFlow;
	private JTextField txtStatusLaser;
	private JTextField txtStatusLaser1;
	private JTextField txtStatusLaser2;
	private JTextField txtStatoOnOffLaser1;
	private JTextField txtStatoOnOffLaser2;
	private JTextField txtPrimaryDataABS;
	private JTextField txtPrimaryDataREL;
	private JTextField txtcentValue1;
	private JTextField txtcentValue2;
	private JTextField txtCarpetBar;
	private JTextField txtCarpetStatus;
	private JTextField txtAbsoluteCell_1;
	private JTextField txtAbsoluteCell_2;
	private JTextField txtRelativeCell_1;
	private JTextField txtRelativeCell_2;
	
	/**
	 * Taken from the application at construction; the cast throws ClassCastException if the
	 * application's instrument is of another type.
	 */
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;

	public ProtheoOneV2LM1PTU2T_RealTimeGpsFrame() 
	{
		// DISPOSE_ON_CLOSE makes the close box call the overridden dispose(), which stops polling
		// and resets the toggle.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T)SeltetraApplication.getInstance().getInstrumentFromApplication();	
		
		addWindowListener(new WindowListener() 
		{	
			@Override
			public void windowOpened(WindowEvent e) {}		
			@Override
			public void windowIconified(WindowEvent e) {}		
			@Override
			public void windowDeiconified(WindowEvent e) {}		
			@Override
			public void windowDeactivated(WindowEvent e) {}		
			@Override
			public void windowClosing(WindowEvent e) {}		
			@Override
			public void windowClosed(WindowEvent e) 
			{
				// A read already queued still gets its reply, but with running false
				// commandNotification queues nothing further.
				running=false;
			}		
			@Override
			public void windowActivated(WindowEvent e) {}
		});
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the field grid) takes all extra height, and row 1 (the button) keeps at least 30
		// pixels.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 30};
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.columnWeights = new double[]{1.0};
		getContentPane().setLayout(gridBagLayout);
		
		// Zero rows lets GridLayout add rows as needed with eight columns, so each row holds four
		// label/field pairs. The 47 pairs below make 94 cells, which is 12 rows with the last row
		// holding three pairs. Cells fill left to right in add order, so moving an add call moves
		// that field on screen.
		JPanel grid = new JPanel(new GridLayout(0, 8, 5, 3));
		
		JLabel lblIdRapporto = new JLabel("ID Rapporto", JLabel.RIGHT);
		grid.add(lblIdRapporto);
		txtIdRapporto = new JTextField();
		grid.add(txtIdRapporto);
		
		JLabel lblStatoOnOff = new JLabel("Stato On/Off", JLabel.RIGHT);
		grid.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		grid.add(txtStatoOnOff);
		
		JLabel lblCode = new JLabel("Code", JLabel.RIGHT);
		grid.add(lblCode);
		txtCode = new JTextField();
		grid.add(txtCode);
		
		JLabel lblCounter = new JLabel("Counter", JLabel.RIGHT);
		grid.add(lblCounter);
		txtCounter = new JTextField();
		grid.add(txtCounter);
		
		JLabel lblPrimaryDataABS = new JLabel("Primary Data ABS", JLabel.RIGHT);
		grid.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		grid.add(txtPrimaryDataABS);
		
		JLabel lblPrimaryDataREL = new JLabel("Primary Data REL", JLabel.RIGHT);
		grid.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		grid.add(txtPrimaryDataREL);
		
		JLabel lblAbsRel = new JLabel("ABS/REL", JLabel.RIGHT);
		grid.add(lblAbsRel);
		txtAbsRel = new JTextField();
		grid.add(txtAbsRel);
		
		JLabel lblValoreGas = new JLabel("Valore Gas", JLabel.RIGHT);
		grid.add(lblValoreGas);
		txtValoreGas = new JTextField();
		grid.add(txtValoreGas);
		
		JLabel lblFilteredCell_1 = new JLabel("Cell 1 ABS", JLabel.RIGHT);
		grid.add(lblFilteredCell_1);		
		txtAbsoluteCell_1 = new JTextField();
		grid.add(txtAbsoluteCell_1);
		
		JLabel lblRelativeCell_1 = new JLabel("Cell 1 REL", JLabel.RIGHT);
		grid.add(lblRelativeCell_1);
		txtRelativeCell_1 = new JTextField();
		grid.add(txtRelativeCell_1);
		
		JLabel lblFilteredCell_2 = new JLabel("Cell 2 ABS", JLabel.RIGHT);
		grid.add(lblFilteredCell_2);
		txtAbsoluteCell_2 = new JTextField();
		grid.add(txtAbsoluteCell_2);
		
		JLabel lblRelativeCell_2 = new JLabel("Cell 2 REL", JLabel.RIGHT);
		grid.add(lblRelativeCell_2);
		txtRelativeCell_2 = new JTextField();
		grid.add(txtRelativeCell_2);
		
		JLabel lblEvenement = new JLabel("Event", JLabel.RIGHT);
		grid.add(lblEvenement);
		txtEvenement = new JTextField();
		grid.add(txtEvenement);
		
		JLabel lblStatus = new JLabel("Status GPS", JLabel.RIGHT);
		grid.add(lblStatus);
		txtStatus = new JTextField();
		grid.add(txtStatus);
		
		JLabel lblUDT = new JLabel("UDT", JLabel.RIGHT);
		grid.add(lblUDT);
		txtUDT = new JTextField();
		grid.add(txtUDT);
		
		JLabel lblUTC = new JLabel("UTC", JLabel.RIGHT);
		grid.add(lblUTC);
		txtUTC = new JTextField();
		grid.add(txtUTC);
				
		JLabel lblLat = new JLabel("Lat", JLabel.RIGHT);
		grid.add(lblLat);
		txtLat = new JTextField();
		grid.add(txtLat);
		
		JLabel lblNs = new JLabel("N/S", JLabel.RIGHT);
		grid.add(lblNs);
		txtNs = new JTextField();
		grid.add(txtNs);
		
		JLabel lblLon = new JLabel("Lon", JLabel.RIGHT);
		grid.add(lblLon);
		txtLon = new JTextField();
		grid.add(txtLon);
		
		JLabel lblEw = new JLabel("E/W", JLabel.RIGHT);
		grid.add(lblEw);
		txtEw = new JTextField();
		grid.add(txtEw);

		JLabel lblSatInUse = new JLabel("Sat In Use", JLabel.RIGHT);
		grid.add(lblSatInUse);
		txtSatInUse = new JTextField();
		grid.add(txtSatInUse);
		
		JLabel lblHDOP = new JLabel("HDOP", JLabel.RIGHT);
		grid.add(lblHDOP);
		txtHDOP = new JTextField();
		grid.add(txtHDOP);
		
		JLabel lblSpeed = new JLabel("Speed", JLabel.RIGHT);
		grid.add(lblSpeed);
		txtSpeed = new JTextField();
		grid.add(txtSpeed);
		
		JLabel lblAzimuth = new JLabel("Azimuth", JLabel.RIGHT);
		grid.add(lblAzimuth);
		txtAzimuth = new JTextField();
		grid.add(txtAzimuth);
		
		JLabel lblStatusLaser1 = new JLabel("Status Laser 1", JLabel.RIGHT);
		grid.add(lblStatusLaser1);
		txtStatusLaser1 = new JTextField();
		grid.add(txtStatusLaser1);
		
		JLabel lblStatusLaser2 = new JLabel("Status Laser 2", JLabel.RIGHT);
		grid.add(lblStatusLaser2);
		txtStatusLaser2 = new JTextField();
		grid.add(txtStatusLaser2);
		
		JLabel lblCounterLaser1 = new JLabel("Counter Laser 1", JLabel.RIGHT);
		grid.add(lblCounterLaser1);
		txtCounterLaser1 = new JTextField();
		grid.add(txtCounterLaser1);
		
		JLabel lblCounterLaser2 = new JLabel("Counter Laser 2", JLabel.RIGHT);
		grid.add(lblCounterLaser2);
		txtCounterLaser2 = new JTextField();
		grid.add(txtCounterLaser2);
		
		JLabel lblStatoOnOffLaser1 = new JLabel("statoOnOff 1", JLabel.RIGHT);
		grid.add(lblStatoOnOffLaser1);
		txtStatoOnOffLaser1 = new JTextField();
		grid.add(txtStatoOnOffLaser1);
		
		JLabel lblStatoOnOffLaser2 = new JLabel("statoOnOff 2", JLabel.RIGHT);
		grid.add(lblStatoOnOffLaser2);
		txtStatoOnOffLaser2 = new JTextField();
		grid.add(txtStatoOnOffLaser2);
		
		JLabel lblCentValue1 = new JLabel("centValue 1", JLabel.RIGHT);
		grid.add(lblCentValue1);
		txtcentValue1 = new JTextField();
		grid.add(txtcentValue1);
		
		JLabel lblCentValue2 = new JLabel("centValue 2", JLabel.RIGHT);
		grid.add(lblCentValue2);
		txtcentValue2 = new JTextField();
		grid.add(txtcentValue2);
		
		JLabel lblStatusLaser = new JLabel("Status Laser", JLabel.RIGHT);
		grid.add(lblStatusLaser);
		txtStatusLaser = new JTextField();
		grid.add(txtStatusLaser);
		
		JLabel lblStatusFlow = new JLabel("Flow Status", JLabel.RIGHT);
		grid.add(lblStatusFlow);
		txtStatusFlow = new JTextField();
		grid.add(txtStatusFlow);
		
		JLabel lblCarpetBar = new JLabel("Carpet/Bar", JLabel.RIGHT);
		grid.add(lblCarpetBar);
		txtCarpetBar = new JTextField();
		grid.add(txtCarpetBar);
		
		JLabel lblCarpetStatus = new JLabel("Carpet Status", JLabel.RIGHT);
		grid.add(lblCarpetStatus);
		txtCarpetStatus = new JTextField();
		grid.add(txtCarpetStatus);
		
		JLabel lblFlow1 = new JLabel("Flow 1", JLabel.RIGHT);
		grid.add(lblFlow1);
		txtFlow1 = new JTextField();
		grid.add(txtFlow1);
		
		JLabel lblFlow1LPM = new JLabel("Flow 1 LPM", JLabel.RIGHT);
		grid.add(lblFlow1LPM);
		txtFlow1LPM = new JTextField();
		grid.add(txtFlow1LPM);
		
		JLabel lblFlow2 = new JLabel("Flow 2", JLabel.RIGHT);
		grid.add(lblFlow2);
		txtFlow2 = new JTextField();
		grid.add(txtFlow2);
		
		JLabel lblFlow2LPM = new JLabel("Flow 2 LPM", JLabel.RIGHT);
		grid.add(lblFlow2LPM);
		txtFlow2LPM = new JTextField();
		grid.add(txtFlow2LPM);
		
		JLabel lblFW1 = new JLabel("FW 1", JLabel.RIGHT);
		grid.add(lblFW1);
		txtFW1 = new JTextField();
		grid.add(txtFW1);
		
		JLabel lblFW2 = new JLabel("FW 2", JLabel.RIGHT);
		grid.add(lblFW2);
		txtFW2 = new JTextField();
		grid.add(txtFW2);
		
		JLabel lblSN1 = new JLabel("SN 1", JLabel.RIGHT);
		grid.add(lblSN1);
		txtSN1 = new JTextField();
		grid.add(txtSN1);
		
		JLabel lblSN2 = new JLabel("SN 2", JLabel.RIGHT);
		grid.add(lblSN2);
		txtSN2 = new JTextField();
		grid.add(txtSN2);
		
		JLabel lblLevel = new JLabel("Level", JLabel.RIGHT);
		grid.add(lblLevel);
		txtLevel = new JTextField();
		grid.add(txtLevel);
		
		JLabel lblGlobalAllarmeAbilitato = new JLabel("Allarme Abilitato", JLabel.RIGHT);
		grid.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato = new JTextField();
		grid.add(txtGlobalAllarmeAbilitato);
		
		JLabel lblGlobalAllarme = new JLabel("Allarme", JLabel.RIGHT);
		grid.add(lblGlobalAllarme);
		txtGlobalAllarme = new JTextField();
		grid.add(txtGlobalAllarme);
		
		// Runs after every field is added, so it centres all of them; fields added after this loop
		// would stay left-aligned.
		for(Component cmp : grid.getComponents()) 
		{
			if(cmp instanceof JTextField) 
			{
				((JTextField)cmp).setHorizontalAlignment(JTextField.CENTER);
			}
		}

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start").toUpperCase());
		btnStart.setMargin(new Insets(4, 50, 4, 50));
		// The listener runs after the toggle has changed state, so start() reads isSelected() to
		// decide between starting and stopping.
		btnStart.addActionListener((al)-> start());

		getContentPane().add(grid, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 15, 2, 15), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 2, 10, 2), 0, 0));
		
		// Sizes the window to the grid's preferred size, so adding pairs makes the window taller.
		pack();
	}

	/**
	 * Receives each queued call's reply. It first updates the error count, decodes READ and
	 * READ_GPS_LASER replies into the fields, then applies the error limit. Last, under the
	 * frame's monitor, it clears waitingReply and queues the next read if running is still true.
	 */
	@Override
	public void commandNotification(CommandEvent event) 
	{
		try
		{
			// A failed reply leaves the fields showing the last good values and only increments
			// the counter.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut() )
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				
				// Replies of any other operation type leave the fields unchanged but still reset
				// the counter and still lead to the next read below.
				switch (event.getOpType()) 
				{
				case READ_GPS_LASER:
				case READ:
					// A new decoder per reply means no value from an earlier reply can survive
					// into this one.
					ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();
					realTimeGps.setRealtime(event.getData());
					
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
					txtLevel.setText(realTimeGps.getLevelString());
					txtValoreGas.setText(realTimeGps.getPrimaryDataString());

					txtUTC.setText(realTimeGps.getUtc());
					txtStatus.setText(realTimeGps.getStatus());
					
					txtLon.setText(realTimeGps.getLonString());
					txtLat.setText(realTimeGps.getLatString());
					txtEw.setText(realTimeGps.getEw());
					txtNs.setText(realTimeGps.getNs());
					txtSpeed.setText(realTimeGps.getSpeedString());
	
					txtFlow1.setText(Integer.toString(realTimeGps.getFlow1()));
					// Formats with the default locale and one decimal, so 3.14159 shows as "3.1"
					// where the locale uses a dot, or "3,1" where it uses a comma.
					txtFlow1LPM.setText(String.format("%.1f", realTimeGps.getFlow1LPM()));
					txtFlow2.setText(Integer.toString(realTimeGps.getFlow2()));
					txtFlow2LPM.setText(String.format("%.1f", realTimeGps.getFlow2LPM()));
					txtStatusFlow.setText(Integer.toString(realTimeGps.getStatusFlow()));

					txtEvenement.setText(realTimeGps.getEvenementString());
					txtCode.setText(realTimeGps.getCodeString());
					txtCounter.setText(realTimeGps.getCounterString());
					txtUDT.setText(realTimeGps.getUdt());
					txtSatInUse.setText(realTimeGps.getSatinuseString());
					txtHDOP.setText(realTimeGps.getHdopString());
					txtAzimuth.setText(realTimeGps.getAzimuthString());

					txtAbsRel.setText(Integer.toString(realTimeGps.getAbsRel()));
					txtCounterLaser1.setText(realTimeGps.getCounterLaser1());
					txtCounterLaser2.setText(realTimeGps.getCounterLaser2());
					txtFW1.setText(realTimeGps.getFW1());
					txtFW2.setText(realTimeGps.getFW2());
					
					txtStatoOnOffLaser1.setText(realTimeGps.getStatoOnOff1String());
					txtStatoOnOffLaser2.setText(realTimeGps.getStatoOnOff2String());
					txtSN1.setText(realTimeGps.getSN1());
					txtSN2.setText(realTimeGps.getSN2());
					
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtStatusLaser1.setText(realTimeGps.getStatusLaser1String());
					txtStatusLaser2.setText(realTimeGps.getStatusLaser2String());
				
					txtPrimaryDataABS.setText(realTimeGps.getFilteredDataGpsString());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					
					txtcentValue1.setText(realTimeGps.getCentValue1());
					txtcentValue2.setText(realTimeGps.getCentValue2());
					txtCarpetBar.setText(realTimeGps.getCarpetBarString());
					txtCarpetStatus.setText(realTimeGps.getCarpetStatusString());

					// Concatenating with "" turns the getter's result, whatever its type, into
					// text via String.valueOf.
					txtAbsoluteCell_1.setText(""+realTimeGps.getAbsoluteDatacell_1());
					txtAbsoluteCell_2.setText(""+realTimeGps.getAbsoluteDatacell_2());
					txtRelativeCell_1.setText(""+realTimeGps.getRelativedatacell_1());
					txtRelativeCell_2.setText(""+realTimeGps.getRelativedatacell_2());
					
					break;
					
				default:
					break;
				}
			}	

		}
		catch(Exception e)
		{
			// Any exception thrown while decoding or filling the fields is printed and swallowed.
			// Control still reaches the error check and the re-read below, so one bad reply does
			// not end polling.
			e.printStackTrace();
		}
		
		// stop polling after too many consecutive communication errors
		if(comunicationErr>5)
		{
			// The test is strictly greater than 5, so the sixth consecutive failed reply stops
			// polling. Resetting the counter lets the next start begin from zero, and the toggle
			// is deselected so its state matches the stopped loop.
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start").toUpperCase());
			// running is cleared before the modal dialog, so the synchronized block below does not
			// queue another read.
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Communication Error");
		}
		
		// Clearing waitingReply and deciding whether to re-read happen under the same lock that
		// start() takes. This way start() and a reply cannot both queue a read for the same cycle.
		synchronized(this)
		{
			waitingReply=false;
			if(running)
			{
				read();
			}
		}

	}
	
	/**
	 * Queues one read call with this frame as the listener, so its reply comes back through
	 * commandNotification. Both callers hold the frame's monitor, which keeps the write to
	 * waitingReply in step with their checks.
	 */
	void read()
	{
		// real-time GPS block is read from RAM
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(
		new Call(true, 
				protheoOneV2LM1PTU2T.getProductCode(), 
				protheoOneV2LM1PTU2T.HUreadRAM_BE(),
				protheoOneV2LM1PTU2T.getRealTimeGPSAddressV2(), 
				95, 
				null, 
				SeltetraApplication.getInstance().getLoggedUser(), 
				FUNCTION_TYPE.READ, this));
	}
	
	/**
	 * Runs on each toggle press. When RealTimeGpsDataHandler is started, it only subscribes this
	 * frame to the instrument's command events, ignores the toggle state and queues no read. The
	 * fields then update only from replies to calls queued elsewhere.
	 */
	public void start()
	{
		if (RealTimeGpsDataHandler.getInstance().isStarted())
		{
			protheoOneV2LM1PTU2T.addCommandEventListener(this);
		}
		else
		{
			if (btnStart.isSelected())
			{
				// Starting sets running and queues the first read. Every later read is queued from
				// commandNotification.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop").toUpperCase());
				// Only the first read is queued here, unless a reply is still pending; every later
				// read is queued from commandNotification while running stays true.
				synchronized(this)
				{
					running=true;
					if(!waitingReply)
						read();
				}
			}
			else
			{
				// Stopping clears running without queuing anything; a reply already pending still
				// fills the fields once before the loop ends.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start").toUpperCase());
				running=false;
			}
		}
	}

	@Override
	public void dispose()
	{
		// Clears running and resets the toggle before the window's resources are released. Closing
		// with the close box also comes through here, and windowClosed then clears running again.
		running=false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start").toUpperCase());
		super.dispose();
	}
}
