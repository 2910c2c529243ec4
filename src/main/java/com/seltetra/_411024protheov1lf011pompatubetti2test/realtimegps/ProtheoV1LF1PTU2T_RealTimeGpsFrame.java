/*
 * Opens a Swing window that shows live GPS and laser readings from the instrument in a grid of
 * text fields, and keeps them fresh by polling. Pressing the toggle button runs start(), which
 * marks the loop as running and calls read() to queue one read call that names this frame as its
 * listener. Each reply arrives in commandNotification, which parses the data into the shared
 * realTimeGps object, copies its values into the fields, and queues the next read while running
 * stays true. The running and readPending flags are shared between the button handler and the
 * notification path, and both check-then-read steps happen under the lock on this.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.realtimegps;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoV1LF1PTU2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener{

	int process;
	/**
	 * True only while this frame's own read loop is active. The loop is started and stopped by the
	 * toggle button, and also stopped when the frame is disposed.
	 */
	private boolean running = false;
	/**
	 * True from the moment read() queues a call until the matching notification arrives. It holds
	 * whatever addCallToProcessingQueue returned, and commandNotification clears it first thing.
	 * It is volatile because it is written both on the button's thread and on the thread that
	 * delivers notifications.
	 */
	private volatile boolean readPending = false;
	/**
	 * Counts failed notifications in a row, meaning bad connection, bad license or time-out, and
	 * goes back to zero on the first notification without any of those flags.
	 */
	private int comunicationErr = 0 ;
	 /**
	  * Its selected state is read in start() to decide between starting and stopping, and
	  * dispose() sets it back to unselected.
	  */
	 JToggleButton btnStart;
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
	JTextField txtCounter ;
	JTextField txtUDT;
	 JTextField txtSatInUse;
	 JTextField txtHDOP;
	 JTextField txtAzimuth;
	 JTextField txtAbsRel;
	 JTextField txtGlobalAllarmeAbilitato;
	 JTextField txtGlobalAllarme;
	 JTextField txtCounterLaser;
	 JTextField txtFW_A;
	 JTextField txtFW_B;
	 JTextField txtFW_C;
	 JTextField txtSN;
	 JTextField txtStatusLaser;
	 JTextField txtPrimaryDataABS;
	  JTextField txtcentValue;
	  JTextField txtPrimaryDataREL;
	  JTextField txtMaxDataABS;
	  
	/**
	 * A single parser object reused for every reply: setRealtime loads the new data, and the
	 * getters called right after it read from that same object.
	 */
	ProtheoV1LF1PTU2T_RealTimeGps realTimeGps= new  ProtheoV1LF1PTU2T_RealTimeGps();
	ProtheoV1LF1PTU2T protheo;
	private SeltetraApplication application;

	public ProtheoV1LF1PTU2T_RealTimeGpsFrame(SeltetraApplication application) {
		super();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast throws ClassCastException if the application's current instrument is of another
		// type, so this frame can only be opened for that instrument.
		protheo= (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(410, 620));
		// Centra la finestra
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on the screen: on a 1920x1080 screen the 410x620 frame lands at x =
		// (1920 - 410) / 2 = 755 and y = (1080 - 620) / 2 = 230.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen grid rows: the first fifteen are fixed at 25 px and hold the fifteen field
		// panels (rows 1 to 10, 10B and 11 to 14). The last row has height 0 and the only non-zero
		// weight, so all extra vertical space goes to the button row. The single column has weight
		// 1.0, so the panels stretch to the window's width.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25,25,25,25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		this.getContentPane().setLayout(gridBagLayout);

		//riga 1
		JPanel pnlrow1 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Every row follows the same pattern: a left-aligned FlowLayout panel holding two
		// label-and-field pairs, each part 90x25 px. Labels are looked up by key through the
		// application's translation table.
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
		this.txtIdRapporto = new JTextField();
		this.txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);
		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);
		//riga 2
		JPanel pnlrow2 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblValoreGas);
		this.txtValoreGas = new JTextField();
		this.txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtValoreGas);
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);
 		//riga3
		JPanel pnlrow3 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);
		this.txtUTC = new JTextField();
		this.txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);
		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);
		//riga 4
		JPanel pnlrow4 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		this.txtLat = new JTextField();
		this.txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);
		JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);
		//riga 5
		JPanel pnlrow5 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblLon);
		this.txtLon = new JTextField();
		this.txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtLon);
		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);
		//riga 6
		JPanel pnlrow6 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);
		this.txtSpeed = new JTextField();
		this.txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtSpeed);
		JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);
		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);
		//riga 7
		JPanel pnlrow7 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		this.txtEvenement = new JTextField();
		this.txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);
		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		 txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);
		
		//riga 8
		JPanel pnlrow8 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblCounter);
		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtCounter);
		
		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblUDT);
		 txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtUDT);
		
		//riga 9
		JPanel pnlrow9 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblSatInUse);
		 txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtSatInUse);
		JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblHDOP);
		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtHDOP);
		//riga 10
		JPanel pnlrow10 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);
		 txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);
		JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);
		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);
		//riga 10B
		JPanel pnlrow10B =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblGlobalAllarmeAbilitato);
		 txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarmeAbilitato);
		JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblAllarmeOnOff);
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarme);
		
		
		//riga 11
		JPanel pnlrow11 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtCounterLaser);
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblFW_A);
		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtFW_A);
		 // These two fields are created but never added to a panel. Both firmware parts are shown
		 // together in txtFW_A.
		 txtFW_B = new JTextField();
		 txtFW_C = new JTextField();
		//riga 12
		JPanel pnlrow12 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtSN);
		JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);
		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);
		//riga 13
		JPanel pnlrow13 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtPrimaryDataABS);
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCentValue);
		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtcentValue);
		//riga 14
		JPanel pnlrow14 =new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The translation key is passed exactly as written, leading space included.
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtPrimaryDataREL);
		JLabel lblMaxDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
		lblMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblMaxDataABS);
		 txtMaxDataABS = new JTextField();
		txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtMaxDataABS);
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// Swing toggles the button before this listener runs, so start() sees the new state:
		// selected after a press that starts the loop, unselected after one that stops it.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
	
	
		// The y argument is the grid row, so each panel must go in the row whose height is set in
		// rowHeights above. The button panel goes in row 15, the row that takes the extra space.
		addComponent(pnlrow1, 0, 0, 1, 1);
		addComponent(pnlrow2, 0, 1, 1, 1);
		addComponent(pnlrow3, 0, 2, 1, 1);
		addComponent(pnlrow4, 0, 3, 1, 1);
		addComponent(pnlrow5, 0, 4, 1, 1);
		addComponent(pnlrow6, 0, 5, 1, 1);
		addComponent(pnlrow7, 0, 6, 1, 1);
		addComponent(pnlrow8, 0, 7, 1, 1);
		addComponent(pnlrow9, 0, 8, 1, 1);
		addComponent(pnlrow10, 0, 9, 1, 1);
		addComponent(pnlrow10B, 0, 10, 1, 1);
		addComponent(pnlrow11, 0, 11, 1, 1);
		addComponent(pnlrow12, 0, 12, 1, 1);
		addComponent(pnlrow13, 0, 13, 1, 1);
		addComponent(pnlrow14, 0, 14, 1, 1);
		addComponent(pnlButton, 0, 15, 1, 1);
    }

	/**
	 * The x and y arguments are the cell, and Wx and Wy are how many cells it spans. The
	 * constraint weights are zero, so stretching comes only from the layout's rowWeights and
	 * columnWeights. Fill BOTH makes each panel take up its whole cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		this.getContentPane().add(component,new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared before any other step, so a reply of any kind, including one that fails or
		// throws below, frees the loop to queue the next read.
		readPending = false;
		try{
			// Any of these three flags counts as a communication failure, and in that case the
			// fields are left showing the previous reading.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}
			else{
				comunicationErr=0;
				// Only the two read operation types update the display. Any other type still falls
				// through to the re-queue step below, so polling goes on.
				switch(event.getOpType()){

				case READ:
				case READ_GPS_LASER:
					// Must run before the getters below, which read the values parsed from this
					// reply.
					realTimeGps.setRealtime(event.getData());

					this.txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					this.txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
					this.txtLevel.setText(realTimeGps.getLevelString());
					this.txtValoreGas.setText(realTimeGps.getFilteredDataGpsString());
					this.txtUTC.setText(realTimeGps.getUtc());
					this.txtStatus.setText(realTimeGps.getStatus());
					this.txtLon.setText(realTimeGps.getLonString());
					this.txtLat.setText(realTimeGps.getLatString());
					this.txtEw.setText(realTimeGps.getEw());
					this.txtNs.setText(realTimeGps.getNs());
					this.txtSpeed.setText(realTimeGps.getSpeedString());
					this.txtFlow.setText(realTimeGps.getFlowString());
					this.txtEvenement.setText(realTimeGps.getEvenementString());
					this.txtCode.setText(realTimeGps.getCodeString());
					this.txtCounter.setText(realTimeGps.getCounterString());
					this.txtUDT.setText(realTimeGps.getUdt());
					this.txtSatInUse.setText(realTimeGps.getSatinuseString());
					this.txtHDOP.setText(realTimeGps.getHdopString());
					this.txtAzimuth.setText(realTimeGps.getAzimuthString());
					this.txtAbsRel.setText(realTimeGps.getAbsRelString());
					this.txtCounterLaser.setText(realTimeGps.getCounterLaser());
					// Both firmware parts are joined with a dot, so parts 2 and 5 show as "2.5".
					txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
					this.txtSN.setText(realTimeGps.getSN());
					this.txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					this.txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					this.txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					this.txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					this.txtcentValue.setText(realTimeGps.getCentValue());
					this.txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
				 break;
				 default: break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// Uses the same lock as the start branch in start(). That way a button press and a reply
		// arriving at once cannot both see readPending as false and queue two reads. Reads keep
		// being queued after failed replies too, so polling carries on through errors for as long
		// as running is true.
		synchronized(this){
			if(running && !readPending){
				read();
			}
		}
	}


	/**
	 * Queues a single read of the real-time GPS address. This frame is passed as the listener, so
	 * the reply comes back through commandNotification. Callers hold the lock on this, so the
	 * readPending flag and the queued call change together.
	 */
	void read(){
		readPending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getRealTimeGPSAddressV2(),75, null, application.getLoggedUser() ,FUNCTION_TYPE.READ , this));
	}

	@Override
	public void dispose(){
		// With running false, a reply that is still outstanding updates nothing further:
		// commandNotification skips read() and the loop ends.
		running = false;
		// Resets the toggle and its text, so the button shows Start again if this frame is shown
		// once more.
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}




	/**
	 * Three cases. If the shared RealTimeGpsDataHandler reports it has started, this frame only
	 * registers itself as a command listener on the instrument and changes neither running nor the
	 * button text. It then fills its fields from whatever read replies that traffic delivers.
	 * Otherwise the button state decides whether the loop starts or stops.
	 */
	public void start(){
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
		}else if(btnStart.isSelected()){
				// Starting: running is set under the lock, and a read is queued only if none is
				// already pending, so pressing the button again never doubles the polling.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized(this){
					running = true;
					if(!readPending){
						read();
					}
				}
		}else{
			// Stopping: a read that is already queued still arrives and updates the fields once
			// more, but the running check in commandNotification keeps the next one from being
			// queued.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}

	}

}
