/*
 * Builds the real-time status view: three RealTimeSensorPanel rows on top, then a grid of labelled
 * text fields for one RealTime frame. Every child is placed by absolute pixel bounds on a null
 * layout, so moving a field means editing its bounds and its label's bounds by hand. popolate
 * copies each RealTime getter into its field, and popolateSensor forwards one Sensor to the row
 * chosen by index.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtime;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RealTimePanel extends JPanel {
	private JTextField txtGasConcentration;
	private JTextField txtH_ADC;
	private JTextField txtH_Real;
	private JTextField txtEntry;
	private JTextField txtTabella;
	private JTextField txt_Processo;
	private JTextField txtL_Real;
	private JTextField txtL_ADC;
	private JTextField txtAllarme;
	private JTextField txtSensorActive;
	private JTextField txtValore;
	/**
	 * Holds the three sensor rows created in the constructor, in the order PPM, LEL, VOL.
	 */
	private RealTimeSensorPanel[] realtimeSensorPanel = new RealTimeSensorPanel[3];
	
	public RealTimePanel() {
		// With a null layout, a child without explicit setBounds has zero size and does not
		// appear.
		setLayout(null);
		
		realtimeSensorPanel[0] = new RealTimeSensorPanel("PPM");
		realtimeSensorPanel[1] = new RealTimeSensorPanel("LEL");
		realtimeSensorPanel[2] = new RealTimeSensorPanel("VOL");

		// Rows stack 30 pixels apart at x 0 with width 350, filling y 0 to 90; the status fields
		// start just below at y 95.
		realtimeSensorPanel[0].setBounds(0,0, 350, 30);
		add(realtimeSensorPanel[0]);
		
		realtimeSensorPanel[1].setBounds(0,30, 350, 30);
		add(realtimeSensorPanel[1]);
		
		realtimeSensorPanel[2].setBounds(0,60, 350, 30);
		add(realtimeSensorPanel[2]);
		
		// Large bold read-only field that shows INTValoreGAS.
		txtGasConcentration = new JTextField();
		txtGasConcentration.setFont(new Font("Tahoma", Font.BOLD, 30));
		txtGasConcentration.setEditable(false);
		txtGasConcentration.setBounds(10, 95, 158, 57);
		add(txtGasConcentration);
		txtGasConcentration.setColumns(10);
		
		// txtH_ADC and most of the fields below stay editable, but popolate overwrites anything
		// typed there on the next call.
		txtH_ADC = new JTextField();
		txtH_ADC.setBounds(62, 163, 50, 25);
		add(txtH_ADC);
		txtH_ADC.setColumns(10);
		
		txtH_Real = new JTextField();		
		txtH_Real.setBounds(169, 163, 50, 25);
		txtH_Real.setColumns(10);
		add(txtH_Real);
		
		txtEntry = new JTextField();
		txtEntry.setColumns(10);
		txtEntry.setBounds(350, 90, 50, 25);
		add(txtEntry);
		
		txtTabella = new JTextField();
		txtTabella.setColumns(10);
		txtTabella.setBounds(229, 95, 50, 25);
		add(txtTabella);
		
		txt_Processo = new JTextField();
		txt_Processo.setColumns(10);
		txt_Processo.setBounds(350, 163, 50, 25);
		add(txt_Processo);
		
		txtL_Real = new JTextField();
		txtL_Real.setColumns(10);
		txtL_Real.setBounds(169, 199, 50, 25);
		add(txtL_Real);
		
		txtL_ADC = new JTextField();
		txtL_ADC.setColumns(10);		
		txtL_ADC.setBounds(62, 199, 50, 25);
		add(txtL_ADC);
		
		txtAllarme = new JTextField();
		txtAllarme.setColumns(10);
		txtAllarme.setBounds(229, 131, 50, 25);
		add(txtAllarme);
		
		
		// Read-only field that shows VALSensor, next to the VAL label.
		txtValore = new JTextField();
		txtValore.setEditable(false);
		txtValore.setColumns(5);
		txtValore.setBackground(Color.WHITE);
		txtValore.setBounds(350, 127, 50, 25);
		add(txtValore);
				
		// Label texts are translation keys resolved once at construction, so each label keeps the
		// text it was given when the panel was built.
		JLabel lblValore = new JLabel((SeltetraApplication.getInstance().getStringTranslation("VAL")));
		lblValore.setBounds(294, 133, 50, 20);
		add(lblValore);
		
		JLabel lbltDeltaZero = new JLabel((String) null);
		lbltDeltaZero.setBounds(274, 8, 46, 14);
		add(lbltDeltaZero);		
		
		JLabel lblSensore = new JLabel((String) null);
		lblSensore.setBounds(330, 133, 46, 14);
		add(lblSensore);		
		
		JLabel lblH_ADC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("H_ADC"));
		lblH_ADC.setBounds(10, 165, 50, 20);
		add(lblH_ADC);
						
		JLabel lblH_Real = new JLabel(SeltetraApplication.getInstance().getStringTranslation("H_Real"));
		// Disabled only so the label renders greyed; it has no effect on txtH_Real.
		lblH_Real.setEnabled(false);
		lblH_Real.setBounds(122, 168, 50, 14);
		add(lblH_Real);
		
		JLabel lblEntry = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ENTRY"));
		lblEntry.setBounds(294, 95, 50, 20);
		add(lblEntry);
		
		JLabel lblTabella = new JLabel(SeltetraApplication.getInstance().getStringTranslation("TAB"));
		lblTabella.setBounds(178, 95, 50, 20);
		add(lblTabella);
		
		JLabel lblProcesso = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PROCESSO"));
		lblProcesso.setBounds(290, 165, 50, 20);
		add(lblProcesso);
		
		JLabel lblL_Real = new JLabel(SeltetraApplication.getInstance().getStringTranslation("L_Real"));
		lblL_Real.setBounds(122, 204, 50, 14);
		add(lblL_Real);
		
		JLabel lblL_ADC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("L_ADC"));
		lblL_ADC.setBounds(10, 198, 50, 20);
		add(lblL_ADC);
		
		JLabel lblAllarme = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ALLARME"));
		lblAllarme.setBounds(178, 132, 50, 20);
		add(lblAllarme);
		
		JLabel lblSensorActive = new JLabel((String) null);
		lblSensorActive.setBounds(290, 201, 50, 20);
		add(lblSensorActive);
		
		txtSensorActive = new JTextField();
		txtSensorActive.setColumns(10);
		txtSensorActive.setBounds(350, 199, 50, 25);
		add(txtSensorActive);

	}

	/**
	 * The mapping does not follow the field names: txtEntry shows idxCycleTaratura, txt_Processo
	 * shows active, txtAllarme shows sogliaAllarmeUtente and txtValore shows VALSensor. Swing
	 * components belong to the event dispatch thread, so callers that decode on a worker thread
	 * should invoke this there.
	 */
	public void popolate( RealTime realTimeEntry) {		
		txtGasConcentration.setText(realTimeEntry.getValoreGAS());
		txtH_ADC.setText(realTimeEntry.getHighADC());
		txtH_Real.setText(realTimeEntry.getHighReal());
		txtEntry.setText(realTimeEntry.getIdxCycleTaratura());
		txtTabella.setText(realTimeEntry.getIdxTblTaratura());
		txt_Processo.setText(realTimeEntry.getActive());
		txtL_Real.setText(realTimeEntry.getLowReal());
		txtL_ADC.setText(realTimeEntry.getLowADC());
		txtAllarme.setText(realTimeEntry.getsogliaAllarmeUtente());	
		txtValore.setText(realTimeEntry.getVALSensor());		
		txtSensorActive.setText(realTimeEntry.getSensorActive());
	}
	
	/**
	 * The index is not checked: 0 is the PPM row, 1 LEL and 2 VOL, and any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void popolateSensor(Sensor sensorEntry, int index) {
		realtimeSensorPanel[index].popolate(sensorEntry);
	}
}
