/*
 * Shows the 32-row calibration table as 64 text fields in a grid of four groups, each an ADC
 * column and a concentration column of 8 rows under a header row, with narrow empty columns
 * between the groups. Each field is held twice, in a named field and in the txtAdc or
 * txtConcentration array at its table row's index; the constructor places fields through the
 * names, while popolate and updateData reach them only through the arrays. popolate writes one
 * 8-row segment of a CalibrationF into its fields as text, and updateData parses the same 8 rows
 * back into the table, so it works on whatever text the fields hold at that moment.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibrationFloat;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CalibrationFPanel extends JPanel {
	
/**
 * Returned by getId; no shown code assigns it, so it keeps the default 0.
 */
int num;

/**
 * Index i holds the field for table row i; popolate and updateData use only these arrays.
 */
JTextField[] txtAdc ;
JTextField[] txtConcentration;

{
// This instance initializer runs before the constructor body, so both 32-slot arrays exist when
// the constructor stores each new field into them.
txtAdc= new JTextField[32];
txtConcentration = new JTextField[32];
}
/**
 * The named fields refer to the same objects as the arrays and are read only when the constructor
 * places each field in the grid.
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
private JTextField txtConcentration16;
private JTextField txtConcentration17;
private JTextField txtConcentration18;
private JTextField txtConcentration19;
private JTextField txtConcentration20;
private JTextField txtConcentration21;
private JTextField txtConcentration22;
private JTextField txtConcentration23;
private JTextField txtConcentration24;
private JTextField txtConcentration25;
private JTextField txtConcentration26;
private JTextField txtConcentration27;
private JTextField txtConcentration28;
private JTextField txtConcentration29;
private JTextField txtConcentration30;
private JTextField txtConcentration31;
/**
 * txtAdcN pairs with txtConcentrationN by number, each pair being one table row.
 */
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
private JTextField txtAdc16;
private JTextField txtAdc17;
private JTextField txtAdc18;
private JTextField txtAdc19;
private JTextField txtAdc20;
private JTextField txtAdc21;
private JTextField txtAdc22;
private JTextField txtAdc23;
private JTextField txtAdc24;
private JTextField txtAdc25;
private JTextField txtAdc26;
private JTextField txtAdc27;
private JTextField txtAdc28;
private JTextField txtAdc29;
private JTextField txtAdc30;
private JTextField txtAdc31;


public CalibrationFPanel() {
	// The 11 columns are four ADC/concentration pairs (0-1, 3-4, 6-7, 9-10) with spacer columns 2,
	// 5 and 8 between them.
	GridBagLayout gridBagLayout = new GridBagLayout();
	// All row weights are 0, so no row takes extra height; GridBagLayout then centres the grid
	// vertically when the panel is taller than needed.
	gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0};
	gridBagLayout.rowHeights = new int[8];
	// Each field column has weight 0.1 and each spacer 0, so extra width is shared evenly by the
	// eight field columns and the gaps keep their size.
	gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1, 0.0, 0.1, 0.1, 0.0, 0.1, 0.1};
	gridBagLayout.columnWidths = new int[11];
	// columnWidths are minimum widths: the spacers get at least 6 pixels, and every other column,
	// left at 0, sizes to its content.
	gridBagLayout.columnWidths[2] = 6;
	gridBagLayout.columnWidths[5] = 6;
	gridBagLayout.columnWidths[8] = 6;
	setLayout(gridBagLayout);
	
	{
		{
			// setColumns(5) sets a preferred width of 5 character columns; the HORIZONTAL fill
			// used in addTextBox can still stretch the field.
			txtAdc0 = new JTextField();
			txtAdc0.setColumns(5);
			// Storing at the same index as the name ties this field to table row 0 for popolate
			// and updateData; a mismatched index would show one row's value under another's place
			// in the grid.
			txtAdc[0] = txtAdc0;
			
		}
		
		txtConcentration0 = new JTextField();
		txtConcentration0.setColumns(5);
		txtConcentration[0] = txtConcentration0;
		
	}
	{
		// Rows 1 to 31 repeat this pattern: each block makes the ADC and concentration fields for
		// one row and stores both at that row's index.
		txtAdc1 = new JTextField();
		txtAdc1.setColumns(5);
		txtAdc[1] = txtAdc1;
		
		txtConcentration1 = new JTextField();
		txtConcentration1.setColumns(5);
		txtConcentration[1] = txtConcentration1;
		
	}
	{
		txtAdc2 = new JTextField();
		txtAdc2.setColumns(5);
		txtAdc[2] = txtAdc2;
		
		txtConcentration2 = new JTextField();
		txtConcentration2.setColumns(5);
		txtConcentration[2] = txtConcentration2;
		
	}
	{
		txtAdc3 = new JTextField();
		txtAdc3.setColumns(5);
		txtAdc[3] = txtAdc3;
		
		txtConcentration3 = new JTextField();
		txtConcentration3.setColumns(5);
		txtConcentration[3] = txtConcentration3;
		
	}
	{
		txtAdc4 = new JTextField();
		txtAdc4.setColumns(5);
		txtAdc[4] = txtAdc4;
		
		txtConcentration4 = new JTextField();
		txtConcentration4.setColumns(5);
		txtConcentration[4] = txtConcentration4;
		
	}
	{
		txtAdc5 = new JTextField();
		txtAdc5.setColumns(5);
		txtAdc[5] = txtAdc5;
		
		txtConcentration5 = new JTextField();
		txtConcentration5.setColumns(5);
		txtConcentration[5] = txtConcentration5;
		
	}
	{
		txtAdc6 = new JTextField();
		txtAdc6.setColumns(5);
		txtAdc[6] = txtAdc6;
		
		txtConcentration6 = new JTextField();
		txtConcentration6.setColumns(5);
		txtConcentration[6] = txtConcentration6;
		
	}
	{
		txtAdc7 = new JTextField();
		txtAdc7.setColumns(5);
		txtAdc[7] = txtAdc7;
		
		txtConcentration7 = new JTextField();
		txtConcentration7.setColumns(5);
		txtConcentration[7] = txtConcentration7;
		
	}
	{
		txtAdc8 = new JTextField();
		txtAdc8.setColumns(5);
		txtAdc[8] = txtAdc8;
		
		txtConcentration8 = new JTextField();
		txtConcentration8.setColumns(5);
		txtConcentration[8] = txtConcentration8;
		
	}
	{
		txtAdc9 = new JTextField();
		txtAdc9.setColumns(5);
		txtAdc[9] = txtAdc9;
		
		txtConcentration9 = new JTextField();
		txtConcentration9.setColumns(5);
		txtConcentration[9] = txtConcentration9;
		
	}
	{
		txtAdc10 = new JTextField();
		txtAdc10.setColumns(5);
		txtAdc[10] = txtAdc10;
		
		txtConcentration10 = new JTextField();
		txtConcentration10.setColumns(5);
		txtConcentration[10] = txtConcentration10;
		
	}
	{
		txtAdc11 = new JTextField();
		txtAdc11.setColumns(5);
		txtAdc[11] = txtAdc11;
		
		txtConcentration11 = new JTextField();
		txtConcentration11.setColumns(5);
		txtConcentration[11] = txtConcentration11;
		
	}
	{
		txtAdc12 = new JTextField();
		txtAdc12.setColumns(5);
		txtAdc[12] = txtAdc12;
		
		txtConcentration12 = new JTextField();
		txtConcentration12.setColumns(5);
		txtConcentration[12] = txtConcentration12;
		
	}
	{
		txtAdc13 = new JTextField();
		txtAdc13.setColumns(5);
		txtAdc[13] = txtAdc13;
		
		txtConcentration13 = new JTextField();
		txtConcentration13.setColumns(5);
		txtConcentration[13] = txtConcentration13;
		
	}
	{
		txtAdc14 = new JTextField();
		txtAdc14.setColumns(5);
		txtAdc[14] = txtAdc14;
		
		txtConcentration14 = new JTextField();
		txtConcentration14.setColumns(5);
		txtConcentration[14] = txtConcentration14;
		
	}
	{
		txtAdc15 = new JTextField();
		txtAdc15.setColumns(5);
		txtAdc[15] = txtAdc15;
		
		txtConcentration15 = new JTextField();
		txtConcentration15.setColumns(5);
		txtConcentration[15] = txtConcentration15;
		
	}
	{
		// Row 16 begins the third segment; the array index depends only on the row, and the
		// addTextBox calls below alone decide where a field appears.
		txtAdc16 = new JTextField();
		txtAdc16.setColumns(5);
		txtAdc[16] = txtAdc16;
		
		txtConcentration16 = new JTextField();
		txtConcentration16.setColumns(5);
		txtConcentration[16] = txtConcentration16;
		
	}
	{
		txtAdc17 = new JTextField();
		txtAdc17.setColumns(5);
		txtAdc[17] = txtAdc17;
		
		txtConcentration17 = new JTextField();
		txtConcentration17.setColumns(5);
		txtConcentration[17] = txtConcentration17;
		
	}
	{
		txtAdc18 = new JTextField();
		txtAdc18.setColumns(5);
		txtAdc[18] = txtAdc18;
		
		txtConcentration18 = new JTextField();
		txtConcentration18.setColumns(5);
		txtConcentration[18] = txtConcentration18;
		
	}
	{
		txtAdc19 = new JTextField();
		txtAdc19.setColumns(5);
		txtAdc[19] = txtAdc19;
		
		txtConcentration19 = new JTextField();
		txtConcentration19.setColumns(5);
		txtConcentration[19] = txtConcentration19;
		
	}
	{
		txtAdc20 = new JTextField();
		txtAdc20.setColumns(5);
		txtAdc[20] = txtAdc20;
		
		txtConcentration20 = new JTextField();
		txtConcentration20.setColumns(5);
		txtConcentration[20] = txtConcentration20;
		
	}
	{
		txtAdc21 = new JTextField();
		txtAdc21.setColumns(5);
		txtAdc[21] = txtAdc21;
		
		txtConcentration21 = new JTextField();
		txtConcentration21.setColumns(5);
		txtConcentration[21] = txtConcentration21;
		
	}
	{
		txtAdc22 = new JTextField();
		txtAdc22.setColumns(5);
		txtAdc[22] = txtAdc22;
		
		txtConcentration22 = new JTextField();
		txtConcentration22.setColumns(5);
		txtConcentration[22] = txtConcentration22;
		
	}
	{
		txtAdc23 = new JTextField();
		txtAdc23.setColumns(5);
		txtAdc[23] = txtAdc23;
		
		txtConcentration23 = new JTextField();
		txtConcentration23.setColumns(5);
		txtConcentration[23] = txtConcentration23;
		
	}
	{
		txtAdc24 = new JTextField();
		txtAdc24.setColumns(5);
		txtAdc[24] = txtAdc24;
		
		txtConcentration24 = new JTextField();
		txtConcentration24.setColumns(5);
		txtConcentration[24] = txtConcentration24;
		
	}
	{
		txtAdc25 = new JTextField();
		txtAdc25.setColumns(5);
		txtAdc[25] = txtAdc25;
		
		txtConcentration25 = new JTextField();
		txtConcentration25.setColumns(5);
		txtConcentration[25] = txtConcentration25;
		
	}
	{
		txtAdc26 = new JTextField();
		txtAdc26.setColumns(5);
		txtAdc[26] = txtAdc26;
		
		txtConcentration26 = new JTextField();
		txtConcentration26.setColumns(5);
		txtConcentration[26] = txtConcentration26;
		
	}
	{
		txtAdc27 = new JTextField();
		txtAdc27.setColumns(5);
		txtAdc[27] = txtAdc27;
		
		txtConcentration27 = new JTextField();
		txtConcentration27.setColumns(5);
		txtConcentration[27] = txtConcentration27;
		
	}
	{
		txtAdc28 = new JTextField();
		txtAdc28.setColumns(5);
		txtAdc[28] = txtAdc28;
		
		txtConcentration28 = new JTextField();
		txtConcentration28.setColumns(5);
		txtConcentration[28] = txtConcentration28;
		
	}
	{
		txtAdc29 = new JTextField();
		txtAdc29.setColumns(5);
		txtAdc[29] = txtAdc29;
		
		txtConcentration29 = new JTextField();
		txtConcentration29.setColumns(5);
		txtConcentration[29] = txtConcentration29;
		
	}
	{
		txtAdc30 = new JTextField();
		txtAdc30.setColumns(5);
		txtAdc[30] = txtAdc30;
		
		txtConcentration30 = new JTextField();
		txtConcentration30.setColumns(5);
		txtConcentration[30] = txtConcentration30;
		
	}
	{
		txtAdc31 = new JTextField();
		txtAdc31.setColumns(5);
		txtAdc[31] = txtAdc31;
		
		txtConcentration31 = new JTextField();
		txtConcentration31.setColumns(5);
		txtConcentration[31] = txtConcentration31;
		
	}
	
	// Header text is fetched by key from the object returned by SeltetraApplication.getInstance();
	// each label sits in grid row 0 above its column.
	JLabel label1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
	
	// NONE fill with NORTHWEST anchor keeps the header at its natural size in the top left of its
	// cell.
	add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));	
	JLabel label2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
	
	add(label2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));	
	// Labels 3 to 8 repeat the ADC/CONC pair over columns 3-4, 6-7 and 9-10, skipping the spacers.
	JLabel label3 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
	add(label3, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	JLabel label4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
	add(label4, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	JLabel label5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
	add(label5, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	JLabel label6 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
	add(label6, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	JLabel label7 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
	add(label7, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	JLabel label8 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC"));
	add(label8, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	

	
	// Table row r goes to grid row r mod 8 plus 1, below the header, in column 3 times its segment
	// for ADC and the next column for concentration; row 19 is in segment 2, so it lands in grid
	// row 4, columns 6 and 7. Rows 0-7 fill columns 0 and 1.
	addTextBox(txtAdc0 , 0, 1);
	addTextBox(txtAdc1 , 0, 2);
	addTextBox(txtAdc2 , 0, 3);
	addTextBox(txtAdc3 , 0, 4);
	addTextBox(txtAdc4 , 0, 5);
	addTextBox(txtAdc5 , 0, 6);
	addTextBox(txtAdc6 , 0, 7);
	addTextBox(txtAdc7 , 0, 8);
	
	// Concentrations for rows 0-7 take column 1, beside their ADC fields.
	addTextBox(txtConcentration0 , 1, 1);
	addTextBox(txtConcentration1 , 1, 2);
	addTextBox(txtConcentration2 , 1, 3);
	addTextBox(txtConcentration3 , 1, 4);
	addTextBox(txtConcentration4 , 1, 5);
	addTextBox(txtConcentration5 , 1, 6);
	addTextBox(txtConcentration6 , 1, 7);
	addTextBox(txtConcentration7 , 1, 8);
	
	// Segment 1, rows 8-15, uses the second pair, columns 3 and 4.
	addTextBox(txtAdc8 , 3, 1);
	addTextBox(txtAdc9 , 3, 2);
	addTextBox(txtAdc10 , 3, 3);
	addTextBox(txtAdc11 , 3, 4);
	addTextBox(txtAdc12 , 3, 5);
	addTextBox(txtAdc13 , 3, 6);
	addTextBox(txtAdc14 , 3, 7);
	addTextBox(txtAdc15 , 3, 8);
	
	addTextBox(txtConcentration8 , 4, 1);
	addTextBox(txtConcentration9 , 4, 2);
	addTextBox(txtConcentration10 , 4, 3);
	addTextBox(txtConcentration11 , 4, 4);
	addTextBox(txtConcentration12 , 4, 5);
	addTextBox(txtConcentration13 , 4, 6);
	addTextBox(txtConcentration14 , 4, 7);
	addTextBox(txtConcentration15 , 4, 8);
	
	// Segment 2, rows 16-23, uses columns 6 and 7.
	addTextBox(txtAdc16 , 6, 1);
	addTextBox(txtAdc17 , 6, 2);
	addTextBox(txtAdc18 , 6, 3);
	addTextBox(txtAdc19 , 6, 4);
	addTextBox(txtAdc20 , 6, 5);
	addTextBox(txtAdc21 , 6, 6);
	addTextBox(txtAdc22 , 6, 7);
	addTextBox(txtAdc23 , 6, 8);
	
	addTextBox(txtConcentration16 , 7, 1);
	addTextBox(txtConcentration17 , 7, 2);
	addTextBox(txtConcentration18 , 7, 3);
	addTextBox(txtConcentration19 , 7, 4);
	addTextBox(txtConcentration20 , 7, 5);
	addTextBox(txtConcentration21 , 7, 6);
	addTextBox(txtConcentration22 , 7, 7);
	addTextBox(txtConcentration23 , 7, 8);
	
	// Segment 3, rows 24-31, uses columns 9 and 10.
	addTextBox(txtAdc24 , 9, 1);
	addTextBox(txtAdc25 , 9, 2);
	addTextBox(txtAdc26 , 9, 3);
	addTextBox(txtAdc27 , 9, 4);
	addTextBox(txtAdc28 , 9, 5);
	addTextBox(txtAdc29 , 9, 6);
	addTextBox(txtAdc30 , 9, 7);
	addTextBox(txtAdc31 , 9, 8);
	
	addTextBox(txtConcentration24 , 10, 1);
	addTextBox(txtConcentration25 , 10, 2);
	addTextBox(txtConcentration26 , 10, 3);
	addTextBox(txtConcentration27 , 10, 4);
	addTextBox(txtConcentration28 , 10, 5);
	addTextBox(txtConcentration29 , 10, 6);
	addTextBox(txtConcentration30 , 10, 7);
	addTextBox(txtConcentration31 , 10, 8);
	
	
	
	
	
}

/**
 * Every field gets the same 2-pixel insets as the headers and HORIZONTAL fill, so it widens with
 * its column; the 0.0 weights here leave width sharing to the columnWeights set in the
 * constructor.
 */
private void addTextBox(JComponent component, int x, int y) {
	add(component, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	
	
	
	}
/**
 * Returns num unchanged.
 */
public int getId() {

	return num;
}


public void popolate(CalibrationF caltab,int segment) {
	
	// Fills rows segment*8 to segment*8+7, the same 8 rows that CalibrationF.getData returns for
	// that segment; segment 1 fills rows 8-15, shown in columns 3 and 4. A segment outside 0-3
	// runs past the 32-element arrays and throws.
	for(int i = segment*8; i < (segment*8)+8; i++){
		txtAdc[i].setText(Long.toString(caltab.getAdc(i)));
		// Float.toString can give exponent form, for example 1.0E-5 for small values;
		// Float.valueOf in updateData reads that form back.
		txtConcentration[i].setText(Float.toString(caltab.getConcentration(i)));		
		}
}

/**
 * Writes every field of the segment back. The != checks compare string references, not text, so
 * they are true for each row and every field is parsed each time. Long.decode accepts 0x and #
 * prefixes and a leading 0 as octal. Empty or malformed text keeps the stored value and puts it
 * back in the field.
 */
public void updateData(CalibrationF caltab, int segment){
	// Same row range as popolate, so the two work on the same 8 fields for a given segment.
	for(int i = segment*8; i < segment*8 + 8; i++){
		try {
			// setAdc writes both the Row and the byte buffer; a number outside the long range also
			// throws NumberFormatException here, so it is handled like malformed text.
			if( Long.toString(caltab.getAdc(i)) != txtAdc[i].getText())
				caltab.setAdc(i, Long.decode(txtAdc[i].getText()));
		} catch (NumberFormatException e) {
			txtAdc[i].setText(Long.toString(caltab.getAdc(i)));
		}
		try {
			// Float.valueOf also accepts forms such as NaN, Infinity and a trailing f or d; the
			// returned Float unboxes so that setConcentration(int, float) is chosen.
			if( Float.toString(caltab.getConcentration(i)) != txtConcentration[i].getText())
				caltab.setConcentration(i, Float.valueOf(txtConcentration[i].getText()));
		} catch (NumberFormatException e) {
			txtConcentration[i].setText(Float.toString(caltab.getConcentration(i)));
		}
	}
}


}
