package com.seltetra._411024protheov2lamp1pompatappetti2test.calibration;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Pannello per la visualizzazione della tabella di calibrazione
 */
public class CalibrationPanel extends JPanel
{
	/**
	 * Il numero identificativo del pannello
	 */
	int num;
	
	/**
	 * Array con i campi di testo relativi agli ingressi analogici
	 */
	JTextField[] txtAdc=new JTextField[16];

	/**
	 * Array con i campi di testo relativi agli ingressi con valore di concentrazione
	 */
	JTextField[] txtConcentration=new JTextField[16];
	
	/**
	 * Each named field below is the same object as the array entry with the matching index. The
	 * arrays are what popolate and updateData read, so the two must stay in step.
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
	 * Costruttore
	 */
	public CalibrationPanel()
	{
		// Inizializzo la griglia
		GridBagLayout gridBagLayout = new GridBagLayout();
		
		// Inizializzo l'altezza ed i pesi di ogni riga
		gridBagLayout.rowWeights=new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		// All row heights are zero, so each row takes the height of its tallest component.
		gridBagLayout.rowHeights=new int[8];
		
		// Inizializzo la larghezza ed i pesi di ogni colonna
		gridBagLayout.columnWeights=new double[]{0.1, 0.1, 0.0, 0.1, 0.1};
		// Columns 1 and 4 are at least 40 pixels wide. The 6-pixel columns 2 and 5 hold no
		// components and only add space, separating the two ADC/CONC halves.
		gridBagLayout.columnWidths=new int[]{0, 40, 6, 0, 40, 6};
		
		// Associo la griglia al layout
		setLayout(gridBagLayout);
		
		// Inizializzo la casella di testo relativa ad un ingresso analogico
		txtAdc0 = new JTextField();
		txtAdc0.setColumns(5);		
		// Storing the field at index 0 is what lets the loops in popolate and updateData reach it.
		// A field left out of the array is shown but never filled or read back.
		txtAdc[0]=txtAdc0;
		
		// Inizializzo la casella di testo relativa ad un ingresso con valore di concentrazione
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
		
		// Etichette
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC")), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("CONC")), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		
		// Celle per la visualizzazione dell'ADC e la concentrazione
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
		
		// Indices 8-15 fill the right half, columns 3 (ADC) and 4 (CONC). Index i sits in row i-7,
		// beside index i-8.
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
	 * HORIZONTAL fill stretches the field to the column width. The 2-pixel insets match the label
	 * cells so the columns line up.
	 */
	private void addTextBox(JComponent cb, int x, int y)
	{
		add(cb, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Recupero l'id del pannello
	 * @return L'id del pannello
	 */
	public int getId()
	{
		return num;
	}

	/**
	 * Popolo i campi di testo con i valori contenuti nella tabella di calibrazione
	 * @param caltab La tabella di calibrazione
	 * @param segment Il segmento di PLC che vogliamo leggere e popolare
	 */
	public void popolate(Calibration caltab, int segment)
	{
		// Each segment covers 8 consecutive rows: segment 0 uses indices 0-7 and segment 1 uses
		// 8-15. Any other segment runs past the 16-entry arrays and throws
		// ArrayIndexOutOfBoundsException.
		for(int i=8*segment;i<8*segment+8;i++)
		{
			// Popolo il campo relativo all'ADC e quello relativo alla concentrazione
			txtAdc[i].setText(Float.toString(caltab.getAdc(i)));
			txtConcentration[i].setText(Float.toString(caltab.getConcentration(i)));
		}
	}
	
	/**
	 * Aggiornamento della tabella di calibrazione del pannello
	 * @param caltab La tabella da aggiornare
	 * @param segment Il segmento di PLC che vogliamo leggere e aggiornare
	 */
	public void updateData(Calibration caltab, int segment)
	{
		for(int i=8*segment;i<8*segment+8;i++)
		{
			// Aggiorno il campo relativo all'ADC
			if(Float.toString(caltab.getAdc(i))!=txtAdc[i].getText())
			{
				// Float.valueOf throws NumberFormatException on empty or non-numeric text; such a
				// field keeps the stored value, which is put back in the field, and the other
				// points are still updated.
				try {
					caltab.setAdc(i, Float.valueOf(txtAdc[i].getText()));
				} catch (NumberFormatException e) {
					txtAdc[i].setText(Float.toString(caltab.getAdc(i)));
				}
			}
			
			// Aggiorno il campo relativo alla concentrazione
			if(Float.toString(caltab.getConcentration(i))!=txtConcentration[i].getText())
			{
				try {
					caltab.setConcentration(i, Float.valueOf(txtConcentration[i].getText()));
				} catch (NumberFormatException e) {
					txtConcentration[i].setText(Float.toString(caltab.getConcentration(i)));
				}
			}
		}
	}
}
