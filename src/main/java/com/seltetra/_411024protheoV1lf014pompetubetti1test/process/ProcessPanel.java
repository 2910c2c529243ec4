/*
 * Lays out translated labels beside text fields in a four-column grid, with two label/field pairs
 * per row across eight rows, and fills those fields from a Process record. The constructor builds
 * every component once. popolate can then be called again with each newly decoded record to
 * overwrite the text. Each label's text is looked up through SeltetraApplication's translation
 * method, keyed by the value's name, when the panel is built. The labels keep the text returned at
 * that moment.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.process;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessPanel extends JPanel {
	/**
	 * One field per displayed value. Each field is created in the constructor and placed in the
	 * column to the right of its label.
	 */
	private JTextField txtvaloreGAS;
	private JTextField txtcntRun;
	private JTextField txtAllarme;
	private JTextField txtInizializzato;
	private JTextField txtPresente;
	private JTextField txtActive;
	private JTextField txtVersione;
	private JTextField txtRelease;
	private JTextField txtSogliaAllarmeUtente1;
	private JTextField txtSogliaAllarmesistema;
	private JTextField txtAllarmeAbilitato;
	private JTextField txtDirezioneAllarme;
	private JTextField txtQLEL;
	private JTextField txtVisuMode;
	private JTextField txtSogliaAllarmeUtente2;
	private JTextField txtlimite;

	public ProcessPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eight 25-pixel rows hold the pairs. The ninth row has weight 1.0 and no minimum height,
		// so it takes all spare vertical space and keeps the pairs packed at the top.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 have weight 1.0 and share any extra width. Field columns 1 and 3
		// have weight 0 and a 120-pixel minimum width, so the fields do not grow when the panel
		// widens.
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0};
		gridBagLayout.columnWidths = new int[] { 0, 120, 0, 120 };
		setLayout(gridBagLayout);
		txtvaloreGAS = new JTextField();
		txtRelease = new JTextField();
		txtSogliaAllarmeUtente2 = new JTextField();
		txtInizializzato = new JTextField();
		txtPresente = new JTextField();
		txtcntRun = new JTextField();
		txtSogliaAllarmeUtente1 = new JTextField();
		txtVersione = new JTextField();
		txtAllarme = new JTextField();
		txtActive = new JTextField();
		txtAllarmeAbilitato = new JTextField();
		txtDirezioneAllarme = new JTextField();
		txtQLEL = new JTextField();
		txtVisuMode = new JTextField();
		txtSogliaAllarmesistema = new JTextField();
		txtlimite = new JTextField();

		// The constraint arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
		// anchor, fill, insets, ipadx and ipady. Anchor 18 is GridBagConstraints.NORTHWEST and
		// fill 1 is BOTH, with a 2-pixel inset on every side. For example, the valoreGAS label
		// sits at column 0, row 0, and its field at column 1, row 0. Per-component weights are 0,
		// so the layout arrays above decide how space is shared.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("valoreGAS")), new GridBagConstraints(0, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtvaloreGAS, new GridBagConstraints(1, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		// The second pair in a row uses columns 2 and 3, so each row shows two values side by
		// side.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("cntRun")), new GridBagConstraints(2, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtcntRun, new GridBagConstraints(3, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Allarme")), new GridBagConstraints(0, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtAllarme, new GridBagConstraints(1, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Inizializzato")), new GridBagConstraints(2, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtInizializzato, new GridBagConstraints(3, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Release")), new GridBagConstraints(0, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtRelease, new GridBagConstraints(1, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Versione")), new GridBagConstraints(2, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtVersione, new GridBagConstraints(3, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente1")), new GridBagConstraints(0, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmeUtente1, new GridBagConstraints(1, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente2")), new GridBagConstraints(2, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmeUtente2, new GridBagConstraints(3, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeAbilitato")), new GridBagConstraints(0, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtAllarmeAbilitato, new GridBagConstraints(1, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Active")), new GridBagConstraints(2, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtActive, new GridBagConstraints(3, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("DirezioneAllarme")), new GridBagConstraints(0, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtDirezioneAllarme, new GridBagConstraints(1, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("QLEL")), new GridBagConstraints(2, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtQLEL, new GridBagConstraints(3, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Presente")), new GridBagConstraints(0, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtPresente, new GridBagConstraints(1, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("VisuMode")), new GridBagConstraints(2, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtVisuMode, new GridBagConstraints(3, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		// Row 7 is the last content row; row 8 stays empty as the stretch row defined in the
		// layout.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmesistema")), new GridBagConstraints(0, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmesistema, new GridBagConstraints(1, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("limite")), new GridBagConstraints(2, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtlimite, new GridBagConstraints(3, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	}
	/**
	 * Copies each getter's string into its matching field. A null record throws
	 * NullPointerException at the first getter call, before any field changes. The order of the
	 * setText calls does not matter because each field is set independently from the record.
	 */
	public void popolate(Process realTimeEntry) {
		txtvaloreGAS.setText(realTimeEntry.getValoreGAS());
		txtcntRun.setText(realTimeEntry.getCntrun());
		txtAllarmeAbilitato.setText(realTimeEntry.getAllarmeAbilitato());
		txtInizializzato.setText(realTimeEntry.getInizializzato());
		txtPresente.setText(realTimeEntry.getPresente());
		txtRelease.setText(realTimeEntry.getRelease());
		txtSogliaAllarmeUtente1.setText(realTimeEntry.getSogliaAllarmeUtente1());
		txtSogliaAllarmeUtente2.setText(realTimeEntry.getSogliaAllarmeUtente2());
		txtVersione.setText(realTimeEntry.getVersione());
		txtAllarme.setText(realTimeEntry.getAllarme());
		txtActive.setText(realTimeEntry.getActive());

		// For example, a direction flag stored as a char shows as that single character, while
		// QLEL and VisuMode show as decimal integers.
		txtDirezioneAllarme.setText(realTimeEntry.getDirezioneAllarme());
		txtQLEL.setText(realTimeEntry.getQLEL());
		txtVisuMode.setText(realTimeEntry.getVisuMode());
	}
}
