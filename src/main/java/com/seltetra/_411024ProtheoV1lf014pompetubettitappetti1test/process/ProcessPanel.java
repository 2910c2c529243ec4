/*
 * Builds a Swing form of translated labels and text fields laid out as a grid of label/value
 * pairs, and fills those fields from a Process record. The constructor first creates the text
 * fields, then places each label and field by explicit grid coordinates, so the order in which
 * fields are created has no effect on the layout. popolate then reads the String getters of
 * Process and writes the results into the matching fields. Nothing is decoded here; the record
 * must already have been filled by Process.setRealtime for real values to appear.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.process;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The labels are not kept in fields, so their translated text is fixed once the panel has been
 * built.
 */
public class ProcessPanel extends JPanel {

	/**
	 * The fields are default JTextFields and this class never reads them back, so any text typed
	 * by a user lasts only until popolate next writes that field.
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
	 * Sets up a four-column grid of label, field, label, field, filled row by row.
	 */
	public ProcessPanel() {
		super();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine rows: eight rows of 25 px for the pairs, then an empty last row with weight 1.0
		// that takes all extra vertical space, which keeps the form at the top of the panel.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d,0.0, 1.0d };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 have weight 1.0 and share any extra width equally. Field columns 1
		// and 3 have weight 0 and a 120 px minimum width, so the fields do not widen when the
		// panel grows.
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0d, 1.0d, 0.0d };
		gridBagLayout.columnWidths = new int[] { 0, 120, 0, 120 };
		// Every component below adds its own weights of 0, so these layout-level weights alone
		// decide how spare space is shared.
		setLayout(gridBagLayout);

		// Every field must exist before the add calls below, which place it; the order of creation
		// here does not affect where each field appears on screen.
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
		
		// Every cell uses gridwidth and gridheight of 1, anchor NORTHWEST, fill BOTH and 2 px
		// insets; only gridx and gridy change from one cell to the next. Row 0 puts valoreGAS in
		// columns 0–1.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("valoreGAS")),
				new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtvaloreGAS, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// cntRun takes the right-hand pair of row 0, in columns 2–3.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("cntRun")),
				new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtcntRun, new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Row 1 pairs the alarm flag with the initialised flag.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Allarme")),
				new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtAllarme, new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Inizializzato")),
				new GridBagConstraints(2, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtInizializzato, new GridBagConstraints(3, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// Row 2 puts Release on the left and Versione on the right, the reverse of their order in
		// the record.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Release")),
				new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtRelease, new GridBagConstraints(1, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Versione")),
				new GridBagConstraints(2, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtVersione, new GridBagConstraints(3, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// Row 3 shows the two user thresholds side by side.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente1")),
				new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmeUtente1, new GridBagConstraints(1, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente2")),
				new GridBagConstraints(2, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmeUtente2, new GridBagConstraints(3, 3, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// Row 4 holds the alarm-enabled flag and the active flag.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeAbilitato")),
				new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtAllarmeAbilitato, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Active")),
				new GridBagConstraints(2, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtActive, new GridBagConstraints(3, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Row 5 holds the alarm direction and QLEL.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("DirezioneAllarme")),
				new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtDirezioneAllarme, new GridBagConstraints(1, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("QLEL")),
				new GridBagConstraints(2, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtQLEL, new GridBagConstraints(3, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Row 6 holds the presence flag and the display mode.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Presente")),
				new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtPresente, new GridBagConstraints(1, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("VisuMode")),
				new GridBagConstraints(2, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtVisuMode, new GridBagConstraints(3, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Row 7 is the last filled row; the stretch row 8 below it stays empty.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmesistema")),
				new GridBagConstraints(0, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtSogliaAllarmesistema, new GridBagConstraints(1, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("limite")),
				new GridBagConstraints(2, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		add(txtlimite, new GridBagConstraints(3, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}

	
	
	/**
	 * Copies formatted values from a Process into their fields through its String getters.
	 * realTimeEntry must not be null, or the first getter call throws NullPointerException before
	 * any field is written. Called on a record whose setRealtime never ran, it shows the defaults,
	 * such as "0".
	 */
	public void popolate(Process realTimeEntry) {

		// Each setText is independent of the others, so the order of these calls does not matter.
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
		// The display mode appears as the numeric code of the stored char, because
		// Process.getVisuMode formats an int.
		txtVisuMode.setText(realTimeEntry.getVisuMode());
		
	}
}
