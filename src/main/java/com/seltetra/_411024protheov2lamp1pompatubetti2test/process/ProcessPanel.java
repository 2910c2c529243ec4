/*
 * Lays out sixteen labelled text fields in a four-column grid and fills them from a Process. The
 * constructor builds the layout once, and each of the eight used rows holds two pairs of a
 * translated label followed by its field. Labels are looked up by key through
 * SeltetraApplication's string translation. popolate then copies Process getter results into the
 * matching fields; it relies on the constructor having created them and can be called repeatedly
 * to refresh the display.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.process;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessPanel extends JPanel {
	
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
	
	public ProcessPanel(){
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine rows: the eight used rows have weight 0 and a 25-pixel minimum height, while the
		// empty ninth row has weight 1.0 and takes all extra vertical space, which keeps the
		// fields packed at the top when the panel grows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Columns 0 and 2 hold labels and share any extra width equally through weight 1.0;
		// columns 1 and 3 hold the fields, get no extra width, and have a 120-pixel minimum.
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120, 0, 120};
		setLayout(gridBagLayout);
		
		// Every field has to exist before the add calls below and before popolate, which uses them
		// without null checks.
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
		// Constraints are positional, with gridx and gridy first: label (0,0) and field (1,0) form
		// the left pair of row 0, and the next two adds fill columns 2 and 3. Each cell spans one
		// column and one row with zero weights and 2-pixel insets, so sizing comes from the
		// layout's row and column arrays.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("valoreGAS")),
		new GridBagConstraints(0, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(txtvaloreGAS, new GridBagConstraints(1, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		// Each label text is fetched once here at construction, so the labels keep the text
		// returned at that moment for as long as the panel exists.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("cntRun")),
				new GridBagConstraints(2, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtcntRun, new GridBagConstraints(3, 0, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Allarme")),
				new GridBagConstraints(0, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(txtAllarme, new GridBagConstraints(1, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Inizializzato")),
				new GridBagConstraints(2, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(txtInizializzato, new GridBagConstraints(3, 1, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
					
		// Row 2 places Release before Versione, the reverse of the field order in Process;
		// placement is only visual, because popolate addresses each field by its variable.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Release")),
				new GridBagConstraints(0, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtRelease, new GridBagConstraints(1, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Versione")),
				new GridBagConstraints(2, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtVersione, new GridBagConstraints(3, 2, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente1")),
				new GridBagConstraints(0, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtSogliaAllarmeUtente1, new GridBagConstraints(1, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmeUtente2")),
				new GridBagConstraints(2, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtSogliaAllarmeUtente2, new GridBagConstraints(3, 3, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Active")),
				new GridBagConstraints(0, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtActive, new GridBagConstraints(1, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeAbilitato")),
				new GridBagConstraints(2, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtAllarmeAbilitato, new GridBagConstraints(3, 4, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("DirezioneAllarme")),
				new GridBagConstraints(0, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtDirezioneAllarme, new GridBagConstraints(1, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("QLEL")),
				new GridBagConstraints(2, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtQLEL, new GridBagConstraints(3, 5, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Presente")),
				new GridBagConstraints(0, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtPresente, new GridBagConstraints(1, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("VisuMode")),
				new GridBagConstraints(2, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtVisuMode, new GridBagConstraints(3, 6, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SogliaAllarmesistema")),
				new GridBagConstraints(0, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtSogliaAllarmesistema, new GridBagConstraints(1, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
		
		// Row 7 is the last used row; the weight-1.0 row 8 beneath it stays empty and absorbs the
		// extra height.
		add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("limite")),
				new GridBagConstraints(2, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
				
		add(txtlimite, new GridBagConstraints(3, 7, 1, 1, 0, 0, 18, 1, new Insets(2, 2, 2, 2), 0, 0 ));
	
	}

	/**
	 * Each setText replaces the whole content of its field with the getter's string, so numbers
	 * appear in decimal and char-valued fields as one character. The order of the calls does not
	 * matter, because each one touches a distinct field.
	 */
	public void popolate(Process rte){
		
		txtvaloreGAS.setText(rte.getValoreGAS());
		txtcntRun.setText(rte.getCntrun());
		txtAllarmeAbilitato.setText(rte.getAllarmeAbilitato());
		txtInizializzato.setText(rte.getInizializzato());
		txtPresente.setText(rte.getPresente());
		txtRelease.setText(rte.getRelease());
		txtSogliaAllarmeUtente1.setText(rte.getSogliaAllarmeUtente1());
		txtSogliaAllarmeUtente2.setText(rte.getSogliaAllarmeUtente2());
		txtVersione.setText(rte.getVersione());
		txtAllarme.setText(rte.getAllarme());
		txtActive.setText(rte.getActive());
		txtDirezioneAllarme.setText(rte.getDirezioneAllarme());
		txtQLEL.setText(rte.getQLEL());
		txtVisuMode.setText(rte.getVisuMode());
	
	}
	
}
