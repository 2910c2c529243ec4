/*
 * Lays out ten translated labels, each beside a text field, and fills the fields from a
 * ProcessParameters entry. The constructor keeps the fields and their translation keys in two
 * parallel arrays, and the index of each entry decides both the label text and the grid cell.
 * popolate then copies one getter result into each field. Adding a parameter needs a new field, a
 * key at the same index and a line in popolate.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParameters;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor grid for one process's parameters: label and field pairs, two pairs per row. The frame
 * of this package reads the fields back when it writes.
 */
public class ProcessParametersPanel extends JPanel {
	/**
	 * The fields are created at declaration, so they already exist when the constructor collects
	 * them into its array.
	 */
	protected JTextField txtEEP_PROCLimite = new JTextField();
	protected JTextField txtEEP_PROCPresente = new JTextField();
	protected JTextField txtEEP_PROCActive = new JTextField();
	protected JTextField txtEEP_PROCSogliaAllarmeUtente1 = new JTextField();
	protected JTextField txtEEP_PROCSogliaAllarmeUtente2 = new JTextField();
	protected JTextField txtEEP_PROCDirezioneAllarme = new JTextField();
	protected JTextField txtEEP_PROCAllarmeAbilitato = new JTextField();
	protected JTextField txtEEP_PROCSogliaAllarmesistema = new JTextField();
	protected JTextField txtEEP_PROCQLEL = new JTextField();
	protected JTextField txtEEP_PROCVisuMode = new JTextField();

	public ProcessParametersPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the first column has a weight, so any spare width goes to the leftmost label
		// column. The two field columns keep a minimum width of 80 px.
		gridBagLayout.columnWeights = new double[] { 1, 0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		setLayout(gridBagLayout);
		// The order of this array sets the grid order, and keys must list the same parameters in
		// the same order. The loop runs to fields.length, so a shorter keys array throws
		// ArrayIndexOutOfBoundsException.
		JTextField[] fields = { txtEEP_PROCLimite, txtEEP_PROCPresente, txtEEP_PROCActive, txtEEP_PROCSogliaAllarmeUtente1,
				txtEEP_PROCSogliaAllarmeUtente2, txtEEP_PROCDirezioneAllarme, txtEEP_PROCAllarmeAbilitato,
				txtEEP_PROCSogliaAllarmesistema, txtEEP_PROCQLEL, txtEEP_PROCVisuMode };
		String[] keys = { "EEP_PROCLimite", "EEP_PROCPresente", "EEP_PROCActive", "EEP_PROCSogliaAllarmeUtente1",
				"EEP_PROCSogliaAllarmeUtente2", "EEP_PROCDirezioneAllarme", "EEP_PROCAllarmeAbilitato",
				"EEP_PROCSogliaAllarmesistema", "EEP_PROCQLEL", "EEP_PROCVisuMode" };
		for (int i = 0; i < fields.length; i++) {
			// Pair i sits on row i / 2, with its label in column (i % 2) * 2 and its field one
			// column to the right. For example, i = 9 gives row 4, label column 2 and field column
			// 3, so ten pairs fill rows 0 to 4.
			add(new JLabel(SeltetraApplication.getInstance().getStringTranslation(keys[i])), new GridBagConstraints(i % 2 * 2, i / 2, 1, 1,
					0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			add(fields[i], new GridBagConstraints(i % 2 * 2 + 1, i / 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		}
	}

	/**
	 * Each field takes its getter's text as returned, and a null entry fails with
	 * NullPointerException at the first getter. The getter names differ from the field names, for
	 * example getEEP_PROC_X_present fills txtEEP_PROCPresente.
	 */
	public void popolate(ProcessParameters entry) {
		txtEEP_PROCLimite.setText(entry.getEEP_PROC_X_Limite());
		txtEEP_PROCPresente.setText(entry.getEEP_PROC_X_present());
		txtEEP_PROCActive.setText(entry.getEEP_PROC_X_active());
		txtEEP_PROCSogliaAllarmeUtente1.setText(entry.getEEP_PROC_X_sogliaAllarmeUtente1());
		txtEEP_PROCSogliaAllarmeUtente2.setText(entry.getEEP_PROC_X_sogliaAllarmeUtente2());
		txtEEP_PROCDirezioneAllarme.setText(entry.getEEP_PROC_X_direzioneAllarme());
		txtEEP_PROCAllarmeAbilitato.setText(entry.getEEP_PROC_X_allarmeAbilitato());
		txtEEP_PROCSogliaAllarmesistema.setText(entry.getEEP_PROC_X_sogliaAllarmeSistema());
		txtEEP_PROCQLEL.setText(entry.getEEP_PROC_X_QLEL());
		txtEEP_PROCVisuMode.setText(entry.getEEP_PROC_X_visuMode());
	}
}
