/*
 * Shows live values read from the IRSensor instrument in a grid of text fields. The constructor
 * builds every widget with absolute bounds and starts a background polling thread. While the Start
 * toggle is on, that thread calls read(), which queues one Call for each ticked checkbox and waits
 * on this frame's monitor for each reply. commandNotification receives the reply, decodes it into
 * the shared RealTimeV1 with a block index 0 to 5, copies that block's getters into its fields and
 * calls notify() to release read(). Failed replies raise comunicationErr, and at five in a row the
 * poller stops and shows an error dialog. dispose() clears pollingThread, which ends the loop.
 */
package com.seltetra._411097irsensor.realtimev1;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class RealTimeFrameV1 extends JFrame implements ICommandEventListener {
	/**
	 * Receives every queued read Call. It is set once in the constructor by a cast, so
	 * construction throws ClassCastException if the application's instrument is not an IRSensor.
	 */
	IRSensor iRSensor;
	/**
	 * Polling switch set by start() and dispose() and cleared by the poller after five failures.
	 * It is volatile so the polling thread sees changes made on other threads without taking a
	 * lock.
	 */
	private volatile boolean running = false;
	/**
	 * Count of consecutive failed replies. commandNotification raises it on bad connection, bad
	 * license or timeout, and resets it to zero on any other reply. The poller stops at 5.
	 * Example: fail, fail, success, fail leaves it at 1, not 3.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Identity token for the polling loop, which runs only while this field refers to the running
	 * thread. Setting it to null (dispose) or to another thread (start after dispose) makes the
	 * current loop exit after its current pass. It is volatile so that exit is seen.
	 */
	private volatile Thread pollingThread;
	/**
	 * Loop body shared by the thread started in the constructor and by any thread start() creates
	 * later.
	 */
	private Runnable poller;
	ByteBuffer data = ByteBuffer.allocate(3);
	/**
	 * Decoder holding the latest values of all six blocks. setRealtime fills the part named by its
	 * index, and the getters return the strings that commandNotification writes into the fields.
	 */
	RealTimeV1 realtimeV1 = new RealTimeV1();
	JToggleButton btnStart;
	private JTextField txtInfovar;
	private JTextField txtCentvalue;
	private JTextField txtCentoffset;
	private JTextField txtm_spr_2;
	private JTextField txtm_spr_1;
	private JTextField txtm_V_anode;
	private JTextField txtm_V_catode;
	private JTextField txtabs_delta_temp;
	private JTextField txtold_m_difout;
	private JTextField txtm_difout;
	private JTextField txtm_itec;
	private JTextField txtm_temp_B;
	private JTextField txtm_temp_A;
	private JTextField txtgasVal;
	private JTextField txttempGasValHIGH;
	private JTextField txttempGasValMID;
	private JTextField txttempGasValLOW;
	private JTextField txtlng_01;
	private JTextField txtlng_02;
	private JTextField txtlng_03;
	private JTextField txtlng_04;
	private JTextField txtlng_05;
	private JTextField txtlng_06;
	private JTextField txtroll_02_01;
	private JTextField txtroll_02_02;
	private JTextField txtroll_02_03;
	private JTextField txtroll_02_04;
	private JTextField txtroll_02_05;
	private JTextField txtroll_02_06;
	private JTextField txtroll_04_01;
	private JTextField txtroll_04_02;
	private JTextField txtroll_04_03;
	private JTextField txtroll_04_04;
	private JTextField txtroll_04_05;
	private JTextField txtroll_04_06;
	private JTextField txtchannelSelected;
	private JTextField txtroll_09_01;
	private JTextField txtroll_09_02;
	private JTextField txtroll_09_03;
	private JTextField txtroll_09_04;
	private JTextField txtroll_09_05;
	private JTextField txtroll_09_06;
	private JTextField txtroll_16_01;
	private JTextField txtroll_16_02;
	private JTextField txtroll_16_03;
	private JTextField txtroll_16_04;
	private JTextField txtroll_16_05;
	private JTextField txtroll_16_06;
	private JTextField txtroll_25_01;
	private JTextField txtroll_25_02;
	private JTextField txtroll_25_03;
	private JTextField txtroll_25_04;
	private JTextField txtroll_25_05;
	private JTextField txtroll_25_06;
	private JTextField txtroll_36_01;
	private JTextField txtroll_36_02;
	private JTextField txtroll_36_03;
	private JTextField txtroll_36_04;
	private JTextField txtroll_36_05;
	private JTextField txtroll_36_06;
	private JTextField txtroll_49_01;
	private JTextField txtroll_49_02;
	private JTextField txtroll_49_03;
	private JTextField txtroll_49_04;
	private JTextField txtroll_49_05;
	private JTextField txtroll_49_06;
	private JTextField txtroll_64_01;
	private JTextField txtroll_64_02;
	private JTextField txtroll_64_03;
	private JTextField txtroll_64_04;
	private JTextField txtroll_64_05;
	private JTextField txtroll_64_06;
	private JLabel label_33;
	private JLabel label_34;
	private JLabel lbltempGasValMID;
	private JLabel label_36;
	private JLabel label_37;
	private JLabel label_38;
	private JLabel lblROLL16_0;
	private JLabel label_40;
	private JLabel label_41;
	private JLabel label_42;
	private JLabel lblROLL16_4;
	private JLabel lblROLL16_5;
	private JLabel label_45;
	private JLabel label_46;
	private JLabel label_47;
	private JLabel label_48;
	private JLabel label_49;
	private JLabel label_50;
	private JLabel label_51;
	private JLabel label_52;
	private JLabel label_53;
	private JLabel label_54;
	private JLabel label_55;
	private JLabel label_56;
	private JLabel label_57;
	private JLabel label_58;
	private JLabel label_59;
	private JLabel label_60;
	private JLabel label_61;
	private JLabel label_62;
	private JLabel label_63;
	private JLabel label_64;
	private JLabel label_65;
	private JLabel label_66;
	private JLabel label_67;
	private JLabel label_68;
	private JCheckBox chckbxA1;
	private JCheckBox chckbxA2;
	private JCheckBox chckbxA3;
	private JCheckBox chckbxA4;
	private JCheckBox chckbxA5;
	private JCheckBox chckbxA6;
	private JTextField txttempGasValMID_TEMP;
	private JTextField txttempGasValLOW_TEMP;
	private JTextField txtoffsetTEMP_corr;
	private JTextField txttempGasValHIGH_TEMP;
	private JTextField txtDC_ref_power;
	private JTextField txtdriftFollow;
	private JTextField txttempGasValLOW_TEMP_DC;
	private JTextField txtDC_power;
	/**
	 * Supplies the instrument and the logged-in user passed with each Call.
	 */
	private SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public RealTimeFrameV1(SeltetraApplication application) {
		// DISPOSE_ON_CLOSE routes window closing through the overridden dispose() below, which
		// also ends the polling loop.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Titles and label texts come from getStringTranslation with the shown string as key. The
		// instance comes from getInstance(), not from the application argument.
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		// Fixes the window at 977 by 502 pixels. With the null layout below, every widget keeps
		// the absolute bounds given here.
		setBounds(10, 10, 977, 502);

		this.application = application;

		iRSensor = (IRSensor) application.getInstrumentFromApplication();

		// With a null layout, each component must get setBounds or it keeps a zero size and is not
		// visible.
		getContentPane().setLayout(null);

		// Fields form columns at x = 70, 230, 390, 550, 710 and 870, each 90 wide, with rows 25
		// pixels apart starting at y = 10. Labels sit 60 pixels to the left, 46 wide and about 2
		// pixels lower. Example: the third row of the first column is at y = 10 + 2 × 25 = 60.
		txtInfovar = new JTextField();
		txtInfovar.setBounds(70, 10, 90, 25);
		getContentPane().add(txtInfovar);
		txtInfovar.setColumns(10);

		// Labels created with "New label" show that text as is; only the labels built with
		// getStringTranslation are looked up.
		JLabel lblInfovar = new JLabel("New label");
		lblInfovar.setBounds(10, 12, 46, 14);
		getContentPane().add(lblInfovar);

		// start() reads the toggle's selected state, so the listener only forwards the click.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		btnStart.setBounds(71, 440, 89, 23);
		getContentPane().add(btnStart);

		txtCentvalue = new JTextField();
		txtCentvalue.setColumns(10);
		txtCentvalue.setBounds(70, 35, 90, 25);
		getContentPane().add(txtCentvalue);

		JLabel lblCentvalue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Cent"));
		lblCentvalue.setBounds(10, 37, 46, 14);
		getContentPane().add(lblCentvalue);

		JLabel lblCentOffset = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblCentOffset.setBounds(10, 62, 46, 14);
		getContentPane().add(lblCentOffset);

		txtCentoffset = new JTextField();
		txtCentoffset.setColumns(10);
		txtCentoffset.setBounds(70, 60, 90, 25);
		getContentPane().add(txtCentoffset);

		// Creation order differs from screen order: m_spr_1 is at y = 85 and m_spr_2 at y = 110.
		// Screen rows follow the bounds, not this sequence.
		txtm_spr_2 = new JTextField();
		txtm_spr_2.setColumns(10);
		txtm_spr_2.setBounds(70, 110, 90, 25);
		getContentPane().add(txtm_spr_2);

		txtm_spr_1 = new JTextField();
		txtm_spr_1.setColumns(10);
		txtm_spr_1.setBounds(70, 85, 90, 25);
		getContentPane().add(txtm_spr_1);

		txtm_V_anode = new JTextField();
		txtm_V_anode.setColumns(10);
		txtm_V_anode.setBounds(70, 160, 90, 25);
		getContentPane().add(txtm_V_anode);

		txtm_V_catode = new JTextField();
		txtm_V_catode.setColumns(10);
		txtm_V_catode.setBounds(70, 135, 90, 25);
		getContentPane().add(txtm_V_catode);

		txtabs_delta_temp = new JTextField();
		txtabs_delta_temp.setColumns(10);
		txtabs_delta_temp.setBounds(70, 260, 90, 25);
		getContentPane().add(txtabs_delta_temp);

		txtold_m_difout = new JTextField();
		txtold_m_difout.setColumns(10);
		txtold_m_difout.setBounds(70, 185, 90, 25);
		getContentPane().add(txtold_m_difout);

		txtm_difout = new JTextField();
		txtm_difout.setColumns(10);
		txtm_difout.setBounds(70, 210, 90, 25);
		getContentPane().add(txtm_difout);

		txtm_itec = new JTextField();
		txtm_itec.setColumns(10);
		txtm_itec.setBounds(70, 235, 90, 25);
		getContentPane().add(txtm_itec);

		// m_temp_B is placed in the second column at y = 385, under m_temp_A at y = 360, not in
		// the left column with the other values of its block.
		txtm_temp_B = new JTextField();
		txtm_temp_B.setColumns(10);
		txtm_temp_B.setBounds(230, 385, 90, 25);
		getContentPane().add(txtm_temp_B);

		// These labels line up with the left-column fields through their y values. Example: y =
		// 137 for the field at y = 135.
		JLabel lblm_V_catode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_V_catode.setBounds(10, 137, 46, 14);
		getContentPane().add(lblm_V_catode);

		JLabel lblm_spr_2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_spr_2.setBounds(10, 112, 46, 14);
		getContentPane().add(lblm_spr_2);

		JLabel lblm_spr_1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_spr_1.setBounds(10, 87, 46, 14);
		getContentPane().add(lblm_spr_1);

		JLabel lblm_difout = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_difout.setBounds(10, 210, 46, 14);
		getContentPane().add(lblm_difout);

		JLabel lblold_m_difout = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblold_m_difout.setBounds(10, 185, 46, 14);
		getContentPane().add(lblold_m_difout);

		JLabel lblm_V_anode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_V_anode.setBounds(10, 160, 46, 14);
		getContentPane().add(lblm_V_anode);

		JLabel lblm_temp_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_temp_A.setBounds(174, 365, 46, 14);
		getContentPane().add(lblm_temp_A);

		JLabel lblabs_delta_temp = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblabs_delta_temp.setBounds(10, 260, 46, 14);
		getContentPane().add(lblabs_delta_temp);

		JLabel lblm_itec = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_itec.setBounds(10, 235, 46, 14);
		getContentPane().add(lblm_itec);

		txtm_temp_A = new JTextField();
		txtm_temp_A.setColumns(10);
		txtm_temp_A.setBounds(230, 360, 90, 25);
		getContentPane().add(txtm_temp_A);

		txtgasVal = new JTextField();
		txtgasVal.setColumns(10);
		txtgasVal.setBounds(70, 385, 90, 25);
		getContentPane().add(txtgasVal);

		// The gas rows run down the first column as LOW at y = 285, MID at 310 and HIGH at 335.
		// Channel follows at 360 and gasVal at 385.
		txttempGasValHIGH = new JTextField();
		txttempGasValHIGH.setColumns(10);
		txttempGasValHIGH.setBounds(70, 335, 90, 25);
		getContentPane().add(txttempGasValHIGH);

		txttempGasValMID = new JTextField();
		txttempGasValMID.setColumns(10);
		txttempGasValMID.setBounds(70, 310, 90, 25);
		getContentPane().add(txttempGasValMID);

		txttempGasValLOW = new JTextField();
		txttempGasValLOW.setColumns(10);
		txttempGasValLOW.setBounds(70, 285, 90, 25);
		getContentPane().add(txttempGasValLOW);

		// Second column at x = 230: lng fields 01 to 06 fill y = 10 to 135. The roll_02 fields 01
		// to 06 continue from y = 160 to 285.
		txtlng_01 = new JTextField();
		txtlng_01.setColumns(10);
		txtlng_01.setBounds(230, 10, 90, 25);
		getContentPane().add(txtlng_01);

		txtlng_02 = new JTextField();
		txtlng_02.setColumns(10);
		txtlng_02.setBounds(230, 35, 90, 25);
		getContentPane().add(txtlng_02);

		txtlng_03 = new JTextField();
		txtlng_03.setColumns(10);
		txtlng_03.setBounds(230, 60, 90, 25);
		getContentPane().add(txtlng_03);

		txtlng_04 = new JTextField();
		txtlng_04.setColumns(10);
		txtlng_04.setBounds(230, 85, 90, 25);
		getContentPane().add(txtlng_04);

		txtlng_05 = new JTextField();
		txtlng_05.setColumns(10);
		txtlng_05.setBounds(230, 110, 90, 25);
		getContentPane().add(txtlng_05);

		txtlng_06 = new JTextField();
		txtlng_06.setColumns(10);
		txtlng_06.setBounds(230, 135, 90, 25);
		getContentPane().add(txtlng_06);

		txtroll_02_01 = new JTextField();
		txtroll_02_01.setColumns(10);
		txtroll_02_01.setBounds(230, 160, 90, 25);
		getContentPane().add(txtroll_02_01);

		JLabel lblm_temp_B = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Offset Cent"));
		lblm_temp_B.setBounds(174, 390, 46, 14);
		getContentPane().add(lblm_temp_B);

		JLabel lbltempGasValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HIGH"));
		lbltempGasValHIGH.setBounds(10, 336, 46, 14);
		getContentPane().add(lbltempGasValHIGH);

		JLabel label_11 = new JLabel("New label");
		label_11.setBounds(170, 291, 46, 14);
		getContentPane().add(label_11);

		JLabel label_12 = new JLabel("New label");
		label_12.setBounds(330, 190, 46, 14);
		getContentPane().add(label_12);

		JLabel lblLNG_4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LNG_4"));
		lblLNG_4.setBounds(170, 112, 46, 14);
		getContentPane().add(lblLNG_4);

		JLabel lblLNG_5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LNG_5"));
		lblLNG_5.setBounds(170, 137, 46, 14);
		getContentPane().add(lblLNG_5);

		JLabel label_15 = new JLabel("New label");
		label_15.setBounds(170, 160, 46, 14);
		getContentPane().add(label_15);

		JLabel label_16 = new JLabel("New label");
		label_16.setBounds(170, 185, 46, 14);
		getContentPane().add(label_16);

		JLabel label_17 = new JLabel("New label");
		label_17.setBounds(170, 210, 46, 14);
		getContentPane().add(label_17);

		JLabel label_18 = new JLabel("New label");
		label_18.setBounds(170, 235, 46, 14);
		getContentPane().add(label_18);

		JLabel label_19 = new JLabel("New label");
		label_19.setBounds(170, 260, 46, 14);
		getContentPane().add(label_19);

		JLabel lblgasVal = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GAS"));
		lblgasVal.setBounds(10, 390, 46, 14);
		getContentPane().add(lblgasVal);

		txtroll_02_02 = new JTextField();
		txtroll_02_02.setColumns(10);
		txtroll_02_02.setBounds(230, 185, 90, 25);
		getContentPane().add(txtroll_02_02);

		txtroll_02_03 = new JTextField();
		txtroll_02_03.setColumns(10);
		txtroll_02_03.setBounds(230, 210, 90, 25);
		getContentPane().add(txtroll_02_03);

		txtroll_02_04 = new JTextField();
		txtroll_02_04.setColumns(10);
		txtroll_02_04.setBounds(230, 235, 90, 25);
		getContentPane().add(txtroll_02_04);

		txtroll_02_05 = new JTextField();
		txtroll_02_05.setColumns(10);
		txtroll_02_05.setBounds(230, 260, 90, 25);
		getContentPane().add(txtroll_02_05);

		txtroll_02_06 = new JTextField();
		txtroll_02_06.setColumns(10);
		txtroll_02_06.setBounds(230, 285, 90, 25);
		getContentPane().add(txtroll_02_06);

		// Third column at x = 390: roll_04 fields at y = 10 to 135. The roll_09 fields continue
		// below from y = 160.
		txtroll_04_01 = new JTextField();
		txtroll_04_01.setColumns(10);
		txtroll_04_01.setBounds(390, 10, 90, 25);
		getContentPane().add(txtroll_04_01);

		txtroll_04_02 = new JTextField();
		txtroll_04_02.setColumns(10);
		txtroll_04_02.setBounds(390, 35, 90, 25);
		getContentPane().add(txtroll_04_02);

		txtroll_04_03 = new JTextField();
		txtroll_04_03.setColumns(10);
		txtroll_04_03.setBounds(390, 60, 90, 25);
		getContentPane().add(txtroll_04_03);

		txtroll_04_04 = new JTextField();
		txtroll_04_04.setColumns(10);
		txtroll_04_04.setBounds(390, 85, 90, 25);
		getContentPane().add(txtroll_04_04);

		txtroll_04_05 = new JTextField();
		txtroll_04_05.setColumns(10);
		txtroll_04_05.setBounds(390, 110, 90, 25);
		getContentPane().add(txtroll_04_05);

		txtroll_04_06 = new JTextField();
		txtroll_04_06.setColumns(10);
		txtroll_04_06.setBounds(390, 135, 90, 25);
		getContentPane().add(txtroll_04_06);

		// Fills the first-column slot at y = 360, between HIGH at 335 and gasVal at 385.
		txtchannelSelected = new JTextField();
		txtchannelSelected.setColumns(10);
		txtchannelSelected.setBounds(70, 360, 90, 25);
		getContentPane().add(txtchannelSelected);

		JLabel lbltempGasValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LOW"));
		lbltempGasValLOW.setBounds(10, 290, 46, 14);
		getContentPane().add(lbltempGasValLOW);

		JLabel lblchannelSelected = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Channel"));
		lblchannelSelected.setBounds(10, 365, 46, 14);
		getContentPane().add(lblchannelSelected);

		JLabel label_23 = new JLabel("New label");
		label_23.setBounds(330, 12, 46, 14);
		getContentPane().add(label_23);

		JLabel label_24 = new JLabel("New label");
		label_24.setBounds(330, 37, 46, 14);
		getContentPane().add(label_24);

		JLabel label_25 = new JLabel("New label");
		label_25.setBounds(170, 87, 46, 14);
		getContentPane().add(label_25);

		JLabel label_26 = new JLabel("New label");
		label_26.setBounds(170, 63, 46, 14);
		getContentPane().add(label_26);

		JLabel label_27 = new JLabel("New label");
		label_27.setBounds(170, 35, 46, 14);
		getContentPane().add(label_27);

		JLabel llbLNG_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LNG_0"));
		llbLNG_0.setBounds(170, 10, 46, 14);
		getContentPane().add(llbLNG_0);

		JLabel label_29 = new JLabel("New label");
		label_29.setBounds(330, 62, 46, 14);
		getContentPane().add(label_29);

		JLabel label_30 = new JLabel("New label");
		label_30.setBounds(330, 87, 46, 14);
		getContentPane().add(label_30);

		JLabel label_31 = new JLabel("New label");
		label_31.setBounds(330, 112, 46, 14);
		getContentPane().add(label_31);

		JLabel label_32 = new JLabel("New label");
		label_32.setBounds(330, 137, 46, 14);
		getContentPane().add(label_32);

		label_33 = new JLabel("New label");
		label_33.setBounds(330, 259, 46, 14);
		getContentPane().add(label_33);

		label_34 = new JLabel("New label");
		label_34.setBounds(330, 290, 46, 14);
		getContentPane().add(label_34);

		lbltempGasValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MID"));
		lbltempGasValMID.setBounds(10, 315, 46, 14);
		getContentPane().add(lbltempGasValMID);

		label_36 = new JLabel("New label");
		label_36.setBounds(330, 165, 46, 14);
		getContentPane().add(label_36);

		txtroll_09_01 = new JTextField();
		txtroll_09_01.setColumns(10);
		txtroll_09_01.setBounds(390, 160, 90, 25);
		getContentPane().add(txtroll_09_01);

		txtroll_09_02 = new JTextField();
		txtroll_09_02.setColumns(10);
		txtroll_09_02.setBounds(390, 185, 90, 25);
		getContentPane().add(txtroll_09_02);

		txtroll_09_03 = new JTextField();
		txtroll_09_03.setColumns(10);
		txtroll_09_03.setBounds(390, 210, 90, 25);
		getContentPane().add(txtroll_09_03);

		txtroll_09_04 = new JTextField();
		txtroll_09_04.setColumns(10);
		txtroll_09_04.setBounds(390, 235, 90, 25);
		getContentPane().add(txtroll_09_04);

		label_37 = new JLabel("New label");
		label_37.setBounds(330, 234, 46, 14);
		getContentPane().add(label_37);

		label_38 = new JLabel("New label");
		label_38.setBounds(330, 209, 46, 14);
		getContentPane().add(label_38);

		txtroll_09_05 = new JTextField();
		txtroll_09_05.setColumns(10);
		txtroll_09_05.setBounds(390, 260, 90, 25);
		getContentPane().add(txtroll_09_05);

		txtroll_09_06 = new JTextField();
		txtroll_09_06.setColumns(10);
		txtroll_09_06.setBounds(390, 285, 90, 25);
		getContentPane().add(txtroll_09_06);

		lblROLL16_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_0"));
		lblROLL16_0.setBounds(490, 12, 46, 14);
		getContentPane().add(lblROLL16_0);

		label_40 = new JLabel("New label");
		label_40.setBounds(490, 37, 46, 14);
		getContentPane().add(label_40);

		label_41 = new JLabel("New label");
		label_41.setBounds(490, 62, 46, 14);
		getContentPane().add(label_41);

		label_42 = new JLabel("New label");
		label_42.setBounds(490, 87, 46, 14);
		getContentPane().add(label_42);

		lblROLL16_4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_4"));
		lblROLL16_4.setBounds(490, 112, 46, 14);
		getContentPane().add(lblROLL16_4);

		lblROLL16_5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ROLL16_5"));
		lblROLL16_5.setBounds(490, 137, 46, 14);
		getContentPane().add(lblROLL16_5);

		// Fourth column at x = 550: roll_16 fields at y = 10 to 135, with roll_25 fields from y =
		// 160 to 285.
		txtroll_16_01 = new JTextField();
		txtroll_16_01.setColumns(10);
		txtroll_16_01.setBounds(550, 10, 90, 25);
		getContentPane().add(txtroll_16_01);

		txtroll_16_02 = new JTextField();
		txtroll_16_02.setColumns(10);
		txtroll_16_02.setBounds(550, 35, 90, 25);
		getContentPane().add(txtroll_16_02);

		txtroll_16_03 = new JTextField();
		txtroll_16_03.setColumns(10);
		txtroll_16_03.setBounds(550, 60, 90, 25);
		getContentPane().add(txtroll_16_03);

		txtroll_16_04 = new JTextField();
		txtroll_16_04.setColumns(10);
		txtroll_16_04.setBounds(550, 85, 90, 25);
		getContentPane().add(txtroll_16_04);

		txtroll_16_05 = new JTextField();
		txtroll_16_05.setColumns(10);
		txtroll_16_05.setBounds(550, 110, 90, 25);
		getContentPane().add(txtroll_16_05);

		txtroll_16_06 = new JTextField();
		txtroll_16_06.setColumns(10);
		txtroll_16_06.setBounds(550, 135, 90, 25);
		getContentPane().add(txtroll_16_06);

		label_45 = new JLabel("New label");
		label_45.setBounds(490, 190, 46, 14);
		getContentPane().add(label_45);

		label_46 = new JLabel("New label");
		label_46.setBounds(490, 215, 46, 14);
		getContentPane().add(label_46);

		label_47 = new JLabel("New label");
		label_47.setBounds(490, 240, 46, 14);
		getContentPane().add(label_47);

		label_48 = new JLabel("New label");
		label_48.setBounds(490, 265, 46, 14);
		getContentPane().add(label_48);

		label_49 = new JLabel("New label");
		label_49.setBounds(490, 290, 46, 14);
		getContentPane().add(label_49);

		label_50 = new JLabel("New label");
		label_50.setBounds(490, 165, 46, 14);
		getContentPane().add(label_50);

		txtroll_25_01 = new JTextField();
		txtroll_25_01.setColumns(10);
		txtroll_25_01.setBounds(550, 160, 90, 25);
		getContentPane().add(txtroll_25_01);

		txtroll_25_02 = new JTextField();
		txtroll_25_02.setColumns(10);
		txtroll_25_02.setBounds(550, 185, 90, 25);
		getContentPane().add(txtroll_25_02);

		txtroll_25_03 = new JTextField();
		txtroll_25_03.setColumns(10);
		txtroll_25_03.setBounds(550, 210, 90, 25);
		getContentPane().add(txtroll_25_03);

		txtroll_25_04 = new JTextField();
		txtroll_25_04.setColumns(10);
		txtroll_25_04.setBounds(550, 235, 90, 25);
		getContentPane().add(txtroll_25_04);

		txtroll_25_05 = new JTextField();
		txtroll_25_05.setColumns(10);
		txtroll_25_05.setBounds(550, 260, 90, 25);
		getContentPane().add(txtroll_25_05);

		txtroll_25_06 = new JTextField();
		txtroll_25_06.setColumns(10);
		txtroll_25_06.setBounds(550, 285, 90, 25);
		getContentPane().add(txtroll_25_06);

		label_51 = new JLabel("New label");
		label_51.setBounds(650, 12, 46, 14);
		getContentPane().add(label_51);

		label_52 = new JLabel("New label");
		label_52.setBounds(650, 37, 46, 14);
		getContentPane().add(label_52);

		label_53 = new JLabel("New label");
		label_53.setBounds(650, 62, 46, 14);
		getContentPane().add(label_53);

		label_54 = new JLabel("New label");
		label_54.setBounds(650, 87, 46, 14);
		getContentPane().add(label_54);

		label_55 = new JLabel("New label");
		label_55.setBounds(650, 112, 46, 14);
		getContentPane().add(label_55);

		label_56 = new JLabel("New label");
		label_56.setBounds(650, 137, 46, 14);
		getContentPane().add(label_56);

		// Fifth column at x = 710: roll_36 on top at y = 10 to 135, roll_49 below.
		txtroll_36_01 = new JTextField();
		txtroll_36_01.setColumns(10);
		txtroll_36_01.setBounds(710, 10, 90, 25);
		getContentPane().add(txtroll_36_01);

		txtroll_36_02 = new JTextField();
		txtroll_36_02.setColumns(10);
		txtroll_36_02.setBounds(710, 35, 90, 25);
		getContentPane().add(txtroll_36_02);

		txtroll_36_03 = new JTextField();
		txtroll_36_03.setColumns(10);
		txtroll_36_03.setBounds(710, 60, 90, 25);
		getContentPane().add(txtroll_36_03);

		txtroll_36_04 = new JTextField();
		txtroll_36_04.setColumns(10);
		txtroll_36_04.setBounds(710, 85, 90, 25);
		getContentPane().add(txtroll_36_04);

		txtroll_36_05 = new JTextField();
		txtroll_36_05.setColumns(10);
		txtroll_36_05.setBounds(710, 110, 90, 25);
		getContentPane().add(txtroll_36_05);

		txtroll_36_06 = new JTextField();
		txtroll_36_06.setColumns(10);
		txtroll_36_06.setBounds(710, 135, 90, 25);
		getContentPane().add(txtroll_36_06);

		label_57 = new JLabel("New label");
		label_57.setBounds(650, 190, 46, 14);
		getContentPane().add(label_57);

		label_58 = new JLabel("New label");
		label_58.setBounds(650, 215, 46, 14);
		getContentPane().add(label_58);

		label_59 = new JLabel("New label");
		label_59.setBounds(650, 240, 46, 14);
		getContentPane().add(label_59);

		label_60 = new JLabel("New label");
		label_60.setBounds(650, 265, 46, 14);
		getContentPane().add(label_60);

		label_61 = new JLabel("New label");
		label_61.setBounds(650, 290, 46, 14);
		getContentPane().add(label_61);

		label_62 = new JLabel("New label");
		label_62.setBounds(650, 165, 46, 14);
		getContentPane().add(label_62);

		txtroll_49_01 = new JTextField();
		txtroll_49_01.setColumns(10);
		txtroll_49_01.setBounds(710, 160, 90, 25);
		getContentPane().add(txtroll_49_01);

		txtroll_49_02 = new JTextField();
		txtroll_49_02.setColumns(10);
		txtroll_49_02.setBounds(710, 185, 90, 25);
		getContentPane().add(txtroll_49_02);

		txtroll_49_03 = new JTextField();
		txtroll_49_03.setColumns(10);
		txtroll_49_03.setBounds(710, 210, 90, 25);
		getContentPane().add(txtroll_49_03);

		// roll_49_04 is placed at y = 260 and roll_49_05 at y = 235, so on screen the fifth value
		// shows above the fourth.
		txtroll_49_04 = new JTextField();
		txtroll_49_04.setColumns(10);
		txtroll_49_04.setBounds(710, 260, 90, 25);
		getContentPane().add(txtroll_49_04);

		txtroll_49_05 = new JTextField();
		txtroll_49_05.setColumns(10);
		txtroll_49_05.setBounds(710, 235, 90, 25);
		getContentPane().add(txtroll_49_05);

		txtroll_49_06 = new JTextField();
		txtroll_49_06.setColumns(10);
		txtroll_49_06.setBounds(710, 285, 90, 25);
		getContentPane().add(txtroll_49_06);

		label_63 = new JLabel("New label");
		label_63.setBounds(810, 137, 46, 14);
		getContentPane().add(label_63);

		label_64 = new JLabel("New label");
		label_64.setBounds(810, 112, 46, 14);
		getContentPane().add(label_64);

		label_65 = new JLabel("New label");
		label_65.setBounds(810, 87, 46, 14);
		getContentPane().add(label_65);

		label_66 = new JLabel("New label");
		label_66.setBounds(810, 62, 46, 14);
		getContentPane().add(label_66);

		label_67 = new JLabel("New label");
		label_67.setBounds(810, 37, 46, 14);
		getContentPane().add(label_67);

		label_68 = new JLabel("New label");
		label_68.setBounds(810, 12, 46, 14);
		getContentPane().add(label_68);

		// Sixth column at x = 870 holds only roll_64, the single six-value block of READ_medie64.
		txtroll_64_01 = new JTextField();
		txtroll_64_01.setColumns(10);
		txtroll_64_01.setBounds(870, 10, 90, 25);
		getContentPane().add(txtroll_64_01);

		txtroll_64_02 = new JTextField();
		txtroll_64_02.setColumns(10);
		txtroll_64_02.setBounds(870, 35, 90, 25);
		getContentPane().add(txtroll_64_02);

		txtroll_64_03 = new JTextField();
		txtroll_64_03.setColumns(10);
		txtroll_64_03.setBounds(870, 60, 90, 25);
		getContentPane().add(txtroll_64_03);

		txtroll_64_04 = new JTextField();
		txtroll_64_04.setColumns(10);
		txtroll_64_04.setBounds(870, 85, 90, 25);
		getContentPane().add(txtroll_64_04);

		txtroll_64_05 = new JTextField();
		txtroll_64_05.setColumns(10);
		txtroll_64_05.setBounds(870, 110, 90, 25);
		getContentPane().add(txtroll_64_05);

		txtroll_64_06 = new JTextField();
		txtroll_64_06.setColumns(10);
		txtroll_64_06.setBounds(870, 135, 90, 25);
		getContentPane().add(txtroll_64_06);

		// Checkboxes A1 to A6 have no text and start unticked. read() checks each one on every
		// pass to decide which of the six blocks to request, in order A1 to A6. A running poller
		// with none ticked queues nothing.
		chckbxA1 = new JCheckBox("");
		chckbxA1.setBounds(140, 412, 97, 23);
		getContentPane().add(chckbxA1);

		chckbxA2 = new JCheckBox("");
		chckbxA2.setBounds(300, 318, 97, 23);
		getContentPane().add(chckbxA2);

		chckbxA3 = new JCheckBox("");
		chckbxA3.setBounds(462, 317, 97, 23);
		getContentPane().add(chckbxA3);

		chckbxA4 = new JCheckBox("");
		chckbxA4.setBounds(624, 317, 97, 23);
		getContentPane().add(chckbxA4);

		chckbxA5 = new JCheckBox("");
		chckbxA5.setBounds(780, 317, 97, 23);
		getContentPane().add(chckbxA5);

		chckbxA6 = new JCheckBox("");
		chckbxA6.setBounds(940, 167, 97, 23);
		getContentPane().add(chckbxA6);

		// The bottom rows at y = 360 and 385 hold eight values of the READ_varRAM1 block, in pairs
		// at x = 386, 550, 706 and 866.
		JLabel lbltempGasValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("G LOW_TEMP"));
		lbltempGasValLOW_TEMP.setBounds(330, 365, 46, 14);
		getContentPane().add(lbltempGasValLOW_TEMP);

		JLabel lbltempGasValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("G MID_TEMP"));
		lbltempGasValMID_TEMP.setBounds(330, 390, 46, 14);
		getContentPane().add(lbltempGasValMID_TEMP);

		txttempGasValMID_TEMP = new JTextField();
		txttempGasValMID_TEMP.setColumns(10);
		txttempGasValMID_TEMP.setBounds(386, 385, 90, 25);
		getContentPane().add(txttempGasValMID_TEMP);

		txttempGasValLOW_TEMP = new JTextField();
		txttempGasValLOW_TEMP.setColumns(10);
		txttempGasValLOW_TEMP.setBounds(386, 360, 90, 25);
		getContentPane().add(txttempGasValLOW_TEMP);

		JLabel lbltempGasValHIGH_TEMP = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("G HIGH_TEMP"));
		lbltempGasValHIGH_TEMP.setBounds(494, 365, 46, 14);
		getContentPane().add(lbltempGasValHIGH_TEMP);

		JLabel lbloffsetTEMP_corr = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("ofs TEMP_corr"));
		lbloffsetTEMP_corr.setBounds(494, 390, 46, 14);
		getContentPane().add(lbloffsetTEMP_corr);

		txtoffsetTEMP_corr = new JTextField();
		txtoffsetTEMP_corr.setColumns(10);
		txtoffsetTEMP_corr.setBounds(550, 385, 90, 25);
		getContentPane().add(txtoffsetTEMP_corr);

		txttempGasValHIGH_TEMP = new JTextField();
		txttempGasValHIGH_TEMP.setColumns(10);
		txttempGasValHIGH_TEMP.setBounds(550, 360, 90, 25);
		getContentPane().add(txttempGasValHIGH_TEMP);

		JLabel lbldriftFollow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("driftFollow"));
		lbldriftFollow.setBounds(650, 365, 46, 14);
		getContentPane().add(lbldriftFollow);

		JLabel lblDC_ref_power = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DC_ref_power"));
		lblDC_ref_power.setBounds(650, 390, 46, 14);
		getContentPane().add(lblDC_ref_power);

		txtDC_ref_power = new JTextField();
		txtDC_ref_power.setColumns(10);
		txtDC_ref_power.setBounds(706, 385, 90, 25);
		getContentPane().add(txtDC_ref_power);

		txtdriftFollow = new JTextField();
		txtdriftFollow.setColumns(10);
		txtdriftFollow.setBounds(706, 360, 90, 25);
		getContentPane().add(txtdriftFollow);

		JLabel lblDC_power = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DC_power"));
		lblDC_power.setBounds(810, 365, 46, 14);
		getContentPane().add(lblDC_power);

		JLabel lbltempGasValLOW_TEMP_DC = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("G DC LOW_TEMP_DC"));
		lbltempGasValLOW_TEMP_DC.setBounds(810, 390, 46, 14);
		getContentPane().add(lbltempGasValLOW_TEMP_DC);

		txttempGasValLOW_TEMP_DC = new JTextField();
		txttempGasValLOW_TEMP_DC.setColumns(10);
		txttempGasValLOW_TEMP_DC.setBounds(866, 385, 90, 25);
		getContentPane().add(txttempGasValLOW_TEMP_DC);

		txtDC_power = new JTextField();
		txtDC_power.setColumns(10);
		txtDC_power.setBounds(866, 360, 90, 25);
		getContentPane().add(txtDC_power);

		// With absolute bounds nothing reflows on resize, so the frame size is locked.
		setResizable(false);

		// Polling thread body. It holds no lock itself; read() takes this frame's monitor for each
		// pass.
		poller = new Runnable() {
			public void run() {
				// The exit test runs on every pass. After dispose() nulls pollingThread, or
				// another thread is installed, this loop returns. While running is false a pass
				// does nothing and the test repeats at once.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// Checked before read(), so the fifth failure is acted on at the start
							// of the next pass. The counter is reset so a later Start begins from
							// zero.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								// The poller stops itself by clearing running and unticking the
								// toggle. The next click selects the toggle again, and start()
								// sets running back to true.
								CommonDialogs.show_ERROR_MESSAGE(RealTimeFrameV1.this, "Probema di comunicazione");
								btnStart.setSelected(false);
							} else {
								// One pass requests every ticked block in turn. It returns after
								// all replies or timeouts, up to 10 s per block.
								read();
							}
						}
					} catch (InterruptedException e) {
						// An interrupt during read()'s wait lands here. The loop continues and
						// re-checks its exit test.
						e.printStackTrace();
					}
				}
			}
		};
		// Polling starts as soon as the frame is built but stays idle until start() sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	/**
	 * Requests each ticked block once, in the fixed order A1 to A6, and waits for its reply before
	 * the next. Each Call carries the product code, the HUreadRAM_BE value, that block's address
	 * part, 64, the logged-in user, the FUNCTION_TYPE that commandNotification switches on, and
	 * this frame as listener. The method must be synchronized: wait() throws
	 * IllegalMonitorStateException unless the caller holds this object's monitor.
	 */
	public synchronized void read() throws InterruptedException {
		if (chckbxA1.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part1(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_varRAM1, this));
			// wait releases the monitor so commandNotification, also synchronized on this frame,
			// can enter and call notify(). The monitor is held from queueing until here, so a
			// reply delivered on another thread cannot notify before this wait begins. With no
			// reply within 10000 ms, the pass moves to the next block, and read() itself counts no
			// failure.
			wait(10000);
		}
		// Blocks 2 to 6 follow the same pattern. Only the address part and FUNCTION_TYPE change,
		// and each pairs with one case in commandNotification.
		if (chckbxA2.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part2(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_medie0_2, this));
			wait(10000);
		}
		if (chckbxA3.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part3(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_medie4_9, this));
			wait(10000);
		}
		if (chckbxA4.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part4(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_medie16_25, this));
			wait(10000);
		}
		if (chckbxA5.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part5(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_medie36_49, this));
			wait(10000);
		}
		// Checkbox A6 drives the last block, which fills only the roll_64 column.
		if (chckbxA6.isSelected()) {
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
					iRSensor.getAddress_part6(), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_medie64, this));
			wait(10000);
		}
	}

	/**
	 * Called from the toggle's listener after the click has already flipped the selected state, so
	 * isSelected() gives the new state.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Setting running is enough while the polling thread is alive; the thread picks it up
			// on its next pass.
			running = true;
			// Only dispose() nulls pollingThread, so this branch restarts polling on a frame that
			// was disposed and then started again.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running does not cut short a pass already in progress. read() still
			// finishes its remaining ticked blocks.
			running = false;
		}
	}

	/**
	 * Stops polling before releasing the window. Nulling pollingThread fails the loop's identity
	 * test so the thread ends, and clearing running stops further reads even before that.
	 * Resetting the toggle and its text means the frame shows the stopped state if it is shown
	 * again.
	 */
	@Override
	public void dispose() {
		// Must be null for start() to create a fresh thread later.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Reply handler for the Calls queued by read(). It updates the error count, decodes successful
	 * data and wakes the waiting read() on every path. The method must be synchronized to call
	 * notify(), and the lock also serializes access to the shared RealTimeV1.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Any of the three failure flags counts as one failure. The data is then not decoded,
			// and all fields keep their previous text.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				// Only consecutive failures matter, so one good reply clears the count.
				comunicationErr = 0;
				// Each case decodes with the block index that matches read()'s order (A1 gives 0,
				// A6 gives 5). It copies only that block's getters, so fields of other blocks are
				// untouched.
				switch (event.getOpType()) {
				case READ_varRAM1:
					// Block 0 fills the left column and the bottom rows. setRealtime must run
					// before the getters so they return this reply's values.
					realtimeV1.setRealtime(event.getData(), 0);
					txttempGasValMID_TEMP.setText(realtimeV1.getTempGasValMID_TEMP());
					txttempGasValLOW_TEMP.setText(realtimeV1.getTempGasValLOW_TEMP());
					txtoffsetTEMP_corr.setText(realtimeV1.getOffsetTEMP_corr());
					txttempGasValHIGH_TEMP.setText(realtimeV1.getTempGasValHIGH_TEMP());
					txtDC_ref_power.setText(realtimeV1.getDC_ref_power());
					txtdriftFollow.setText(realtimeV1.getDriftFollow());
					txttempGasValLOW_TEMP_DC.setText(realtimeV1.getTempGasValLOW_TEMP_DC());
					txtDC_power.setText(realtimeV1.getDC_power());
					txtInfovar.setText(realtimeV1.getInfo_var_0());
					txtCentvalue.setText(realtimeV1.getCentValue());
					txtCentoffset.setText(realtimeV1.getCenter_offset_char());
					txtm_spr_2.setText(realtimeV1.getM_spr_2());
					txtm_spr_1.setText(realtimeV1.getM_spr_1());
					txtm_V_anode.setText(realtimeV1.getM_V_anode());
					txtm_V_catode.setText(realtimeV1.getM_V_catode());
					txtabs_delta_temp.setText(realtimeV1.getAbs_delta_temp());
					txtold_m_difout.setText(realtimeV1.getOld_m_difout());
					txtm_difout.setText(realtimeV1.getM_difout());
					txtm_itec.setText(realtimeV1.getM_itec());
					txtm_temp_B.setText(realtimeV1.getM_temp_B());
					txtm_temp_A.setText(realtimeV1.getM_temp_A());
					txtgasVal.setText(realtimeV1.getGasVal());
					txttempGasValHIGH.setText(realtimeV1.getTempGasValHIGH());
					txttempGasValMID.setText(realtimeV1.getTempGasValMID());
					txttempGasValLOW.setText(realtimeV1.getTempGasValLOW());
					txtchannelSelected.setText(realtimeV1.getChannelSelected());
					break;
				case READ_medie0_2:
					// Block 1 feeds the second column: six lng fields, then six roll_02 fields.
					realtimeV1.setRealtime(event.getData(), 1);
					txtlng_01.setText(realtimeV1.getLng_01());
					txtlng_02.setText(realtimeV1.getLng_02());
					txtlng_03.setText(realtimeV1.getLng_03());
					txtlng_04.setText(realtimeV1.getLng_04());
					txtlng_05.setText(realtimeV1.getLng_05());
					txtlng_06.setText(realtimeV1.getLng_06());
					txtroll_02_01.setText(realtimeV1.getRoll_02_01());
					txtroll_02_02.setText(realtimeV1.getRoll_02_02());
					txtroll_02_03.setText(realtimeV1.getRoll_02_03());
					txtroll_02_04.setText(realtimeV1.getRoll_02_04());
					txtroll_02_05.setText(realtimeV1.getRoll_02_05());
					txtroll_02_06.setText(realtimeV1.getRoll_02_06());
					break;
				case READ_medie4_9:
					// Block 2 feeds the third column, roll_04 then roll_09.
					realtimeV1.setRealtime(event.getData(), 2);
					txtroll_04_01.setText(realtimeV1.getRoll_04_01());
					txtroll_04_02.setText(realtimeV1.getRoll_04_02());
					txtroll_04_03.setText(realtimeV1.getRoll_04_03());
					txtroll_04_04.setText(realtimeV1.getRoll_04_04());
					txtroll_04_05.setText(realtimeV1.getRoll_04_05());
					txtroll_04_06.setText(realtimeV1.getRoll_04_06());
					txtroll_09_01.setText(realtimeV1.getRoll_09_01());
					txtroll_09_02.setText(realtimeV1.getRoll_09_02());
					txtroll_09_03.setText(realtimeV1.getRoll_09_03());
					txtroll_09_04.setText(realtimeV1.getRoll_09_04());
					txtroll_09_05.setText(realtimeV1.getRoll_09_05());
					txtroll_09_06.setText(realtimeV1.getRoll_09_06());
					break;
				case READ_medie16_25:
					// Block 3 feeds the fourth column, roll_16 then roll_25.
					realtimeV1.setRealtime(event.getData(), 3);
					txtroll_16_01.setText(realtimeV1.getRoll_16_01());
					txtroll_16_02.setText(realtimeV1.getRoll_16_02());
					txtroll_16_03.setText(realtimeV1.getRoll_16_03());
					txtroll_16_04.setText(realtimeV1.getRoll_16_04());
					txtroll_16_05.setText(realtimeV1.getRoll_16_05());
					txtroll_16_06.setText(realtimeV1.getRoll_16_06());
					txtroll_25_01.setText(realtimeV1.getRoll_25_01());
					txtroll_25_02.setText(realtimeV1.getRoll_25_02());
					txtroll_25_03.setText(realtimeV1.getRoll_25_03());
					txtroll_25_04.setText(realtimeV1.getRoll_25_04());
					txtroll_25_05.setText(realtimeV1.getRoll_25_05());
					txtroll_25_06.setText(realtimeV1.getRoll_25_06());
					break;
				case READ_medie36_49:
					// Block 4 feeds the fifth column, roll_36 then roll_49. Getters pair with
					// fields by name, so roll_49_04 and roll_49_05 still reach their own fields
					// despite their swapped screen rows.
					realtimeV1.setRealtime(event.getData(), 4);
					txtroll_36_01.setText(realtimeV1.getRoll_36_01());
					txtroll_36_02.setText(realtimeV1.getRoll_36_02());
					txtroll_36_03.setText(realtimeV1.getRoll_36_03());
					txtroll_36_04.setText(realtimeV1.getRoll_36_04());
					txtroll_36_05.setText(realtimeV1.getRoll_36_05());
					txtroll_36_06.setText(realtimeV1.getRoll_36_06());
					txtroll_49_01.setText(realtimeV1.getRoll_49_01());
					txtroll_49_02.setText(realtimeV1.getRoll_49_02());
					txtroll_49_03.setText(realtimeV1.getRoll_49_03());
					txtroll_49_04.setText(realtimeV1.getRoll_49_04());
					txtroll_49_05.setText(realtimeV1.getRoll_49_05());
					txtroll_49_06.setText(realtimeV1.getRoll_49_06());
					break;
				case READ_medie64:
					// Block 5 holds six values, all for the roll_64 column.
					realtimeV1.setRealtime(event.getData(), 5);
					txtroll_64_01.setText(realtimeV1.getRoll_64_01());
					txtroll_64_02.setText(realtimeV1.getRoll_64_02());
					txtroll_64_03.setText(realtimeV1.getRoll_64_03());
					txtroll_64_04.setText(realtimeV1.getRoll_64_04());
					txtroll_64_05.setText(realtimeV1.getRoll_64_05());
					txtroll_64_06.setText(realtimeV1.getRoll_64_06());
					break;
				// Other operation types reset the error count but change no field, and notify()
				// below still runs.
				default:
					break;
				}
			}

			// Wakes the read() blocked in wait(), so it moves to the next block without waiting
			// the full 10000 ms. If no thread is waiting, notify() has no effect.
			notify();
		} catch (Exception e) {
			// An exception from decoding or a setter is printed here. Fields updated before it
			// keep their new text. notify() is repeated because the one in the try block was
			// skipped, so read() is still released.
			e.printStackTrace();
			notify();
		}
	}
}
