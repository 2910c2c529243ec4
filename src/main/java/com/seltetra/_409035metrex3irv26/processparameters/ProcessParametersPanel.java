/*
 * Shows the ten process parameters of a ProcessParameters as a form of translated labels and text
 * fields, two label/field pairs per row across five GridBag rows. The constructor builds and
 * places every label and field once. popolate then copies each getter's decimal string into its
 * field, so it can be called again whenever the model changes. Reading left to right and top to
 * bottom, the pairs follow the order of the fields in the model's 23-byte image, from Limite at
 * bytes 0-3 to visuMode at byte 22.
 */
package com.seltetra._409035metrex3irv26.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Keeps no reference to the model; each popolate call is given the instance to show, and the text
 * fields are protected so subclasses can reach what the user types.
 */
public class ProcessParametersPanel extends JPanel{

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


	public ProcessParametersPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 has weight 1 and every component's weightx is 0, so extra width goes to the
		// first label column, while field columns 1 and 3 keep at least 80 pixels; rows 0 to 2 are
		// at least 25 pixels high and rows 3 and 4 follow their content.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1, 0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
		this.setLayout(gridBagLayout);

		// Fields start empty and show nothing until popolate runs.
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

//		line 1
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")),new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Each pair puts its label at gridx 0 or 2 and its field in the next column on the same
		// gridy, filling both ways with 2-pixel insets, so moving a pair means changing gridx and
		// gridy in both of its constraints.
		this.add(txtEEP_PROCLimite,new GridBagConstraints(
				1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Label keys use the panel's own spelling, e.g. "EEP_PROCPresente" for the model's present
		// field, and these exact strings are what the translation lookup receives.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")),new GridBagConstraints(
				2, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCPresente,new GridBagConstraints(
				3, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		
//		line 2
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")),new GridBagConstraints(
				0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCActive,new GridBagConstraints(
				1, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")),new GridBagConstraints(
				2, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCSogliaAllarmeUtente1,new GridBagConstraints(
				3, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		
//		line 3
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")),new GridBagConstraints(
				0, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCSogliaAllarmeUtente2,new GridBagConstraints(
				1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")),new GridBagConstraints(
				2, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCDirezioneAllarme,new GridBagConstraints(
				3, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		
//		line 4
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")),new GridBagConstraints(
				0, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCAllarmeAbilitato,new GridBagConstraints(
				1, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")),new GridBagConstraints(
				2, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// The getter behind this field formats an int through Long.toString, which yields the same
		// digits as Integer.toString, e.g. -5 gives "-5".
		this.add(txtEEP_PROCSogliaAllarmesistema,new GridBagConstraints(
				3, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		
//		line 5
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")),new GridBagConstraints(
				0, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCQLEL,new GridBagConstraints(
				1, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")),new GridBagConstraints(
				2, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(txtEEP_PROCVisuMode,new GridBagConstraints(
				3, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Values appear as signed decimals: single-byte fields are stored sign-extended, so a present
	 * byte of 0xFF loaded through setProcessParametersEntry shows as "-1", while 0x10 shows "16".
	 * Nothing is parsed or validated here, and each field's text is replaced even if the user has
	 * edited it.
	 */
	public void popolate(ProcessParameters processParametersEntry) {
		this.txtEEP_PROCLimite.setText(processParametersEntry.getEEP_PROC_X_Limite());
		this.txtEEP_PROCPresente.setText(processParametersEntry.getEEP_PROC_X_present());
		this.txtEEP_PROCActive.setText(processParametersEntry.getEEP_PROC_X_active());
		this.txtEEP_PROCSogliaAllarmeUtente1.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeUtente1());
		this.txtEEP_PROCSogliaAllarmeUtente2.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeUtente2());
		this.txtEEP_PROCDirezioneAllarme.setText(processParametersEntry.getEEP_PROC_X_direzioneAllarme());
		this.txtEEP_PROCAllarmeAbilitato.setText(processParametersEntry.getEEP_PROC_X_allarmeAbilitato());
		this.txtEEP_PROCSogliaAllarmesistema.setText(processParametersEntry.getEEP_PROC_X_sogliaAllarmeSistema());
		this.txtEEP_PROCQLEL.setText(processParametersEntry.getEEP_PROC_X_QLEL());
		this.txtEEP_PROCVisuMode.setText(processParametersEntry.getEEP_PROC_X_visuMode());

		this.txtEEP_PROCQLEL.setText(processParametersEntry.getEEP_PROC_X_QLEL());
		this.txtEEP_PROCVisuMode.setText(processParametersEntry.getEEP_PROC_X_visuMode());
	}

}
