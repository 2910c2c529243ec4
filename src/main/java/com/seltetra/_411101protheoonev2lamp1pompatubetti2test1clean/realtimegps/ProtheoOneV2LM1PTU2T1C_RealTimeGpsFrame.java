/*
 * Shows a window of live readings from the instrument and keeps polling it while a toggle button
 * is on. The constructor builds eleven rows of label and text-field pairs plus a button row in a
 * one-column grid bag. start() turns polling on, and read() queues a read call whose reply comes
 * back through commandNotification(). That method parses the data into realTimeGps, fills the
 * fields and queues the next read while running stays true. The running and waitingReply flags are
 * checked under synchronized blocks on the frame so that start() does not queue a read while a
 * reply is still pending, and six failed replies in a row stop polling with an error dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimegps;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoOneV2LM1PTU2T1C_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int		process							= 0;
	/**
	 * True while polling is on; commandNotification() reads it after each reply to decide whether
	 * to queue the next read.
	 */
	private boolean	running							= false;
	/**
	 * Holds the result of the last addCallToProcessingQueue call and is cleared on every
	 * notification, so start() can tell whether a reply is still outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies in a row that report a bad connection, bad license or timeout; any good reply
	 * resets it to 0.
	 */
	private int		comunicationErr					= 0;

	JToggleButton	btnStart;

	JTextField		txtIdRapporto;
	JTextField		txtValoreGas;

	JTextField		txtStatoOnOff;
	JTextField		txtLevel;
	JTextField		txtUTC;
	JTextField		txtStatus;
	JTextField		txtLat;
	JTextField		txtNs;
	JTextField		txtLon;
	JTextField		txtEw;
	JTextField		txtSpeed;
	JTextField		txtFlow;
	JTextField		txtEvenement;
	JTextField		txtCode;
	JTextField		txtCounter;
	JTextField		txtUDT;
	JTextField		txtSatInUse;
	JTextField		txtHDOP;
	JTextField		txtAzimuth;
	JTextField		txtAbsRel;
	JTextField		txtGlobalAllarmeAbilitato;
	JTextField		txtGlobalAllarme;
	JTextField		txtCounterLaser;
	JTextField		txtFW_A;
	JTextField		txtFW_B;
	JTextField		txtFW_C;
	JTextField		txtSN;
	JTextField		txtStatusLaser;
	JTextField		txtPrimaryDataABS;
	JTextField		txtcentValue;
	JTextField		txtPrimaryDataREL;
	JTextField		txtCarpetBar;
	JTextField		txtCarpetStatus;
	JTextField		txtCarpetBar1;
	JTextField		txtCarpetStatus1;

	/**
	 * One parser instance reused for every reply, so after each setRealtime() call its getters
	 * describe only the latest data.
	 */
	ProtheoOneV2LM1PTU2T1C_RealTimeGps	realTimeGps						= new ProtheoOneV2LM1PTU2T1C_RealTimeGps();
	ProtheoOneV2LM1PTU2T1C			protheoOneV2LM1PTU2T1C				;
	private SeltetraApplication			application;

	public ProtheoOneV2LM1PTU2T1C_RealTimeGpsFrame() {
		super();
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );

		this.setTitle( SeltetraApplication.getInstance().getStringTranslation( "RealTime" ) );
		this.setIconImage( SeltetraMainFrame.getWindowIcon() );
		application = SeltetraApplication.getInstance();
		
		// The cast requires the application's current instrument to be of this type; with any
		// other instrument the constructor throws ClassCastException.
		protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();
		
		int w;
		int h;
		int x;
		int y;

		setSize( new Dimension( 600, 500 ) );
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		w = this.getSize().width;
		h = this.getSize().height;
		// Centres the window, e.g. on a 1920x1080 screen x = (1920 - 600) / 2 = 660 and y = (1080
		// - 500) / 2 = 290.
		x = ( dim.width - w ) / 2;
		y = ( dim.height - h ) / 2;
		this.setLocation( x, y );

		this.setResizable( true );
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Twelve rows: the first eleven are 25 pixels with weight 0, and the last one, which holds
		// the button panel, has weight 1 so it takes all extra height when the window is resized.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// A single column with weight 1 lets every row panel stretch to the full window width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout( gridBagLayout );

		// Each row is a left-aligned flow of up to three label and field pairs, all with a
		// preferred size of 90x25, so a narrow window wraps them onto extra lines inside the row.
		JPanel pnlrow1 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblIdRapporto = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "IdRapporto" ) );
		lblIdRapporto.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( lblIdRapporto );
		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( txtIdRapporto );

		JLabel lblStatoOnOff = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "StatoOnOff" ) );
		lblStatoOnOff.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( lblStatoOnOff );
		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( txtStatoOnOff );

		JLabel lblValoreGas = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "ValoreGas" ) );
		lblValoreGas.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( lblValoreGas );
		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow1.add( txtValoreGas );

		JPanel pnlrow3 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblLevel = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Level" ) );
		lblLevel.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( lblLevel );
		txtLevel = new JTextField();
		txtLevel.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( txtLevel );

		JLabel lblUTC = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "UTC" ) );
		lblUTC.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( lblUTC );
		txtUTC = new JTextField();
		txtUTC.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( txtUTC );

		JLabel lblStatus = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Status" ) );
		lblStatus.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( lblStatus );
		txtStatus = new JTextField();
		txtStatus.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow3.add( txtStatus );

		JPanel pnlrow4 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblLat = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Lat" ) );
		lblLat.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( lblLat );
		txtLat = new JTextField();
		txtLat.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( txtLat );

		JLabel lblNs = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Ns" ) );
		lblNs.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( lblNs );
		txtNs = new JTextField();
		txtNs.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( txtNs );

		JLabel lblLon = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Lon" ) );
		lblLon.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( lblLon );
		txtLon = new JTextField();
		txtLon.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow4.add( txtLon );

		JPanel pnlrow6 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblEw = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Ew" ) );
		lblEw.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( lblEw );
		txtEw = new JTextField();
		txtEw.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( txtEw );

		JLabel lblSpeed = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Speed" ) );
		lblSpeed.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( lblSpeed );
		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( txtSpeed );

		JLabel lblFlow = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Flow" ) );
		lblFlow.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( lblFlow );
		txtFlow = new JTextField();
		txtFlow.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow6.add( txtFlow );

		JPanel pnlrow7 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblEvenements = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Evenement" ) );
		lblEvenements.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( lblEvenements );
		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( txtEvenement );

		JLabel lblCode = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Code" ) );
		lblCode.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( lblCode );
		txtCode = new JTextField();
		txtCode.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( txtCode );

		JLabel lblCounter = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Counter" ) );
		lblCounter.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( lblCounter );
		txtCounter = new JTextField();
		txtCounter.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow7.add( txtCounter );

		JPanel pnlrow9 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblUDT = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "UDT" ) );
		lblUDT.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( lblUDT );
		txtUDT = new JTextField();
		txtUDT.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( txtUDT );

		JLabel lblSatInUse = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "SatInUse" ) );
		lblSatInUse.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( lblSatInUse );
		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( txtSatInUse );

		JLabel lblHDOP = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "HDOP" ) );
		lblHDOP.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( lblHDOP );
		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow9.add( txtHDOP );

		JPanel pnlrow10 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblAbsRel = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "AbsRel" ) );
		lblAbsRel.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( lblAbsRel );
		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( txtAbsRel );

		JLabel lblAzimuth = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Azimuth" ) );
		lblAzimuth.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( lblAzimuth );
		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( txtAzimuth );

		JLabel lblGlobalAllarmeAbilitato = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "GlobalAllarmeAbilitato" ) );
		lblGlobalAllarmeAbilitato.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( lblGlobalAllarmeAbilitato );
		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow10.add( txtGlobalAllarmeAbilitato );

		JPanel pnlrow11 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblAllarmeOnOff = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "AllarmeOnOff" ) );
		lblAllarmeOnOff.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( lblAllarmeOnOff );
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( txtGlobalAllarme );

		JLabel lblCounterL = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Counter L" ) );
		lblCounterL.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( lblCounterL );
		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( txtCounterLaser );

		JLabel lblFW_A = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "FW_A" ) );
		lblFW_A.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( lblFW_A );
		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow11.add( txtFW_A );

		txtFW_B = new JTextField();
		txtFW_C = new JTextField();

		JPanel pnlrow12 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblSN = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "SN" ) );
		lblSN.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( lblSN );
		txtSN = new JTextField();
		txtSN.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( txtSN );

		JLabel lblStatusL = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Status L" ) );
		lblStatusL.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( lblStatusL );
		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( txtStatusLaser );

		JLabel lblPrimaryDataABS = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "PrimaryDataABS" ) );
		lblPrimaryDataABS.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( lblPrimaryDataABS );
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow12.add( txtPrimaryDataABS );

		JPanel pnlrow14 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblCentValue = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "centValue" ) );
		lblCentValue.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow14.add( lblCentValue );
		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow14.add( txtcentValue );

		JLabel lblPrimaryDataREL = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "PrimaryDataREL" ) );
		lblPrimaryDataREL.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow14.add( lblPrimaryDataREL );
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow14.add( txtPrimaryDataREL );

		JPanel pnlrow15 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JLabel lblCarpetBar = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "carpet bar" ) );
		lblCarpetBar.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow15.add( lblCarpetBar );
		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow15.add( txtCarpetBar );

		JLabel lblCarpetStatus = new JLabel( SeltetraApplication.getInstance().getStringTranslation( "Carpet status" ) );
		lblCarpetStatus.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow15.add( lblCarpetStatus );
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize( new Dimension( 90, 25 ) );
		pnlrow15.add( txtCarpetStatus );

		JPanel pnlButton = new JPanel( new FlowLayout() );
		// Only the selected state of this toggle is read by start(); the text switches between
		// Start and Stop to match.
		btnStart = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation( "Start" ) );
		btnStart.setPreferredSize( new Dimension( 90, 25 ) );
		btnStart.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				start();
			}

		} );
		pnlButton.add( btnStart );

		// i supplies the grid row, so the order of these calls sets the vertical order, from
		// pnlrow1 at row 0 down to the button panel at row 11.
		int i = 0;

		addComponent( pnlrow1, 0, i++, 1, 1 );
		addComponent( pnlrow3, 0, i++, 1, 1 );
		addComponent( pnlrow4, 0, i++, 1, 1 );
		addComponent( pnlrow6, 0, i++, 1, 1 );
		addComponent( pnlrow7, 0, i++, 1, 1 );
		addComponent( pnlrow9, 0, i++, 1, 1 );
		addComponent( pnlrow10, 0, i++, 1, 1 );
		addComponent( pnlrow11, 0, i++, 1, 1 );
		addComponent( pnlrow12, 0, i++, 1, 1 );
		addComponent( pnlrow14, 0, i++, 1, 1 );
		addComponent( pnlrow15, 0, i++, 1, 1 );
		addComponent( pnlButton, 0, i++, 1, 1 );

	}

	/**
	 * The constraints carry zero weights, so the layout's own rowWeights and columnWeights arrays
	 * decide how extra space is shared, while fill BOTH stretches each panel across its whole
	 * cell.
	 */
	private void addComponent( JComponent component, int x, int y, int Wx, int Wy ) {

		getContentPane().add( component, new GridBagConstraints( x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	@Override
	public void commandNotification( CommandEvent e ) {
		try {
			// A reply counts as good only when none of the three failure flags is set; a good
			// reply of any op type resets the error count.
			if( !e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut() ) {
				comunicationErr = 0;
				switch( e.getOpType() ) {

					case READ:
					case READ_GPS_LASER:
						// The raw reply data must be parsed first, because every getter below
						// reads from what setRealtime() stored.
						realTimeGps.setRealtime( e.getData() );

						txtIdRapporto.setText( realTimeGps.getIdRapportoString() );
						txtStatoOnOff.setText( realTimeGps.getStatoOnOffGpsString() );
						txtLevel.setText( realTimeGps.getLevelString() );
						txtValoreGas.setText( realTimeGps.getFilteredDataGpsString() );
						txtUTC.setText( realTimeGps.getUtc() );
						txtStatus.setText( realTimeGps.getStatus() );
						txtLon.setText( realTimeGps.getLonString() );
						txtLat.setText( realTimeGps.getLatString() );
						txtEw.setText( realTimeGps.getEw() );
						txtNs.setText( realTimeGps.getNs() );
						txtSpeed.setText( realTimeGps.getSpeedString() );
						txtFlow.setText( realTimeGps.getFlowString() );
						txtEvenement.setText( realTimeGps.getEvenementString() );
						txtCode.setText( realTimeGps.getCodeString() );
						txtCounter.setText( realTimeGps.getCounterString() );
						txtUDT.setText( realTimeGps.getUdt() );
						txtSatInUse.setText( realTimeGps.getSatinuseString() );
						txtHDOP.setText( realTimeGps.getHdopString() );

						txtAzimuth.setText( realTimeGps.getAzimuthString() );
						txtAbsRel.setText( realTimeGps.getAbsRelString() );
						txtCounterLaser.setText( realTimeGps.getCounterLaser() );
						// The FW_A field shows both firmware parts joined by a dot, e.g. FW_A 2
						// and FW_B 15 are shown as "2.15".
						txtFW_A.setText( new StringBuilder().append( realTimeGps.getFW_A() ).append( "." ).append( realTimeGps.getFW_B() ).toString() );
						txtSN.setText( realTimeGps.getSN() );
						txtGlobalAllarmeAbilitato.setText( realTimeGps.getGlobalAllarmeAbilitatoString() );
						txtGlobalAllarme.setText( realTimeGps.getGlobalAllarmeString() );
						txtStatusLaser.setText( realTimeGps.getStatusLaserString() );
						txtPrimaryDataABS.setText( realTimeGps.getPrimaryDataString() );
						txtcentValue.setText( realTimeGps.getCentValue() );
						txtPrimaryDataREL.setText( realTimeGps.getRelativeDataGpsString() );
						txtCarpetBar.setText( realTimeGps.getCarpetBarString() );
						txtCarpetStatus.setText( realTimeGps.getCarpetStatusString() );

						break;

					// Replies of other op types leave the fields unchanged but still reach the
					// re-queue step below.
					default:

						break;
				}
			} else {
				comunicationErr++;
			}

		} catch( Exception e2 ) {
			e2.printStackTrace();
		}
		// Trace: after six failed replies in a row the count reaches 6 > 5, polling stops and the
		// button returns to Start; the count is reset so that a later restart begins from zero.
		if( comunicationErr > 5 ) {
			comunicationErr = 0;
			btnStart.setSelected( false );
			btnStart.setText( SeltetraApplication.getInstance().getStringTranslation( "Start" ) );
			running = false;
			CommonDialogs.show_ERROR_MESSAGE( this, "Problema di comunicazione" );
		}
		// Locks the frame, as start() does, so clearing waitingReply, checking running and queuing
		// the next read cannot interleave with the button handler.
		synchronized (this) {
			// Cleared before the running check, so after Stop the pending-reply mark does not stay
			// set and a later Start can queue a fresh read.
			waitingReply = false;
			if (running)
				read();
		}
	}

	void read() {
		// Queues a read of the instrument's real-time GPS area using the fixed argument 95,
		// passing this frame as the listener so that the reply comes to commandNotification().
		// waitingReply takes the queue's return value, so if the call is not accepted it stays
		// false and a later Start can try again. Both callers already hold the frame's lock.
		waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue( new Call( true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadRAM_BE(), protheoOneV2LM1PTU2T1C.getRealTimeGPSAddressV2(), 95, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this ) );
	}

	/**
	 * Runs on every button click. When the global RealTimeGpsDataHandler has already started, the
	 * frame only registers itself as a command listener on the instrument and leaves running and
	 * the button text unchanged, so commandNotification() fills the fields but queues no reads of
	 * its own.
	 */
	public void start() {
		if( RealTimeGpsDataHandler.getInstance().isStarted() ) {
			protheoOneV2LM1PTU2T1C.addCommandEventListener( this );
		} else {
			if( btnStart.isSelected() ) {
				btnStart.setText( SeltetraApplication.getInstance().getStringTranslation( "Stop" ) );
				synchronized (this) {
					running = true;
					// Skipping read() while a reply is pending covers Stop then Start pressed
					// before the reply arrives: that reply's notification sees running true again
					// and queues the next read, so two polling chains are not started.
					if (!waitingReply)
						read();
				}
			} else {
				btnStart.setText( SeltetraApplication.getInstance().getStringTranslation( "Start" ) );
				// Stopping only clears the flag; a read already queued is still answered, but its
				// notification will not queue another one.
				running = false;
			}
		}

	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
