/*
 * A Swing window that polls the instrument for a real-time GPS and laser record and shows the
 * decoded fields in labelled text boxes. The toggle button calls start(), which sets running and
 * calls read(). read() queues a READ call with this frame as listener. The reply comes back
 * through commandNotification, which decodes it into realTimeGps, fills the boxes, and, while
 * running is still true, queues the next read. Reads are therefore chained one reply at a time.
 * More than five failed notifications in a row stop the loop and show an error, and dispose()
 * stops it too.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.realtimegps;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

@SuppressWarnings("serial")
public class ProtheoV1LF4PTU1T_RealTimeGpsFrame extends JFrame implements ICommandEventListener{
	
	int process = 0;
	/**
	 * True while the polling loop should continue. start() sets it; stop, the error threshold and
	 * dispose() clear it. commandNotification reads it under the lock on this to decide whether to
	 * chain another read.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read, and is cleared when any
	 * notification arrives. start() checks it so that turning the button off and on while a reply
	 * is pending does not queue a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Number of consecutive notifications that reported a bad connection, bad license or timeout.
	 * Any other notification resets it to 0.
	 */
	private int comunicationErr = 0;
	/**
	 * Its selected state mirrors running; every path that stops polling also deselects it and
	 * restores the Start label.
	 */
	JToggleButton btnStart; 
	
	/**
	 * Each box below is overwritten from one getter of realTimeGps on every READ or READ_GPS_LASER
	 * reply.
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
	 * txtFW_A shows two firmware parts joined by a dot, not only part A.
	 */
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
	 * One decoder is reused for every reply; setRealtime replaces its content with the latest data
	 * before the getters are read.
	 */
	ProtheoV1LF4PTU1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU1T_RealTimeGps();
	/**
	 * Cast from the application's instrument in the constructor, which throws ClassCastException
	 * if the application holds another instrument type. read() and start() use it to queue calls
	 * and register this listener.
	 */
	ProtheoV1LF4PTU1T protheo;
	
	private SeltetraApplication application;
	public ProtheoV1LF4PTU1T_RealTimeGpsFrame(SeltetraApplication application){
		// DISPOSE_ON_CLOSE makes closing the window go through the overridden dispose(), so
		// closing also stops the polling loop.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTU1T) this.application.getInstrumentFromApplication();
		setSize(new Dimension(410, 620));
		// Centres the window on the screen. On a 1920x1080 screen, x = (1920 - 410) / 2 = 755 and
		// y = (1080 - 620) / 2 = 230.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen rows: the first fifteen are fixed at 25 px with weight 0. The last row, which
		// holds the button, has weight 1, so it takes all extra height when the window is
		// enlarged.
		gridBagLayout.rowWeights = new double[] {0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// One column with weight 1, so every row panel stretches to the full window width.
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Every row is a left-aligned FlowLayout panel with two label and field pairs, each sized
		// 90x25, so a row wants about 360 px plus flow gaps.
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Label texts come from getStringTranslation using the key shown, so changing a key
		// changes which translation is looked up.
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);
		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);
		
		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));//Livello Gas
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblValoreGas);
		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtValoreGas);
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));//Livello 
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);
		
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));//ora utc
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);
		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);
		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);
		
		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);
		JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);
		
		JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblLon);
		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtLon);
		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);
		
		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);
		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtSpeed);
		JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);
		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);
		
		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);
		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);
		
		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		// This extra row takes grid row 10 below, which pushes rows 11 to 14 and the button down
		// one grid row each.
		JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();
		
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		// The toggle has already flipped its selected state when this runs; start() reads that
		// state to decide whether to start or stop.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		// Arguments are grid column, grid row, width and height. All panels sit in column 0, and
		// the grid row here must match the row layout set above.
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
	 * Component weights are 0, so stretching comes only from the layout's rowWeights and
	 * columnWeights. BOTH fill with NORTHWEST anchor and no insets lets each panel fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Clearing running means the next reply will not chain another read. The button is reset so
	 * the frame looks stopped if it is shown again.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	/**
	 * Called back by the instrument for each finished call. A failure only increments the counter.
	 * A success resets it and, for READ or READ_GPS_LASER, refreshes every box. Other operation
	 * types are ignored but still reset the counter and still chain the next read below.
	 */
	public void commandNotification(CommandEvent event){
		try {
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}else{
				comunicationErr = 0;
				switch(event.getOpType()){
				case READ:
				case READ_GPS_LASER:
					// Decodes the raw reply once; every getter after this reads from that decoded
					// state.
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
					// For example, getters giving 1 and 4 display "1.4".
					txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
					txtSN.setText(realTimeGps.getSN());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The counter goes 1, 2, ... and the sixth consecutive failure (6 > 5) stops the loop.
		// Resetting it lets a later restart begin with a fresh count.
		if(comunicationErr > 5){ //6 errori consecutivi di comunicazione
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Shares the lock on this with start(), so running and waitingReply are checked and
		// changed together. waitingReply is cleared before read() so the new call's queue result
		// replaces it. The polling rate is set only by how fast replies come back.
		synchronized (this) {
			waitingReply = false;
			if(running)
				read();
		}
	}

	/**
	 * Queues one call on the instrument with the product code, HUreadRAM_BE(), the real-time GPS
	 * address, the fixed 75, the logged user, FUNCTION_TYPE.READ and this frame as the listener
	 * for the reply. The queue result goes into waitingReply. Both callers hold the lock on this
	 * while calling it.
	 */
	void read(){
		waitingReply = protheo.addCallToProcessingQueue(
				new Call(
					true, 
					protheo.getProductCode(),
					protheo.HUreadRAM_BE(),
					protheo.getRealTimeGPSAddressV2(),
					75,
					null,
					application.getLoggedUser(),
					FUNCTION_TYPE.READ,
					this));	
	}
	
	/**
	 * When RealTimeGpsDataHandler is already started, this only registers the frame as a command
	 * listener on the instrument, so replies to calls queued elsewhere reach commandNotification.
	 * Running and the button label are left untouched, so no reads are chained from here.
	 * Otherwise the button's selected state starts or stops the polling loop.
	 */
	public void start() {
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
		}else{
			// Selected means start. running is set first, and read() is skipped when a reply is
			// still pending, because that reply will chain the next read itself now that running
			// is true again.
			if(btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					if(!waitingReply)
						read();
				}
			}else{
				// Deselected means stop. A reply already pending will still arrive, clear
				// waitingReply and stop there because running is false.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
			}
		}
	}
	
}
