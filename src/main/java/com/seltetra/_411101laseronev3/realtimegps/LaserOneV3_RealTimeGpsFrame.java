/*
 * Shows a live readout of the real-time and GPS data read from a Laseronev3 instrument and lets
 * the user start and stop polling it. The constructor builds ten rows of label and text-field
 * pairs and a Start/Stop toggle in a one-column GridBagLayout. Pressing the toggle calls start(),
 * which sets running and calls read() to queue a READ call on the instrument, passing this frame
 * in that call. Each reply reaches commandNotification, which parses it into the shared
 * realTimeGps object, copies its strings into the fields, counts consecutive failures and, while
 * running is true, queues the next read. The running and waitingReply flags are shared between the
 * button handler and the reply path, and the decision to call read() is made under the frame's
 * monitor.
 */
package com.seltetra._411101laseronev3.realtimegps;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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
import java.awt.Font;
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

public class LaserOneV3_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process=0;
	/**
	 * True while polling should continue. start sets it when the toggle is selected and clears it
	 * when deselected; the failure threshold in commandNotification and dispose also clear it.
	 */
	private boolean running = false;
	/**
	 * Holds the value returned by the last addCallToProcessingQueue and is cleared at every
	 * notification. start only calls read() when it is false, so pressing Start while a reply is
	 * pending does not queue a second call.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive notifications flagged as bad connection, bad license or timeout. Any
	 * other notification resets it to 0, and on the sixth failure in a row (6 > 5) polling is
	 * stopped.
	 */
	private int comunicationErr = 0;

	/**
	 * The toggle's selected state, not a separate flag, tells start whether the user asked to
	 * start or to stop.
	 */
	JToggleButton btnStart;

	/**
	 * Filled from realTimeGps on each READ or READ_GPS_LASER reply. No code here reads them back.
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

	/**
	 * The laser fields are refreshed in the same pass as the GPS fields above. txtFW_A shows FW_A
	 * and FW_B joined by a dot.
	 */
	JTextField txtCounterLaser;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatusLaser;
	JTextField txtPrimaryDataABS;

	JTextField txtcentValue;
	JTextField txtPrimaryDataREL;
	JTextField txtInterpolateData;

	/**
	 * One parser object is reused for every reply: setRealtime replaces its content and the
	 * getters then read the new values.
	 */
	LaserOneV3_RealTimeGps realTimeGps = new LaserOneV3_RealTimeGps();

	/**
	 * Taken from the application in the constructor through a cast, so the frame can only be built
	 * when that instrument is a Laseronev3; any other type throws ClassCastException.
	 */
	Laseronev3 laserOne=null;

	private SeltetraApplication application;

	public LaserOneV3_RealTimeGpsFrame(SeltetraApplication application) {
		// With DISPOSE_ON_CLOSE, closing the window runs the overridden dispose below, so closing
		// the frame also stops polling.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		laserOne = (Laseronev3) application.getInstrumentFromApplication();
		// Both sizes are scaled by the configured factor; for example, a factor of 1.5 gives a 900
		// x 780 window.
		int frameWidth = (int) (600 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
		int frameHeight = (int) (520 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
		int buttonHeight = 40;
		int buttonWidth = 120;
		int fontSize = 14;
		this.setSize(new Dimension(frameWidth, frameHeight));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame on the screen: a 1920 x 1080 screen with a 600 x 520 frame gives x =
		// 660, y = 280.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eleven grid rows, one per panel added at the end. The first ten keep a 40 px minimum
		// height and weight 0, and the last row, which holds the button panel, has weight 1.0 and
		// takes all extra vertical space.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { buttonHeight, buttonHeight, buttonHeight, buttonHeight, buttonHeight,
				buttonHeight, buttonHeight, buttonHeight, buttonHeight, buttonHeight, 0 };
		// A single column with weight 1.0, so each row panel stretches to the full width of the
		// frame.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		this.getContentPane().setLayout(gridBagLayout);

		// #################### LABEL E COMPONENTI
		// ##############################

		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Every row repeats one pattern: a label and a text field, each 90 x 40 px in bold 14 pt,
		// added in order to a left-aligned FlowLayout panel. Three pairs fill one row.
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, buttonHeight));
		lblIdRapporto.setFont(new Font(lblIdRapporto.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblIdRapporto);

		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, buttonHeight));
		txtIdRapporto.setFont(new Font(txtIdRapporto.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtIdRapporto);

		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, buttonHeight));
		lblStatoOnOff.setFont(new Font(lblStatoOnOff.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblStatoOnOff);

		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, buttonHeight));
		txtStatoOnOff.setFont(new Font(txtStatoOnOff.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtStatoOnOff);

		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, buttonHeight));
		lblValoreGas.setFont(new Font(lblValoreGas.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblValoreGas);

		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, buttonHeight));
		txtValoreGas.setFont(new Font(txtValoreGas.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtValoreGas);

		// The row numbers in the panel names have gaps. The order of the addComponent calls at the
		// end, not the number in the name, decides each panel's grid row.
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, buttonHeight));
		lblLevel.setFont(new Font(lblLevel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, buttonHeight));
		txtLevel.setFont(new Font(txtLevel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtLevel);

		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, buttonHeight));
		lblUTC.setFont(new Font(lblUTC.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblUTC);

		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, buttonHeight));
		txtUTC.setFont(new Font(txtUTC.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtUTC);

		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, buttonHeight));
		lblStatus.setFont(new Font(lblStatus.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblStatus);

		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, buttonHeight));
		txtStatus.setFont(new Font(txtStatus.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtStatus);

		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, buttonHeight));
		lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblLat);

		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, buttonHeight));
		txtLat.setFont(new Font(txtLat.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtLat);

		JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, buttonHeight));
		lblNs.setFont(new Font(lblNs.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblNs);

		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, buttonHeight));
		txtNs.setFont(new Font(txtNs.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtNs);

		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, buttonHeight));
		lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblLon);

		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, buttonHeight));
		txtLon.setFont(new Font(txtLon.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtLon);

		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, buttonHeight));
		lblEw.setFont(new Font(lblEw.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblEw);

		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, buttonHeight));
		txtEw.setFont(new Font(txtEw.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtEw);

		JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, buttonHeight));
		lblSpeed.setFont(new Font(lblSpeed.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblSpeed);

		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, buttonHeight));
		txtSpeed.setFont(new Font(txtSpeed.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtSpeed);

		JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, buttonHeight));
		lblFlow.setFont(new Font(lblFlow.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblFlow);

		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, buttonHeight));
		txtFlow.setFont(new Font(txtFlow.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtFlow);

		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, buttonHeight));
		lblEvenements.setFont(new Font(lblEvenements.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblEvenements);

		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, buttonHeight));
		txtEvenement.setFont(new Font(txtEvenement.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtEvenement);

		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, buttonHeight));
		lblCode.setFont(new Font(lblCode.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblCode);

		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, buttonHeight));
		txtCode.setFont(new Font(txtCode.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtCode);

		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, buttonHeight));
		lblCounter.setFont(new Font(lblCounter.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblCounter);

		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, buttonHeight));
		txtCounter.setFont(new Font(txtCounter.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtCounter);

		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, buttonHeight));
		lblUDT.setFont(new Font(lblUDT.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblUDT);

		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, buttonHeight));
		txtUDT.setFont(new Font(txtUDT.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtUDT);

		JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, buttonHeight));
		lblSatInUse.setFont(new Font(lblSatInUse.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblSatInUse);

		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, buttonHeight));
		txtSatInUse.setFont(new Font(txtSatInUse.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtSatInUse);

		JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, buttonHeight));
		lblHDOP.setFont(new Font(lblHDOP.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblHDOP);

		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, buttonHeight));
		txtHDOP.setFont(new Font(txtHDOP.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtHDOP);

		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, buttonHeight));
		lblAbsRel.setFont(new Font(lblAbsRel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(lblAbsRel);

		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, buttonHeight));
		txtAbsRel.setFont(new Font(txtAbsRel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(txtAbsRel);

		JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, buttonHeight));
		lblAzimuth.setFont(new Font(lblAzimuth.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(lblAzimuth);

		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, buttonHeight));
		txtAzimuth.setFont(new Font(txtAzimuth.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(txtAzimuth);

		// The translation key is split across two lines only for length; it is one ordinary lookup
		// like the others.
		JLabel lblGlobalAllarmeAbilitato = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, buttonHeight));
		lblGlobalAllarmeAbilitato
				.setFont(new Font(lblGlobalAllarmeAbilitato.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(lblGlobalAllarmeAbilitato);

		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, buttonHeight));
		txtGlobalAllarmeAbilitato
				.setFont(new Font(txtGlobalAllarmeAbilitato.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(txtGlobalAllarmeAbilitato);


		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// This label is placed before txtGlobalAllarme and names that field, even though its key
		// differs from the field name.
		JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, buttonHeight));
		lblAllarmeOnOff.setFont(new Font(lblAllarmeOnOff.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(lblAllarmeOnOff);

		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, buttonHeight));
		txtGlobalAllarme.setFont(new Font(txtGlobalAllarme.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(txtGlobalAllarme);

		// Translation keys with spaces, such as this one, are passed to getStringTranslation as
		// they stand.
		JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, buttonHeight));
		lblCounterL.setFont(new Font(lblCounterL.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(lblCounterL);

		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, buttonHeight));
		txtCounterLaser.setFont(new Font(txtCounterLaser.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(txtCounterLaser);

		// This label heads the firmware field, which shows FW_A and FW_B together, as set in
		// commandNotification.
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, buttonHeight));
		lblFW_A.setFont(new Font(lblFW_A.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(lblFW_A);

		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, buttonHeight));
		txtFW_A.setFont(new Font(txtFW_A.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow11.add(txtFW_A);
		
		txtFW_B = new JTextField();
		
		txtFW_C = new JTextField();
		
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, buttonHeight));
		lblSN.setFont(new Font(lblSN.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(lblSN);

		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, buttonHeight));
		txtSN.setFont(new Font(txtSN.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(txtSN);

		JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, buttonHeight));
		lblStatusL.setFont(new Font(lblStatusL.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(lblStatusL);

		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, buttonHeight));
		txtStatusLaser.setFont(new Font(txtStatusLaser.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(txtStatusLaser);

		// Labels txtPrimaryDataABS, which receives getPrimaryDataString.
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Absolute"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, buttonHeight));
		lblPrimaryDataABS.setFont(new Font(lblPrimaryDataABS.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(lblPrimaryDataABS);

		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, buttonHeight));
		txtPrimaryDataABS.setFont(new Font(txtPrimaryDataABS.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow12.add(txtPrimaryDataABS);

		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, buttonHeight));
		lblCentValue.setFont(new Font(lblCentValue.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(lblCentValue);

		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, buttonHeight));
		txtcentValue.setFont(new Font(txtcentValue.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(txtcentValue);

		// Labels txtPrimaryDataREL, which receives getRelativeDataString.
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Relative LS"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, buttonHeight));
		lblPrimaryDataREL.setFont(new Font(lblPrimaryDataREL.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(lblPrimaryDataREL);

		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, buttonHeight));
		txtPrimaryDataREL.setFont(new Font(txtPrimaryDataREL.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(txtPrimaryDataREL);
		
		JLabel lblInterpolateData = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Interpolate LS"));
		lblInterpolateData.setPreferredSize(new Dimension(90, buttonHeight));
		lblInterpolateData.setFont(new Font(lblInterpolateData.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(lblInterpolateData);

		txtInterpolateData = new JTextField();
		txtInterpolateData.setPreferredSize(new Dimension(90, buttonHeight));
		txtInterpolateData.setFont(new Font(txtInterpolateData.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow14.add(txtInterpolateData);
		// #################### PULSANTE
		// ##############################

		JPanel pnlButton = new JPanel(new FlowLayout());
		// Each click, selecting or deselecting, calls start(). The toggle has already changed
		// state by then, so start reads the new selection.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		btnStart.setFont(new Font(btnStart.getFont().getFontName(), Font.BOLD, fontSize));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// ##################################################################################################################
		// #################### METTO I PANNELLI NEL FRAME
		// ##############################
		// ##################################################################################################################

		int i = 0;
		// i gives the panels consecutive grid rows 0 to 10, matching the eleven entries of
		// rowHeights and rowWeights. Inserting a panel means extending those arrays so the button
		// row stays the one with weight 1.0.
		this.addComponent(pnlrow1, 0, i++, 1, 1);
		this.addComponent(pnlrow3, 0, i++, 1, 1);
		this.addComponent(pnlrow4, 0, i++, 1, 1);
		this.addComponent(pnlrow6, 0, i++, 1, 1);
		this.addComponent(pnlrow7, 0, i++, 1, 1);
		this.addComponent(pnlrow9, 0, i++, 1, 1);
		this.addComponent(pnlrow10, 0, i++, 1, 1);
		this.addComponent(pnlrow11, 0, i++, 1, 1);
		this.addComponent(pnlrow12, 0, i++, 1, 1);
		this.addComponent(pnlrow14, 0, i++, 1, 1);
		// The button panel lands in row 10, the only row with non-zero weight.
		this.addComponent(pnlButton, 0, i++, 1, 1);
	}

	/*
	 * Aggiunge i componenti alla griglia
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// The constraints pass zero weights, so the rowWeights and columnWeights arrays set in the
		// constructor decide how extra space is shared. BOTH fill stretches each panel to its
		// cell, anchored top-left, with no insets or padding.
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Reply path for every call queued by read(). It updates the fields, tracks consecutive
	 * failures and, through the block at the end, queues the next read.
	 */
	@Override
	public void commandNotification(CommandEvent event) {

		try {
			// The failure flags only increment the counter and leave the fields untouched. Any
			// reply without these flags resets the count, even one of an operation type that is
			// not displayed.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;

				// Only READ and READ_GPS_LASER replies refresh the fields. Other types fall
				// through without changes but have already reset the error count, and they still
				// lead to the next read below.
				switch (event.getOpType()) {
				// Se uno di questi tipi di operazione
				case READ:
				case READ_GPS_LASER:

					// The new data must be loaded before any getter runs, or the fields would show
					// values from the previous reply.
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtStatoOnOff.setText(realTimeGps.getStatoOnOffString());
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
					// The firmware field is composed from two getters, e.g. FW_A "3" and FW_B "12"
					// display as "3.12".
					txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
					txtSN.setText(realTimeGps.getSN());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataString());

					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// A parsing or display exception is printed and swallowed, so the failure check and
			// the next read below still run and one bad reply does not end polling.
			e.printStackTrace();
		}

		// After six consecutive failures the counter is reset, the toggle is returned to Start and
		// running is cleared. This happens before the synchronized block below, so no further read
		// is queued and the user must press Start again.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Polling is self-sustaining: each notification, successful or failed, queues the next
		// read while running is true. Clearing running, from the button, the error threshold
		// above or dispose, stops the loop after the reply already in flight.
		synchronized (this) {
			// Clearing waitingReply here lets a later press of Start issue a fresh read once
			// polling has stopped. Calling read() inside the same lock that start uses stops the
			// two paths from both queuing a call at once.
			waitingReply = false;
			if (running)
				read();
		}

	}

	/**
	 * Queues one real-time read on the instrument, built from its product code, HUreadRAM_BE and
	 * the real-time address, with this frame as the last argument. The boolean returned by
	 * addCallToProcessingQueue becomes waitingReply: if it is false, the next press of Start is
	 * allowed to call read() again. Both callers hold the frame's monitor when they call it.
	 */
	void read() {
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),
				laserOne.getRealTimeCompleteAddress(), 90, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
	}

	/**
	 * Handles both directions of the toggle. While RealTimeGpsDataHandler reports it is started,
	 * the method only registers this frame as a command listener on the instrument and returns,
	 * leaving the button text and running untouched, so this frame queues no reads of its own.
	 */
	public void start() {

		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			laserOne.addCommandEventListener(this);
			return;
		}

		// Selecting the toggle switches the label to Stop and starts the loop. The read is skipped
		// when a reply is still pending, because that reply's notification will queue the next
		// read itself now that running is true.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			// Deselecting only clears running. A reply already in flight still arrives and updates
			// the fields, but its notification queues no further read.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
		}

	}


	/**
	 * Stops the polling loop before releasing the window, so the next notification queues no
	 * further read. The toggle is also reset to Start, so the frame shows a stopped state if it is
	 * displayed again.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
