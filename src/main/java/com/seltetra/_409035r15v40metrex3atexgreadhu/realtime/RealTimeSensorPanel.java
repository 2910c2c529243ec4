/*
 * Shows one row of the real-time view for a single sensor: a translated caption and five read-only
 * fields placed left to right at 55-pixel steps. popolate, reached through
 * RealTimePanel.popolateSensor, copies the Sensor's value, auto-zero, delta, difference and PPM
 * strings into them.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtime;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RealTimeSensorPanel extends JPanel {
	private JLabel lblSensor;
	private JTextField txtValore;
	private JTextField txtAutoZero;
	private JTextField txtDelta;
	private JTextField txtDiff;
	private JTextField txtValorePPM;

	/**
	 * testo is used as the translation key for the caption; the row's content spans x 5 to 330,
	 * inside the 350-pixel slot the parent gives it.
	 */
	public RealTimeSensorPanel( String testo ) {
		setLayout(null);
		
		lblSensor = new JLabel(SeltetraApplication.getInstance().getStringTranslation(testo));
		lblSensor.setBounds(5, 5, 50, 25);
		add(lblSensor);
		
		txtValore = new JTextField();
		txtValore.setBackground(Color.WHITE);
		txtValore.setBounds(60, 5, 50, 25);
		add(txtValore);
		txtValore.setColumns(5);
		txtValore.setEditable(false);
		
		txtAutoZero = new JTextField();
		txtAutoZero.setBackground(new Color(255, 255, 255));
		txtAutoZero.setBounds(115, 5, 50, 25);
		add(txtAutoZero);
		txtAutoZero.setColumns(5);
		txtAutoZero.setEditable(false);
				
		txtDelta = new JTextField();
		txtDelta.setBackground(Color.WHITE);
		txtDelta.setBounds(170, 5, 50, 25);
		add(txtDelta);
		txtDelta.setColumns(5);
		txtDelta.setEditable(false);
		
		txtDiff = new JTextField();
		txtDiff.setBackground(Color.WHITE);
		txtDiff.setEditable(false);
		txtDiff.setColumns(5);
		txtDiff.setBounds(225, 5, 50, 25);
		add(txtDiff);	
		
		
		txtValorePPM = new JTextField();
		txtValorePPM.setEditable(false);
		txtValorePPM.setColumns(5);
		txtValorePPM.setBackground(Color.WHITE);
		txtValorePPM.setBounds(280, 5, 50, 25);
		add(txtValorePPM);
	}

	/**
	 * Package-private, so only classes in this package can refresh a row; txtDiff receives valore
	 * minus autoZERO, computed by the Sensor rather than stored.
	 */
	void popolate(Sensor sensor) {
		txtValore.setText(sensor.getValore());
		txtAutoZero.setText(sensor.getAutoZERO());
		txtDelta.setText(sensor.getDelta());
		txtDiff.setText(sensor.getDiff());
		txtValorePPM.setText(sensor.getValorePPM());
	}
}
