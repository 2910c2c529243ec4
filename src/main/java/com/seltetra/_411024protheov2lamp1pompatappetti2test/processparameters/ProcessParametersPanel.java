/*
 * Lays out ten label and text-field pairs in a five-row GridBag grid, two pairs per row, and fills
 * the fields from a ProcessParameters through popolate. Data flows one way: popolate copies getter
 * strings into the fields, and nothing here parses edited text back into the model. The text
 * fields are protected, so subclasses and same-package classes can reach them.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {
	/**
	 * One field per ProcessParameters value, declared in the same order as the model fields.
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
	
	public ProcessParametersPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 0 gets extra horizontal space, while columns 1 and 3, which hold the text
		// fields, are given a minimum width of 80 pixels. The first three rows have a minimum
		// height of 25.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1, 0};
		gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
		setLayout(gridBagLayout);
		
		// All fields are created before any add call, so popolate can rely on every field being
		// non-null.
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
		
		// Arguments are gridx, gridy, a 1x1 cell, zero weights, anchor 18 (NORTHWEST), fill 1
		// (BOTH) and 2-pixel insets. Each label sits in column 0 or 2 with its field one column to
		// the right, so pair n lands in row n / 2.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")), new GridBagConstraints(0,0,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCLimite, new GridBagConstraints(1,0,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")), new GridBagConstraints(2,0,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCPresente, new GridBagConstraints(3,0,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")), new GridBagConstraints(0,1,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCActive, new GridBagConstraints(1,1,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")), new GridBagConstraints(2,1,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCSogliaAllarmeUtente1, new GridBagConstraints(3,1,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")), new GridBagConstraints(0,2,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCSogliaAllarmeUtente2, new GridBagConstraints(1,2,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")), new GridBagConstraints(2,2,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCDirezioneAllarme, new GridBagConstraints(3,2,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")), new GridBagConstraints(0,3,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCAllarmeAbilitato, new GridBagConstraints(1,3,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")), new GridBagConstraints(2,3,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCSogliaAllarmesistema, new GridBagConstraints(3,3,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		// Row 4 is the last row and holds the ninth and tenth pairs.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")), new GridBagConstraints(0,4,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCQLEL, new GridBagConstraints(1,4,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")), new GridBagConstraints(2,4,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		this.add(txtEEP_PROCVisuMode, new GridBagConstraints(3,4,1,1,0,0,18,1,new Insets(2,2,2,2),0,0));
		
	}

	/**
	 * Sets each field to the matching getter string, so numbers show in signed decimal; for
	 * example, a present byte of 0xFF appears as "-1". Passing a null data throws
	 * NullPointerException on the first getter call, before any field changes.
	 */
	public void popolate(ProcessParameters data) {
		txtEEP_PROCLimite.setText(data.getEEP_PROC_X_Limite());
		txtEEP_PROCPresente.setText(data.getEEP_PROC_X_present());
		txtEEP_PROCActive.setText(data.getEEP_PROC_X_active());
		txtEEP_PROCSogliaAllarmeUtente1.setText(data.getEEP_PROC_X_sogliaAllarmeUtente1());
		txtEEP_PROCSogliaAllarmeUtente2.setText(data.getEEP_PROC_X_sogliaAllarmeUtente2());
		txtEEP_PROCDirezioneAllarme.setText(data.getEEP_PROC_X_direzioneAllarme());
		txtEEP_PROCAllarmeAbilitato.setText(data.getEEP_PROC_X_allarmeAbilitato());
		txtEEP_PROCSogliaAllarmesistema.setText(data.getEEP_PROC_X_sogliaAllarmeSistema());
		txtEEP_PROCQLEL.setText(data.getEEP_PROC_X_QLEL());
		txtEEP_PROCVisuMode.setText(data.getEEP_PROC_X_visuMode());
		txtEEP_PROCQLEL.setText(data.getEEP_PROC_X_QLEL());
		txtEEP_PROCVisuMode.setText(data.getEEP_PROC_X_visuMode());
		
	}
	
}
