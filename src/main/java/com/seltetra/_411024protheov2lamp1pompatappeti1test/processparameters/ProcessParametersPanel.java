/*
 * Shows one ProcessParameters set as ten labelled text fields in a GridBagLayout grid, with two
 * label/field pairs per row over five rows. The constructor creates every field and places it
 * beside a label whose text is looked up by key through the SeltetraApplication singleton.
 * popolate then copies each getter's decimal text into its field. The fields are protected, so
 * subclasses and the package can read or change the text. No method of the panel writes the text
 * back into a ProcessParameters.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {

    /**
     * Declared in the same order as the ProcessParameters offsets; after popolate each holds the
     * text of one getter.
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
        // Weight 0 for rows 0 to 4, so no row grows and any extra vertical space stays outside the
        // grid.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
        // Minimum heights: rows 0 to 2 get 25 px, and row 3 keeps the array default 0. Row 4 lies
        // past the array, so rows 3 and 4 size from their components alone.
        int[] rowHeights = new int[4];
        rowHeights[0] = 25;
        rowHeights[1] = 25;
        rowHeights[2] = 25;
        gridBagLayout.rowHeights = rowHeights;
        // Column 0 takes all extra width. Columns 2 and 3 have no entry, and like column 1 they
        // get weight 0 from their components.
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        // Minimum widths are 0, 80, 0, 80, which keeps the two text-field columns at least 80 px
        // wide even while the fields are empty; the label columns size to their text.
        int[] columnWidths = new int[4];
        columnWidths[1] = 80;
        columnWidths[3] = 80;
        gridBagLayout.columnWidths = columnWidths;
        setLayout(gridBagLayout);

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

        // Every pair puts the label at gridx 0 or 2 and its field at gridx 1 or 3, on gridy 0 to
        // 4. Each cell spans one column and row, has zero weight and a 2 px inset on every side.
        // For example, Limite fills row 0, columns 0-1, and Presente fills row 0, columns 2-3.
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCLimite, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCPresente, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCActive, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCSogliaAllarmeUtente1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCSogliaAllarmeUtente2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCDirezioneAllarme, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCAllarmeAbilitato, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCSogliaAllarmesistema, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCQLEL, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")), new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
        add(txtEEP_PROCVisuMode, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Overwrites each field with the matching getter's text, replacing anything typed there. Byte
     * values show signed, so a stored 0xFF appears as "-1". Integer fields show the full int even
     * where data holds only part of it, as QLEL does.
     */
    public void popolate(ProcessParameters processParametersEntry) {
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
