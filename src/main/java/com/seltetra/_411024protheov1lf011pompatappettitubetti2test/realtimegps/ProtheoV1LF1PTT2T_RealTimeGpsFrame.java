/*
 * Shows the instrument's live GPS record in a window of labelled text fields and keeps refreshing
 * it while the Start toggle is on. Pressing the toggle calls start. When the shared
 * RealTimeGpsDataHandler is already running, start only registers the frame for the instrument's
 * command events; otherwise it sets running and queues a RAM read through read. Each event then
 * arrives at commandNotification, which decodes the data into realTimeGps, copies its strings into
 * the fields, counts consecutive communication failures and, while running is still set, queues
 * the next read. The running and readPending flags are the state shared by this loop, and dispose
 * clears running so that no further read is queued.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimegps;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

/**
 * Implements ICommandEventListener so the frame can be registered through addCommandEventListener
 * and passed as the listener argument of every Call it queues.
 */
public class ProtheoV1LF1PTT2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener{

    int process=0;
	/**
	 * Set only in start's branch without the GPS handler. It is cleared by Stop, by dispose and by
	 * the sixth consecutive failure, and commandNotification checks it before chaining another
	 * read.
	 */
	private boolean running=false;
	/**
	 * True from the moment the processing queue accepts a read until the next notification
	 * arrives. It is volatile because it is cleared at the top of commandNotification outside the
	 * lock, yet start tests it under the lock.
	 */
	private volatile boolean readPending=false;
	/**
	 * Counts consecutive failed events only: any event without a connection, license or timeout
	 * flag resets it to 0.
	 */
	private int comunicationErr=0;
	JToggleButton btnStart;

	JTextField txtIdRapporto,txtValoreGas,txtStatoOnOff,txtLevel,txtUTC,txtStatus,txtLat,txtNs,txtLon,txtEw,txtSpeed,txtFlow,txtEvenement,txtCode,txtCounter,txtUDT;
	JTextField txtSatInUse,txtHDOP,txtAzimuth,txtAbsRel,txtGlobalAllarmeAbilitato,txtGlobalAllarme,txtCounterLaser,txtFW_A,txtFW_B,txtFW_C,txtSN,txtStatusLaser,txtPrimaryDataABS;
	JTextField txtcentValue,txtPrimaryDataREL;

	/**
	 * A single instance is reused for every event, and the text fields are refreshed from its
	 * getters right after setRealtime fills it.
	 */
	ProtheoV1LF1PTT2T_RealTimeGps realTimeGps=new ProtheoV1LF1PTT2T_RealTimeGps();
	ProtheoV1LF1PTT2T protheo;
	private SeltetraApplication application;

	public ProtheoV1LF1PTT2T_RealTimeGpsFrame(SeltetraApplication application) {
		super();

		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setTitle( SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
                // The application's current instrument must be a ProtheoV1LF1PTT2T, or this cast
                // throws ClassCastException and the frame is never built.
                protheo=(ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(410, 620));
		// Centres the 410x620 window on the screen. On a 1920x1080 screen, x=(1920-410)/2=755 and
		// y=(1080-620)/2=230.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // There are sixteen grid rows, 0 to 15. Only the last row, which holds the Start button,
        // has weight 1, so any extra height when the window grows goes below the data rows instead
        // of spreading them apart.
        gridBagLayout.rowWeights = new double[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
        // Only indexes 0 to 14 get a 25-pixel minimum; index 15 stays 0, so the button row takes
        // its size from its preferred height plus the spare space.
        int rowHeights[] = new int[16];
        rowHeights[0]  = 25;
        rowHeights[1]  = 25;
        rowHeights[2]  = 25;
        rowHeights[3]  = 25;
        rowHeights[4]  = 25;
        rowHeights[5]  = 25;
        rowHeights[6]  = 25;
        rowHeights[7]  = 25;
        rowHeights[8]  = 25;
        rowHeights[9]  = 25;
        rowHeights[10]  = 25;    
        rowHeights[11]  = 25;
        rowHeights[12]  = 25;
        rowHeights[13]  = 25;
        rowHeights[14]  = 25;
        gridBagLayout.rowHeights = rowHeights;
        // The single column has weight 1, so every row panel stretches across the full content
        // width.
        gridBagLayout.columnWeights = new double[] {1};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);


		// Every row follows the same pattern: a left-aligned FlowLayout holding two label/field
		// pairs at 90x25 each. With FlowLayout's default 5-pixel gaps, four cells need
		// 4*90+5*5=385 pixels, which fits the 410-pixel frame; a narrower window makes the row
		// wrap.
		JPanel pnlrow1=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblIdRapporto=new JLabel( SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90,25));
		pnlrow1.add(lblIdRapporto);
		txtIdRapporto=new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90,25));
		pnlrow1.add(txtIdRapporto);
		JLabel lblStatoOnOff=new JLabel( SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90,25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff=new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90,25));
		pnlrow1.add(txtStatoOnOff);

		JPanel pnlrow2=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas=new JLabel( SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90,25));
		pnlrow2.add(lblValoreGas);
		txtValoreGas=new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90,25));
		pnlrow2.add(txtValoreGas);
		JLabel lblLevel=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90,25));
		pnlrow2.add(lblLevel);
		txtLevel=new JTextField();
		txtLevel.setPreferredSize(new Dimension(90,25));
		pnlrow2.add(txtLevel);

		JPanel pnlrow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC=new JLabel( SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90,25));
		pnlrow3.add(lblUTC);
		txtUTC=new JTextField();
		txtUTC.setPreferredSize(new Dimension(90,25));
		pnlrow3.add(txtUTC);
		JLabel lblStatus=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90,25));
		pnlrow3.add(lblStatus);
		txtStatus=new JTextField();
		txtStatus.setPreferredSize(new Dimension(90,25));
		pnlrow3.add(txtStatus);

		JPanel pnlrow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90,25));
		pnlrow4.add(lblLat);
		txtLat=new JTextField();
		txtLat.setPreferredSize(new Dimension(90,25));
		pnlrow4.add(txtLat);
		JLabel lblNs=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90,25));
		pnlrow4.add(lblNs);
		txtNs=new JTextField();
		txtNs.setPreferredSize(new Dimension(90,25));
		pnlrow4.add(txtNs);

		JPanel pnlrow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90,25));
		pnlrow5.add(lblLon);
		txtLon=new JTextField();
		txtLon.setPreferredSize(new Dimension(90,25));
		pnlrow5.add(txtLon);
		JLabel lblEw=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90,25));
		pnlrow5.add(lblEw);
		txtEw=new JTextField();
		txtEw.setPreferredSize(new Dimension(90,25));
		pnlrow5.add(txtEw);

		JPanel pnlrow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90,25));
		pnlrow6.add(lblSpeed);
		txtSpeed=new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90,25));
		pnlrow6.add(txtSpeed);
		JLabel lblFlow=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90,25));
		pnlrow6.add(lblFlow);
		txtFlow=new JTextField();
		txtFlow.setPreferredSize(new Dimension(90,25));
		pnlrow6.add(txtFlow);

		JPanel pnlrow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90,25));
		pnlrow7.add(lblEvenements);
		txtEvenement=new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90,25));
		pnlrow7.add(txtEvenement);
		JLabel lblCode=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90,25));
		pnlrow7.add(lblCode);
		txtCode=new JTextField();
		txtCode.setPreferredSize(new Dimension(90,25));
		pnlrow7.add(txtCode);

		JPanel pnlrow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounter=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90,25));
		pnlrow8.add(lblCounter);
		txtCounter=new JTextField();
		txtCounter.setPreferredSize(new Dimension(90,25));
		pnlrow8.add(txtCounter);
		JLabel lblUDT=new JLabel( SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90,25));
		pnlrow8.add(lblUDT);
		txtUDT=new JTextField();
		txtUDT.setPreferredSize(new Dimension(90,25));
		pnlrow8.add(txtUDT);

		JPanel pnlrow9=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSatInUse=new JLabel( SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90,25));
		pnlrow9.add(lblSatInUse);
		txtSatInUse=new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90,25));
		pnlrow9.add(txtSatInUse);
		JLabel lblHDOP=new JLabel( SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90,25));
		pnlrow9.add(lblHDOP);
		txtHDOP=new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90,25));
		pnlrow9.add(txtHDOP);

		JPanel pnlrow10=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel=new JLabel( SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90,25));
		pnlrow10.add(lblAbsRel);
		txtAbsRel=new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90,25));
		pnlrow10.add(txtAbsRel);
		JLabel lblAzimuth=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90,25));
		pnlrow10.add(lblAzimuth);
		txtAzimuth=new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90,25));
		pnlrow10.add(txtAzimuth);

		// This extra row is placed at grid row 10, so pnlrow11 through pnlButton sit at rows 11 to
		// 15. Adding another row means renumbering those rows and extending both layout arrays.
		JPanel pnlrow10B=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGlobalAllarmeAbilitato=new JLabel( SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));
		pnlrow10B.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato=new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));
		pnlrow10B.add(txtGlobalAllarmeAbilitato);
		JLabel lblAllarmeOnOff=new JLabel( SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90,25));
		pnlrow10B.add(lblAllarmeOnOff);
		txtGlobalAllarme=new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90,25));
		pnlrow10B.add(txtGlobalAllarme);

		JPanel pnlrow11=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounterL=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90,25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser=new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90,25));
		pnlrow11.add(txtCounterLaser);
		JLabel lblFW_A=new JLabel( SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90,25));
		pnlrow11.add(lblFW_A);
		txtFW_A=new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90,25));
		pnlrow11.add(txtFW_A);
		
		txtFW_B=new JTextField();
		txtFW_C=new JTextField();
		
		
		JPanel pnlrow12=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN=new JLabel( SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90,25));
		pnlrow12.add(lblSN);
		txtSN=new JTextField();
		txtSN.setPreferredSize(new Dimension(90,25));
		pnlrow12.add(txtSN);
		JLabel lblStatusL=new JLabel( SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90,25));
		pnlrow12.add(lblStatusL);
		txtStatusLaser=new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90,25));
		pnlrow12.add(txtStatusLaser);

		JPanel pnlrow13=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataABS=new JLabel( SeltetraApplication.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90,25));
		pnlrow13.add(lblPrimaryDataABS);
		txtPrimaryDataABS=new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90,25));
		pnlrow13.add(txtPrimaryDataABS);

		JLabel lblCentValue=new JLabel( SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90,25));
		pnlrow13.add(lblCentValue);
		txtcentValue=new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90,25));
		pnlrow13.add(txtcentValue);

		JPanel pnlrow14=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataREL=new JLabel( SeltetraApplication.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90,25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL=new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90,25));
		pnlrow14.add(txtPrimaryDataREL);
		
		JPanel pnlButton=new JPanel(new FlowLayout());
		// The toggle's selected state is the only input start reads to choose between Start and
		// Stop.
		btnStart=new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// Swing fires this after the selection has already flipped, so start sees the new state.
		btnStart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent){
				start();
			}
		});
		pnlButton.add(btnStart);

		addComponent(pnlrow1,0,0,1,1);
		addComponent(pnlrow2,0,1,1,1);
		addComponent(pnlrow3,0,2,1,1);
		addComponent(pnlrow4,0,3,1,1);
		addComponent(pnlrow5,0,4,1,1);
		addComponent(pnlrow6,0,5,1,1);
		addComponent(pnlrow7,0,6,1,1);
		addComponent(pnlrow8,0,7,1,1);
		addComponent(pnlrow9,0,8,1,1);
		addComponent(pnlrow10,0,9,1,1);
		addComponent(pnlrow10B,0,10,1,1);
		addComponent(pnlrow11,0,11,1,1);
		addComponent(pnlrow12,0,12,1,1);
		addComponent(pnlrow13,0,13,1,1);
		addComponent(pnlrow14,0,14,1,1);
		addComponent(pnlButton,0,15,1,1);
	}

	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling it completely. The
	 * weights here are 0, so stretching comes only from the layout's rowWeights and columnWeights
	 * arrays.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component,new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Stops the polling loop before the window goes away. A read already in the queue may still
	 * notify, but with running false that notification refreshes the fields without chaining
	 * another read.
	 */
	@Override
	public void dispose() {
		running=false;
		btnStart.setSelected(false);
		btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	@Override
	public void commandNotification(CommandEvent event) {
            // Cleared first, whatever the outcome, so the check at the end of this method can
            // queue the next read.
            readPending=false;
            try {
                // A bad connection, a bad license or a timeout counts as one failure, and the
                // fields keep their last values.
                if(((event.isBadConnection()||event.isBadLicense())||event.isTimeOut())){
                    comunicationErr++;
                }else{
                    comunicationErr=0;
                    // Only READ and READ_GPS_LASER events carry a record to show; all other
                    // operation types still reset the error count and can trigger the next read.
                    switch (event.getOpType()) {
                    case READ:
                    case READ_GPS_LASER:
                            // setRealtime decodes the event's raw data, and each field below is
                            // then set from the getter it is paired with in the code, not from its
                            // label.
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
                            txtFW_A.setText(realTimeGps.getFW_A());
                            // The SN field is filled from getCarpetBarString, and txtcentValue
                            // further down is filled from getCarpetStatusString.
                            txtSN.setText(realTimeGps.getCarpetBarString());
                            txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
                            txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
                            txtStatusLaser.setText(realTimeGps.getStatusLaserString());
                            txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
                            txtcentValue.setText(realTimeGps.getCarpetStatusString());
                            txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
                            break;

                    default:
                            break;
                    }
                }
            } catch (Exception e) {
                    // A decoding or display exception is printed and does not count as a
                    // communication failure, so polling continues below.
                    e.printStackTrace();
            }
            // The threshold is reached only after six consecutive failures. Failures 1 to 5 keep
            // polling; the sixth makes the count 6, which is above 5, so polling stops, the toggle
            // returns to Start, the count resets to 0 and an error dialog is shown.
            if(comunicationErr>5){
                comunicationErr=0;
                btnStart.setSelected(false);
                btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start"));
                running=false;
                CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            }
            // Testing running and readPending and then calling read under the frame's lock stops
            // this path and start from both queuing a read for the same idle moment.
            synchronized(this){
                if(running && !readPending){
                    read();
                }
            }
	}
	
	void read(){
                // Queues a RAM read of the instrument's real-time GPS address, with
                // FUNCTION_TYPE.READ and this frame as the listener. readPending takes the queue's
                // boolean result, so a refused call leaves it false and the next start or
                // notification can try again.
                readPending=protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75,null, application.getLoggedUser(),FUNCTION_TYPE.READ,this));

	}
	
	public void start() {
		// With the realtime GPS handler running, only register for the instrument's command events
		if(RealTimeGpsDataHandler.getInstance().isStarted()) {
			// In this branch running is never set and read is never called, so the frame only
			// shows events the instrument delivers; the toggle's text is also left unchanged.
			protheo.addCommandEventListener(this);

		}else{
			// Selected means the user has just pressed Start, so the label changes to Stop and
			// polling begins.
			if(btnStart.isSelected()){
				btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Stop"));
				// Guarded by the same lock as the end of commandNotification: if a read is already
				// pending, start only sets running, and the reply to that read continues the loop.
				synchronized(this){
					running=true;
					if(!readPending){
						read();
					}
				}
			}else{
				// Stopping only clears running. A read that is already queued still completes and
				// updates the fields, but commandNotification then queues nothing more.
				btnStart.setText( SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;
			}	
		}
		
	}
}
