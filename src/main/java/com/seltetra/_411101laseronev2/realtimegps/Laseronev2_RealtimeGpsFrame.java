/*
 * Shows live GPS and laser readings from a Laseronev2 instrument in a Swing window and polls the
 * instrument for them while the toggle button is on. The constructor builds label/field pairs in
 * left-aligned row panels stacked in a one-column GridBagLayout. The toggle button calls start(),
 * which sets running and calls read() to queue a Call with this frame as listener. The reply
 * arrives in commandNotification, which decodes it into realTimeGps, copies each value into its
 * field and calls read() again while running is true, so each reply triggers the next request. The
 * running and waitingReply flags are shared by the button handler and the notification callback
 * and are changed inside synchronized(this) blocks.
 */
package com.seltetra._411101laseronev2.realtimegps;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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
import javax.swing.WindowConstants;

public class Laseronev2_RealtimeGpsFrame extends JFrame implements ICommandEventListener {

	int process = 0;

	/**
	 * While true, each completed notification queues the next read. It is cleared by toggling off,
	 * by dispose() and by the communication-error threshold in commandNotification.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned by the last addCallToProcessingQueue call. start() queues a call
	 * only when it is false, and commandNotification clears it before deciding whether to reissue,
	 * so a request is never queued while this flag says one is outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts flagged notifications in a row. Any good notification resets it to 0, so only an
	 * unbroken run of failures can stop polling.
	 */
	private int comunicationErr = 0;

	/**
	 * Its selected state, which Swing flips before firing the action, tells start() whether to
	 * begin or stop polling.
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
    JTextField txtCounter;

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

    JTextField txtInterpolateData;


	/**
	 * Decoder for the latest reply. setRealtime replaces its contents on every read, and its
	 * getters supply the display strings for the fields.
	 */
	Laseronev2_RealtimeGps realTimeGps = new Laseronev2_RealtimeGps();

	/**
	 * Set once in the constructor and target of every call that read() queues.
	 */
	Laseronev2 laserOne;

	private SeltetraApplication application;

	/**
	 * Costruttore classe
	 * @param application applicazione che fornisce lo strumento
	 */
	public Laseronev2_RealtimeGpsFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast requires the application's instrument to be a Laseronev2; any other type throws
		// ClassCastException here.
		laserOne = (Laseronev2)application.getInstrumentFromApplication();

		// Base size 600x480 is scaled by the configured factor and truncated by the int cast, e.g.
		// a factor of 1.5 gives 900x720.
		int width = (int) (600 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());
		int height = (int) (480 * SeltetraApplication.getInstance().getConfigurationXml().getWindowIcreasingFactor());

		int rowHeight = 40;
		int fontSize = 14;

		setSize(new Dimension(width, height));
		Dimension dim = (Toolkit.getDefaultToolkit()).getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920x1080 screen a 600x480 window gets x = (1920-600)/2 = 660
		// and y = (1080-480)/2 = 300.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Twelve rows are declared but only eleven components are added (rows 0 to 10). The empty
		// last row has weight 1.0 and takes all extra height, which keeps the panels packed at the
		// top when the window grows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0, 0.0, 0.0, 1.0};
		// Each used row gets a minimum height of 40 px, and the spare last row has none.
		gridBagLayout.rowHeights = new int[]{rowHeight, rowHeight, rowHeight, rowHeight,rowHeight, rowHeight, rowHeight,rowHeight,rowHeight, rowHeight, rowHeight, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// The single zero width lets the column size follow its content, while columnWeights 1.0
		// stretches it to the window width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// --- riga 1 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Id Rapporto
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		// Every label and field in the rows is 90 px wide. Heights mix 25 px and rowHeight, and
		// FlowLayout lines up the mixed heights within the row.
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		// Keeps the component's default font family and makes it bold at fontSize, which is 14 pt.
		lblIdRapporto.setFont(new Font(lblIdRapporto.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblIdRapporto);

		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		txtIdRapporto.setFont(new Font(txtIdRapporto.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtIdRapporto);

		// Stato On/Off
		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		lblStatoOnOff.setFont(new Font(lblStatoOnOff.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblStatoOnOff);

		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		txtStatoOnOff.setFont(new Font(txtStatoOnOff.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtStatoOnOff);

		// Valore Gas
		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		lblValoreGas.setFont(new Font(lblValoreGas.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(lblValoreGas);

		txtValoreGas = new JTextField();
		// This field alone in its row uses rowHeight instead of 25, so it is taller than the label
		// and fields beside it.
		txtValoreGas.setPreferredSize(new Dimension(90, rowHeight));
		txtValoreGas.setFont(new Font(txtValoreGas.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow1.add(txtValoreGas);

		// --- riga 3 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Level
		JLabel lblLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		// From this row on, most labels and fields use rowHeight for their preferred height.
		lblLevel.setPreferredSize(new Dimension(90, rowHeight));
		lblLevel.setFont(new Font(lblLevel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, rowHeight));
		txtLevel.setFont(new Font(txtLevel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtLevel);

		// UTC
		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, rowHeight));
		lblUTC.setFont(new Font(lblUTC.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblUTC);

		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, rowHeight));
		txtUTC.setFont(new Font(txtUTC.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtUTC);

		// Status
		JLabel lblStatus= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, rowHeight));
		lblStatus.setFont(new Font(lblStatus.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(lblStatus);

		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, rowHeight));
		txtStatus.setFont(new Font(txtStatus.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow3.add(txtStatus);

		// --- riga 4 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Lat
		JLabel lblLat= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblLat);

		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		txtLat.setFont(new Font(txtLat.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtLat);

		// Ns
		JLabel lblNs= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		lblNs.setFont(new Font(lblNs.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblNs);

		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, rowHeight));
		txtNs.setFont(new Font(txtNs.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtNs);

		// Lon
		JLabel lblLon= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, rowHeight));
		lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(lblLon);

		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, rowHeight));
		txtLon.setFont(new Font(txtLon.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow4.add(txtLon);

		// --- riga 6 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Ew
		JLabel lblEw= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, rowHeight));
		lblEw.setFont(new Font(lblEw.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblEw);

		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, rowHeight));
		txtEw.setFont(new Font(txtEw.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtEw);

		// Speed
		JLabel lblSpeed= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, rowHeight));
		lblSpeed.setFont(new Font(lblSpeed.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblSpeed);

		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, rowHeight));
		txtSpeed.setFont(new Font(txtSpeed.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtSpeed);

		// Flow
		JLabel lblFlow= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, rowHeight));
		lblFlow.setFont(new Font(lblFlow.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(lblFlow);

		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, rowHeight));
		txtFlow.setFont(new Font(txtFlow.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow6.add(txtFlow);


		// --- riga 7 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Evenement
		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, rowHeight));
		lblEvenements.setFont(new Font(lblEvenements.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblEvenements);

		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, rowHeight));
		txtEvenement.setFont(new Font(txtEvenement.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtEvenement);

		// Code
		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, rowHeight));
		lblCode.setFont(new Font(lblCode.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblCode);

		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, rowHeight));
		txtCode.setFont(new Font(txtCode.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtCode);

		// Counter
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, rowHeight));
		lblCounter.setFont(new Font(lblCounter.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(lblCounter);

		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, rowHeight));
		txtCounter.setFont(new Font(txtCounter.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow7.add(txtCounter);

		// --- riga 9 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// UDT
		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, rowHeight));
		lblUDT.setFont(new Font(lblUDT.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblUDT);

		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, rowHeight));
		txtUDT.setFont(new Font(txtUDT.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtUDT);

		// SatInUse
		JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, rowHeight));
		lblSatInUse.setFont(new Font(lblSatInUse.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblSatInUse);

		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, rowHeight));
		txtSatInUse.setFont(new Font(txtSatInUse.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtSatInUse);

		// HDOP
		JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, rowHeight));
		lblHDOP.setFont(new Font(lblHDOP.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(lblHDOP);

		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, rowHeight));
		txtHDOP.setFont(new Font(txtHDOP.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow9.add(txtHDOP);


		// --- riga 10 ----------------------------------------------------------------------------------------------------------

		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// AbsRel
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, rowHeight));
		lblAbsRel.setFont(new Font(lblAbsRel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(lblAbsRel);

		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, rowHeight));
		txtAbsRel.setFont(new Font(txtAbsRel.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(txtAbsRel);

		// Azimuth
		JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, rowHeight));
		lblAzimuth.setFont(new Font(lblAzimuth.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(lblAzimuth);

		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, rowHeight));
		txtAzimuth.setFont(new Font(txtAzimuth.getFont().getFontName(), Font.BOLD, fontSize));
		pnlrow10.add(txtAzimuth);

        // GlobalAllarmeAbilitato
        JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
        lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, rowHeight));
        lblGlobalAllarmeAbilitato.setFont(new Font(lblGlobalAllarmeAbilitato.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow10.add(lblGlobalAllarmeAbilitato);

        txtGlobalAllarmeAbilitato = new JTextField();
        txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, rowHeight));
        txtGlobalAllarmeAbilitato.setFont(new Font(txtGlobalAllarmeAbilitato.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow10.add(txtGlobalAllarmeAbilitato);


        // --- riga 11 ----------------------------------------------------------------------------------------------------------

        JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // AllarmeOnOff
        JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
        lblAllarmeOnOff.setPreferredSize(new Dimension(90, rowHeight));
        lblAllarmeOnOff.setFont(new Font(lblAllarmeOnOff.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(lblAllarmeOnOff);

        txtGlobalAllarme = new JTextField();
        txtGlobalAllarme.setPreferredSize(new Dimension(90, rowHeight));
        txtGlobalAllarme.setFont(new Font(txtGlobalAllarme.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(txtGlobalAllarme);

        // Counter L
        JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
        lblCounterL.setPreferredSize(new Dimension(90, rowHeight));
        lblCounterL.setFont(new Font(lblCounterL.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(lblCounterL);

        txtCounterLaser = new JTextField();
        txtCounterLaser.setPreferredSize(new Dimension(90, rowHeight));
        txtCounterLaser.setFont(new Font(txtCounterLaser.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(txtCounterLaser);

        // FW_A
        JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
        lblFW_A.setPreferredSize(new Dimension(90, rowHeight));
        lblFW_A.setFont(new Font(lblFW_A.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(lblFW_A);

        txtFW_A = new JTextField();
        txtFW_A.setPreferredSize(new Dimension(90, rowHeight));
        txtFW_A.setFont(new Font(txtFW_A.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow11.add(txtFW_A);

        // Both fields are created but not placed in any panel. The firmware value reaches the user
        // through txtFW_A, which commandNotification fills with two parts joined by a dot.
        txtFW_B = new JTextField();
        txtFW_C = new JTextField();

        // --- riga 12 ----------------------------------------------------------------------------------------------------------

        JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // SN
        JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
        lblSN.setPreferredSize(new Dimension(90, rowHeight));
        lblSN.setFont(new Font(lblSN.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(lblSN);

        txtSN = new JTextField();
        txtSN.setPreferredSize(new Dimension(90, rowHeight));
        txtSN.setFont(new Font(txtSN.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(txtSN);

        // Status L
        JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
        lblStatusL.setPreferredSize(new Dimension(90, rowHeight));
        lblStatusL.setFont(new Font(lblStatusL.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(lblStatusL);

        txtStatusLaser = new JTextField();
        txtStatusLaser.setPreferredSize(new Dimension(90, rowHeight));
        txtStatusLaser.setFont(new Font(txtStatusLaser.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(txtStatusLaser);



        // Absolute
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Absolute"));
        lblPrimaryDataABS.setPreferredSize(new Dimension(90, rowHeight));
        lblPrimaryDataABS.setFont(new Font(lblPrimaryDataABS.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(lblPrimaryDataABS);

        txtPrimaryDataABS = new JTextField();
        txtPrimaryDataABS.setPreferredSize(new Dimension(90, rowHeight));
        txtPrimaryDataABS.setFont(new Font(txtPrimaryDataABS.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow12.add(txtPrimaryDataABS);

        // --- riga 14 ----------------------------------------------------------------------------------------------------------

        JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // centValue
        JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
        lblCentValue.setPreferredSize(new Dimension(90, rowHeight));
        lblCentValue.setFont(new Font(lblCentValue.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(lblCentValue);

        txtcentValue = new JTextField();
        txtcentValue.setPreferredSize(new Dimension(90, rowHeight));
        txtcentValue.setFont(new Font(txtcentValue.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(txtcentValue);

        // Relative LS
        JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Relative LS"));
        lblPrimaryDataREL.setPreferredSize(new Dimension(90, rowHeight));
        lblPrimaryDataREL.setFont(new Font(lblPrimaryDataREL.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(lblPrimaryDataREL);

        txtPrimaryDataREL = new JTextField();
        txtPrimaryDataREL.setPreferredSize(new Dimension(90, rowHeight));
        txtPrimaryDataREL.setFont(new Font(txtPrimaryDataREL.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(txtPrimaryDataREL);


        // Interpolate LS
        JLabel lblInterpolateData = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Interpolate LS"));
        lblInterpolateData.setPreferredSize(new Dimension(90, rowHeight));
        lblInterpolateData.setFont(new Font(lblInterpolateData.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(lblInterpolateData);

        txtInterpolateData = new JTextField();
        txtInterpolateData.setPreferredSize(new Dimension(90, rowHeight));
        txtInterpolateData.setFont(new Font(txtInterpolateData.getFont().getFontName(), Font.BOLD, fontSize));
        pnlrow14.add(txtInterpolateData);


        // --- ultima riga ----------------------------------------------------------------------------------------------------------

		JPanel pnlButton = new JPanel(new FlowLayout());

		// The same button toggles between the translated "Start" and "Stop" texts, which start(),
		// commandNotification and dispose() set.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.setFont(new Font(btnStart.getFont().getFontName(), Font.BOLD, fontSize));
		// Fires on every click in both directions; start() reads the already-updated selected
		// state to tell on from off.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// The grid index counts only the panels actually added, so the gaps in the row numbering
		// of the section comments leave no empty grid rows. Ten data panels fill rows 0 to 9 and
		// the button panel takes row 10.
		int i = 0;

		addComponent(pnlrow1, 0, i++, 1, 1);

		addComponent(pnlrow3, 0, i++, 1, 1);
		addComponent(pnlrow4, 0, i++, 1, 1);

		addComponent(pnlrow6, 0, i++, 1, 1);

		addComponent(pnlrow7, 0, i++, 1, 1);

		addComponent(pnlrow9, 0, i++, 1, 1);
		addComponent(pnlrow10, 0, i++, 1, 1);
        addComponent(pnlrow11, 0, i++, 1, 1);

        addComponent(pnlrow12, 0, i++, 1, 1);
		addComponent(pnlrow14, 0, i++, 1, 1);

		addComponent(pnlButton, 0, i++, 1, 1);

	}




    /**
     * Constraint weights are 0 here, so the weights set on the layout in the constructor decide
     * the stretching. BOTH fill lets each row panel span the full column width, anchored top-left
     * with no insets.
     */
    private void addComponent(JComponent component, int x, int y, int w, int h) {
		getContentPane().add(component, new GridBagConstraints(x, y, w, h, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}


	@Override
	public void commandNotification(CommandEvent e) {

		try {
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {

				// Resetting here means the stop threshold needs consecutive failures; one good
				// reply between failures starts the count over.
				comunicationErr = 0;

				// READ has no body and falls through to READ_GPS_LASER, so both types get the same
				// refresh. Other types change no fields but still reset the error counter.
				switch (e.getOpType()) {

					case READ:

					case READ_GPS_LASER:{

						// Must run before the setters below, because every getter reads from the
						// data decoded here.
						realTimeGps.setRealtime(e.getData());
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

                        // laser
                        txtCounterLaser.setText(realTimeGps.getCounterLaser());

						// Joins two firmware parts with a dot, e.g. parts 3 and 12 display as
						// "3.12".
						txtFW_A.setText(String.valueOf(realTimeGps.getFW_A()) + "." + realTimeGps.getFW_B());

						txtSN.setText(realTimeGps.getSN());

						txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
						txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());


					    txtStatusLaser.setText(realTimeGps.getStatusLaserString());

                        txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());

						txtcentValue.setText(realTimeGps.getCentValue());
						txtPrimaryDataREL.setText(realTimeGps.getRelativeDataString());

						txtInterpolateData.setText(realTimeGps.getInterpolateDataString());


					}
					break;
					default:
					break;
				}


			}else {
				// Any flagged notification adds one; no fields are updated for it.
				comunicationErr++;
			}

		} catch (Exception e1) {
			// An exception while decoding or filling fields is printed and swallowed. The counter
			// is left unchanged, and the threshold check and reissue below still run, so polling
			// goes on.
			e1.printStackTrace();
		}

		// Uses strictly greater than 5, so the sixth consecutive failure stops polling: after five
		// the counter is 5 and nothing happens, the sixth makes it 6. Resetting to 0 lets the next
		// session start with a clean count.
		if (comunicationErr > 5){
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running before the synchronized block below stops this notification from
			// queuing another read.
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// The lock is shared with start(). If the user toggles on while a reply is still
		// outstanding, start() sees waitingReply true and leaves the reissue to this block, so
		// only one read chain runs.
		synchronized (this) {
			// Cleared before the possible read so that read() can set it again from the new queue
			// result, and so that start() can queue a call once polling has stopped.
			waitingReply = false;
			if (running)
				read();
		}

	}

	void read() {
		// Builds a READ Call from the instrument's product code, its HUreadRAM_BE value and its
		// real-time GPS address, with the logged-in user and this frame as listener. The reply
		// comes back through commandNotification. The queue's boolean result becomes waitingReply.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true ,laserOne.getProductCode(), laserOne.HUreadRAM_BE(), laserOne.getRealTimeGPSAddressV2(), 80, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Handles both directions of the toggle. The branch depends first on the shared real-time GPS
	 * handler and then on the button's selected state.
	 */
	public void start() {

		// When the shared handler is already started, the frame only subscribes to the
		// instrument's command events and queues no reads itself. The button text and running are
		// left unchanged in this case.
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			laserOne.addCommandEventListener(this);

		}else {

			// Turning on switches the text to "Stop" and sets running. It queues a read only if no
			// reply is outstanding, so the reply already in flight continues the chain.
			if (btnStart.isSelected()) {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					if (!waitingReply)
						read();
				}

			}else {
				// Turning off only clears running. A reply already in flight still arrives and
				// updates the fields, but commandNotification then queues no further read.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
			}
		}

	}


	@Override
	public void dispose() {
		// Clearing running first makes the next notification end the polling chain instead of
		// queuing another call. The button is reset so its state matches.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
