/*
 * Builds a Swing form of sixteen ADC/concentration text-field pairs in two side-by-side segments
 * of eight rows, and moves values between those fields and a calibration table. The constructor
 * keeps each field both in a named member and in the txtAdc or txtConcentration array at the same
 * index. The layout places indices 0 to 7 (segment 0) in columns 0 and 1, and indices 8 to 15
 * (segment 1) in columns 3 and 4. popolate copies one segment from the table into the fields, and
 * updateData parses that segment back and writes it into the table.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.calibration;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProtheoOneV2LM1PTU2T1C_CalibrationPanel extends JPanel
{
	// Class members
	int num;
	/**
	 * Indexed views of the same field objects held in the named members below; popolate and
	 * updateData reach the fields only through these arrays, so both must stay in step with the
	 * named members.
	 */
	JTextField[] txtAdc = new JTextField[16];
	JTextField[] txtConcentration = new JTextField[16];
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

	/*
	 * Constructor
	 */
	public ProtheoOneV2LM1PTU2T1C_CalibrationPanel()
	{
		// Set the Grid Bag Layout manager
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the headings and rows 1 to 8 hold the eight pairs of a segment, while column
		// 2 is a narrow gap between the two segments.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[8];
		// The four field columns share the spare width equally, and the gap column gets none.
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		gridBagLayout.columnWidths = new int[] {0, 40, 6, 0, 40, 6};
		setLayout(gridBagLayout);
		
		// Create the text fields of both segments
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

		// Add all the labels on the form
		// Labels
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), 
			new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), 
			new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), 
			new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), 
			new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		
		// Text boxes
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
	 * Places a component in grid cell (x, y) spanning one cell, stretched horizontally to its
	 * column width and anchored top-left with a 2-pixel margin on every side.
	 */
	private void addTextBox(JComponent object, int x, int y)
	{
		add(object, 
			new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public int getId()
	{
		return num;
	}
	
	/**
	 * Fills the eight fields of one segment from the table, writing each value with
	 * Float.toString. Segment 0 covers indices 0 to 7 and segment 1 covers 8 to 15; any other
	 * segment number runs past the 16-slot arrays and throws ArrayIndexOutOfBoundsException.
	 */
	public void popolate(ProtheoOneV2LM1PTU2T1C_Calibration caltab, int segment)
	{
		for (int sIndex = 8 * segment; sIndex < (8 * segment) + 8; sIndex++)
		{
			txtAdc[sIndex].setText(Float.toString(caltab.getAdc(sIndex)));
			txtConcentration[sIndex].setText(Float.toString(caltab.getConcentration(sIndex)));
		}
	}
	
	/**
	 * Reads one segment back into the table and should be given the same segment number used for
	 * popolate, so that the same eight rows that were shown are the ones read and written.
	 */
	public void updateData(ProtheoOneV2LM1PTU2T1C_Calibration caltab, int segment)
	{
		// All fields of the segment are parsed before any row is written, so the table is left
		// untouched when one of them is not a number.
		float[] adcValues = new float[8];
		float[] concValues = new float[8];
		for (int sIndex = 8 * segment; sIndex < (8 * segment) + 8; sIndex++)
		{
			// Float.valueOf throws NumberFormatException on empty or non-numeric text, which
			// leaves the method before the second loop starts. The local slot is sIndex minus
			// 8*segment, so index 10 in segment 1 lands in slot 2.
			adcValues[sIndex - 8 * segment] = Float.valueOf(txtAdc[sIndex].getText());
			concValues[sIndex - 8 * segment] = Float.valueOf(txtConcentration[sIndex].getText());
		}
		for (int sIndex = 8 * segment; sIndex < (8 * segment) + 8; sIndex++)
		{
			if (Float.toString(caltab.getAdc(sIndex)) != txtAdc[sIndex].getText())
				caltab.setAdc(sIndex, adcValues[sIndex - 8 * segment]);
			if (Float.toString(caltab.getConcentration(sIndex)) != txtConcentration[sIndex].getText())
				caltab.setConcentration(sIndex, concValues[sIndex - 8 * segment]);
		}
	}
}
