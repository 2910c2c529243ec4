/*
 * Shows one ProcessParameters as ten labelled text fields in a GridBagLayout of five rows and four
 * columns, with two label and field pairs per row. The constructor builds every label and field
 * once. popolate then copies each getter's decimal string into the matching field. The fields are
 * public, so other code reads and writes their text directly.
 */
package com.seltetra._411101laseronev3.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {
	
	/**
	 * One field per ProcessParameters value, in the same order as that class's fields; all are
	 * non-null once the constructor has run.
	 */
	public JTextField txtEEP_PROCLimite;
	public JTextField txtEEP_PROCPresente; 
	public JTextField txtEEP_PROCActive;
	public JTextField txtEEP_PROCSogliaAllarmeUtente1;
	public JTextField txtEEP_PROCSogliaAllarmeUtente2;
	public JTextField txtEEP_PROCDirezioneAllarme; 
	public JTextField txtEEP_PROCAllarmeAbilitato; 
	public JTextField txtEEP_PROCSogliaAllarmesistema;
	public JTextField txtEEP_PROCQLEL; 
	public JTextField txtEEP_PROCVisuMode; 
	
	public ProcessParametersPanel() {
		super();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// All row weights are zero, so rows never grow and GridBagLayout centres the grid
		// vertically in any extra height.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0 };
		// Rows 0-2 get a minimum height of 25 px; rows 3-4 take their height from their content.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		// Column 0, the left label column, takes all extra width; the other columns stay at their
		// preferred size.
		gridBagLayout.columnWeights = new double[] { 1, 0 };
		// Columns 1 and 3, which hold the text fields, are at least 80 px wide.
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		setLayout(gridBagLayout);
		
		//Creating text fields
		txtEEP_PROCLimite = new JTextField();
		// Every field is created before the add calls below, which place them.
		txtEEP_PROCPresente = new JTextField();
		txtEEP_PROCActive = new JTextField();
		txtEEP_PROCSogliaAllarmeUtente1 = new JTextField();
		txtEEP_PROCSogliaAllarmeUtente2 = new JTextField();
		txtEEP_PROCDirezioneAllarme = new JTextField();
		txtEEP_PROCAllarmeAbilitato = new JTextField();
		txtEEP_PROCSogliaAllarmesistema = new JTextField();
		txtEEP_PROCQLEL = new JTextField();
		txtEEP_PROCVisuMode = new JTextField();
		
		
		// Label text is looked up by key through SeltetraApplication.getInstance(). The
		// constraints are gridx and gridy, a span of 1x1, zero weights, NORTHWEST anchor, BOTH
		// fill and 2-px insets on every side. Labels go in even columns with their field in the
		// next odd column.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")), 
			new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCLimite, 
			new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// Columns 2 and 3 form the right-hand pair of row 0.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")), 
			new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCPresente, 
			new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// Row 1 starts the next pair of parameters, left half first.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")), 
			new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCActive, 
			new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")), 
			new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCSogliaAllarmeUtente1, 
			new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// Row 2 holds the fifth and sixth parameters.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")), 
			new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCSogliaAllarmeUtente2, 
			new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")), 
			new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCDirezioneAllarme, 
			new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// Row 3 holds the seventh and eighth parameters.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")), 
			new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCAllarmeAbilitato, 
			new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")), 
			new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCSogliaAllarmesistema, 
			new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// Row 4 is the last; ten pairs at two per row fill exactly the five rows that rowWeights
		// lists.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")), 
			new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCQLEL, 
			new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")), 
			new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		add(txtEEP_PROCVisuMode, 
			new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
	}
	
	/**
	 * A null entry throws NullPointerException at the first getter call. Values set from raw bytes
	 * show as signed numbers, for example "-1" for 0xFF. The decimal text can be passed back to
	 * the String setters, since Integer.decode reads plain decimal, but edited text with a leading
	 * zero such as "010" is read as octal.
	 */
	public void popolate(ProcessParameters processParametersEntry) {	
		txtEEP_PROCLimite.setText(processParametersEntry.getEEP_PROC_X_Limite());
		txtEEP_PROCPresente.setText(processParametersEntry.getEEP_PROC_X_present());
		txtEEP_PROCActive.setText(processParametersEntry.getEEP_PROC_X_active());
		txtEEP_PROCSogliaAllarmeUtente1.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeUtente1());
		txtEEP_PROCSogliaAllarmeUtente2.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeUtente2());
		txtEEP_PROCDirezioneAllarme.setText(processParametersEntry.getEEP_PROC_X_direzioneAllarme());
		txtEEP_PROCAllarmeAbilitato.setText(processParametersEntry.getEEP_PROC_X_allarmeAbilitato());
		txtEEP_PROCSogliaAllarmesistema.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeSistema());
		txtEEP_PROCQLEL.setText(processParametersEntry.getEEP_PROC_X_QLEL());
		txtEEP_PROCVisuMode.setText(processParametersEntry.getEEP_PROC_X_visuMode());
		txtEEP_PROCQLEL.setText(processParametersEntry.getEEP_PROC_X_QLEL());
		txtEEP_PROCVisuMode.setText(processParametersEntry.getEEP_PROC_X_visuMode());
	}
	
}
