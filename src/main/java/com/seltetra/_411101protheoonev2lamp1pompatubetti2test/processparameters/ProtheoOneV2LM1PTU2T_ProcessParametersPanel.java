/*
 * Builds a Swing form showing one process parameter record as ten labelled text fields, two
 * label/field pairs per row over five grid rows. Label texts come from the SeltetraApplication
 * singleton's translation lookup during construction, so that instance must be available before
 * the panel is created. popolate copies the record's getter strings into the fields; nothing in
 * the panel reads the fields back or writes into the record.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProtheoOneV2LM1PTU2T_ProcessParametersPanel extends JPanel {

	/**
	 * Each field is placed in grid column 1 or 3 beside its label and is filled from the matching
	 * record getter in popolate.
	 */
	protected JTextField txtEEP_PROCLimite;
	protected JTextField txtEEP_PROCPresente;
	protected JTextField txtEEP_PROCActive;
	protected JTextField txtEEP_PROCSogliaAllarmeUtente1;
	protected JTextField txtEEP_PROCSogliaAllarmeUtente2;
	protected JTextField txtEEP_PROCDirezioneAllarme;
	protected JTextField txtEEP_PROCAllarmeAbilitato;
	protected JTextField txtEEP_PROCSogliaAllarmesistema;
	protected JTextField txtEEP_PROCQLEL;
	protected JTextField txtEEP_PROCVisuMode;

	public ProtheoOneV2LM1PTU2T_ProcessParametersPanel(){
		super();
		GridBagLayout gbl = new GridBagLayout();
		// These arrays override per-row and per-column sizes: grid rows 0 to 2 get a 25-pixel
		// minimum height, and since every row weight is 0 no row takes extra vertical space.
		gbl.rowWeights = new double[]{0.0,0.0,0.0,0.0,0.0};
		gbl.rowHeights = new int[]{25,25,25,0};
		// Column 0 has weight 1.0 and every constraint below passes weight 0, so spare width goes
		// to the first label column; columnWidths gives the text-field columns 1 and 3 a minimum
		// of 80 pixels.
		gbl.columnWeights = new double[]{1.0,0.0};
		gbl.columnWidths = new int[]{0,80,0,80};
		setLayout(gbl);
		txtEEP_PROCLimite = new JTextField();
		txtEEP_PROCPresente = new JTextField();
		txtEEP_PROCActive = new JTextField();
		txtEEP_PROCSogliaAllarmeUtente1 = new JTextField();
		txtEEP_PROCSogliaAllarmeUtente2 = new JTextField();
		txtEEP_PROCDirezioneAllarme = new JTextField();
		txtEEP_PROCAllarmeAbilitato = new JTextField();
		txtEEP_PROCSogliaAllarmesistema = new JTextField();
		txtEEP_PROCQLEL = new JTextField();
		txtEEP_PROCVisuMode = new JTextField();
		// Every item takes a single cell with BOTH fill and 2-pixel insets, label at an even
		// column and its field just right of it; grid rows hold Limite and present, then active
		// and Utente1, then Utente2 and direzioneAllarme, then allarmeAbilitato and Sistema, then
		// QLEL and visuMode.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCLimite,new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCPresente,new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCActive,new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCSogliaAllarmeUtente1,new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCSogliaAllarmeUtente2,new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")), new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCDirezioneAllarme,new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCAllarmeAbilitato,new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCSogliaAllarmesistema,new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		// The last grid row has no rowHeights entry, so its height comes from its own components
		// alone.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCQLEL,new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")), new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));
		add(txtEEP_PROCVisuMode,new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0,0));

	}

	/**
	 * Should run after the record is filled, for example through setProcessParametersEntry; each
	 * field gets the getter's decimal text, so a stored signed byte such as 0xFF shows as -1.
	 */
	public void popolate(ProtheoOneV2LM1PTU2T_ProcessParameters processParametersEntry) {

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
