package com.seltetra._411097irsensor.calibration;

import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Calibration table of one IR sensor: 16 ADC/concentration pairs in two blocks of eight, entries
 * 0-7 in columns 0-1 and entries 8-15 in columns 3-4, column 2 being a narrow spacer.
 */
public class CalibrationPanel extends JPanel {
	JTextField[] txtAdc = new JTextField[16];
	JTextField[] txtConcentration = new JTextField[16];

	public CalibrationPanel(int num) {
		// Sensors are numbered from 1 in the title: num 0 shows the translated Sensore followed by
		// 1.
		setBorder(BorderFactory.createTitledBorder(SeltetraApplication.getInstance().getStringTranslation("Sensore") + " " + (num + 1)));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 2 is the spacer, with no weight and a width of 6 pixels; the four data columns
		// share extra width equally.
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		gridBagLayout.columnWidths = new int[]{0, 40, 6, 0, 40};
		setLayout(gridBagLayout);

		for (int block = 0; block < 2; block++) {
			// block * 3 puts the headings in columns 0-1 for the first block and in columns 3-4
			// for the second.
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), block * 3, 0, GridBagConstraints.NONE);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), block * 3 + 1, 0, GridBagConstraints.NONE);
		}
		// Row 0 holds the headings, so entry i sits in row i % 8 + 1 of its block.
		for (int i = 0; i < 16; i++) {
			txtAdc[i] = new JTextField(5);
			txtConcentration[i] = new JTextField(5);
			// For i = 10 the column is (10 / 8) * 3 = 3 and the row is 10 % 8 + 1 = 3.
			addComponent(txtAdc[i], (i / 8) * 3, i % 8 + 1, GridBagConstraints.HORIZONTAL);
			addComponent(txtConcentration[i], (i / 8) * 3 + 1, i % 8 + 1, GridBagConstraints.HORIZONTAL);
		}
	}

	private void addComponent(JComponent object, int x, int y, int fill) {
		add(object, new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, fill, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Empties every field, so a segment that gets no reply stays blank instead of showing old
	 * values.
	 */
	public void clearFields() {
		for (int i = 0; i < 16; i++) {
			txtAdc[i].setText("");
			txtConcentration[i].setText("");
		}
	}

	/**
	 * Shows the eight entries of the segment: segment 0 fills entries 0-7, segment 1 entries 8-15.
	 */
	public void populate(Calibration caltab, int segment) {
		// segment must be 0 or 1; any other value indexes outside the 16 fields and throws
		// ArrayIndexOutOfBoundsException.
		for (int sIndex = 8 * segment; sIndex < 8 * segment + 8; sIndex++) {
			txtAdc[sIndex].setText(Float.toString(caltab.getAdc(sIndex)));
			txtConcentration[sIndex].setText(Float.toString(caltab.getConcentration(sIndex)));
		}
	}

	/**
	 * Writes the segment's eight fields back into caltab. Text that is not a number keeps the
	 * stored value and puts it back in the field.
	 */
	public void updateData(Calibration caltab, int segment) {
		for (int sIndex = 8 * segment; sIndex < 8 * segment + 8; sIndex++) {
			// ADC and concentration are parsed separately, so a bad ADC still lets the
			// concentration be stored. Float.valueOf ignores blanks around the number, and empty
			// text throws.
			try {
				caltab.setAdc(sIndex, Float.valueOf(txtAdc[sIndex].getText()));
			} catch (NumberFormatException e) {
				txtAdc[sIndex].setText(Float.toString(caltab.getAdc(sIndex)));
			}
			try {
				caltab.setConcentration(sIndex, Float.valueOf(txtConcentration[sIndex].getText()));
			} catch (NumberFormatException e) {
				txtConcentration[sIndex].setText(Float.toString(caltab.getConcentration(sIndex)));
			}
		}
	}
}
