/*
 * Builds a Swing window of instrument parameters, each shown as a text field (or, for the
 * language, a combo box) next to a selection box, and moves the ticked ones to or from the
 * instrument one at a time. The Write button runs write() on a new thread, and the Read button
 * hands the frame to a ReadSwingWorker. read() and write() queue one Call per ticked box on the
 * protheo instrument, passing the frame as listener, then block in wait() for up to ten seconds
 * before queuing the next. Replies arrive in commandNotification, which decodes read results
 * through the shared Parameters object into the matching field and calls notify() to release the
 * waiting thread. Because all three methods synchronize on the frame, wait() gives up the monitor
 * so the notification can enter.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.parameters;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements ICommandEventListener so the frame can be handed to each Call as its listener; the
 * frame's own monitor is the lock that read(), write() and commandNotification share and the
 * object they wait on and notify.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener {
	/**
	 * Instrument that every Call is queued on; package-private and assigned once in the
	 * constructor from the application's instrument.
	 */
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Input fields, one per parameter, except that the calibration date uses three (day, month,
	 * year) and the version uses two that no read() or write() step touches.
	 */
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
	private JTextField txtDELTAFILTRO;
	private JTextField txtLENGHTFILTRO;
	private JTextField txtNOISETFILTRO;
	private JTextField txtEEP_PUMPNUMBER;
	/**
	 * Selection boxes that decide which parameters read() and write() handle; each one is also
	 * registered in checkBoxlist when its row is built.
	 */
	private JCheckBox chckbxSerialNumber;
	private JCheckBox chckbxFLOW_MIN;
	private JCheckBox chckbxFLOW_MAX;
	private JCheckBox chckbxACQUA_MIN;
	private JCheckBox chckbxACQUA_MAX;
	private JCheckBox chckbxLocalita;
	private JCheckBox chckbxOperatore;
	private JCheckBox chckbxGPS;
	private JCheckBox chckbxBLUETOOTH;
	private JCheckBox chckbxGPS_LOGACTIVE;
	private JCheckBox chckbxGPS_RAPP_ID;
	private JCheckBox chckbxGPS_LOGPAGE;
	private JCheckBox chckbxCalibrationDate;
	private JCheckBox chckbxVISU;
	private JCheckBox chckbxABSREL;
	private JCheckBox chckbxBuzMod;
	private JCheckBox chckbxDELTAFILTRO;
	private JCheckBox chckbxLENGHTFILTRO;
	private JCheckBox chckbxNOISETFILTRO;
	private JCheckBox chckbxEEP_PUMPNUMBER;
	/**
	 * Language choice; its index, not its translated text, is what write() sends and what a
	 * READ_LANGUAGE reply selects, so reordering the entries changes which value is written for
	 * each name.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	private SeltetraApplication application;

	/**
	 * Shared between write(), which turns field text into call data through its setters, and
	 * commandNotification, which stores each reply and returns the text to display; one instance
	 * lives as long as the frame.
	 */
	Parameters parameters = new Parameters();
	/**
	 * Every selection box in the order it was built; select() and deselect() walk this list, so a
	 * new box must be added here to be covered by those buttons.
	 */
	ArrayList<JCheckBox> checkBoxlist;

	/**
	 * Builds ten stacked FlowLayout panels, nine of parameters and one of buttons, and takes the
	 * instrument from the given application; labels and combo entries come from the translations
	 * of SeltetraApplication.getInstance() rather than from the application argument.
	 */
	public ParametersFrame(SeltetraApplication application) {
		
		// Closing the window disposes only this frame and leaves the rest of the application
		// running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application holds an instrument of any other
		// class, so the frame can only be opened while a ProtheoV1LF1PTU2T is the current
		// instrument.
		protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
		// set window size and position
		this.setSize(new Dimension(700, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();// get screen dimensions
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on the screen: on a 1920 by 1080 screen, x = (1920 - 700) / 2 = 610
		// and y = (1080 - 400) / 2 = 340; on a screen smaller than the window the values go
		// negative.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);// set location for window
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum heights of 25 pixels for the nine parameter rows and the button row; the
		// trailing 0 entry has no component placed in it.
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25,25, 0};
		gridBagLayout.columnWeights = new double[]{1};
		// Only the last weighted row (index 9, the buttons) has weight 1, so extra height collects
		// below the parameter rows, while the single column with weight 1 takes all extra width.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 0 , 0, 1};
		// One column with a minimum width of 0, so its width comes from the widest panel placed in
		// it.
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);

		// Created before the first row so each box can be registered as soon as it is built.
		checkBoxlist = new ArrayList<>();

		// SERIAL NUMBER
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Every label and field gets a fixed preferred size, which FlowLayout uses as the
		// component's size, so the width of a field does not follow the length of its text.
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);
		// Boxes are created with empty text; the label to their left is what names them on screen.
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);

		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
		// The version fields have no selection box; they change only when a READ_SWVERSION report
		// reaches commandNotification.
		txtMainSwVersion = new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);

		JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(lblCalibration);
		txtDay = new JTextField();
		txtDay.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtDay);
		txtMonth = new JTextField();
		txtMonth.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMonth);
		txtYear = new JTextField();
		txtYear.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(txtYear);

		// One box covers all three date fields, and write() passes the three texts to Parameters
		// together.
		chckbxCalibrationDate = new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);

		// FLOW MIN, FLOW MAX, BLUETOOTH
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);

		JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);
	
		JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH = new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);

		// LOCALITA, OPERATORE, PH1
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		txtLocalita = new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita = new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);

		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
		txtOperatore = new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);
		chckbxOperatore = new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);

		// Label with empty translated text and a 50 pixel width, acting as a spacer at the end of
		// the third row.
		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);
		
	

		// ACQUA MIN, ACQUA MAX
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAcquaMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN = new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);

		JLabel lblAcquaMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX = new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX = new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		checkBoxlist.add(chckbxACQUA_MAX);

		// GPS, GPS_LOGACTIVE, GPS_LOGPAGE
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblGps = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		txtGPS = new JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);
		chckbxGPS = new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);

		JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);

		JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);

		// GPS_RAPP_ID, VISU, BUZZ
		JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID = new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);

		JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		txtVISU = new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		chckbxVISU = new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);

		JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		txtBuzMod = new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod = new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);

		// VIS AB REL, LANGUAGE
		JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		txtABSREL = new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL = new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);

		// LANGUAGE
		JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
		// Seven entries, indices 0 to 6, in this fixed order; the index is the value exchanged
		// with the instrument.
		comboLanguage = new JComboBox<>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Italiano"),
				SeltetraApplication.getInstance().getStringTranslation("Tedesco"), SeltetraApplication.getInstance().getStringTranslation("Inglese"), SeltetraApplication.getInstance().getStringTranslation("Francese"), SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
				SeltetraApplication.getInstance().getStringTranslation("Olandese"), SeltetraApplication.getInstance().getStringTranslation("Polacco")});
		// Sets a prompt that is not one of the list entries. While the user has not picked a
		// language, getSelectedIndex() returns -1, and write() skips the language.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		chckbxLanguage = new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		// FILTRO RUMORE, LUNGHEZZA FILTRO, DELTA FILTRO
		JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblNoiseFiltro = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblNoiseFiltro);
		txtNOISETFILTRO = new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO);

		JLabel lblLENGHTFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO = new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO);
		
		

		JLabel lblDELTAFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO = new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO = new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO);


		// POMPA NUMERO
		JPanel pnlRow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPumpNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
		lblPumpNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(lblPumpNumber);
		txtEEP_PUMPNUMBER = new JTextField();
		txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(txtEEP_PUMPNUMBER);
		chckbxEEP_PUMPNUMBER = new JCheckBox("");
		pnlRow9.add(chckbxEEP_PUMPNUMBER);
		checkBoxlist.add(chckbxEEP_PUMPNUMBER);
		
		// BOTTONI
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// write() runs on a background thread, so its waits for answers do not freeze the
		// event dispatch thread.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Each click starts its own thread; all such threads contend for the frame's
				// monitor, which is free only while a thread sits inside wait() or after write()
				// returns.
				new Thread(new Runnable() {
					public void run() {
						write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A new worker for every click; it is given this frame through its parametersFrame
				// field before execute() is called, and ParametersFrame.this names the frame
				// because plain this here is the listener.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				readSwingWorker.parametersFrame = ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);

		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Runs on the event dispatch thread and only changes box states; nothing is sent
				// to the instrument.
				select();
			}
		});
		pnlButton.add(btnSelect);
		
		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);
		

		// Stacks the panels at gridy 0 to 9 in one column, matching the ten rows set up in
		// rowHeights and rowWeights.
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlRow5, 0, 4, 1, 1);
		addComponent(pnlRow6, 0, 5, 1, 1);
		addComponent(pnlRow7, 0, 6, 1, 1);
		addComponent(pnlRow8, 0, 7, 1, 1);
		addComponent(pnlRow9, 0, 8, 1, 1);
		addComponent(pnlButton, 0, 9, 1, 1);
	}

	/**
	 * Places a component with zero cell weights; stretching comes from the layout-level rowWeights
	 * and columnWeights, which GridBagLayout applies when they exceed the cell weights, and fill
	 * BOTH with 2-pixel insets lets each panel fill its whole cell.
	 */
	private void addComponent(JComponent component, int gridX, int gridY, int gridWidth, int gridHeight) {
		this.getContentPane().add(component, new GridBagConstraints(gridX, gridY, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Reads the ticked parameters one after another: for each, it queues a read Call on protheo
	 * with the frame as listener and an op type that selects the matching case in
	 * commandNotification, then waits on the frame's monitor. wait(10000) returns when notify() is
	 * called or after 10 seconds, and the next call is queued either way, so with all 21 boxes
	 * ticked and no reports this takes about 210 seconds. The order of the checks is the order of
	 * the calls.
	 */
	public synchronized void read() {
		try {
			if (chckbxSerialNumber.isSelected()) {
				// Each Call repeats the same product code and logged user; the number passed after
				// the getEEP_ value matches the one used for the same parameter in write(), and
				// read passes null where write passes data.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				wait(10000);
			}
			if (chckbxCalibrationDate.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(10000);
			}
			if (chckbxOperatore.isSelected()) {
				// Operator and locality use the number 40, in both read() and write().
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				wait(10000);
			}
			if (chckbxLocalita.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				wait(10000);
			}
			if (chckbxBLUETOOTH.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
				wait(10000);
			}
			if (chckbxACQUA_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));
				wait(10000);
			}
			if (chckbxACQUA_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));
				wait(10000);
			}
			if (chckbxFLOW_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
				wait(10000);
			}
			if (chckbxFLOW_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
				wait(10000);
			}
			if (chckbxGPS.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
				wait(10000);
			}
			if (chckbxGPS_RAPP_ID.isSelected()) {
				// The GPS_RAPP_ID box reads with op type READ_GPS_DECIMATION, which
				// commandNotification routes to txtGPS_RAPP_ID.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				wait(10000);
			}
			if (chckbxGPS_LOGACTIVE.isSelected()) {
				// The GPS_LOGACTIVE box reads getEEP_GPS_LOGADDRESS with READ_GPS_LOGADDRESS, and
				// the reply lands in txtGPS_LOGACTIVE.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				wait(10000);
			}
			if (chckbxGPS_LOGPAGE.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				wait(10000);
			}
			if (chckbxVISU.isSelected()) {
				// The VISU box reads getEEP_PAKI with READ_PAKI, and the reply reaches txtVISU
				// through setEEP_VIS.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PAKI(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
				wait(10000);
			}
			if (chckbxABSREL.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_ABSREL(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
				wait(10000);
			}
			if (chckbxBuzMod.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_BuzMod(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
				wait(10000);
			}
			if (chckbxLanguage.isSelected()) {
				// This reply selects a combo entry by index instead of filling a text field.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
				wait(10000);
			}
			if (chckbxNOISETFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO, this));
				wait(10000);
			}
			if (chckbxLENGHTFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO, this));
				wait(10000);
			}
			if (chckbxDELTAFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO, this));
				wait(10000);
			}
			if (chckbxEEP_PUMPNUMBER.isSelected()) {
				// Last step; once it returns or times out, read() ends and the monitor is
				// released.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_EEP_PUMPNUMBER, this));
				wait(10000);
			}
		}
		catch (InterruptedException e) {
			// An interrupt during any wait skips the remaining reads and ends the whole
			// application with exit status 1.
			System.exit(1);
			e.printStackTrace();
		}
	}
	/**
	 * Ticks all 21 boxes in checkBoxlist, including those whose fields are empty, so a following
	 * write() would send every field as it stands.
	 */
	public void select() {
		for(int index=0; index<checkBoxlist.size(); index++) {
			checkBoxlist.get(index).setSelected(true);
		}
	}
	/**
	 * Clears every box, after which read() and write() queue no calls and return at once.
	 */
	public void deselect() {
		for(int index=0; index<checkBoxlist.size(); index++) {
			checkBoxlist.get(index).setSelected(false);
		}
	}
	/**
	 * Writes the ticked parameters in this order, each as a write Call whose data comes from the
	 * current field text, and waits up to 10 seconds for a notification before the next; the order
	 * differs from read(). Every write Call carries FUNCTION_TYPE.WRITE, which has no case in
	 * commandNotification, so its report only releases the wait and changes no field.
	 */
	public synchronized void write() {
		try {
			if (chckbxSerialNumber.isSelected()) {
				// parameters.setEEP_SERIAL_NUMBER turns the field text into the data that is sent;
				// how empty or non-numeric text is handled is decided inside Parameters.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_SERIAL_NUMBER(), 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxCalibrationDate.isSelected()) {
				// Parameters combines the three date fields into the one value sent with the
				// number 4.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxOperatore.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_OPERATORE(), 40, parameters.setEEP_OPERATORE(txtOperatore.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxLocalita.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LOCALITA(), 40, parameters.setEEP_LOCALITA(txtLocalita.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxBLUETOOTH.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BLUETOOTH(), 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxFLOW_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MAX(), 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxFLOW_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_FLOW_MIN(), 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxACQUA_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MAX(), 2, parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxACQUA_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ACQUA_MIN(), 2, parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxGPS_RAPP_ID.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_RAPP_ID(), 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxGPS_LOGACTIVE.isSelected()) {
				// The GPS_LOGACTIVE field is written to getEEP_GPS_LOGADDRESS, the same pairing
				// read() uses.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGADDRESS(), 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxGPS_LOGPAGE.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxGPS.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_GPS(), 1, parameters.setEEP_GPS(txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxVISU.isSelected()) {
				// The VISU field goes to getEEP_PAKI through setEEP_VIS, matching the read path.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PAKI(), 1, parameters.setEEP_VIS(txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxABSREL.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxBuzMod.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
				// The language is sent as its decimal index string, so choosing the third entry
				// (index 2) sends "2".
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxNOISETFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_NOISETFILTRO(), 2, parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxLENGHTFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_LENGHTFILTRO(), 2, parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if(chckbxDELTAFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_DELTAFILTRO(), 2, parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if (chckbxEEP_PUMPNUMBER.isSelected()) {
				// Last step; after it returns or times out, write() ends and the monitor is
				// released.
				protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PUMPNUMBER(), 1, parameters.setEEP_PUMPNUMBER(txtEEP_PUMPNUMBER.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
				}
			}
		catch (InterruptedException e) {
			// An interrupt ends the application with status 1, and no later parameters are
			// written.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Receives the instrument's report for a queued Call; being synchronized, it can enter only
	 * while read() or write() is inside wait() or not running. It updates fields only for reports
	 * free of connection, license and timeout errors, and ends with notify() so the thread waiting
	 * in read() or write() moves on at once instead of after 10 seconds.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent eventCommand) {
		try {
			// On a bad connection, bad license or timeout the switch is skipped and each field
			// keeps its old text, but notify() below still runs.
			if (!eventCommand.isBadConnection() && !eventCommand.isBadLicense() && !eventCommand.isTimeOut()) {
				// Op types with no case here, such as WRITE, change nothing and go straight to
				// notify().
				switch (eventCommand.getOpType()) {
					case READ_SERIALNUMBER:
						// The reply is stored in parameters first and the field shows the getter's
						// result, so the text displayed is Parameters' formatting of the data
						// rather than the raw reply.
						parameters.setEEP_SERIAL_NUMBER(eventCommand.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
						break;
					case READ_DATACALIBRAZIONE:
						// One reply fills three fields; the day, month and year getters split the
						// stored value.
						parameters.setEEP_CALIB_DATE(eventCommand.getData());
						txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						break;
					// No call in this class asks for this op type, but a report carrying it is
					// still handled; the data goes into protheo, getSwVersion fills the minor
					// field and getSwRelease the main one.
					case READ_SWVERSION:
						protheo.setSoftware_ReleaseVersion(eventCommand.getData());
						txtMinorSwVersion.setText(protheo.getSwVersion());
						txtMainSwVersion.setText(protheo.getSwRelease());
						break;
					case READ_OPERATORE:
						parameters.setEEP_OPERATORE(eventCommand.getData());
						txtOperatore.setText(parameters.getEEP_OPERATORE());
						break;
					case READ_LOCALITA:
						parameters.setEEP_LOCALITA(eventCommand.getData());
						txtLocalita.setText(parameters.getEEP_LOCALITA());
						break;
					case READ_BLUETOOTH:
						parameters.setEEP_BLUETOOTH(eventCommand.getData());
						txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
						break;
					case READ_FLOW_MAX:
						parameters.setEEP_FLOW_MAX(eventCommand.getData());
						txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
						break;
					case READ_FLOW_MIN:
						parameters.setEEP_ACQUA_MAX(eventCommand.getData());
						txtFLOW_MIN.setText(parameters.getEEP_ACQUA_MAX());
						break;
					case READ_GPS:
						parameters.setEEP_GPS(eventCommand.getData());
						txtGPS.setText(parameters.getEEP_GPS());
						break;
					case READ_GPS_DECIMATION:
						parameters.setEEP_GPS_RAPP_ID(eventCommand.getData());
						txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
						break;
					case READ_GPS_LOGADDRESS:
						parameters.setEEP_GPS_LOGADDRESS(eventCommand.getData());
						txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
						break;
					case READ_GPS_LOGPAGE:
						parameters.setEEP_GPS_LOGPAGE(eventCommand.getData());
						txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
						break;
					case READ_PAKI:
						parameters.setEEP_VIS(eventCommand.getData());
						txtVISU.setText(parameters.getEEP_VIS());
						break;
					case READ_ABSREL:
						parameters.setEEP_ABSREL(eventCommand.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
						break;
					case READ_LANGUAGE:
						// Stored first so both decodes below read the same text; a decoded -1
						// clears the combo selection, and anything lower makes setSelectedIndex
						// throw IllegalArgumentException, which the catch handles.
						parameters.setEEP_LANGUAGE(eventCommand.getData());
						// Integer.decode also accepts 0x and # prefixes. A value not below the
						// number of entries selects the first entry, index 0. A value that cannot
						// be parsed throws, and the catch below still calls notify().
						if(Integer.decode(parameters.getEEP_LANGUAGE()) >= comboLanguage.getItemCount())
							comboLanguage.setSelectedIndex(0);
						else
							comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						break;
					case READ_BUZMOD:
						parameters.setEEP_buz_mod(eventCommand.getData());
						txtBuzMod.setText(parameters.getEEP_buz_mod());
						break;
					case READ_ACQUA_MAX:
						parameters.setEEP_ACQUA_MIN(eventCommand.getData());
						txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MIN());
						break;
					case READ_ACQUA_MIN:
						parameters.setEEP_FLOW_MIN(eventCommand.getData());
						txtACQUA_MIN.setText(parameters.getEEP_FLOW_MIN());
						break;
					case READ_NOISEFILTRO:
						parameters.setEEP_NOISETFILTRO(eventCommand.getData());
						txtNOISETFILTRO.setText(parameters.getEEP_NOISETFILTRO());
						break;
					case READ_LENGTHFILTRO:
						parameters.setEEP_LENGHTFILTRO(eventCommand.getData());
						txtLENGHTFILTRO.setText(parameters.getEEP_LENGHTFILTRO());
						break;
					case READ_DELTAFILTRO:
						parameters.setEEP_DELTAFILTRO(eventCommand.getData());
						txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTROString());
						break;
					case READ_EEP_PUMPNUMBER:
						parameters.setEEP_PUMPNUMBER(eventCommand.getData());
						// Like the delta filter, the pump number is displayed through a getter
						// ending in String rather than the plain getter name.
						txtEEP_PUMPNUMBER.setText(parameters.getEEP_PUMPNUMBERString());
						break;
				}
			}
			// notify() wakes a single thread waiting on this frame's monitor; if none is waiting
			// at that moment, the signal is not kept and a later wait() runs its full 10 seconds.
			notify();
		}
		catch (Exception e) {
			e.printStackTrace();
			// Also notified on failure, so an exception while decoding or updating a field does
			// not hold the waiting thread for its full 10 seconds.
			notify();
		}
	}
}
