/*
 * Shows a sixteen-entry calibration table as pairs of ADC and concentration text fields. Entries 0
 * to 7 sit in columns 0 and 1 and entries 8 to 15 in columns 3 and 4, with column 2 as a narrow
 * gap. The constructor builds each numbered field and stores the same object in txtAdc or
 * txtConcentration at its entry index, so popolate and updateData can work on the arrays. Both
 * move one segment of eight entries between the fields and a Metrex3IRCalibration: popolate copies
 * stored values into the fields, and updateData parses the fields back.
 */
package com.seltetra._409035metrex3irv26.calibration;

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
	 * Slot i holds the same field object as the numbered field txtAdc0 to txtAdc15 with that
	 * number, so entry i of the table is reached by index; txtConcentration works the same way.
	 */
	JTextField txtAdc[]=new JTextField[16];
	JTextField txtConcentration[]=new JTextField[16];


	public CalibrationPanel()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The arrays list eight rows, while rows 0 to 8 are used, the header plus eight entries;
		// every weight is zero, so no row grows with the panel.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0,0,0};
		// Columns 0, 1, 3 and 4 share extra width equally at weight 0.1; columns 1 and 4 are at
		// least 40 pixels, and column 2 stays a 6 pixel gap between the two groups.
		gridBagLayout.columnWeights = new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		gridBagLayout.columnWidths = new int[] {0, 40, 6, 0, 40, 6};
		setLayout(gridBagLayout);
		
		// Each entry follows the same steps: make the field, set five columns as its preferred
		// width, and store it in the array at its entry number.
		txtAdc0 = new JTextField();
		txtAdc0.setColumns(5);
		txtAdc[0]=txtAdc0;
		
		txtConcentration0 = new JTextField();
		txtConcentration0.setColumns(5);
		txtConcentration[0]=txtConcentration0;

		txtAdc1 = new JTextField();
		txtAdc1.setColumns(5);
		txtAdc[1]=txtAdc1;
		
		
		txtConcentration1 = new JTextField();
		txtConcentration1.setColumns(5);
		txtConcentration[1]=txtConcentration1;


		txtAdc2 = new JTextField();
		txtAdc2.setColumns(5);
		txtAdc[2]=txtAdc2;
		
		txtConcentration2 = new JTextField();
		txtConcentration2.setColumns(5);
		txtConcentration[2]=txtConcentration2;

		txtAdc3 = new JTextField();
		txtAdc3.setColumns(5);
		txtAdc[3]=txtAdc3;


		txtConcentration3 = new JTextField();
		txtConcentration3.setColumns(5);
		txtConcentration[3]=txtConcentration3;



		txtAdc4 = new JTextField();
		txtAdc4.setColumns(5);
		txtAdc[4]=txtAdc4;	

		txtConcentration4 = new JTextField();
		txtConcentration4.setColumns(5);
		txtConcentration[4]=txtConcentration4;


		txtAdc5 = new JTextField();
		txtAdc5.setColumns(5);
		txtAdc[5]=txtAdc5;	
		

		txtConcentration5 = new JTextField();
		txtConcentration5.setColumns(5);
		txtConcentration[5]=txtConcentration5;


		txtAdc6 = new JTextField();
		txtAdc6.setColumns(5);
		txtAdc[6]=txtAdc6;

		txtConcentration6 = new JTextField();
		txtConcentration6.setColumns(5);
		txtConcentration[6]=txtConcentration6;


		txtAdc7 = new JTextField();
		txtAdc7.setColumns(5);
		txtAdc[7]=txtAdc7;

		txtConcentration7 = new JTextField();
		txtConcentration7.setColumns(5);
		txtConcentration[7]=txtConcentration7;


		txtAdc8 = new JTextField();
		txtAdc8.setColumns(5);
		txtAdc[8]=txtAdc8;

		txtConcentration8 = new JTextField();
		txtConcentration8.setColumns(5);
		txtConcentration[8]=txtConcentration8;


		txtAdc9 = new JTextField();
		txtAdc9.setColumns(5);
		txtAdc[9]=txtAdc9;


		txtConcentration9 = new JTextField();
		txtConcentration9.setColumns(5);
		txtConcentration[9]=txtConcentration9;



		txtAdc10 = new JTextField();
		txtAdc10.setColumns(5);
		txtAdc[10]=txtAdc10;	

		txtConcentration10 = new JTextField();
		txtConcentration10.setColumns(5);
		txtConcentration[10]=txtConcentration10;


		txtAdc11 = new JTextField();
		txtAdc11.setColumns(5);
		txtAdc[11]=txtAdc11;	


		txtConcentration11 = new JTextField();
		txtConcentration11.setColumns(5);
		txtConcentration[11]=txtConcentration11;



		txtAdc12 = new JTextField();
		txtAdc12.setColumns(5);
		txtAdc[12]=txtAdc12;	

		txtConcentration12 = new JTextField();
		txtConcentration12.setColumns(5);
		txtConcentration[12]=txtConcentration12;



		txtAdc13 = new JTextField();
		txtAdc13.setColumns(5);
		txtAdc[13]=txtAdc13;

		txtConcentration13 = new JTextField();
		txtConcentration13.setColumns(5);
		txtConcentration[13]=txtConcentration13;


		txtAdc14 = new JTextField();
		txtAdc14.setColumns(5);
		txtAdc[14]=txtAdc14;	
		
		
		txtConcentration14 = new JTextField();
		txtConcentration14.setColumns(5);
		txtConcentration[14]=txtConcentration14;


		txtAdc15 = new JTextField();
		txtAdc15.setColumns(5);
		txtAdc[15]=txtAdc15;		

		txtConcentration15 = new JTextField();
		txtConcentration15.setColumns(5);
		txtConcentration[15]=txtConcentration15;




		// Header labels sit in row 0 above each of the four data columns; column 2 has no header
		// and holds only the gap.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")),new GridBagConstraints(0, 0,1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")),new GridBagConstraints(1, 0,1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")),new GridBagConstraints(3, 0,1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")),new GridBagConstraints(4, 0,1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));


		// Entries 0 to 7 go in the left group, entry i at row i + 1, e.g. txtAdc5 at row 6.
		addTextBox(txtAdc0,0,1);
		addTextBox(txtAdc1,0,2);
		addTextBox(txtAdc2,0,3);
		addTextBox(txtAdc3,0,4);
		addTextBox(txtAdc4,0,5);
		addTextBox(txtAdc5,0,6);	
		addTextBox(txtAdc6,0,7);
		addTextBox(txtAdc7,0,8);
		
		addTextBox(txtConcentration0,1,1);
		addTextBox(txtConcentration1,1,2);
		addTextBox(txtConcentration2,1,3);
		addTextBox(txtConcentration3,1,4);
		addTextBox(txtConcentration4,1,5);
		addTextBox(txtConcentration5,1,6);	
		addTextBox(txtConcentration6,1,7);
		addTextBox(txtConcentration7,1,8);

		// Entries 8 to 15 go in the right group, entry i at row i - 7, e.g. txtAdc12 at row 5.
		addTextBox(txtAdc8,3,1);
		addTextBox(txtAdc9,3,2);
		addTextBox(txtAdc10,3,3);
		addTextBox(txtAdc11,3,4);
		addTextBox(txtAdc12,3,5);
		addTextBox(txtAdc13,3,6);	
		addTextBox(txtAdc14,3,7);
		addTextBox(txtAdc15,3,8);

		addTextBox(txtConcentration8,4,1);
		addTextBox(txtConcentration9,4,2);
		addTextBox(txtConcentration10,4,3);
		addTextBox(txtConcentration11,4,4);
		addTextBox(txtConcentration12,4,5);
		addTextBox(txtConcentration13,4,6);	
		addTextBox(txtConcentration14,4,7);
		addTextBox(txtConcentration15,4,8);

	}

	/**
	 * Places one field in cell (x, y) spanning one cell, filling its width but not its height,
	 * with a 2 pixel inset on each side.
	 */
	private void addTextBox(JComponent object,int x,int y)
	{

		add(object, new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

	}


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


	public int getId()
	{
		return num;
	}

	

	/**
	 * Segment 0 covers entries 0 to 7 and segment 1 covers entries 8 to 15, e.g. segment 1 runs
	 * index from 8 while index < 16. Any other segment value starts outside the 16-slot arrays and
	 * throws ArrayIndexOutOfBoundsException on the first pass, before any field changes.
	 */
	public void popolate(Metrex3IRCalibration caltab,int segment)
	{
		for(int index=8*segment;index<8*segment+8;index++)
		{
			// The stored value is shown in Float.toString form, e.g. 12 shows as 12.0.
			txtAdc[index].setText(Float.toString(caltab.getAdc(index)));
			txtConcentration[index].setText(Float.toString(caltab.getConcentration(index)));
		}


	}

	/**
	 * Writes the 8 cells of the given segment back into caltab, using the same index range as
	 * popolate. An empty or non-numeric cell keeps the stored value, which is put back in the cell.
	 */
	public void updateData(Metrex3IRCalibration caltab,int segment)
	{
		// Sized for the whole table and indexed by entry number, so only the eight slots of the
		// chosen segment are filled; a bad segment fails here the same way as in popolate.
		Float adcValues[]=new Float[16];
		Float concentrationValues[]=new Float[16];
		for(int index=8*segment;index<8*segment+8;index++)
		{
			// Text that is not a number keeps the stored value and puts it back in the field.
			try {
				// Float.valueOf also takes forms like 1e3, 2.5f and NaN, and ignores blanks around
				// the number; an empty field throws NumberFormatException too.
				adcValues[index]=Float.valueOf(txtAdc[index].getText());
			} catch (NumberFormatException e) {
				adcValues[index]=caltab.getAdc(index);
				txtAdc[index].setText(Float.toString(caltab.getAdc(index)));
			}
			try {
				concentrationValues[index]=Float.valueOf(txtConcentration[index].getText());
			} catch (NumberFormatException e) {
				concentrationValues[index]=caltab.getConcentration(index);
				txtConcentration[index].setText(Float.toString(caltab.getConcentration(index)));
			}
		}
		// All sixteen values of the segment are parsed, and bad cells restored, before the first
		// write to caltab.
		for(int index=8*segment;index<8*segment+8;index++)
		{
			if(Float.toString(caltab.getAdc(index))!=txtAdc[index].getText())
				caltab.setAdc(index, adcValues[index]);
			if(Float.toString(caltab.getConcentration(index))!=txtConcentration[index].getText())
				caltab.setConcentration(index,concentrationValues[index]);
		}
	
	}	



}
