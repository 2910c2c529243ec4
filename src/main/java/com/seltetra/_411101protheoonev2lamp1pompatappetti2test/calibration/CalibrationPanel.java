/*
 * Builds a Swing grid of 16 ADC/concentration text-field pairs and copies values between them and
 * a Calibration table eight rows at a time. Each field is kept both in a numbered field and in one
 * of two parallel arrays indexed 0–15. The constructor creates the fields, fills the arrays, and
 * lays out indices 0–7 on the left and 8–15 on the right, under translated headers. popolate
 * writes one segment's stored values into its fields, and updateData parses them back into the
 * table. The segment must be 0 or 1, because index 8*segment+7 has to stay below 16.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CalibrationPanel extends JPanel {
	int num;
	/**
	 * Index i in txtAdc and txtConcentration holds one row's pair of fields; popolate and
	 * updateData reach the fields only through these arrays, so every numbered field must also be
	 * stored at its index here.
	 */
	JTextField[] txtAdc = new JTextField[16];
	JTextField[] txtConcentration = new JTextField[16];
	/**
	 * These named references point to the same fields as the arrays; only the constructor's layout
	 * code uses them.
	 */
	private JTextField txtConcentration0;
	private JTextField txtConcentration1;
	private JTextField txtConcentration2;
	private JTextField txtConcentration3;
	private JTextField txtConcentration4;
	private JTextField txtConcentration5;
	private JTextField txtConcentration6;
	private JTextField txtConcentration7;
	private JTextField txtConcentration8;
	private JTextField txtConcentration9;
	private JTextField txtConcentration10;
	private JTextField txtConcentration11;
	private JTextField txtConcentration12;
	private JTextField txtConcentration13;
	private JTextField txtConcentration14;
	private JTextField txtConcentration15;
	private JTextField txtAdc0;
	private JTextField txtAdc1;
	private JTextField txtAdc2;
	private JTextField txtAdc3;
	private JTextField txtAdc4;
	private JTextField txtAdc5;
	private JTextField txtAdc6;
	private JTextField txtAdc7;
	private JTextField txtAdc8;
	private JTextField txtAdc9;
	private JTextField txtAdc10;
	private JTextField txtAdc11;
	private JTextField txtAdc12;
	private JTextField txtAdc13;
	private JTextField txtAdc14;
	private JTextField txtAdc15;
	/**
	 * Create the panel.
	 */
	public CalibrationPanel() {
		// Columns 0–1 and 3–4 get weight 0.1, so extra width goes to the field columns. Column 2
		// gets weight 0 and a 6-pixel minimum width, which separates the two halves, and columns 1
		// and 4 get a 40-pixel minimum.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		gridBagLayout.columnWidths = new int[]{0, 40, 6, 0, 40, 6};
		setLayout(gridBagLayout);
		
		// Each field is five columns wide and is stored at its array index right after it is
		// created, so the arrays are complete before any call to popolate or updateData.
		txtAdc0 = new JTextField();
		txtAdc0.setColumns(5);
		txtAdc[0] = txtAdc0;
		
		txtConcentration0 = new JTextField();
		txtConcentration0.setColumns(5);
		txtConcentration[0] = txtConcentration0;
		
		txtAdc1 = new JTextField();
		txtAdc1.setColumns(5);
		txtAdc[1] = txtAdc1;
		
		txtConcentration1 = new JTextField();
		txtConcentration1.setColumns(5);
		txtConcentration[1] = txtConcentration1;
		
		txtAdc2 = new JTextField();
		txtAdc2.setColumns(5);
		txtAdc[2] = txtAdc2;
		
		txtConcentration2 = new JTextField();
		txtConcentration2.setColumns(5);
		txtConcentration[2] = txtConcentration2;
		
		txtAdc3 = new JTextField();
		txtAdc3.setColumns(5);
		txtAdc[3] = txtAdc3;
		
		txtConcentration3 = new JTextField();
		txtConcentration3.setColumns(5);
		txtConcentration[3] = txtConcentration3;
		
		txtAdc4 = new JTextField();
		txtAdc4.setColumns(5);
		txtAdc[4] = txtAdc4;
		
		txtConcentration4 = new JTextField();
		txtConcentration4.setColumns(5);
		txtConcentration[4] = txtConcentration4;
		
		txtAdc5 = new JTextField();
		txtAdc5.setColumns(5);
		txtAdc[5] = txtAdc5;
		
		txtConcentration5 = new JTextField();
		txtConcentration5.setColumns(5);
		txtConcentration[5] = txtConcentration5;
		
		txtAdc6 = new JTextField();
		txtAdc6.setColumns(5);
		txtAdc[6] = txtAdc6;
		
		txtConcentration6 = new JTextField();
		txtConcentration6.setColumns(5);
		txtConcentration[6] = txtConcentration6;
		
		txtAdc7 = new JTextField();
		txtAdc7.setColumns(5);
		txtAdc[7] = txtAdc7;
		
		txtConcentration7 = new JTextField();
		txtConcentration7.setColumns(5);
		txtConcentration[7] = txtConcentration7;
		
		txtAdc8 = new JTextField();
		txtAdc8.setColumns(5);
		txtAdc[8] = txtAdc8;
		
		txtConcentration8 = new JTextField();
		txtConcentration8.setColumns(5);
		txtConcentration[8] = txtConcentration8;
		
		txtAdc9 = new JTextField();
		txtAdc9.setColumns(5);
		txtAdc[9] = txtAdc9;
		
		txtConcentration9 = new JTextField();
		txtConcentration9.setColumns(5);
		txtConcentration[9] = txtConcentration9;
		
		txtAdc10 = new JTextField();
		txtAdc10.setColumns(5);
		txtAdc[10] = txtAdc10;
		
		txtConcentration10 = new JTextField();
		txtConcentration10.setColumns(5);
		txtConcentration[10] = txtConcentration10;
		
		txtAdc11 = new JTextField();
		txtAdc11.setColumns(5);
		txtAdc[11] = txtAdc11;
		
		txtConcentration11 = new JTextField();
		txtConcentration11.setColumns(5);
		txtConcentration[11] = txtConcentration11;
		
		txtAdc12 = new JTextField();
		txtAdc12.setColumns(5);
		txtAdc[12] = txtAdc12;
		
		txtConcentration12 = new JTextField();
		txtConcentration12.setColumns(5);
		txtConcentration[12] = txtConcentration12;
		
		txtAdc13 = new JTextField();
		txtAdc13.setColumns(5);
		txtAdc[13] = txtAdc13;
		
		txtConcentration13 = new JTextField();
		txtConcentration13.setColumns(5);
		txtConcentration[13] = txtConcentration13;
		
		txtAdc14 = new JTextField();
		txtAdc14.setColumns(5);
		txtAdc[14] = txtAdc14;
		
		txtConcentration14 = new JTextField();
		txtConcentration14.setColumns(5);
		txtConcentration[14] = txtConcentration14;
		
		txtAdc15 = new JTextField();
		txtAdc15.setColumns(5);
		txtAdc[15] = txtAdc15;
		
		txtConcentration15 = new JTextField();
		txtConcentration15.setColumns(5);
		txtConcentration[15] = txtConcentration15;
		
		// Row 0 holds one ADC/CONC header pair above each half. Every label calls
		// SeltetraApplication.getInstance(), so building the panel fails if that returns null.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// Indices 0–7 go to column 0 (ADC) and column 1 (concentration), with index i at row i+1.
		addTextBox(txtAdc0, 0, 1);
		addTextBox(txtAdc1, 0, 2);
		addTextBox(txtAdc2, 0, 3);
		addTextBox(txtAdc3, 0, 4);
		addTextBox(txtAdc4, 0, 5);
		addTextBox(txtAdc5, 0, 6);
		addTextBox(txtAdc6, 0, 7);
		addTextBox(txtAdc7, 0, 8);
		addTextBox(txtConcentration0, 1, 1);
		addTextBox(txtConcentration1, 1, 2);
		addTextBox(txtConcentration2, 1, 3);
		addTextBox(txtConcentration3, 1, 4);
		addTextBox(txtConcentration4, 1, 5);
		addTextBox(txtConcentration5, 1, 6);
		addTextBox(txtConcentration6, 1, 7);
		addTextBox(txtConcentration7, 1, 8);
		// Indices 8–15 go to columns 3 and 4, with index i at row i−7, so index 8 sits level with
		// index 0.
		addTextBox(txtAdc8, 3, 1);
		addTextBox(txtAdc9, 3, 2);
		addTextBox(txtAdc10, 3, 3);
		addTextBox(txtAdc11, 3, 4);
		addTextBox(txtAdc12, 3, 5);
		addTextBox(txtAdc13, 3, 6);
		addTextBox(txtAdc14, 3, 7);
		addTextBox(txtAdc15, 3, 8);
		addTextBox(txtConcentration8, 4, 1);
		addTextBox(txtConcentration9, 4, 2);
		addTextBox(txtConcentration10, 4, 3);
		addTextBox(txtConcentration11, 4, 4);
		addTextBox(txtConcentration12, 4, 5);
		addTextBox(txtConcentration13, 4, 6);
		addTextBox(txtConcentration14, 4, 7);
		addTextBox(txtConcentration15, 4, 8);
	}

	/**
	 * Places a component in one cell, stretched to the cell's width, anchored top-left, with a
	 * 2-pixel inset on each side like the headers.
	 */
	private void addTextBox(JComponent component, int x, int y) {
		add(component, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}
	public int getId(){
		return num;
	}

	/**
	 * Writes rows 8*segment through 8*segment+7 into their fields as Float.toString text, so
	 * segment 1 fills the right-hand columns (indices 8–15). Fields of the other segment are left
	 * untouched, and a segment above 1 throws ArrayIndexOutOfBoundsException.
	 */
	public void popolate(Calibration caltab, int segment) {
		
		for(int sIndex = 8 * segment;sIndex<8*segment+8;sIndex++){
			txtAdc[sIndex].setText(Float.toString(caltab.getAdc(sIndex)));
			txtConcentration[sIndex].setText(Float.toString(caltab.getConcentration(sIndex)));
		}
	}

	/**
	 * Copies the same eight rows from the fields back into caltab, ADC before concentration. Each
	 * value has its own try, so a bad ADC entry does not stop the concentration of that row from
	 * being stored.
	 */
	public void updateData(Calibration caltab, int segment) {
		for(int sIndex = 8 * segment;sIndex<8*segment + 8;sIndex++){
			try {
			if(Float.toString(caltab.getAdc(sIndex)) != txtAdc[sIndex].getText()){
				// Float.valueOf throws NumberFormatException for empty or non-numeric text; such a
				// field keeps its stored value, which is put back in the field.
				caltab.setAdc(sIndex, Float.valueOf(txtAdc[sIndex].getText()));
			}
			} catch (NumberFormatException e) {
				txtAdc[sIndex].setText(Float.toString(caltab.getAdc(sIndex)));
			}
			try {
			if(Float.toString(caltab.getConcentration(sIndex)) != txtConcentration[sIndex].getText()){
				caltab.setConcentration(sIndex, Float.valueOf(txtConcentration[sIndex].getText()));
			}
			} catch (NumberFormatException e) {
				txtConcentration[sIndex].setText(Float.toString(caltab.getConcentration(sIndex)));
			}
		}
	}
}
