/*
 * Lays out a grid of labelled text fields for one Process record and fills them from it. The
 * constructor builds a four-column GridBagLayout over eight rows. Each row holds two label/field
 * pairs, with labels in columns 0 and 2 and fields in columns 1 and 3. Label text comes from the
 * application's translation lookup by key. popolate then copies the Process getters' strings into
 * the matching fields, so the Process must already have been filled, for example by setRealtime,
 * for device values to appear.
 */
package com.seltetra._411101laseronev3.process;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel keeps no reference to any Process, so each popolate call must pass the record to show.
 */
public class ProcessPanel extends JPanel {
	/**
	 * Each field is created in the constructor and placed beside its label. popolate only sets
	 * text, so the fields stay editable, and typed text is overwritten at the next popolate for
	 * the fields it sets.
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


	/**
	 * Builds the layout and all components once; label text is fixed here, so later translation
	 * changes need a new panel.
	 */
	public ProcessPanel() 
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The eight content rows take no extra height. The ninth, empty row has weight 1.0, so
		// spare height goes there and the rows stay packed at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// Each content row asks for at least 25 pixels; the trailing 0 belongs to the empty filler
		// row.
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Label columns 0 and 2 share all extra width equally, while field columns 1 and 3 have
		// weight 0 and keep their width.
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0};
		// Field columns get a minimum of 120 pixels, and label columns size to their labels plus
		// their share of extra space. For example, a panel 100 pixels wider than needed gives 50
		// extra pixels to each label column.
		gridBagLayout.columnWidths = new int[]{0, 120, 0, 120};
		setLayout(gridBagLayout);
		
		// All fields are built before any add call, because each add further down places a field
		// that must already exist.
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
		
		// The key strings passed to getStringTranslation must match the translation entries;
		// changing a key changes which text is shown.
		JLabel lblvaloreGAS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("valoreGAS"));
		GridBagConstraints gbc_lblvaloreGAS = new GridBagConstraints();
		// With fill BOTH the component stretches over its whole cell, so the NORTHWEST anchor has
		// no visible effect.
		gbc_lblvaloreGAS.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblvaloreGAS.fill = GridBagConstraints.BOTH;
		// Two-pixel insets on every side leave four pixels between neighbouring cells.
		gbc_lblvaloreGAS.insets = new Insets(2, 2, 2, 2);
		// Each record value puts its label at an even column and its field one column to the right
		// in the same row; this block fills the left pair of row 0.
		gbc_lblvaloreGAS.gridx = 0;
		gbc_lblvaloreGAS.gridy = 0;
		add(lblvaloreGAS, gbc_lblvaloreGAS);
		// Field constraints repeat the label's settings except gridx, which is one column to the
		// right.
		GridBagConstraints gbc_txtvaloreGAS = new GridBagConstraints();
		gbc_txtvaloreGAS.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtvaloreGAS.fill = GridBagConstraints.BOTH;
		gbc_txtvaloreGAS.insets = new Insets(2, 2, 2, 2);
		gbc_txtvaloreGAS.gridx = 1;
		gbc_txtvaloreGAS.gridy = 0;
		add(txtvaloreGAS, gbc_txtvaloreGAS);
		
		JLabel lblcntRun = new JLabel(SeltetraApplication.getInstance().getStringTranslation("cntRun"));
		GridBagConstraints gbc_lblcntRun = new GridBagConstraints();
		gbc_lblcntRun.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblcntRun.fill = GridBagConstraints.BOTH;
		gbc_lblcntRun.insets = new Insets(2, 2, 2, 2);
		// Right half of row 0: label in column 2, field in column 3.
		gbc_lblcntRun.gridx = 2;
		gbc_lblcntRun.gridy = 0;
		add(lblcntRun, gbc_lblcntRun);
		GridBagConstraints gbc_txtcntRun = new GridBagConstraints();
		gbc_txtcntRun.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtcntRun.fill = GridBagConstraints.BOTH;
		gbc_txtcntRun.insets = new Insets(2, 2, 2, 2);
		gbc_txtcntRun.gridx = 3;
		gbc_txtcntRun.gridy = 0;
		add(txtcntRun, gbc_txtcntRun);
		
		JLabel lblAllarme = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Allarme"));
		GridBagConstraints gbc_lblAllarme = new GridBagConstraints();
		gbc_lblAllarme.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblAllarme.fill = GridBagConstraints.BOTH;
		gbc_lblAllarme.insets = new Insets(2, 2, 2, 2);
		// Row 1 holds Allarme on the left and Inizializzato on the right.
		gbc_lblAllarme.gridx = 0;
		gbc_lblAllarme.gridy = 1;
		add(lblAllarme, gbc_lblAllarme);
		GridBagConstraints gbc_txtAllarme = new GridBagConstraints();
		gbc_txtAllarme.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtAllarme.fill = GridBagConstraints.BOTH;
		gbc_txtAllarme.insets = new Insets(2, 2, 2, 2);
		gbc_txtAllarme.gridx = 1;
		gbc_txtAllarme.gridy = 1;
		add(txtAllarme, gbc_txtAllarme);
		
		JLabel lblInizializzato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Inizializzato"));
		GridBagConstraints gbc_lblInizializzato = new GridBagConstraints();
		gbc_lblInizializzato.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblInizializzato.fill = GridBagConstraints.BOTH;
		gbc_lblInizializzato.insets = new Insets(2, 2, 2, 2);
		gbc_lblInizializzato.gridx = 2;
		gbc_lblInizializzato.gridy = 1;
		add(lblInizializzato, gbc_lblInizializzato);
		GridBagConstraints gbc_txtInizializzato = new GridBagConstraints();
		gbc_txtInizializzato.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtInizializzato.fill = GridBagConstraints.BOTH;
		gbc_txtInizializzato.insets = new Insets(2, 2, 2, 2);
		gbc_txtInizializzato.gridx = 3;
		gbc_txtInizializzato.gridy = 1;
		add(txtInizializzato, gbc_txtInizializzato);
		
		JLabel lblRelease = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Release"));
		GridBagConstraints gbc_lblRelease = new GridBagConstraints();
		gbc_lblRelease.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblRelease.fill = GridBagConstraints.BOTH;
		gbc_lblRelease.insets = new Insets(2, 2, 2, 2);
		// Row 2 places Release to the left of Versione, the reverse of the order in which Process
		// reads them from the buffer (offset 12, then 13).
		gbc_lblRelease.gridx = 0;
		gbc_lblRelease.gridy = 2;
		add(lblRelease, gbc_lblRelease);
		GridBagConstraints gbc_txtRelease = new GridBagConstraints();
		gbc_txtRelease.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtRelease.fill = GridBagConstraints.BOTH;
		gbc_txtRelease.insets = new Insets(2, 2, 2, 2);
		gbc_txtRelease.gridx = 1;
		gbc_txtRelease.gridy = 2;
		add(txtRelease, gbc_txtRelease);
		
		JLabel lblVersione = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Versione"));
		GridBagConstraints gbc_lblVersione = new GridBagConstraints();
		gbc_lblVersione.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblVersione.fill = GridBagConstraints.BOTH;
		gbc_lblVersione.insets = new Insets(2, 2, 2, 2);
		gbc_lblVersione.gridx = 2;
		gbc_lblVersione.gridy = 2;
		add(lblVersione, gbc_lblVersione);
		GridBagConstraints gbc_txtVersione = new GridBagConstraints();
		gbc_txtVersione.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtVersione.fill = GridBagConstraints.BOTH;
		gbc_txtVersione.insets = new Insets(2, 2, 2, 2);
		gbc_txtVersione.gridx = 3;
		gbc_txtVersione.gridy = 2;
		add(txtVersione, gbc_txtVersione);
		
		JLabel lblSogliaAllarmeUtente1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente1"));
		GridBagConstraints gbc_lblSogliaAllarmeUtente1 = new GridBagConstraints();
		gbc_lblSogliaAllarmeUtente1.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblSogliaAllarmeUtente1.fill = GridBagConstraints.BOTH;
		gbc_lblSogliaAllarmeUtente1.insets = new Insets(2, 2, 2, 2);
		// Row 3 holds the two user thresholds side by side.
		gbc_lblSogliaAllarmeUtente1.gridx = 0;
		gbc_lblSogliaAllarmeUtente1.gridy = 3;
		add(lblSogliaAllarmeUtente1, gbc_lblSogliaAllarmeUtente1);
		GridBagConstraints gbc_txtSogliaAllarmeUtente1 = new GridBagConstraints();
		gbc_txtSogliaAllarmeUtente1.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtSogliaAllarmeUtente1.fill = GridBagConstraints.BOTH;
		gbc_txtSogliaAllarmeUtente1.insets = new Insets(2, 2, 2, 2);
		gbc_txtSogliaAllarmeUtente1.gridx = 1;
		gbc_txtSogliaAllarmeUtente1.gridy = 3;
		add(txtSogliaAllarmeUtente1, gbc_txtSogliaAllarmeUtente1);
		
		JLabel lblSogliaAllarmeUtente2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente2"));
		GridBagConstraints gbc_lblSogliaAllarmeUtente2 = new GridBagConstraints();
		gbc_lblSogliaAllarmeUtente2.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblSogliaAllarmeUtente2.fill = GridBagConstraints.BOTH;
		gbc_lblSogliaAllarmeUtente2.insets = new Insets(2, 2, 2, 2);
		gbc_lblSogliaAllarmeUtente2.gridx = 2;
		gbc_lblSogliaAllarmeUtente2.gridy = 3;
		add(lblSogliaAllarmeUtente2, gbc_lblSogliaAllarmeUtente2);
		GridBagConstraints gbc_txtSogliaAllarmeUtente2 = new GridBagConstraints();
		gbc_txtSogliaAllarmeUtente2.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtSogliaAllarmeUtente2.fill = GridBagConstraints.BOTH;
		gbc_txtSogliaAllarmeUtente2.insets = new Insets(2, 2, 2, 2);
		gbc_txtSogliaAllarmeUtente2.gridx = 3;
		gbc_txtSogliaAllarmeUtente2.gridy = 3;
		add(txtSogliaAllarmeUtente2, gbc_txtSogliaAllarmeUtente2);
		
		JLabel lblActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Active"));
		GridBagConstraints gbc_lblActive = new GridBagConstraints();
		gbc_lblActive.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblActive.fill = GridBagConstraints.BOTH;
		gbc_lblActive.insets = new Insets(2, 2, 2, 2);
		// Row 4 holds Active and AllarmeAbilitato.
		gbc_lblActive.gridx = 0;
		gbc_lblActive.gridy = 4;
		add(lblActive, gbc_lblActive);
		GridBagConstraints gbc_txtActive = new GridBagConstraints();
		gbc_txtActive.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtActive.fill = GridBagConstraints.BOTH;
		gbc_txtActive.insets = new Insets(2, 2, 2, 2);
		gbc_txtActive.gridx = 1;
		gbc_txtActive.gridy = 4;
		add(txtActive, gbc_txtActive);
		
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeAbilitato"));
		GridBagConstraints gbc_lblAllarmeAbilitato = new GridBagConstraints();
		gbc_lblAllarmeAbilitato.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblAllarmeAbilitato.fill = GridBagConstraints.BOTH;
		gbc_lblAllarmeAbilitato.insets = new Insets(2, 2, 2, 2);
		gbc_lblAllarmeAbilitato.gridx = 2;
		gbc_lblAllarmeAbilitato.gridy = 4;
		add(lblAllarmeAbilitato, gbc_lblAllarmeAbilitato);
		GridBagConstraints gbc_txtAllarmeAbilitato = new GridBagConstraints();
		gbc_txtAllarmeAbilitato.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtAllarmeAbilitato.fill = GridBagConstraints.BOTH;
		gbc_txtAllarmeAbilitato.insets = new Insets(2, 2, 2, 2);
		gbc_txtAllarmeAbilitato.gridx = 3;
		gbc_txtAllarmeAbilitato.gridy = 4;
		add(txtAllarmeAbilitato, gbc_txtAllarmeAbilitato);
		
		JLabel lblDirezioneAllarme = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DirezioneAllarme"));
		GridBagConstraints gbc_lblDirezioneAllarme = new GridBagConstraints();
		gbc_lblDirezioneAllarme.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblDirezioneAllarme.fill = GridBagConstraints.BOTH;
		gbc_lblDirezioneAllarme.insets = new Insets(2, 2, 2, 2);
		// Row 5 holds DirezioneAllarme and QLEL.
		gbc_lblDirezioneAllarme.gridx = 0;
		gbc_lblDirezioneAllarme.gridy = 5;
		add(lblDirezioneAllarme, gbc_lblDirezioneAllarme);
		GridBagConstraints gbc_txtDirezioneAllarme = new GridBagConstraints();
		gbc_txtDirezioneAllarme.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtDirezioneAllarme.fill = GridBagConstraints.BOTH;
		gbc_txtDirezioneAllarme.insets = new Insets(2, 2, 2, 2);
		gbc_txtDirezioneAllarme.gridx = 1;
		gbc_txtDirezioneAllarme.gridy = 5;
		add(txtDirezioneAllarme, gbc_txtDirezioneAllarme);
		
		JLabel lblQLEL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("QLEL"));
		GridBagConstraints gbc_lblQLEL = new GridBagConstraints();
		gbc_lblQLEL.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblQLEL.fill = GridBagConstraints.BOTH;
		gbc_lblQLEL.insets = new Insets(2, 2, 2, 2);
		gbc_lblQLEL.gridx = 2;
		gbc_lblQLEL.gridy = 5;
		add(lblQLEL, gbc_lblQLEL);
		GridBagConstraints gbc_txtQLEL = new GridBagConstraints();
		gbc_txtQLEL.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtQLEL.fill = GridBagConstraints.BOTH;
		gbc_txtQLEL.insets = new Insets(2, 2, 2, 2);
		gbc_txtQLEL.gridx = 3;
		gbc_txtQLEL.gridy = 5;
		add(txtQLEL, gbc_txtQLEL);
		
		JLabel lblPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Presente"));
		GridBagConstraints gbc_lblPresente = new GridBagConstraints();
		gbc_lblPresente.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblPresente.fill = GridBagConstraints.BOTH;
		gbc_lblPresente.insets = new Insets(2, 2, 2, 2);
		// Row 6 holds Presente and VisuMode.
		gbc_lblPresente.gridx = 0;
		gbc_lblPresente.gridy = 6;
		add(lblPresente, gbc_lblPresente);
		GridBagConstraints gbc_txtPresente = new GridBagConstraints();
		gbc_txtPresente.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtPresente.fill = GridBagConstraints.BOTH;
		gbc_txtPresente.insets = new Insets(2, 2, 2, 2);
		gbc_txtPresente.gridx = 1;
		gbc_txtPresente.gridy = 6;
		add(txtPresente, gbc_txtPresente);

		JLabel lblVisuMode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VisuMode"));
		GridBagConstraints gbc_lblVisuMode = new GridBagConstraints();
		gbc_lblVisuMode.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblVisuMode.fill = GridBagConstraints.BOTH;
		gbc_lblVisuMode.insets = new Insets(2, 2, 2, 2);
		gbc_lblVisuMode.gridx = 2;
		gbc_lblVisuMode.gridy = 6;
		add(lblVisuMode, gbc_lblVisuMode);
		GridBagConstraints gbc_txtVisuMode = new GridBagConstraints();
		gbc_txtVisuMode.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtVisuMode.fill = GridBagConstraints.BOTH;
		gbc_txtVisuMode.insets = new Insets(2, 2, 2, 2);
		gbc_txtVisuMode.gridx = 3;
		gbc_txtVisuMode.gridy = 6;
		add(txtVisuMode, gbc_txtVisuMode);

		JLabel lblSogliaAllarmesistema = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmesistema"));
		GridBagConstraints gbc_lblSogliaAllarmesistema = new GridBagConstraints();
		gbc_lblSogliaAllarmesistema.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblSogliaAllarmesistema.fill = GridBagConstraints.BOTH;
		gbc_lblSogliaAllarmesistema.insets = new Insets(2, 2, 2, 2);
		// Row 7 is the last content row. Adding a row means extending rowWeights and rowHeights in
		// the constructor and keeping the weighted filler entry last.
		gbc_lblSogliaAllarmesistema.gridx = 0;
		gbc_lblSogliaAllarmesistema.gridy = 7;
		add(lblSogliaAllarmesistema, gbc_lblSogliaAllarmesistema);
		GridBagConstraints gbc_txtSogliaAllarmesistema = new GridBagConstraints();
		gbc_txtSogliaAllarmesistema.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtSogliaAllarmesistema.fill = GridBagConstraints.BOTH;
		gbc_txtSogliaAllarmesistema.insets = new Insets(2, 2, 2, 2);
		gbc_txtSogliaAllarmesistema.gridx = 1;
		gbc_txtSogliaAllarmesistema.gridy = 7;
		add(txtSogliaAllarmesistema, gbc_txtSogliaAllarmesistema);
		
		JLabel lbllimite = new JLabel(SeltetraApplication.getInstance().getStringTranslation("limite"));
		GridBagConstraints gbc_lbllimite = new GridBagConstraints();
		gbc_lbllimite.anchor = GridBagConstraints.NORTHWEST;
		gbc_lbllimite.fill = GridBagConstraints.BOTH;
		gbc_lbllimite.insets = new Insets(2, 2, 2, 2);
		gbc_lbllimite.gridx = 2;
		gbc_lbllimite.gridy = 7;
		add(lbllimite, gbc_lbllimite);
		GridBagConstraints gbc_txtlimite = new GridBagConstraints();
		gbc_txtlimite.anchor = GridBagConstraints.NORTHWEST;
		gbc_txtlimite.fill = GridBagConstraints.BOTH;
		gbc_txtlimite.insets = new Insets(2, 2, 2, 2);
		gbc_txtlimite.gridx = 3;
		gbc_txtlimite.gridy = 7;
		add(txtlimite, gbc_txtlimite);
	}

	/**
	 * Copies each Process getter's string into its field. realTimeEntry must not be null, since
	 * every line calls a method on it. As with any Swing component, this should run on the event
	 * dispatch thread. The fields are independent, so the order of the setText calls does not
	 * change the result.
	 */
	public void popolate(Process realTimeEntry) 			
	{
		// Numeric fields show decimal text; for example, a gas value of 1234 appears as "1234".
		txtvaloreGAS.setText(realTimeEntry.getValoreGAS());
		// Shows the run counter that Process widened from an int, so a negative int from
		// Conversion appears here with its minus sign.
		txtcntRun.setText(realTimeEntry.getCntrun());
		txtAllarmeAbilitato.setText(realTimeEntry.getAllarmeAbilitato());
		txtInizializzato.setText(realTimeEntry.getInizializzato());
		txtPresente.setText(realTimeEntry.getPresente());
		txtRelease.setText( realTimeEntry.getRelease());
		txtSogliaAllarmeUtente2.setText(realTimeEntry.getSogliaAllarmeUtente2());
		txtSogliaAllarmeUtente1.setText(realTimeEntry.getSogliaAllarmeUtente1());
		txtVersione.setText(realTimeEntry.getVersione());
		// Character fields show the single char that Process decoded for that byte.
		txtAllarme.setText(realTimeEntry.getAllarme());
		txtActive.setText( realTimeEntry.getActive());
		txtDirezioneAllarme.setText(realTimeEntry.getDirezioneAllarme());
		txtQLEL.setText(realTimeEntry.getQLEL());
		// VisuMode is held as an int in Process, so this field shows a number even though its byte
		// went through the same char conversion as the flags.
		txtVisuMode.setText(realTimeEntry.getVisuMode());

	}
}
