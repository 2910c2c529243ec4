/*
 * Shows one Process snapshot as a grid of translated labels and text fields. The constructor
 * builds the layout once: eight rows, each holding two label/field pairs, with label text fetched
 * by key from the application's translation lookup. popolate is then called with a decoded Process
 * and copies getter strings into the fields with matching names, so the constructor must have run
 * before any refresh. The panel keeps no reference to the Process it shows.
 */
package com.seltetra._411101protheoonev2.process;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds only Swing components; the data lives in the Process passed to popolate, and nothing in
 * this class reads back what a user types into the fields.
 */
public class ProcessPanel extends JPanel {
	/**
	 * One text field per displayed value; the constructor creates all of them before popolate can
	 * write to them, so they are non-null after construction.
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


	public ProcessPanel() 
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine rows: the first eight are 25 px high with weight 0, and the ninth, with height 0
		// and weight 1, takes any extra vertical space so the grid stays pinned to the top of the
		// panel.
		gridBagLayout.rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 have weight 1 and share leftover width, while field columns 1 and
		// 3 have weight 0 and a 120 px minimum; with labels needing 100 px each, the minimum is
		// 100+120+100+120=440 px, and a 640 px panel gives each label column 100 px of the extra
		// 200.
		gridBagLayout.columnWeights = new double[]{1.0D, 0.0D, 1.0D, 0.0D};
		gridBagLayout.columnWidths = new int[]{0, 120, 0, 120};
		setLayout(gridBagLayout);

		// Creation order does not affect placement; position comes only from the gridx and gridy
		// in each constraint added below.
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

		// Constraint arguments are gridx, gridy, width 1, height 1, weights 0, anchor 18
		// (NORTHWEST), fill 1 (BOTH) and 2 px insets on all sides; each row puts labels at columns
		// 0 and 2 with their fields to the right, and label text is looked up once here by key.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("valoreGAS")), new GridBagConstraints(0, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtvaloreGAS, new GridBagConstraints(1, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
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

		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Active")), new GridBagConstraints(0, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtActive, new GridBagConstraints(1, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeAbilitato")), new GridBagConstraints(2, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtAllarmeAbilitato, new GridBagConstraints(3, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("DirezioneAllarme")), new GridBagConstraints(0, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtDirezioneAllarme, new GridBagConstraints(1, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("QLEL")), new GridBagConstraints(2, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtQLEL, new GridBagConstraints(3, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Presente")), new GridBagConstraints(0, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtPresente, new GridBagConstraints(1, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("VisuMode")), new GridBagConstraints(2, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtVisuMode, new GridBagConstraints(3, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmesistema")), new GridBagConstraints(0, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmesistema, new GridBagConstraints(1, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		// The last pair on row 7 fills column 3, completing the eight-row grid above the empty
		// weighted ninth row.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("limite")), new GridBagConstraints(2, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
		add(txtlimite, new GridBagConstraints(3, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Overwrites field text with the current values of realTimeEntry; a null argument fails on the
	 * first getter call with NullPointerException before any field changes.
	 */
	public void popolate(Process realTimeEntry)
	{
		// The order of these setText calls does not matter, since each field takes only its own
		// getter's string, and any text already in a field is replaced rather than appended.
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
		txtDirezioneAllarme.setText(realTimeEntry.getDirezioneAllarme());
		txtQLEL.setText(realTimeEntry.getQLEL());
		txtVisuMode.setText(realTimeEntry.getVisuMode());
	}
}
