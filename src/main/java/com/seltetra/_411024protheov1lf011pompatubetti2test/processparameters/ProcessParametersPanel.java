/*
 * Builds a Swing form that shows the ten values of a ProcessParameters as label and text-field
 * pairs, two pairs per row over five rows. Each label's text comes from the application's
 * translation lookup, keyed by a fixed string per field. popolate copies each getter's text into
 * its matching field; nothing in this panel reads edits back into the model.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {


	/**
	 * Protected, so subclasses can reach the fields directly. Each field is created once in the
	 * constructor and refilled by every popolate call.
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
		// Every row weight is zero, so extra vertical space stays around the grid instead of
		// stretching rows. rowHeights gives rows 0 to 2 a 25-pixel minimum, and rows 3 and 4 take
		// their components' preferred height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		// Column 0 has the only nonzero weight, and every component below uses weightx 0, so the
		// label column absorbs all extra width. columnWidths keeps the text-field columns, 1 and
		// 3, at least 80 pixels wide.
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
		this.setLayout(gridBagLayout);
		
		// The fields are created before any add call because the constraints below place these
		// existing instances; they stay empty until popolate runs.
		this.txtEEP_PROCLimite = new JTextField();
		this.txtEEP_PROCPresente = new JTextField();
		this.txtEEP_PROCActive = new JTextField();
		this.txtEEP_PROCSogliaAllarmeUtente1 = new JTextField();
		this.txtEEP_PROCSogliaAllarmeUtente2 = new JTextField();
		this.txtEEP_PROCDirezioneAllarme = new JTextField();
		this.txtEEP_PROCAllarmeAbilitato = new JTextField();
		this.txtEEP_PROCSogliaAllarmesistema = new JTextField();
		this.txtEEP_PROCQLEL = new JTextField();
		this.txtEEP_PROCVisuMode = new JTextField();
		
		// Each pair puts its label at gridx 0 or 2 and its field one column to the right on the
		// same gridy. BOTH fill makes each component fill its cell, inside 2-pixel insets on every
		// side.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")),
				new GridBagConstraints(0,0,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCLimite, new GridBagConstraints(1,0,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// The second pair of a row starts at column 2, so columns 2 and 3 repeat the
		// label-then-field pattern of columns 0 and 1.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")),
				new GridBagConstraints(2,0,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCPresente, new GridBagConstraints(3,0,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")),
				new GridBagConstraints(0,1,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCActive, new GridBagConstraints(1,1,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")),
				new GridBagConstraints(2,1,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCSogliaAllarmeUtente1, new GridBagConstraints(3,1,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	
		// Row 2 pairs the second user threshold with the alarm direction.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")),
				new GridBagConstraints(0,2,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCSogliaAllarmeUtente2, new GridBagConstraints(1,2,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")),
				new GridBagConstraints(2,2,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCDirezioneAllarme, new GridBagConstraints(3,2,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Row 3 holds the alarm-enabled flag and the system threshold; the translation key is
		// spelled with a lowercase "sistema", like its field.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")),
				new GridBagConstraints(0,3,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCAllarmeAbilitato, new GridBagConstraints(1,3,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")),
				new GridBagConstraints(2,3,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCSogliaAllarmesistema, new GridBagConstraints(3,3,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Row 4 is the last row and holds QLEL and visuMode.
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")),
				new GridBagConstraints(0,4,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCQLEL, new GridBagConstraints(1,4,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")),
				new GridBagConstraints(2,4,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(this.txtEEP_PROCVisuMode, new GridBagConstraints(3,4,1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	}
	
	/**
	 * Reads each value through its String getter, so byte values appear as signed decimal, such as
	 * "-1" for 0xFF, and no formatting is added here. A null argument throws NullPointerException
	 * at the first getter call, before any field changes.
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
