/*
 * Builds a Swing form of sixteen calibration points, each an ADC text field beside a concentration
 * text field, and copies points between it and a ProtheoOneV2LM1PTU2T_Calibration object. The
 * points are split into two segments of eight. Indices 0 to 7 sit in the left pair of columns and
 * 8 to 15 in the right pair, with a narrow spacer column between them. popolate writes one
 * segment's values from the calibration object into the fields, and updateData parses that
 * segment's fields back into it. Both methods reach the fields through the txtAdc and
 * txtConcentration arrays, where slot n holds the field with suffix n.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.calibration;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProtheoOneV2LM1PTU2T_CalibrationPanel extends JPanel {
	
	int num;

	/**
	 * Index n is calibration point n, the same number passed to getAdc and setAdc in popolate and
	 * updateData.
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

	public ProtheoOneV2LM1PTU2T_CalibrationPanel() {
		
		// Columns 0 and 1 hold ADC and concentration for points 0 to 7. Column 2 is an unweighted
		// spacer 6 pixels wide. Columns 3 and 4 hold points 8 to 15. The equal 0.1 weights share
		// extra width evenly among the four field columns.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		gridBagLayout.columnWidths = new int[] {0, 40, 6, 0, 40, 6};
		setLayout(gridBagLayout);
		
		// Each field is stored both in its named field and at the matching array index. Keeping
		// the two in step is what lets popolate and updateData reach field n by index.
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
		
		// Row 0 holds the headers, whose text comes from the application's translation lookup for
		// the keys ADC and CONC, repeated over each column pair. Fill NONE keeps the labels at
		// their preferred size.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(1-1, 1-1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(2-1, 1-1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(4-1, 1-1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(5-1, 1-1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// Positions are written one-based and shifted to zero-based grid cells, so 1-1, 2-1 is
		// column 0, row 1. Points 0 to 7 fill rows 1 to 8 of columns 0 and 1.
		addTextBox(txtAdc0, 1-1, 2-1);
		addTextBox(txtAdc1, 1-1, 3-1);
		addTextBox(txtAdc2, 1-1, 4-1);
		addTextBox(txtAdc3, 1-1, 5-1);
		addTextBox(txtAdc4, 1-1, 6-1);
		addTextBox(txtAdc5, 1-1, 7-1);
		addTextBox(txtAdc6, 1-1, 8-1);
		addTextBox(txtAdc7, 1-1, 9-1);
		
		addTextBox(txtConcentration0, 2-1, 2-1);
		addTextBox(txtConcentration1, 2-1, 3-1);
		addTextBox(txtConcentration2, 2-1, 4-1);
		addTextBox(txtConcentration3, 2-1, 5-1);
		addTextBox(txtConcentration4, 2-1, 6-1);
		addTextBox(txtConcentration5, 2-1, 7-1);
		addTextBox(txtConcentration6, 2-1, 8-1);
		addTextBox(txtConcentration7, 2-1, 9-1);		
		
		// Points 8 to 15 mirror that layout on columns 3 and 4; for example, txtAdc8 at 4-1, 2-1
		// lands in column 3, row 1, level with txtAdc0.
		addTextBox(txtAdc8, 4-1, 2-1);
		addTextBox(txtAdc9, 4-1, 3-1);
		addTextBox(txtAdc10, 4-1, 4-1);
		addTextBox(txtAdc11, 4-1, 5-1);
		addTextBox(txtAdc12, 4-1, 6-1);
		addTextBox(txtAdc13, 4-1, 7-1);
		addTextBox(txtAdc14, 4-1, 8-1);
		addTextBox(txtAdc15, 4-1, 9-1);
		
		addTextBox(txtConcentration8, 5-1, 2-1);
		addTextBox(txtConcentration9, 5-1, 3-1);
		addTextBox(txtConcentration10, 5-1, 4-1);
		addTextBox(txtConcentration11, 5-1, 5-1);
		addTextBox(txtConcentration12, 5-1, 6-1);
		addTextBox(txtConcentration13, 5-1, 7-1);
		addTextBox(txtConcentration14, 5-1, 8-1);
		addTextBox(txtConcentration15, 5-1, 9-1);
		
	}

	/**
	 * Places a component in one cell, stretched to the column's width with 2-pixel margins. The
	 * constraint weights are zero, so how extra space is shared comes from the layout's
	 * columnWeights.
	 */
	private void addTextBox(JComponent object, int x, int y) {
		this.add(object, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	public int getId() {
		return num;
	}

	/**
	 * Shows one segment of caltab: start is segment times 8, so segment 0 covers indices 0 to 7
	 * and segment 1 covers 8 to 15. Any other segment, negative included, indexes outside the 16
	 * fields and throws ArrayIndexOutOfBoundsException. Float.toString renders 3 as 3.0 and 12.5
	 * as 12.5.
	 */
	public void popolate(ProtheoOneV2LM1PTU2T_Calibration caltab, int segment) {
		
		int len = 8;
		int start = segment* len;
		int end = start + len; 
		for (int n = start; n < end; n++) {
			txtAdc[n].setText(Float.toString(caltab.getAdc(n)));
			txtConcentration[n].setText(Float.toString(caltab.getConcentration(n)));
		}
		
	}
		
	/**
	 * Uses the same segment-to-index mapping as popolate, so segment 1 touches only indices 8 to
	 * 15 of caltab. Float.valueOf ignores surrounding spaces and accepts forms such as 2, 2.5 or
	 * 1e3, turning 2 into 2.0.
	 */
	public void updateData(ProtheoOneV2LM1PTU2T_Calibration caltab, int segment) {

		int len = 8;
		int start = segment* len;
		int end = start + len; 

		// Every field is parsed first, so empty or non-numeric text throws before any point is
		// written.
		for (int n = start; n < end; n++) {
			Float.valueOf(txtAdc[n].getText());
			Float.valueOf(txtConcentration[n].getText());
		}
		// A NumberFormatException from the loop above reaches the caller, so this loop runs only
		// when the whole segment parses. Each field is parsed again here to get the value to
		// store.
		for (int n = start; n < end; n++) {
			if (Float.toString(caltab.getAdc(n)) != txtAdc[n].getText()) 
				caltab.setAdc(n,  Float.valueOf(txtAdc[n].getText()));
			if (Float.toString(caltab.getConcentration(n)) != txtConcentration[n].getText()) 
				caltab.setConcentration(n,  Float.valueOf(txtConcentration[n].getText()));
		}
		
	}
	
}
