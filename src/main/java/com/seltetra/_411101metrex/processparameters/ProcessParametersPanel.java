/*
 * Builds a Swing form that shows ten process parameters as label and text-field pairs, and fills
 * those fields from a ProcessParameters entry. The constructor creates every text field first. It
 * then lays the pairs out on a four-column GridBagLayout grid, two pairs per row across five rows.
 * Each label's text is looked up through the application's translation table. popolate then copies
 * one string getter of the entry into each matching field, which relies on the constructor having
 * already created all ten fields.
 */
package com.seltetra._411101metrex.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The text fields are protected, so subclasses and classes in the same package can read or change
 * the shown values directly.
 */
public class ProcessParametersPanel extends JPanel{
	/**
	 * Each field is a plain JTextField with no input filter, so whatever string the entry's getter
	 * returns is shown unchanged.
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
	public ProcessParametersPanel()
	{
		
		// Column 0 has weight 1.0, so it absorbs all extra horizontal space, while columns 1 and 3
		// get an 80-pixel minimum width so value fields stay usable in a narrow panel. All row
		// weights are zero, so rows keep their preferred height and surplus height is left around
		// the grid.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,0};
		gridBagLayout.rowHeights = new int[] { 25, 25, 25 ,0};
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		setLayout(gridBagLayout);

		// The fields must exist before the add calls below place them, and popolate dereferences
		// all ten without a null check.
		txtEEP_PROCLimite=new JTextField();
		txtEEP_PROCPresente=new JTextField();
		txtEEP_PROCActive=new JTextField();
		
		txtEEP_PROCSogliaAllarmeUtente1=new JTextField();
		txtEEP_PROCSogliaAllarmeUtente2=new JTextField();
		txtEEP_PROCDirezioneAllarme=new JTextField();
		txtEEP_PROCAllarmeAbilitato=new JTextField();
		
		txtEEP_PROCSogliaAllarmesistema=new JTextField();
		txtEEP_PROCQLEL=new JTextField();
		txtEEP_PROCVisuMode=new JTextField();
		
	
		// Every pair follows one pattern: the label sits at gridx 0 or 2 and its field at gridx +
		// 1 on the same gridy, with fill BOTH and 2-pixel insets. For example, EEP_PROCPresente is
		// at row 0, column 2, and its field is at column 3. Each translation key equals the field
		// name without the txt prefix.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCLimite,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")),
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCPresente,
				new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCActive,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")),
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCSogliaAllarmeUtente1,
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCSogliaAllarmeUtente2,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")),
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCDirezioneAllarme,
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")),
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCAllarmeAbilitato,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")),
				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCSogliaAllarmesistema,
				new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// Row 4 is the fifth row; with two pairs per row, the ten parameters fill rows 0 to 4
		// exactly.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCQLEL,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")),
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(txtEEP_PROCVisuMode,
				new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	}
	/**
	 * Overwrites each field with the matching getter result from the entry, discarding anything
	 * typed there. A null entry throws NullPointerException on the first getter call, before any
	 * field changes. Because setText touches Swing components, this belongs on the event dispatch
	 * thread.
	 */
	public void popolate(ProcessParameters processParametersEntry)
	{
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
