/*
 * Swing panel that shows the 24-row calibration table as ADC and concentration text fields, laid
 * out in three column groups of eight rows. popolate copies one 8-row segment from a Calibration
 * into the fields, and updateData parses the same segment's fields back into it with Long.decode.
 * So a caller edits a segment by calling popolate, letting the user type, then calling updateData.
 * updateCity copies the first group's text into the third group without touching any Calibration.
 * The TypePanel passed in is only stored and handed back through getTypePanel.
 */
package com.seltetra._008901bmetrex2.calibrationTable;

import com.seltetra.main.application.SeltetraApplication;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CalibrationPanel extends JPanel {
	/**
	 * Fixed at construction; nothing in this class reads it except getTypePanel.
	 */
	final TypePanel typePanel;

	/**
	 * Index i holds the ADC field for table row i, so these arrays line up with Calibration row
	 * indices 0-23. popolate, updateData and updateCity all go through them.
	 */
	JTextField[] txtAdc = new JTextField[24];
	JTextField[] txtConcentration = new JTextField[24];

	/**
	 * Named references to the same fields stored in txtAdc and txtConcentration; each one is also
	 * put in the array slot matching its number.
	 */
	JTextField txtAdc0;
	JTextField txtConcentration0;
	JTextField txtAdc1;
	JTextField txtConcentration1;
	JTextField txtAdc2;
	JTextField txtConcentration2;
	JTextField txtAdc3;
	JTextField txtConcentration3;
	JTextField txtAdc4;
	JTextField txtConcentration4;
	JTextField txtAdc5;
	JTextField txtConcentration5;
	JTextField txtAdc6;
	JTextField txtConcentration6;
	JTextField txtAdc7;
	JTextField txtConcentration7;
	JTextField txtAdc8;
	JTextField txtConcentration8;
	JTextField txtAdc9;
	JTextField txtConcentration9;
	JTextField txtAdc10;
	JTextField txtConcentration10;
	JTextField txtAdc11;
	JTextField txtConcentration11;
	JTextField txtAdc12;
	JTextField txtConcentration12;
	JTextField txtAdc13;
	JTextField txtConcentration13;
	JTextField txtAdc14;
	JTextField txtConcentration14;
	JTextField txtAdc15;
	JTextField txtConcentration15;
	JTextField txtAdc16;
	JTextField txtConcentration16;
	JTextField txtAdc17;
	JTextField txtConcentration17;
	JTextField txtAdc18;
	JTextField txtConcentration18;
	JTextField txtAdc19;
	JTextField txtConcentration19;
	JTextField txtAdc20;
	JTextField txtConcentration20;
	JTextField txtAdc21;
	JTextField txtConcentration21;
	JTextField txtAdc22;
	JTextField txtConcentration22;
	JTextField txtAdc23;
	JTextField txtConcentration23;

	public CalibrationPanel(TypePanel typePanel) {
		// With no layout manager, every label and field below is placed in absolute pixels by
		// setBounds. The rightmost field ends at x=437 and the lowest at y=235.
		setLayout(null);
		this.typePanel = typePanel;

		// Header labels form one ADC/CONC pair above each of the three column groups, at x 6/80,
		// 154/228 and 302/376. Their text comes from the application's translation lookup.
		JLabel lblAdc = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
		lblAdc.setBounds(6, 6, 64, 25);
		add(lblAdc);

		JLabel lblConcentration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
		lblConcentration.setBounds(80, 6, 61, 25);
		add(lblConcentration);

		JLabel lblAdc1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
		lblAdc1.setBounds(154, 6, 53, 25);
		add(lblAdc1);

		JLabel lblConcentration1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
		lblConcentration1.setBounds(228, 6, 53, 25);
		add(lblConcentration1);

		JLabel lblAdc2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
		lblAdc2.setBounds(302, 6, 53, 25);
		add(lblAdc2);

		JLabel lblConcentration2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
		lblConcentration2.setBounds(376, 6, 64, 25);
		add(lblConcentration2);

		// Table rows 0-7 fill the first group, stepping down 26 pixels from y=26, so row i sits at
		// y = 26 + 26*i; for example, row 3 is at 104.
		txtAdc0 = new JTextField();
		txtAdc0.setBounds(6, 26, 64, 25);
		add(txtAdc0);
		// setColumns(5) only changes the preferred width, which the null layout never uses because
		// setBounds fixes the size.
		txtAdc0.setColumns(5);
		// Storing the field at its row index is what ties it to table row 0. A new field must be
		// added the same way, or popolate and updateData will hit a null array entry.
		txtAdc[0] = txtAdc0;

		txtConcentration0 = new JTextField();
		txtConcentration0.setBounds(80, 26, 61, 25);
		add(txtConcentration0);
		txtConcentration0.setColumns(5);
		txtConcentration[0] = txtConcentration0;

		txtAdc1 = new JTextField();
		txtAdc1.setBounds(6, 52, 64, 25);
		add(txtAdc1);
		txtAdc1.setColumns(5);
		txtAdc[1] = txtAdc1;

		txtConcentration1 = new JTextField();
		txtConcentration1.setBounds(80, 52, 61, 25);
		add(txtConcentration1);
		txtConcentration1.setColumns(5);
		txtConcentration[1] = txtConcentration1;

		txtAdc2 = new JTextField();
		txtAdc2.setBounds(6, 78, 64, 25);
		add(txtAdc2);
		txtAdc2.setColumns(5);
		txtAdc[2] = txtAdc2;

		txtConcentration2 = new JTextField();
		txtConcentration2.setBounds(80, 78, 61, 25);
		add(txtConcentration2);
		txtConcentration2.setColumns(5);
		txtConcentration[2] = txtConcentration2;

		txtAdc3 = new JTextField();
		txtAdc3.setBounds(6, 104, 64, 25);
		add(txtAdc3);
		txtAdc3.setColumns(5);
		txtAdc[3] = txtAdc3;

		txtConcentration3 = new JTextField();
		txtConcentration3.setBounds(80, 104, 61, 25);
		add(txtConcentration3);
		txtConcentration3.setColumns(5);
		txtConcentration[3] = txtConcentration3;

		txtAdc4 = new JTextField();
		txtAdc4.setBounds(6, 130, 64, 25);
		add(txtAdc4);
		txtAdc4.setColumns(5);
		txtAdc[4] = txtAdc4;

		txtConcentration4 = new JTextField();
		txtConcentration4.setBounds(80, 130, 61, 25);
		add(txtConcentration4);
		txtConcentration4.setColumns(5);
		txtConcentration[4] = txtConcentration4;

		txtAdc5 = new JTextField();
		txtAdc5.setBounds(6, 156, 64, 25);
		add(txtAdc5);
		txtAdc5.setColumns(5);
		txtAdc[5] = txtAdc5;

		txtConcentration5 = new JTextField();
		txtConcentration5.setBounds(80, 156, 61, 25);
		add(txtConcentration5);
		txtConcentration5.setColumns(5);
		txtConcentration[5] = txtConcentration5;

		txtAdc6 = new JTextField();
		txtAdc6.setBounds(6, 182, 64, 25);
		add(txtAdc6);
		txtAdc6.setColumns(5);
		txtAdc[6] = txtAdc6;

		txtConcentration6 = new JTextField();
		txtConcentration6.setBounds(80, 182, 61, 25);
		add(txtConcentration6);
		txtConcentration6.setColumns(5);
		txtConcentration[6] = txtConcentration6;

		txtAdc7 = new JTextField();
		txtAdc7.setBounds(6, 210, 64, 25);
		add(txtAdc7);
		txtAdc7.setColumns(5);
		txtAdc[7] = txtAdc7;

		txtConcentration7 = new JTextField();
		txtConcentration7.setBounds(80, 208, 61, 25);
		add(txtConcentration7);
		txtConcentration7.setColumns(5);
		txtConcentration[7] = txtConcentration7;

		// Rows 8-15 repeat the same vertical steps in the second group, starting at x=154.
		txtAdc8 = new JTextField();
		txtAdc8.setBounds(154, 26, 64, 25);
		add(txtAdc8);
		txtAdc8.setColumns(5);
		txtAdc[8] = txtAdc8;

		txtConcentration8 = new JTextField();
		txtConcentration8.setBounds(228, 26, 61, 25);
		add(txtConcentration8);
		txtConcentration8.setColumns(5);
		txtConcentration[8] = txtConcentration8;

		txtAdc9 = new JTextField();
		txtAdc9.setBounds(154, 52, 64, 25);
		add(txtAdc9);
		txtAdc9.setColumns(5);
		txtAdc[9] = txtAdc9;

		txtConcentration9 = new JTextField();
		txtConcentration9.setBounds(228, 52, 61, 25);
		add(txtConcentration9);
		txtConcentration9.setColumns(5);
		txtConcentration[9] = txtConcentration9;

		txtAdc10 = new JTextField();
		txtAdc10.setBounds(154, 78, 64, 25);
		add(txtAdc10);
		txtAdc10.setColumns(5);
		txtAdc[10] = txtAdc10;

		txtConcentration10 = new JTextField();
		txtConcentration10.setBounds(228, 78, 61, 25);
		add(txtConcentration10);
		txtConcentration10.setColumns(5);
		txtConcentration[10] = txtConcentration10;

		txtAdc11 = new JTextField();
		txtAdc11.setBounds(154, 104, 64, 25);
		add(txtAdc11);
		txtAdc11.setColumns(5);
		txtAdc[11] = txtAdc11;

		txtConcentration11 = new JTextField();
		txtConcentration11.setBounds(228, 104, 61, 25);
		add(txtConcentration11);
		txtConcentration11.setColumns(5);
		txtConcentration[11] = txtConcentration11;

		txtAdc12 = new JTextField();
		txtAdc12.setBounds(154, 130, 64, 25);
		add(txtAdc12);
		txtAdc12.setColumns(5);
		txtAdc[12] = txtAdc12;

		txtConcentration12 = new JTextField();
		txtConcentration12.setBounds(228, 130, 61, 25);
		add(txtConcentration12);
		txtConcentration12.setColumns(5);
		txtConcentration[12] = txtConcentration12;

		txtAdc13 = new JTextField();
		txtAdc13.setBounds(154, 156, 64, 25);
		add(txtAdc13);
		txtAdc13.setColumns(5);
		txtAdc[13] = txtAdc13;

		txtConcentration13 = new JTextField();
		txtConcentration13.setBounds(228, 156, 61, 25);
		add(txtConcentration13);
		txtConcentration13.setColumns(5);
		txtConcentration[13] = txtConcentration13;

		txtAdc14 = new JTextField();
		txtAdc14.setBounds(154, 182, 64, 25);
		add(txtAdc14);
		txtAdc14.setColumns(5);
		txtAdc[14] = txtAdc14;

		txtConcentration14 = new JTextField();
		txtConcentration14.setBounds(228, 182, 61, 25);
		add(txtConcentration14);
		txtConcentration14.setColumns(5);
		txtConcentration[14] = txtConcentration14;

		txtAdc15 = new JTextField();
		txtAdc15.setBounds(154, 208, 64, 25);
		add(txtAdc15);
		txtAdc15.setColumns(5);
		txtAdc[15] = txtAdc15;

		txtConcentration15 = new JTextField();
		txtConcentration15.setBounds(228, 208, 61, 25);
		add(txtConcentration15);
		txtConcentration15.setColumns(5);
		txtConcentration[15] = txtConcentration15;

		// Rows 16-23 fill the third group at x=302 and 376.
		txtAdc16 = new JTextField();
		txtAdc16.setBounds(302, 26, 64, 25);
		add(txtAdc16);
		txtAdc16.setColumns(5);
		txtAdc[16] = txtAdc16;

		txtConcentration16 = new JTextField();
		txtConcentration16.setBounds(376, 26, 61, 25);
		add(txtConcentration16);
		txtConcentration16.setColumns(5);
		txtConcentration[16] = txtConcentration16;

		txtAdc17 = new JTextField();
		txtAdc17.setBounds(302, 52, 64, 25);
		add(txtAdc17);
		txtAdc17.setColumns(5);
		txtAdc[17] = txtAdc17;

		txtConcentration17 = new JTextField();
		txtConcentration17.setBounds(376, 52, 61, 25);
		add(txtConcentration17);
		txtConcentration17.setColumns(5);
		txtConcentration[17] = txtConcentration17;

		txtAdc18 = new JTextField();
		txtAdc18.setBounds(302, 78, 64, 25);
		add(txtAdc18);
		txtAdc18.setColumns(5);
		txtAdc[18] = txtAdc18;

		txtConcentration18 = new JTextField();
		txtConcentration18.setBounds(376, 78, 61, 25);
		add(txtConcentration18);
		txtConcentration18.setColumns(5);
		txtConcentration[18] = txtConcentration18;

		txtAdc19 = new JTextField();
		txtAdc19.setBounds(302, 104, 64, 25);
		add(txtAdc19);
		txtAdc19.setColumns(5);
		txtAdc[19] = txtAdc19;

		txtConcentration19 = new JTextField();
		txtConcentration19.setBounds(376, 104, 61, 25);
		add(txtConcentration19);
		txtConcentration19.setColumns(5);
		txtConcentration[19] = txtConcentration19;

		txtAdc20 = new JTextField();
		txtAdc20.setBounds(302, 130, 64, 25);
		add(txtAdc20);
		txtAdc20.setColumns(5);
		txtAdc[20] = txtAdc20;

		txtConcentration20 = new JTextField();
		txtConcentration20.setBounds(376, 130, 61, 25);
		add(txtConcentration20);
		txtConcentration20.setColumns(5);
		txtConcentration[20] = txtConcentration20;

		txtAdc21 = new JTextField();
		txtAdc21.setBounds(302, 156, 64, 25);
		add(txtAdc21);
		txtAdc21.setColumns(5);
		txtAdc[21] = txtAdc21;

		txtConcentration21 = new JTextField();
		txtConcentration21.setBounds(376, 156, 61, 25);
		add(txtConcentration21);
		txtConcentration21.setColumns(5);
		txtConcentration[21] = txtConcentration21;

		txtAdc22 = new JTextField();
		txtAdc22.setBounds(302, 182, 64, 25);
		add(txtAdc22);
		txtAdc22.setColumns(5);
		txtAdc[22] = txtAdc22;

		txtConcentration22 = new JTextField();
		txtConcentration22.setBounds(376, 182, 61, 25);
		add(txtConcentration22);
		txtConcentration22.setColumns(5);
		txtConcentration[22] = txtConcentration22;

		txtAdc23 = new JTextField();
		txtAdc23.setBounds(302, 208, 64, 25);
		add(txtAdc23);
		txtAdc23.setColumns(5);
		txtAdc[23] = txtAdc23;

		txtConcentration23 = new JTextField();
		txtConcentration23.setBounds(376, 208, 61, 25);
		add(txtConcentration23);
		txtConcentration23.setColumns(5);
		txtConcentration[23] = txtConcentration23;
	}

	public TypePanel getTypePanel() {
		return typePanel;
	}

	/**
	 * Writes rows 8*segment to 8*segment+7 into their fields as decimal text; for example, segment
	 * 2 fills fields 16-23. Fields of other segments keep their text. A segment above 2 runs past
	 * the 24-entry field arrays and throws.
	 */
	public void popolate(Calibration caltab, int segment) {

		for (int sIndex = 8 * segment; sIndex < 8 * segment + 8; sIndex++) {
			txtAdc[sIndex].setText(Long.toString(caltab.getAdc(sIndex)));
			txtConcentration[sIndex].setText(Long.toString(caltab.getConcentration(sIndex)));
		}
	}

	// Copies the first segment's fields into the third segment
	public void updateCity() {

		// Copies text only: source rows 0-7 map to rows 16-23 by adding 16. Unparsed or invalid
		// entries are copied as they stand, and fields 8-15 are not involved.
		for (int sIndex = 0; sIndex < 8; sIndex++) {
			txtAdc[sIndex + 16].setText(txtAdc[sIndex].getText());
			txtConcentration[sIndex + 16].setText(txtConcentration[sIndex].getText());
		}
	}

	/**
	 * Reads the fields for rows 8*segment to 8*segment+7 back into caltab. Long.decode accepts
	 * decimal, 0x or # hex, and leading-0 octal, so "010" stores 8. The value then goes through
	 * Calibration's long setters: these put only 16 bits in the byte image and store 0 in the row
	 * for an ADC outside 0-4096 or a concentration outside 0-1000000.
	 */
	public void updateData(Calibration caltab, int segment) {

		for (int sIndex = 8 * segment; sIndex < 8 * segment + 8; sIndex++) {
			// These compare references, not text, so the condition is true for nearly every row
			// and most rows are rewritten. An empty or non-numeric field keeps the stored value,
			// which is put back in the field.
			try {
				if (Long.toString(caltab.getAdc(sIndex)) != txtAdc[sIndex].getText())
					caltab.setAdc(sIndex, Long.decode(txtAdc[sIndex].getText()));
			} catch (NumberFormatException e) {
				// Puts back the row's current value, which after a failed parse is still the value
				// it had before this call.
				txtAdc[sIndex].setText(Long.toString(caltab.getAdc(sIndex)));
			}
			// This sits in its own try, so a bad ADC entry does not skip the concentration of the
			// same row or any later rows.
			try {
				if (Long.toString(caltab.getConcentration(sIndex)) != txtConcentration[sIndex].getText())
					caltab.setConcentration(sIndex, Long.decode(txtConcentration[sIndex].getText()));
			} catch (NumberFormatException e) {
				txtConcentration[sIndex].setText(Long.toString(caltab.getConcentration(sIndex)));
			}
		}
	}

}
