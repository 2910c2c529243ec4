/*
 * A Swing window that shows a table of instrument settings, lets the user tick which ones to
 * transfer, and reads them from or writes them to the connected instrument. Each setting has a
 * text field and a checkbox. read() and write() go through the ticked settings in a fixed order.
 * For each one they queue a Call on the instrument with this frame as listener, then block on the
 * frame's monitor for up to 10 s until commandNotification answers and calls notify(). Replies
 * pass through the shared parameters holder, which turns raw data into the text shown. write()
 * uses the same holder's text-taking setters to build each payload.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.parameters;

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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements ICommandEventListener so that each Call queued by read() or write() can name this
 * frame as the listener. The frame's own monitor is where the worker that queues calls meets the
 * thread that delivers their replies: read() and write() wait on it, and commandNotification
 * notifies it.
 */
public class Metrex3_HU_ParametersFrame extends JFrame implements ICommandEventListener{

	/**
	 * Instrument handle taken from the application in the constructor. Every queued call goes
	 * through it, and so does every address getter, the product code and the start address stored
	 * from a RAM reply. It also holds the software version decoded from a READ_SWVERSION reply.
	 */
	Metrex3_GRHU metrex3_HU;
	/**
	 * Converter between raw device data and field text, created once per frame and shared by both
	 * directions. Read replies are stored with a data-taking setter and shown through the matching
	 * getter. write() turns field text into a payload with the text-taking setter of the same
	 * name, so both overloads must agree on the format.
	 */
	Metrex3_HU_Parameters metrex3_HU_Parameters=new Metrex3_HU_Parameters();
	/**
	 * Every checkbox created in the constructor is appended here, and select() and deselect() work
	 * only through this list. A new checkbox that is not added to it would ignore the select-all
	 * and deselect-all buttons.
	 */
	ArrayList<JCheckBox>checkBoxlist;
	private JTextField txtSerialNumber;
	/**
	 * txtDay, txtMonth and txtYear are never transferred on their own. They form the single
	 * calibration-date block controlled by chckbxCalibrationDate: write() passes all three texts
	 * to one setter, and one reply fills all three fields.
	 */
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * Filled only from READ_SWVERSION replies, with the release part reported by the instrument
	 * object. It has no checkbox, and write() never sends it.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtLocalita;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	private JTextField txtBLUETOOTH_CODE;
	private JTextField txtGPS_LOGADDRESS;
	private JTextField txtGPS_LOGPAGE;
	private JTextField txtGPS_DECIMATION;
	private JTextField txtEnable_Ethane;
	/**
	 * The six Soglia fields make up one block under chckbxSoglia. write() passes all six texts, in
	 * order 1 to 6, to one setter that builds a single payload. A READ_SOGLIAALLARME reply fills
	 * all six fields from one piece of data.
	 */
	private JTextField txtSoglia6;
	private JTextField txtSoglia4;
	private JTextField txtSoglia5;
	private JTextField txtSoglia3;
	private JTextField txtSoglia2;
	private JTextField txtSoglia1;
	private JTextField txtethane_sample_time;
	private JTextField txtethane_enable_mod;
	private JTextField txtethane_pump_mod;
	private JTextField txtTHT_MCP_TOX;
	private JTextField txtCO_high_alarm;
	private JTextField txtethaneTgsSlope;
	private JTextField txtethaneMinPeakHeight;
	private JTextField txtethaneDebugEthane;
	private JTextField txtZeroEnForceThreshold;
	private JTextField txtCO_low_alarm;
	private JTextField txtethaneMinTimeC3H8;
	private JTextField txtethaneMaxTimeCH4;
	/**
	 * Filled from READ_SWVERSION replies with the version part reported by the instrument object,
	 * next to the release part in txtMainSwVersion.
	 */
	private JTextField txtMinorSwVersion;
	private JTextField txtOperatore;
	private JTextField txtethaneIgnorePoints;
	private JTextField txtethaneTensioneCarrier;
	private JTextField txtethaneTensioneSample;
	private JTextField txtethaneTensioneTGS2611;
	private JTextField txtEthane_MEM;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtMEM_MIS_NDX;
	private JCheckBox chckbxSerialNumber;
	private JCheckBox chckbxFLOW_MIN;
	private JCheckBox chckbxFLOW_MAX;
	private JCheckBox chckbxLocalita;
	private JCheckBox chckbxOperatore;
	private JCheckBox chckbxSoglia;
	private JCheckBox chckbxGPS;
	private JCheckBox chckbxBLUETOOTH;
	private JCheckBox chckbxBLUETOOTH_CODE;
	private JCheckBox chckbxGPS_LOGADDRESS;
	private JCheckBox chckbxEthane_MEM;
	private JCheckBox chckbxEnable_Ethane;
	private JCheckBox chckbxGPS_DECIMATION;
	private JCheckBox chckbxGPS_LOGPAGE;
	private JCheckBox chckbxethaneMinTimeC3H8;
	private JCheckBox chckbxethaneMaxTimeCH4;
	private JCheckBox chckbxethane_enable_mod;
	private JCheckBox chckbxethane_sample_time;
	private JCheckBox chckbxethane_pump_mod;
	private JCheckBox chckbxTHT_MCP_TOX;
	private JCheckBox chckbxCO_high_alarm;
	private JCheckBox chckbxCO_low_alarm;
	private JCheckBox chckbxethaneTensioneTGS2611;
	private JCheckBox chckbxethaneTensioneSample;
	private JCheckBox chckbxethaneTensioneCarrier;
	private JCheckBox chckbxethaneIgnorePoints;
	private JCheckBox chckbxethaneTgsSlope;
	private JCheckBox chckbxethaneMinPeakHeight;
	private JCheckBox chckbxethaneDebugEthane;
	private JCheckBox chckbxZeroEnForceThreshold;
	private JCheckBox chckbxCalibrationDate;
	private JCheckBox chckbxMEM_MIS_NDX;
	private JCheckBox chckbxTHT_MCP_TOX_2;
	private JTextField txtethaneLowValueGas_Start;
	private JCheckBox chckbxethaneLowValueGas_Start;
	private JTextField txtTHT_MCP_TOX_2;
	private JTextField txttox_2_low_alarm;
	private JCheckBox chckbxtox_2_low_alarm;
	private JTextField txttox_2_high_alarm;
	private JCheckBox chckbxtox_2_high_alarm;
	private JTextField txtTHT_MCP_TOX_3;
	private JCheckBox chckbxTHT_MCP_TOX_3;
	private JTextField txttox_3_low_alarm;
	private JCheckBox chckbxtox_3_low_alarm;
	private JTextField txttox_3_high_alarm;
	private JCheckBox chckbxtox_3_high_alarm;
	private JTextField txtHC_GAS;
	private JCheckBox chckbxHC_GAS;
	private JTextField txtethaneMinPeakWidth;
	private JCheckBox chckbxethaneNoiseMargin;
	private JTextField txtethaneNoiseMargin;
	private JCheckBox chckbxethaneMinPeakWidth;
	private JTextField txtMAIN_PROCESS;
	private JCheckBox chckbxMAIN_PROCESS;
	/**
	 * Cached application singleton, set in the constructor before any read or write can run. Each
	 * Call takes its logged user from this field when the call is built.
	 */
	private SeltetraApplication application;

	
	/**
	 * Builds and lays out the grid, binds the frame to the instrument currently active in the
	 * application, and wires the buttons. Nothing is sent to the device here, so every field
	 * starts empty until Read or default Etano fills it.
	 */
	public Metrex3_HU_ParametersFrame ()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Window and button captions pass through the application's translation lookup, so the
		// Italian strings are lookup keys and the text shown depends on the active language.
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setSize(new Dimension(850, 650));
		
		// Centratura frame
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame using the size set just above, not its preferred size. On a 1920x1080
		// screen, x = (1920 - 850) / 2 = 535 and y = (1080 - 650) / 2 = 215. A screen smaller than
		// the frame gives negative values, which puts the top-left corner off screen.
		int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
		this.setLocation(x, y);
		// Resizable frame
		this.setResizable(true);
		
		// Nine columns in three groups of label, field and checkbox, at columns 0-2, 3-5 and 6-8.
		// Rows 0 to 16 hold the settings and row 17 holds the button panel.
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum heights are 25 px for rows 0 to 15 and 0 for row 16, which then takes the height
		// of its own components. Row 17 is not listed, so it sizes to the button panel.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Only the label columns 3 and 6 grow when the frame is widened. Their weights are equal
		// at 0.3, so they split extra width evenly: 100 px of extra width gives 50 px to each.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.3, 0.0, 0.0, 0.3, 0.0, 0.0};
		// Index 17 is the button row and has the only non-zero weight, 1.0. It therefore absorbs
		// all extra height and the setting rows keep their sizes. The button panel fills its cell
		// and uses FlowLayout, so its buttons stay at the top of the grown cell.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		// Entries left unassigned stay 0, so columns 0, 3 and 6 size to their widest label. The
		// field columns get minimums of 80, 130 and 150 px, and the checkbox columns get 10 px.
		gridBagLayout.columnWidths = new int[9];
		gridBagLayout.columnWidths[1] =80;
		gridBagLayout.columnWidths[2] =10;
		gridBagLayout.columnWidths[4] =130;
		gridBagLayout.columnWidths[5] =10;
		gridBagLayout.columnWidths[7] =150;
		gridBagLayout.columnWidths[8] =10;
		
		getContentPane().setLayout(gridBagLayout);
		
		application = SeltetraApplication.getInstance();
		// The cast throws ClassCastException if the application's current instrument is of another
		// type, so this window can only be opened while a Metrex3_GRHU is active.
		metrex3_HU = (Metrex3_GRHU) application.getInstrumentFromApplication();
		// The list must exist before the first checkbox is added just below; otherwise those add
		// calls would throw NullPointerException.
		checkBoxlist=new ArrayList<JCheckBox>();
		// rem inizio riga 0
		
		txtSerialNumber = new JTextField();
		txtSerialNumber.setColumns(10);
		
		// Checkboxes have empty text. The caption comes from the JLabel placed to their left in
		// the same row group.
		chckbxSerialNumber = new JCheckBox("");	
		checkBoxlist.add(chckbxSerialNumber);
	    // The version pair has no checkbox. read() fetches it on every run, write() never sends
	    // it, and select() and deselect() do not touch it.
	    JPanel versionPanel = new JPanel(new FlowLayout());
	    
		txtMainSwVersion= new JTextField();
		txtMainSwVersion.setColumns(2);
		versionPanel.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setColumns(2);
		versionPanel.add(txtMinorSwVersion);
		
	    // Day, month and year share one FlowLayout cell at column 7 of row 0, so a single checkbox
	    // at column 8 covers the whole date.
	    JPanel calibrationPanel = new JPanel(new FlowLayout());
	    
	    txtDay = new JTextField();
	    txtDay.setColumns(2);
	    calibrationPanel.add(txtDay);
	    
	    txtMonth= new JTextField();
	    txtMonth.setColumns(2);
	    calibrationPanel.add(txtMonth);
	    
	    txtYear = new JTextField();
	    txtYear.setColumns(4);
	    calibrationPanel.add(txtYear);
		
		chckbxCalibrationDate= new JCheckBox("");
		checkBoxlist.add(chckbxCalibrationDate);
		// rem inizio riga 1
		txtMEM_MIS_NDX= new JTextField();
		txtMEM_MIS_NDX.setColumns(10);
		chckbxMEM_MIS_NDX = new JCheckBox("");
		checkBoxlist.add(chckbxMEM_MIS_NDX);
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setColumns(6);
		chckbxFLOW_MIN = new JCheckBox("");
		checkBoxlist.add(chckbxFLOW_MIN);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setColumns(6);
		chckbxFLOW_MAX = new JCheckBox("");
		checkBoxlist.add(chckbxFLOW_MAX);
		// Localita and Operatore are 40 columns wide, and read() and write() pass 40 as the length
		// argument for both settings.
		txtLocalita = new JTextField();
		txtLocalita.setColumns(40);
		chckbxLocalita = new JCheckBox("");
		checkBoxlist.add(chckbxLocalita);
		txtOperatore = new JTextField();
		txtOperatore.setColumns(40);
		chckbxOperatore = new JCheckBox("");
		checkBoxlist.add(chckbxOperatore);
		// The six threshold fields share the one chckbxSoglia created after them, because they
		// travel to and from the device as one block.
		txtSoglia1 = new JTextField();
		txtSoglia1.setColumns(10);
		txtSoglia2 = new JTextField();
		txtSoglia2.setColumns(10);
		txtSoglia3 = new JTextField();
		txtSoglia3.setColumns(10);
		txtSoglia4 = new JTextField();
		txtSoglia4.setColumns(10);
		txtSoglia5 = new JTextField();
		txtSoglia5.setColumns(10);
		txtSoglia6 = new JTextField();
		txtSoglia6.setColumns(10);
		chckbxSoglia = new JCheckBox("");
		checkBoxlist.add(chckbxSoglia);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setColumns(10);
		chckbxBLUETOOTH = new JCheckBox("");
		checkBoxlist.add(chckbxBLUETOOTH);
		txtBLUETOOTH_CODE = new JTextField();
		txtBLUETOOTH_CODE.setColumns(10);
		chckbxBLUETOOTH_CODE = new JCheckBox("");
		checkBoxlist.add(chckbxBLUETOOTH_CODE);
		txtGPS = new JTextField();
		txtGPS.setColumns(10);
		chckbxGPS = new JCheckBox("");
		checkBoxlist.add(chckbxGPS);
		txtGPS_LOGADDRESS = new JTextField();
		txtGPS_LOGADDRESS.setColumns(10);
		chckbxGPS_LOGADDRESS = new JCheckBox("");
		checkBoxlist.add(chckbxGPS_LOGADDRESS);
		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setColumns(10);
		chckbxGPS_LOGPAGE = new JCheckBox("");
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		txtGPS_DECIMATION = new JTextField();
		txtGPS_DECIMATION.setColumns(10);
		chckbxGPS_DECIMATION = new JCheckBox("");
		checkBoxlist.add(chckbxGPS_DECIMATION);
		txtEnable_Ethane = new JTextField();
		txtEnable_Ethane.setColumns(10);
		chckbxEnable_Ethane = new JCheckBox("");
		checkBoxlist.add(chckbxEnable_Ethane);
		txtEthane_MEM= new JTextField();
		txtEthane_MEM.setColumns(10);
		chckbxEthane_MEM= new JCheckBox("");
		checkBoxlist.add(chckbxEthane_MEM);
		txtCO_low_alarm = new JTextField();
		txtCO_low_alarm.setColumns(10);
		chckbxCO_low_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxCO_low_alarm);
		txtCO_high_alarm = new JTextField();
		txtCO_high_alarm.setColumns(10);
		chckbxCO_high_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxCO_high_alarm);
		txtTHT_MCP_TOX = new JTextField();
		txtTHT_MCP_TOX.setColumns(10);
		chckbxTHT_MCP_TOX= new JCheckBox("");
		checkBoxlist.add(chckbxTHT_MCP_TOX);
		txtethane_pump_mod = new JTextField();
		txtethane_pump_mod.setColumns(10);
		chckbxethane_pump_mod= new JCheckBox("");
		checkBoxlist.add(chckbxethane_pump_mod);
		txtethane_sample_time= new JTextField();
		txtethane_sample_time.setColumns(10);
		chckbxethane_sample_time= new JCheckBox("");
		checkBoxlist.add(chckbxethane_sample_time);
		txtethane_enable_mod= new JTextField();
		txtethane_enable_mod.setColumns(10);
		chckbxethane_enable_mod= new JCheckBox("");
		checkBoxlist.add(chckbxethane_enable_mod);
		txtethaneMaxTimeCH4= new JTextField();
		txtethaneMaxTimeCH4.setColumns(10);
		chckbxethaneMaxTimeCH4= new JCheckBox("");
		checkBoxlist.add(chckbxethaneMaxTimeCH4);
		txtethaneMinTimeC3H8 = new JTextField();
		txtethaneMinTimeC3H8.setColumns(10);
		chckbxethaneMinTimeC3H8= new JCheckBox("");
		checkBoxlist.add(chckbxethaneMinTimeC3H8);
		txtethaneDebugEthane= new JTextField();
		txtethaneDebugEthane.setColumns(10);
		chckbxethaneDebugEthane= new JCheckBox("");
		checkBoxlist.add(chckbxethaneDebugEthane);
		txtethaneMinPeakHeight= new JTextField();
		txtethaneMinPeakHeight.setColumns(10);
		chckbxethaneMinPeakHeight= new JCheckBox("");
		checkBoxlist.add(chckbxethaneMinPeakHeight);
		txtethaneTgsSlope= new JTextField();
		txtethaneTgsSlope.setColumns(10);
		chckbxethaneTgsSlope= new JCheckBox("");
		checkBoxlist.add(chckbxethaneTgsSlope);
		txtethaneIgnorePoints= new JTextField();
		txtethaneIgnorePoints.setColumns(10);
		chckbxethaneIgnorePoints= new JCheckBox("");
		checkBoxlist.add(chckbxethaneIgnorePoints);
		txtZeroEnForceThreshold= new JTextField();
		txtZeroEnForceThreshold.setColumns(10);
		chckbxZeroEnForceThreshold= new JCheckBox("");
		checkBoxlist.add(chckbxZeroEnForceThreshold);
		txtethaneTensioneCarrier= new JTextField();
		txtethaneTensioneCarrier.setColumns(10);
		chckbxethaneTensioneCarrier= new JCheckBox("");
		checkBoxlist.add(chckbxethaneTensioneCarrier);
		txtethaneTensioneSample= new JTextField();
		txtethaneTensioneSample.setColumns(10);
		chckbxethaneTensioneSample= new JCheckBox("");
		checkBoxlist.add(chckbxethaneTensioneSample);
		txtethaneTensioneTGS2611= new JTextField();
		txtethaneTensioneTGS2611.setColumns(10);
		chckbxethaneTensioneTGS2611= new JCheckBox("");
		checkBoxlist.add(chckbxethaneTensioneTGS2611);
		txtethaneLowValueGas_Start= new JTextField();
		txtethaneLowValueGas_Start.setColumns(10);
		chckbxethaneLowValueGas_Start= new JCheckBox("");
		checkBoxlist.add(chckbxethaneLowValueGas_Start);
		txtTHT_MCP_TOX_2= new JTextField();
		txtTHT_MCP_TOX_2.setColumns(10);
		chckbxTHT_MCP_TOX_2= new JCheckBox("");
		checkBoxlist.add(chckbxTHT_MCP_TOX_2);
		txttox_2_low_alarm= new JTextField();
		txttox_2_low_alarm.setColumns(10);
		chckbxtox_2_low_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxtox_2_low_alarm);
		txttox_2_high_alarm= new JTextField();
		txttox_2_high_alarm.setColumns(10);
		chckbxtox_2_high_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxtox_2_high_alarm);
		txtTHT_MCP_TOX_3= new JTextField();
		txtTHT_MCP_TOX_3.setColumns(10);
		chckbxTHT_MCP_TOX_3= new JCheckBox("");
		checkBoxlist.add(chckbxTHT_MCP_TOX_3);
		txttox_3_low_alarm= new JTextField();
		txttox_3_low_alarm.setColumns(10);
		chckbxtox_3_low_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxtox_3_low_alarm);
		txttox_3_high_alarm= new JTextField();
		txttox_3_high_alarm.setColumns(10);
		chckbxtox_3_high_alarm= new JCheckBox("");
		checkBoxlist.add(chckbxtox_3_high_alarm);
		txtethaneNoiseMargin= new JTextField();
		txtethaneNoiseMargin.setColumns(10);
		chckbxethaneNoiseMargin= new JCheckBox("");
		checkBoxlist.add(chckbxethaneNoiseMargin);
		txtethaneMinPeakWidth= new JTextField();
		txtethaneMinPeakWidth.setColumns(10);
		chckbxethaneMinPeakWidth= new JCheckBox("");
		checkBoxlist.add(chckbxethaneMinPeakWidth);
		txtHC_GAS= new JTextField();
		txtHC_GAS.setColumns(10);
		chckbxHC_GAS= new JCheckBox("");
		checkBoxlist.add(chckbxHC_GAS);
		txtMAIN_PROCESS= new JTextField();
		txtMAIN_PROCESS.setColumns(10);
		chckbxMAIN_PROCESS= new JCheckBox("");
		checkBoxlist.add(chckbxMAIN_PROCESS);
				
		
		JLabel lblEthaneEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Enable_Ethane"));
		lblEthaneEnable.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Abilita l'etano nello strumento valore 0 non abilitato 1 abilitato"));
		
		JLabel lblEthaneMem = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ethane MEM"));
		lblEthaneMem.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Misure di etano scaricate dentro lo strumento"));
		
		JLabel lblEthanePumpMod = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthanePumpMod"));
		lblEthanePumpMod.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Fornisce il tempo di modulazione alimentazione pompa carrier etano e distingue tra pompa lenta e pompa veloce"));
		
		JLabel lblEthaneSampleTime = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneSampleTime"));
		// By this tooltip the sample time is in tenths of a second and must be greater than 9, so
		// the value 30 set by defaultEtano means 3 s. Nothing in the frame enforces the lower
		// limit.
		lblEthaneSampleTime.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Quanto dura il sample dell'etano espresso in decimi di secondo (maggiore di 9)"));
		
		JLabel lblEthaneEnableMod = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneEnableMod"));
		lblEthaneEnableMod.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Abilito la pompa modulazione"));

		JLabel lblEthaneMaxTimeCH4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneMaxTimeCH4"));
		lblEthaneMaxTimeCH4.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Massimo tempo di uscita metano (peak )in qualsiasi condizione"));

		JLabel lblEthaneMinTimeC3H8 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneMinTimeC3H8"));
		lblEthaneMinTimeC3H8.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Minimo tempo di uscita propano (peak )in qualsiasi condizione"));

		JLabel lblEthaneDebugEthane = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneDebugEthane"));
		lblEthaneDebugEthane.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Debug valori interni dell'etano"));
		
		JLabel lblEthaneMinPeakHeight = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneMinPeakHeight"));
		lblEthaneMinPeakHeight.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Minima altezza del picco"));
		
		JLabel lblEthaneTgsSlope = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneTgsSlope"));
		lblEthaneTgsSlope.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Determina la capacità di separazione tra i due picchi"));
		
		JLabel lblEthaneIgnorePoints=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneIgnorePoints"));
		lblEthaneIgnorePoints.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("I punti che vengono saltati prima del calcolo"));
		
		JLabel lblEthaneTensioneCarrier = new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneTensioneCarrier"));
		lblEthaneTensioneCarrier.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Tensione della pompa carrier"));
						
		JLabel lblEthaneTensioneSample=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneTensioneSample"));
		lblEthaneTensioneSample.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Minima altezza di un picco per essere riconosciuto"));
		
		
		JLabel lblEthaneTensioneTGS2611=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneTensioneTGS2611"));
		lblEthaneTensioneTGS2611.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Pendenza picco TGS"));
		
		JLabel lblEthaneLowValueGasStart=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneLowValueGasStart"));
		lblEthaneLowValueGasStart.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Valore da cui si inizia a cercare picchi"));
		
		
		JLabel lblEthaneNoiseMargin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneNoiseMargin"));
		lblEthaneNoiseMargin.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Parametro riduzione rumore"));
		
		JLabel lblEthaneMinPeakWidth=new JLabel(SeltetraApplication.getInstance().getStringTranslation("EthaneMinPeakWidth"));
		lblEthaneMinPeakWidth.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Minima larghezza del picco"));
		
		
		// Holds the five action buttons. It is added last, at row 17 across all nine columns.
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writing runs in a worker, like Read, so the waits in write() do not block the
				// event thread.
				new javax.swing.SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}
				}.execute();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The read worker gets this frame through a field. The assignment has to come
				// before execute() so the background thread sees the reference when it starts.
				ReadSwingWorker readSwingWorker =new ReadSwingWorker();
				readSwingWorker.metrex3_HU_ParametersFrame=Metrex3_HU_ParametersFrame.this;
			    readSwingWorker.execute();

			}
		});
		pnlButton.add(btnRead);
		
		JButton btnSelect =new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90,25));
		btnSelect.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on the event thread and only ticks boxes. Nothing reaches the device until
				// Read or Write is pressed.
				select();
			}
		});
		pnlButton.add(btnSelect);
		
		JButton btnDeselect =new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90,25));
		btnDeselect.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);

		JButton btnDefaultEtano =new JButton(SeltetraApplication.getInstance().getStringTranslation("default Etano"));
		btnDefaultEtano.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only fills the ethane fields and ticks their boxes. The values reach the
				// instrument on a later Write, together with any other boxes that are still
				// ticked.
				defaultEtano();
				
			}
		});
		pnlButton.add(btnDefaultEtano);		
		
		
		//rem riga 0
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number")), 0, 0, 1, 1);
		addComponent(txtSerialNumber, 1, 0, 1, 1);
		addComponent(chckbxSerialNumber, 2, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Versione")), 3, 0, 1, 1);
		addComponent(versionPanel, 4, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration")), 6, 0, 1, 1);
		addComponent(calibrationPanel, 7, 0, 1, 1);
		addComponent(chckbxCalibrationDate, 8, 0, 1, 1);
		//rem riga 1
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MEM_MIS_NDX")), 0, 1, 1, 1);
		addComponent(txtMEM_MIS_NDX, 1, 1, 1, 1);
		addComponent(chckbxMEM_MIS_NDX, 2, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN")), 3, 1, 1, 1);
		addComponent(txtFLOW_MIN, 4, 1, 1, 1);
		addComponent(chckbxFLOW_MIN, 5, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FLOW MAX")), 6, 1, 1, 1);
		addComponent(txtFLOW_MAX, 7, 1, 1, 1);
		addComponent(chckbxFLOW_MAX, 8, 1, 1, 1);
		
		//rem riga 2
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita")), 0, 2, 1, 1);
		// Localita spans four columns, 1 to 4, to fit its wide field. That pushes its checkbox to
		// column 5 and leaves columns 6 to 8 of row 2 free for the Soglia label. Operatore on row
		// 3 is laid out the same way.
		addComponent(txtLocalita, 1, 2, 4, 1);
		addComponent(chckbxLocalita, 5, 2, 1, 1);
		
		//rem riga 3
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore")), 0, 3, 1, 1);
		addComponent(txtOperatore, 1, 3, 4, 1);
		addComponent(chckbxOperatore, 5, 3, 1, 1);
		
		//rem soglie, righe da 2 a 5
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Soglia")), 6, 2, 1, 1);
		addComponent(txtSoglia1, 6, 3, 1, 1);
		addComponent(txtSoglia2, 7, 3, 1, 1);
		addComponent(txtSoglia3, 6, 4, 1, 1);
		addComponent(txtSoglia4, 7, 4, 1, 1);
		addComponent(txtSoglia5, 6, 5, 1, 1);
		addComponent(txtSoglia6, 7, 5, 1, 1);
		addComponent(chckbxSoglia, 8, 5, 1, 1);	
		
		//rem riga 4
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH")), 0, 4, 1, 1);
		addComponent(txtBLUETOOTH, 1, 4, 1, 1);
		addComponent(chckbxBLUETOOTH, 2, 4, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH CODE")), 3, 4, 1, 1);
				
		addComponent(txtBLUETOOTH_CODE, 4, 4, 1, 1);
		addComponent(chckbxBLUETOOTH_CODE, 5, 4, 1, 1);
		
		//rem riga 5
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS")), 0, 5, 1, 1);
		addComponent(txtGPS, 1, 5, 1, 1);
		addComponent(chckbxGPS, 2, 5, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGADDRESS")), 3, 5, 1, 1);
		
		addComponent(txtGPS_LOGADDRESS, 4, 5, 1, 1);
		addComponent(chckbxGPS_LOGADDRESS, 5, 5, 1, 1);
		
		//rem riga 6
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE")), 0, 6, 1, 1);
		addComponent(txtGPS_LOGPAGE, 1, 6, 1, 1);
		addComponent(chckbxGPS_LOGPAGE, 2, 6, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_DECIMATION")), 3, 6, 1, 1);
		addComponent(txtGPS_DECIMATION, 4, 6, 1, 1);
		addComponent(chckbxGPS_DECIMATION, 5, 6, 1, 1);
		JLabel lblEnable_Ethane= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Enable_Ethane"));
		// Enable_Ethane takes the third group of row 6, beside the two GPS groups.
		addComponent(lblEnable_Ethane, 6, 6, 1, 1);
		addComponent(txtEnable_Ethane, 7, 6, 1, 1);
		addComponent(chckbxEnable_Ethane, 8, 6, 1, 1);
		//rem riga 7
		addComponent(lblEthaneMem, 0, 7, 1, 1);
		addComponent(txtEthane_MEM, 1, 7, 1, 1);
		addComponent(chckbxEthane_MEM, 2, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CO_low_alarm")), 3, 7, 1, 1);
		addComponent(txtCO_low_alarm, 4, 7, 1, 1);
		addComponent(chckbxCO_low_alarm, 5, 7, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CO_high_alarm")), 6, 7, 1, 1);
		addComponent(txtCO_high_alarm, 7, 7, 1, 1);
		addComponent(chckbxCO_high_alarm, 8, 7, 1, 1);
		//rem riga 8
		JLabel lblTHT_MCP_TOX_1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("THT_MCP_TOX_1"));
		
		// Rows 8 to 12 hold the first toxic sensor setting and most of the ethane tuning values,
		// three groups per row.
		addComponent(lblTHT_MCP_TOX_1, 0, 8, 1, 1);
		addComponent(txtTHT_MCP_TOX, 1, 8, 1, 1);
		addComponent(chckbxTHT_MCP_TOX, 2, 8, 1, 1);
		
		addComponent(lblEthanePumpMod, 3, 8, 1, 1);
		addComponent(txtethane_pump_mod, 4, 8, 1, 1);
		addComponent(chckbxethane_pump_mod, 5, 8, 1, 1);
		
		addComponent(lblEthaneSampleTime, 6, 8, 1, 1);
		addComponent(txtethane_sample_time, 7, 8, 1, 1);
		addComponent(chckbxethane_sample_time, 8, 8, 1, 1);
		//rem riga 9
		addComponent(lblEthaneEnableMod, 0, 9, 1, 1);
		addComponent(txtethane_enable_mod, 1, 9, 1, 1);
		addComponent(chckbxethane_enable_mod, 2, 9, 1, 1);
		
		addComponent(lblEthaneMaxTimeCH4, 3, 9, 1, 1);
		addComponent(txtethaneMaxTimeCH4, 4, 9, 1, 1);
		addComponent(chckbxethaneMaxTimeCH4, 5, 9, 1, 1);
		
		addComponent(lblEthaneMinTimeC3H8, 6, 9, 1, 1);
		addComponent(txtethaneMinTimeC3H8, 7, 9, 1, 1);
		addComponent(chckbxethaneMinTimeC3H8, 8, 9, 1, 1);
		//rem riga 10
		addComponent(lblEthaneDebugEthane, 0, 10, 1, 1);
		addComponent(txtethaneDebugEthane, 1, 10, 1, 1);
		addComponent(chckbxethaneDebugEthane, 2, 10, 1, 1);
		
		addComponent(lblEthaneMinPeakHeight, 3, 10, 1, 1);
		addComponent(txtethaneMinPeakHeight, 4, 10, 1, 1);
		addComponent(chckbxethaneMinPeakHeight, 5, 10, 1, 1);
		
		addComponent(lblEthaneTgsSlope, 6, 10, 1, 1);
		addComponent(txtethaneTgsSlope, 7, 10, 1, 1);
		addComponent(chckbxethaneTgsSlope, 8, 10, 1, 1);		
		//rem riga 11		
		addComponent(lblEthaneIgnorePoints, 0, 11, 1, 1);
		addComponent(txtethaneIgnorePoints, 1, 11, 1, 1);
		addComponent(chckbxethaneIgnorePoints, 2, 11, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ZeroEnForceThreshold")), 3, 11, 1, 1);	
		addComponent(txtZeroEnForceThreshold, 4, 11, 1, 1);
		addComponent(chckbxZeroEnForceThreshold,5, 11, 1, 1);
		addComponent(lblEthaneTensioneCarrier, 6, 11, 1, 1);	
		addComponent(txtethaneTensioneCarrier, 7, 11, 1, 1);
		addComponent(chckbxethaneTensioneCarrier,8, 11, 1, 1);	
		//rem riga 12		
		addComponent(lblEthaneTensioneSample, 0,12, 1, 1);
		addComponent(txtethaneTensioneSample, 1, 12, 1, 1);
		addComponent(chckbxethaneTensioneSample, 2, 12, 1, 1);
		addComponent(lblEthaneTensioneTGS2611, 3, 12, 1, 1);	
		addComponent(txtethaneTensioneTGS2611, 4, 12, 1, 1);
		addComponent(chckbxethaneTensioneTGS2611,5, 12, 1, 1);	
		addComponent(lblEthaneLowValueGasStart, 6, 12, 1, 1);	
		addComponent(txtethaneLowValueGas_Start, 7, 12, 1, 1);
		addComponent(chckbxethaneLowValueGas_Start,8, 12, 1, 1);	
		//rem riga 13		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("THT_MCP_TOX_2")), 0,13, 1, 1);
		addComponent(txtTHT_MCP_TOX_2, 1, 13, 1, 1);
		addComponent(chckbxTHT_MCP_TOX_2, 2, 13, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tox_2_low_alarm")), 3, 13, 1, 1);	
		addComponent(txttox_2_low_alarm, 4, 13, 1, 1);
		addComponent(chckbxtox_2_low_alarm,5, 13, 1, 1);	
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tox_2_high_alarm")), 6, 13, 1, 1);	
		addComponent(txttox_2_high_alarm, 7, 13, 1, 1);
		addComponent(chckbxtox_2_high_alarm,8, 13, 1, 1);	
		
		//rem riga 14		
		addComponent(lblEthaneNoiseMargin, 0,14, 1, 1);
		addComponent(txtethaneNoiseMargin, 1, 14, 1, 1);
		addComponent(chckbxethaneNoiseMargin, 2, 14, 1, 1);
		addComponent(lblEthaneMinPeakWidth, 3, 14, 1, 1);	
		addComponent(txtethaneMinPeakWidth, 4, 14, 1, 1);
		addComponent(chckbxethaneMinPeakWidth,5, 14, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tox_3_low_alarm")), 6, 14, 1, 1);	
		addComponent(txttox_3_low_alarm, 7, 14, 1, 1);
		addComponent(chckbxtox_3_low_alarm,8, 14, 1, 1);	
		
		//rem riga 15
		JLabel lblTHT_MCP_TOX_3= new JLabel(SeltetraApplication.getInstance().getStringTranslation("tox_3_high_alarm"));
		addComponent(lblTHT_MCP_TOX_3, 0, 15, 1, 1);
		addComponent(txttox_3_high_alarm, 1, 15, 1, 1);
		addComponent(chckbxtox_3_high_alarm, 2, 15, 1, 1);
	
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("HC_GAS")), 3, 15, 1, 1);
		addComponent(txtHC_GAS, 4, 15, 1, 1);
		addComponent(chckbxHC_GAS,5, 15, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MAIN_PROCESS")), 6, 15, 1, 1);
		addComponent(txtMAIN_PROCESS, 7, 15, 1, 1);
		addComponent(chckbxMAIN_PROCESS,8, 15, 1, 1);	
		//rem riga 16
		JLabel lblTHT_MCP_TOX_2= new JLabel(SeltetraApplication.getInstance().getStringTranslation("THT_MCP_TOX_3"));
		addComponent(lblTHT_MCP_TOX_2, 0, 16, 1, 1);
		addComponent(txtTHT_MCP_TOX_3, 1, 16, 1, 1);
		addComponent(chckbxTHT_MCP_TOX_3, 2, 16, 1, 1);
		

		// The button panel spans all nine columns of row 17, the row that carries the only
		// vertical weight.
		addComponent(pnlButton, 0, 17, 9, 1);
		
	}
	/**
	 * Fills the ethane settings with preset texts and ticks each setting's checkbox, so a
	 * following Write sends them all in one pass. Examples are 1 for Enable_Ethane, 120 for pump
	 * modulation, 30 for sample time and 5000 for the low gas start value. Boxes for non-ethane
	 * settings keep their state, and the device is not contacted.
	 */
	protected void defaultEtano() {
		txtEnable_Ethane.setText("1");
		chckbxEnable_Ethane.setSelected(true);
		txtEthane_MEM.setText("0");
		chckbxEthane_MEM.setSelected(true);
		txtethane_pump_mod.setText("120");
		chckbxethane_pump_mod.setSelected(true);
		txtethane_sample_time.setText("30");
		chckbxethane_sample_time.setSelected(true);
		txtethane_enable_mod.setText("1");
		chckbxethane_enable_mod.setSelected(true);
		txtethaneMaxTimeCH4.setText("40");
		chckbxethaneMaxTimeCH4.setSelected(true);
		txtethaneMinTimeC3H8.setText("150");
		chckbxethaneMinTimeC3H8.setSelected(true);
		txtethaneDebugEthane.setText("0");
		chckbxethaneDebugEthane.setSelected(true);
		txtethaneMinPeakHeight.setText("20");
		chckbxethaneMinPeakHeight.setSelected(true);
		txtethaneTgsSlope.setText("10");
		chckbxethaneTgsSlope.setSelected(true);
		txtethaneIgnorePoints.setText("8");
		chckbxethaneIgnorePoints.setSelected(true);
		txtethaneTensioneCarrier.setText("40");
		chckbxethaneTensioneCarrier.setSelected(true);
		txtethaneTensioneSample.setText("40");
		chckbxethaneTensioneSample.setSelected(true);
		txtethaneTensioneTGS2611.setText("15");
		chckbxethaneTensioneTGS2611.setSelected(true);
		txtethaneLowValueGas_Start.setText("5000");
		chckbxethaneLowValueGas_Start.setSelected(true);
		txtethaneNoiseMargin.setText("1");
		chckbxethaneNoiseMargin.setSelected(true);
		txtethaneMinPeakWidth.setText("20");
		chckbxethaneMinPeakWidth.setSelected(true);
		
	}
	/**
	 * Adds a component at grid cell (x, y), spanning Wx columns and Wy rows. Per-component weights
	 * are 0, so resizing is governed only by the layout's column and row weights. Fill BOTH
	 * stretches each component across its cell, and insets of 2 px on every side leave a 4 px gap
	 * between neighbours.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Meant for a background thread. It holds the frame's monitor throughout, except inside
	 * wait(). Each step queues one Call and waits up to 10 s. Because the monitor is held while
	 * the call is queued, a reply delivered on another thread cannot run commandNotification's
	 * notify() before the wait begins, so even a fast reply wakes this thread. A reply that never
	 * arrives costs the full 10 s, and the sequence then continues.
	 */
	public synchronized void read() {
		try {
			// The first step reads the start address from RAM at the instrument's absolute
			// address. commandNotification stores the reply through setStartaddress.
			metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadRAM_BE(), metrex3_HU.getAbsoluteAddress(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_STARTADDRESS, this));
			this.wait(10000);
			// This address is computed only after the previous wait returns, so it uses the start
			// address just read, offset by 17. If the first read timed out, whatever start address
			// the instrument held before is used.
			metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadRAM_BE(), metrex3_HU.getStartAddress()+17, 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SWVERSION, this));
			// These first two calls run on every read, even with every box cleared, so they take
			// up to 20 s. Each ticked box adds up to 10 s more: with three boxes ticked and a
			// silent device, read() takes 50 s.
			this.wait(10000);
			// Serial 
			if (chckbxSerialNumber.isSelected()) {
				// Each optional block reads its setting from EEPROM, where write() stores it. The
				// address comes from the instrument's matching getter, and the length argument
				// here is 2.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_SERIAL_NUMBER(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				this.wait(10000);
			}
			
			// Calibration
			if (chckbxCalibrationDate.isSelected()) {
				// One call with length argument 4 fetches the whole calibration date. The reply is
				// later split into day, month and year.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_CALIB_DATE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				this.wait(10000);
			}
			
			//MAIN PROCESS
			if(chckbxMAIN_PROCESS.isSelected()){
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_MAIN_PROCESS(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_MAIN_PROCESS, this));
				this.wait(10000);
			}
			
			
			// Operatore
			if (chckbxOperatore.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_OPERATORE(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				this.wait(10000);
			}
			// Localita'
			if (chckbxLocalita.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_LOCALITA(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				this.wait(10000);
			}
			
			if (chckbxSoglia.isSelected()) {
				// One call with length argument 24 fetches all six thresholds together.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ALLARME_UTENTE(), 24, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SOGLIAALLARME, this));
				this.wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_BLUETOOTH(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
				this.wait(10000);
			}
			
			if (chckbxBLUETOOTH_CODE.isSelected()) {
				// The Bluetooth code uses length argument 32, while the Bluetooth flag above uses
				// 1.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_BLUETOOTH_CODE(), 32, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH_CODE, this));
				this.wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_FLOW_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
				this.wait(10000);
			}
			
			if (chckbxFLOW_MIN.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_FLOW_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
				this.wait(10000);
			}
			
			if (chckbxGPS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_GPS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
				this.wait(10000);
			}
			
			if (chckbxGPS_DECIMATION.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_GPS_DECIMATION(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				this.wait(10000);
			}
			
			if (chckbxGPS_LOGADDRESS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGADDRESS(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				this.wait(10000);
			}
			
			if (chckbxGPS_LOGPAGE.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGPAGE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				this.wait(10000);
			}
			
			// The order of these blocks does not need to match the screen layout. Each waits for
			// its own reply before the next is queued, so no two replies are outstanding at once.
			if (chckbxCO_high_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_CO_high_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CO_high_alarm, this));
				this.wait(10000);
			}
			
			if (chckbxCO_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_CO_low_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CO_low_alarm, this));
				this.wait(10000);
			}
			
			// The ethane settings come next. Their FUNCTION_TYPE values map one to one onto the
			// cases in commandNotification, and that mapping decides which field each reply fills.
			if (chckbxEnable_Ethane.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_Enable_Ethane(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Enable_Ethane, this));
				this.wait(10000);
			}
			
			if (chckbxethane_enable_mod.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethane_enable_mod(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethane_enable_mod, this));
				this.wait(10000);
			}
			
			if (chckbxEthane_MEM.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_Ethane_MEM(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Ethane_MEM, this));
				this.wait(10000);
			}
			
			if (chckbxethane_pump_mod.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethane_pump_mod(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethane_pump_mod, this));
				this.wait(10000);
			}
			
			if (chckbxethane_sample_time.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethane_sample_time(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethane_sample_time, this));
				this.wait(10000);
			}
			
			if (chckbxethaneDebugEthane.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneDebugEthane(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneDebugEthane, this));
				this.wait(10000);
			}
			
			if (chckbxethaneIgnorePoints.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneIgnorePoints(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneIgnorePoints, this));
				this.wait(10000);
			}
			
			if (chckbxethaneMaxTimeCH4.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneMaxTimeCH4(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneMaxTimeCH4, this));
				this.wait(10000);
			}
			
			if (chckbxethaneMinTimeC3H8.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneMinTimeC3H8(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneMinTimeC3H8, this));
				this.wait(10000);
			}
			
			if (chckbxethaneMinPeakHeight.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneMinPeakHeight(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneMinPeakHeight, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTensioneCarrier.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneCarrier(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTensioneCarrier, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTensioneSample.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneSample(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTensioneSample, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTensioneTGS2611.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneTGS2611(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTensioneTGS2611, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTgsSlope.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTgsSlope(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTgsSlope, this));
				this.wait(10000);
			}
			
			if (chckbxMEM_MIS_NDX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_MEM_MIS_NDX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_MEM_MIS_NDX, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTgsSlope.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTgsSlope(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTgsSlope, this));
				this.wait(10000);
			}
			
			if (chckbxTHT_MCP_TOX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_THT_MCP_TOX, this));
				this.wait(10000);
			}
			
			if (chckbxZeroEnForceThreshold.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ZeroEnForceThreshold(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ZeroEnForceThreshold, this));
				this.wait(10000);
			}
			
			if (chckbxethaneTensioneCarrier.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneCarrier(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneTensioneCarrier, this));
				this.wait(10000);
			}
			
			// The low gas start value uses length argument 4 here and in write(), unlike the other
			// ethane tuning values, which use 1.
			if (chckbxethaneLowValueGas_Start.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneLowValueGas_Start(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneLowValueGas_Start, this));
				this.wait(10000);
			}		
			
			// The second and third toxic sensor blocks follow the same pattern: 1 for the sensor
			// setting and 2 for each alarm.
			if (chckbxTHT_MCP_TOX_2.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX_2(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_THT_MCP_TOX_2, this));
				this.wait(10000);
			}	
			
			if (chckbxtox_2_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_tox_2_low_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_tox_2_low_alarm, this));
				this.wait(10000);
			}				
			
			if (chckbxtox_2_high_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_tox_2_high_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_tox_2_high_alarm, this));
				this.wait(10000);
			}				
			
			if (chckbxethaneNoiseMargin.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneNoiseMargin(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneNoiseMargin, this));
				this.wait(10000);
			}				
					
			if (chckbxethaneMinPeakWidth.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_ethaneMinPeakWidth(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ethaneMinPeakWidth, this));
				this.wait(10000);
			}				
									
			if (chckbxTHT_MCP_TOX_3.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX_3(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_THT_MCP_TOX_3, this));
				this.wait(10000);
			}	
			
			if (chckbxtox_3_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_tox_3_low_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_tox_3_low_alarm, this));
				this.wait(10000);
			}	
			
			if (chckbxtox_3_high_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_tox_3_high_alarm(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_tox_3_high_alarm, this));
				this.wait(10000);
			}	
			
			if (chckbxHC_GAS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUreadEEPROM_BE(), metrex3_HU.getEEP_HC_GAS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_HC_GAS, this));
				this.wait(10000);
			}		
		
		} catch (InterruptedException e) {
			// An interrupt of the waiting thread ends the whole JVM with exit status 1, not just
			// this read sequence.
			System.exit(1);
			e.printStackTrace();
		}

	}
	/**
	 * Ticks every checkbox held in checkBoxlist. Values without a checkbox of their own, such as
	 * the version, are not affected.
	 */
	public void select(){
		for (int i=0;i<checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(true);
		}
	}

	/**
	 * With every box cleared, a later read() still fetches the start address and version, while
	 * write() sends nothing.
	 */
	public void deselect(){
		for (int i=0;i<checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(false);
		}
	}
	/**
	 * Sends each ticked setting to EEPROM in a fixed order, one Call per setting, and waits up to
	 * 10 s for each reply as read() does. Field text is taken at the moment each call is built, so
	 * an edit made during a write affects only settings not yet sent. Only InterruptedException is
	 * caught, so any exception from a setter ends write() and the later settings are not sent.
	 */
	public synchronized void write() {
		try {
			if (chckbxSerialNumber.isSelected()) {
				// The payload comes from the text-taking setter, and the length argument matches
				// the one read() uses for the serial number.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_SERIAL_NUMBER(), 2, metrex3_HU_Parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			if (chckbxCalibrationDate.isSelected()) {
				// The three date texts are combined by one setter into a single payload with
				// length argument 4, mirroring the single read.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_CALIB_DATE(), 4, metrex3_HU_Parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(), txtYear.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			if (chckbxOperatore.isSelected()) {
				// Operatore text becomes a payload with length argument 40, the same as its read.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_OPERATORE(), 40, metrex3_HU_Parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			if (chckbxMAIN_PROCESS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_MAIN_PROCESS(), 2, metrex3_HU_Parameters.setEEP_MAIN_PROCESS(txtMAIN_PROCESS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			if (chckbxLocalita.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_LOCALITA(), 40, metrex3_HU_Parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			if (chckbxSoglia.isSelected()) {
				// All six threshold texts go in one payload with length argument 24. Ticking the
				// block therefore rewrites every threshold, including any field left empty.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ALLARME_UTENTE(), 24, metrex3_HU_Parameters.setEEP_ALLARME_UTENTE(txtSoglia1.getText(), txtSoglia2.getText(), txtSoglia3.getText(), txtSoglia4.getText(), txtSoglia5.getText(), txtSoglia6.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxBLUETOOTH.isSelected()) {
				// The Bluetooth flag uses length argument 1 and its code uses 32, matching read().
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_BLUETOOTH(), 1, metrex3_HU_Parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxBLUETOOTH_CODE.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_BLUETOOTH_CODE(), 32, metrex3_HU_Parameters.setEEP_BLUETOOTH_CODE(txtBLUETOOTH_CODE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxFLOW_MAX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_FLOW_MAX(), 2, metrex3_HU_Parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxFLOW_MIN.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_FLOW_MIN(), 2, metrex3_HU_Parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxGPS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS(), 1, metrex3_HU_Parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxMEM_MIS_NDX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_MEM_MIS_NDX(), 2, metrex3_HU_Parameters.setEEP_MEM_MIS_NDX(txtMEM_MIS_NDX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
				
			if (chckbxGPS_DECIMATION.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS_DECIMATION(), 1, metrex3_HU_Parameters.setEEP_GPS_DECIMATION(txtGPS_DECIMATION.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxGPS_LOGADDRESS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGADDRESS(), 4, metrex3_HU_Parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGADDRESS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			
				this.wait(10000);
			}		
			
			if (chckbxGPS_LOGPAGE.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS_LOGPAGE(), 4, metrex3_HU_Parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxCO_high_alarm.isSelected()) {
				// Both CO alarms use length argument 2, as in read().
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_CO_high_alarm(), 2, metrex3_HU_Parameters.setEEP_CO_high_alarm(txtCO_high_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxCO_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_CO_low_alarm(), 2, metrex3_HU_Parameters.setEEP_CO_low_alarm(txtCO_low_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxEnable_Ethane.isSelected()) {
				// Enable_Ethane is written before the other ethane settings in this pass. That
				// includes the full set ticked by default Etano.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_Enable_Ethane(), 1, metrex3_HU_Parameters.setEEP_Enable_Ethane(txtEnable_Ethane.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxethane_enable_mod.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethane_enable_mod(), 1, metrex3_HU_Parameters.setEEP_ethane_enable_mod(txtethane_enable_mod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}
			
			if (chckbxEthane_MEM.isSelected()) {
				// Ethane_MEM uses length argument 2, the other ethane values mostly 1.
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_Ethane_MEM(), 2, metrex3_HU_Parameters.setEEP_Ethane_MEM(txtEthane_MEM.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethane_pump_mod.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethane_pump_mod(), 1, metrex3_HU_Parameters.setEEP_ethane_pump_mod(txtethane_pump_mod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethane_sample_time.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethane_sample_time(), 1, metrex3_HU_Parameters.setEEP_ethane_sample_time(txtethane_sample_time.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneDebugEthane.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneDebugEthane(), 1, metrex3_HU_Parameters.setEEP_ethaneDebugEthane(txtethaneDebugEthane.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneIgnorePoints.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneIgnorePoints(), 1, metrex3_HU_Parameters.setEEP_ethaneIgnorePoints(txtethaneIgnorePoints.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneMaxTimeCH4.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneMaxTimeCH4(), 1, metrex3_HU_Parameters.setEEP_ethaneMaxTimeCH4(txtethaneMaxTimeCH4.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneMinTimeC3H8.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneMinTimeC3H8(), 1, metrex3_HU_Parameters.setEEP_ethaneMinTimeC3H8(txtethaneMinTimeC3H8.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneMinPeakHeight.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneMinPeakHeight(), 1, metrex3_HU_Parameters.setEEP_ethaneMinPeakHeight(txtethaneMinPeakHeight.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneTensioneCarrier.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneCarrier(), 1, metrex3_HU_Parameters.setEEP_ethaneTensioneCarrier(txtethaneTensioneCarrier.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneTensioneSample.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneSample(), 1, metrex3_HU_Parameters.setEEP_ethaneTensioneSample(txtethaneTensioneSample.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneTensioneTGS2611.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneTGS2611(), 1, metrex3_HU_Parameters.setEEP_ethaneTensioneTGS2611(txtethaneTensioneTGS2611.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneTgsSlope.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneTgsSlope(), 1, metrex3_HU_Parameters.setEEP_ethaneTgsSlope(txtethaneTgsSlope.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxTHT_MCP_TOX.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX(), 1, metrex3_HU_Parameters.setEEP_THT_MCP_TOX(txtTHT_MCP_TOX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxGPS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_GPS(), 1, metrex3_HU_Parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxZeroEnForceThreshold.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ZeroEnForceThreshold(), 1, metrex3_HU_Parameters.setEEP_ZeroEnForceThreshold(txtZeroEnForceThreshold.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneTensioneCarrier.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneTensioneCarrier(), 1, metrex3_HU_Parameters.setEEP_ethaneTensioneCarrier(txtethaneTensioneCarrier.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneLowValueGas_Start.isSelected()) {
				// The low gas start value is the ethane setting sent with length argument 4, as in
				// read().
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneLowValueGas_Start(), 4, metrex3_HU_Parameters.setEEP_ethaneLowValueGas_Start(txtethaneLowValueGas_Start.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxTHT_MCP_TOX_2.isSelected()) {
				// The toxic sensor settings use 1 and their alarms use 2, matching read().
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX_2(), 1, metrex3_HU_Parameters.setEEP_THT_MCP_TOX_2(txtTHT_MCP_TOX_2.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxtox_2_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_tox_2_low_alarm(), 2, metrex3_HU_Parameters.setEEP_tox_2_low_alarm(txttox_2_low_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxtox_2_high_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_tox_2_high_alarm(), 2, metrex3_HU_Parameters.setEEP_tox_2_high_alarm(txttox_2_high_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxethaneNoiseMargin.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneNoiseMargin(), 1, metrex3_HU_Parameters.setEEP_ethaneNoiseMargin(txtethaneNoiseMargin.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
								
			if (chckbxethaneMinPeakWidth.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_ethaneMinPeakWidth(), 1, metrex3_HU_Parameters.setEEP_ethaneMinPeakWidth(txtethaneMinPeakWidth.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
	
			if (chckbxTHT_MCP_TOX_3.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_THT_MCP_TOX_3(), 1, metrex3_HU_Parameters.setEEP_THT_MCP_TOX_3(txtTHT_MCP_TOX_3.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxtox_3_low_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_tox_3_low_alarm(), 2, metrex3_HU_Parameters.setEEP_tox_3_low_alarm(txttox_3_low_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxtox_3_high_alarm.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_tox_3_high_alarm(), 2, metrex3_HU_Parameters.setEEP_tox_3_high_alarm(txttox_3_high_alarm.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
			
			if (chckbxHC_GAS.isSelected()) {
				metrex3_HU.addCallToProcessingQueue(new Call(true, metrex3_HU.getProductCode(), metrex3_HU.HUwriteEEPROM_BE(), metrex3_HU.getEEP_HC_GAS(), 4, metrex3_HU_Parameters.setEEP_HC_GAS(txtHC_GAS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				this.wait(10000);
			}		
		
		} catch (InterruptedException e) {
			// As in read(), an interrupt while waiting ends the JVM with exit status 1.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Receives replies to the calls this frame queued, on whatever thread delivers them. It is
	 * synchronized so that it may call notify() on the monitor that a waiting read() or write()
	 * has released inside wait(). Successful read replies are decoded by the parameters holder and
	 * shown in the matching fields.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try{
			// Any of the three failure flags skips the update but still reaches notify(). The
			// waiting sequence then moves on at once instead of waiting the full 10 s, and the
			// field keeps its previous text.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				// Replies to write() calls carry WRITE as their type and fall to default. They do
				// nothing but the notify below, which is what lets write() go on.
				switch (event.getOpType()) {
				case READ_SERIALNUMBER:
					// Stores the raw data first and then shows the holder's text form, so the
					// field shows the converted value rather than the raw reply. Every read case
					// below follows this store-then-display order.
					metrex3_HU_Parameters.setEEP_SERIAL_NUMBER(event.getData());
					txtSerialNumber.setText(metrex3_HU_Parameters.getEEP_SERIAL_NUMBER());
					break;
				case READ_DATACALIBRAZIONE:
					// One reply is split by the holder into three texts for the three date fields.
					metrex3_HU_Parameters.setEEP_CALIB_DATE(event.getData());
					txtDay.setText(metrex3_HU_Parameters.getEEP_CALIB_DATE_DAY());
					txtMonth.setText(metrex3_HU_Parameters.getEEP_CALIB_DATE_MONTH());
					txtYear.setText(metrex3_HU_Parameters.getEEP_CALIB_DATE_YEAR());
					break;
				case READ_ethane_pump_mod:
					metrex3_HU_Parameters.setEEP_ethane_pump_mod(event.getData());				
					txtethane_pump_mod.setText(metrex3_HU_Parameters.getEEP_ethane_pump_mod());
					break;
				case READ_ethaneDebugEthane:
					metrex3_HU_Parameters.setEEP_ethaneDebugEthane(event.getData());				
					txtethaneDebugEthane.setText(metrex3_HU_Parameters.getEEP_ethaneDebugEthane());
					break;
				case READ_ethaneIgnorePoints:
					metrex3_HU_Parameters.setEEP_ethaneIgnorePoints(event.getData());				
					txtethaneIgnorePoints.setText(metrex3_HU_Parameters.getEEP_ethaneIgnorePoints());
					break;
					
				case READ_ethaneMaxTimeCH4:
					metrex3_HU_Parameters.setEEP_ethaneMaxTimeCH4(event.getData());				
					txtethaneMaxTimeCH4.setText(metrex3_HU_Parameters.getEEP_ethaneMaxTimeCH4());
					break;
				case READ_ethaneMinTimeC3H8:
					metrex3_HU_Parameters.setEEP_ethaneMinTimeC3H8(event.getData());				
					txtethaneMinTimeC3H8.setText(metrex3_HU_Parameters.getEEP_ethaneMinTimeC3H8());
					break;
				case READ_SWVERSION:
					// Version data goes to the instrument object, not to the parameters holder.
					// The main field gets the release part and the minor field the version part.
					metrex3_HU.setSoftware_ReleaseVersion(event.getData());	
					txtMinorSwVersion.setText(metrex3_HU.getSwVersion());
					txtMainSwVersion.setText(metrex3_HU.getSwRelease());
					break;
				case READ_MAIN_PROCESS:
					metrex3_HU_Parameters.setEEP_MAIN_PROCESS(event.getData());	
					txtMAIN_PROCESS.setText(metrex3_HU_Parameters.getEEP_MAIN_PROCESS());
					break;
				case READ_OPERATORE:
					metrex3_HU_Parameters.setEEP_OPERATORE(event.getData());				
					txtOperatore.setText(metrex3_HU_Parameters.getEEP_OPERATORE());
					break;
				case READ_LOCALITA:
					metrex3_HU_Parameters.setEEP_LOCALITA(event.getData());				
					txtLocalita.setText(metrex3_HU_Parameters.getEEP_LOCALITA());
					break;
				case READ_SOGLIAALLARME:
					// One reply fills all six threshold fields through six getters, in order 1 to
					// 6.
					metrex3_HU_Parameters.setEEP_ALLARME_UTENTE(event.getData());				
					txtSoglia1.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_1());
					txtSoglia2.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_2());
					txtSoglia3.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_3());
					txtSoglia4.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_4());
					txtSoglia5.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_5());
					txtSoglia6.setText(metrex3_HU_Parameters.getEEP_ALLARME_UTENTE_6());
					break;
				case READ_BLUETOOTH:
					metrex3_HU_Parameters.setEEP_BLUETOOTH(event.getData());				
					txtBLUETOOTH.setText(metrex3_HU_Parameters.getEEP_BLUETOOTH());
					break;
				case READ_BLUETOOTH_CODE:
					metrex3_HU_Parameters.setEEP_BLUETOOTH_CODE(event.getData());				
					txtBLUETOOTH_CODE.setText(metrex3_HU_Parameters.getEEP_BLUETOOTH_CODE());
					break;
				case READ_FLOW_MAX:
					metrex3_HU_Parameters.setEEP_FLOW_MAX(event.getData());				
					txtFLOW_MAX.setText(metrex3_HU_Parameters.getEEP_FLOW_MAX());
					break;
				case READ_FLOW_MIN:
					metrex3_HU_Parameters.setEEP_FLOW_MIN(event.getData());				
					txtFLOW_MIN.setText(metrex3_HU_Parameters.getEEP_FLOW_MIN());
					break;
				case READ_GPS:
					metrex3_HU_Parameters.setEEP_GPS(event.getData());				
					txtGPS.setText(metrex3_HU_Parameters.getEEP_GPS());
					break;
				case READ_GPS_DECIMATION:
					metrex3_HU_Parameters.setEEP_GPS_DECIMATION(event.getData());				
					txtGPS_DECIMATION.setText(metrex3_HU_Parameters.getEEP_GPS_DECIMATION());
					break;
				case READ_GPS_LOGADDRESS:
					metrex3_HU_Parameters.setEEP_GPS_LOGADDRESS(event.getData());				
					txtGPS_LOGADDRESS.setText(metrex3_HU_Parameters.getEEP_GPS_LOGADDRESS());
					break;
				case READ_GPS_LOGPAGE:
					metrex3_HU_Parameters.setEEP_GPS_LOGPAGE(event.getData());				
					txtGPS_LOGPAGE.setText(metrex3_HU_Parameters.getEEP_GPS_LOGPAGE());
					break;
				case READ_CO_high_alarm:
					metrex3_HU_Parameters.setEEP_CO_high_alarm(event.getData());				
					txtCO_high_alarm.setText(metrex3_HU_Parameters.getEEP_CO_high_alarm());
					break;
				case READ_CO_low_alarm:
					metrex3_HU_Parameters.setEEP_CO_low_alarm(event.getData());				
					txtCO_low_alarm.setText(metrex3_HU_Parameters.getEEP_CO_low_alarm());
					break;
				case READ_Enable_Ethane:
					metrex3_HU_Parameters.setEEP_Enable_Ethane(event.getData());				
					txtEnable_Ethane.setText(metrex3_HU_Parameters.getEEP_Enable_Ethane());
					break;
				case READ_ethane_enable_mod:
					metrex3_HU_Parameters.setEEP_ethane_enable_mod(event.getData());				
					txtethane_enable_mod.setText(metrex3_HU_Parameters.getEEP_ethane_enable_mod());
					break;
				case READ_Ethane_MEM:
					metrex3_HU_Parameters.setEEP_Ethane_MEM(event.getData());				
					txtEthane_MEM.setText(metrex3_HU_Parameters.getEEP_Ethane_MEM());
					break;
				case READ_ethane_sample_time:
					metrex3_HU_Parameters.setEEP_ethane_sample_time(event.getData());				
					txtethane_sample_time.setText(metrex3_HU_Parameters.getEEP_ethane_sample_time());
					break;
				case READ_ethaneMinPeakHeight:
					metrex3_HU_Parameters.setEEP_ethaneMinPeakHeight(event.getData());				
					txtethaneMinPeakHeight.setText(metrex3_HU_Parameters.getEEP_ethaneMinPeakHeight());
					break;
				case READ_ethaneTensioneCarrier:
					metrex3_HU_Parameters.setEEP_ethaneTensioneCarrier(event.getData());				
					txtethaneTensioneCarrier.setText(metrex3_HU_Parameters.getEEP_ethaneTensioneCarrier());
					break;
				case READ_ethaneTensioneSample:
					metrex3_HU_Parameters.setEEP_ethaneTensioneSample(event.getData());				
					txtethaneTensioneSample.setText(metrex3_HU_Parameters.getEEP_ethaneTensioneSample());
					break;
				case READ_ethaneTensioneTGS2611:
					metrex3_HU_Parameters.setEEP_ethaneTensioneTGS2611(event.getData());				
					txtethaneTensioneTGS2611.setText(metrex3_HU_Parameters.getEEP_ethaneTensioneTGS2611());
					break;
				case READ_ethaneTgsSlope:
					metrex3_HU_Parameters.setEEP_ethaneTgsSlope(event.getData());				
					txtethaneTgsSlope.setText(metrex3_HU_Parameters.getEEP_ethaneTgsSlope());
					break;
				case READ_MEM_MIS_NDX:
					metrex3_HU_Parameters.setEEP_MEM_MIS_NDX(event.getData());				
					txtMEM_MIS_NDX.setText(metrex3_HU_Parameters.getEEP_MEM_MIS_NDX());
					break;
				case READ_THT_MCP_TOX:
					metrex3_HU_Parameters.setEEP_THT_MCP_TOX(event.getData());				
					txtTHT_MCP_TOX.setText(metrex3_HU_Parameters.getEEP_THT_MCP_TOX());
					break;
				case READ_ZeroEnForceThreshold:
					metrex3_HU_Parameters.setEEP_ZeroEnForceThreshold(event.getData());				
					txtZeroEnForceThreshold.setText(metrex3_HU_Parameters.getEEP_ZeroEnForceThreshold());
					break;
				case READ_ethaneLowValueGas_Start:
					metrex3_HU_Parameters.setEEP_ethaneLowValueGas_Start(event.getData());				
					txtethaneLowValueGas_Start.setText(metrex3_HU_Parameters.getEEP_ethaneLowValueGas_Start());
					break;		
				case READ_THT_MCP_TOX_2:
					metrex3_HU_Parameters.setEEP_THT_MCP_TOX_2(event.getData());				
					txtTHT_MCP_TOX_2.setText(metrex3_HU_Parameters.getEEP_THT_MCP_TOX_2());
					break;	
				case READ_tox_2_low_alarm:
					metrex3_HU_Parameters.setEEP_tox_2_low_alarm(event.getData());				
					txttox_2_low_alarm.setText(metrex3_HU_Parameters.getEEP_tox_2_low_alarm());
					break;		
				case READ_tox_2_high_alarm:
					metrex3_HU_Parameters.setEEP_tox_2_high_alarm(event.getData());				 
					txttox_2_high_alarm.setText(metrex3_HU_Parameters.getEEP_tox_2_high_alarm());
					break;		
				case READ_ethaneNoiseMargin:
					metrex3_HU_Parameters.setEEP_ethaneNoiseMargin(event.getData());				 
					txtethaneNoiseMargin.setText(metrex3_HU_Parameters.getEEP_ethaneNoiseMargin());
					break;		
				case READ_ethaneMinPeakWidth:
					metrex3_HU_Parameters.setEEP_ethaneMinPeakWidth(event.getData());				 
					txtethaneMinPeakWidth.setText(metrex3_HU_Parameters.getEEP_ethaneMinPeakWidth());
					break;		
				case READ_THT_MCP_TOX_3:
					metrex3_HU_Parameters.setEEP_THT_MCP_TOX_3(event.getData());				 
					txtTHT_MCP_TOX_3.setText(metrex3_HU_Parameters.getEEP_THT_MCP_TOX_3());
					break;		
				case READ_tox_3_low_alarm:
					metrex3_HU_Parameters.setEEP_tox_3_low_alarm(event.getData());				 
					txttox_3_low_alarm.setText(metrex3_HU_Parameters.getEEP_tox_3_low_alarm());
					break;		
				case READ_tox_3_high_alarm:
					metrex3_HU_Parameters.setEEP_tox_3_high_alarm(event.getData());				 
					txttox_3_high_alarm.setText(metrex3_HU_Parameters.getEEP_tox_3_high_alarm());
					break;		
				case READ_HC_GAS:					 
					metrex3_HU_Parameters.setEEP_HC_GAS(event.getData());	
					txtHC_GAS.setText(metrex3_HU_Parameters.getEEP_HC_GAS());
					break;	
				case READ_STARTADDRESS:
					// Stores the address that read() offsets by 17 for the version call that
					// follows. No field shows it.
					metrex3_HU.setStartaddress(event.getData());
					break;
				default:
					break;
				}
			}
			// Wakes one thread waiting on this frame. If no thread is waiting, the call has no
			// effect.
			this.notify();
		}catch (Exception e) {
			// A failure while decoding or filling a field is printed, and the waiter is still
			// woken, so one bad reply does not hold the sequence for 10 s.
			e.printStackTrace();
			this.notify();
		}
	}

}
