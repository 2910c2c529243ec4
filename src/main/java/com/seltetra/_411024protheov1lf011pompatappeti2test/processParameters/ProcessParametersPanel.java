/*
 * Shows the ten values of a ProcessParameters as pairs of a translated label and a text field,
 * laid out with GridBagLayout in five rows of two pairs each. The constructor sets up the grid,
 * creates the fields and places each next to its label. popolate then copies each getter's decimal
 * text into its field. Data moves one way only: the panel never reads the fields back or calls a
 * setter.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.processParameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {

    /**
     * The fields are protected, and nothing in this class reads their text.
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

    /**
     * The fields start empty and show nothing until popolate is called with a loaded
     * ProcessParameters.
     */
    public ProcessParametersPanel() {

        GridBagLayout gridBagLayout = new GridBagLayout();
        // All row weights are zero, so rows never stretch, and when the panel is taller than the
        // grid the spare height is split above and below it.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
        // rowHeights gives rows 0 to 2 a minimum of 25 pixels. Row 3 gets 0 and row 4 has no
        // entry, so those two rows are only as tall as their components' preferred height.
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        // Only column 0 has a weight, so all spare width goes to the first label column and pushes
        // the other three to the right. Columns 2 and 3 are past the array's end and get weight
        // zero.
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        // The 80-pixel minimums for columns 1 and 3, the text-field columns, keep an empty field
        // from shrinking to the width of its text.
        gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
        this.setLayout(gridBagLayout);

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

        // Each constraint gives gridx and gridy, a span of one cell, zero weights, a NORTHWEST
        // anchor, BOTH fill and a 2-pixel inset on every side. Labels sit in columns 0 and 2,
        // fields in 1 and 3. The label text is looked up once, at construction, through
        // SeltetraApplication.getStringTranslation.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCLimite, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCPresente, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCActive, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCSogliaAllarmeUtente1, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCSogliaAllarmeUtente2, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")), new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCDirezioneAllarme, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCAllarmeAbilitato, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // The lookup key is passed with a lower-case s in "sistema", exactly as written here.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCSogliaAllarmesistema, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // QLEL and VisuMode share row 4, which has no rowHeights entry.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCQLEL, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")), new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(txtEEP_PROCVisuMode, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Fills every field from the matching getter, so the panel shows what the object holds at the
     * moment of the call. Numbers show in decimal even if they were entered as hex. A byte value
     * whose top bit is set shows as negative, for example 0xFF as -1. Text typed into a field
     * earlier is replaced.
     */
    public void popolate(ProcessParameters processParameters) {
        txtEEP_PROCLimite.setText(processParameters.getEEP_PROC_X_Limite());
        txtEEP_PROCPresente.setText(processParameters.getEEP_PROC_X_present());
        txtEEP_PROCActive.setText(processParameters.getEEP_PROC_X_active());
        txtEEP_PROCSogliaAllarmeUtente1.setText(processParameters.getEEP_PROC_X_sogliaAllarmeUtente1());
        txtEEP_PROCSogliaAllarmeUtente2.setText(processParameters.getEEP_PROC_X_sogliaAllarmeUtente2());
        txtEEP_PROCDirezioneAllarme.setText(processParameters.getEEP_PROC_X_direzioneAllarme());
        txtEEP_PROCAllarmeAbilitato.setText(processParameters.getEEP_PROC_X_allarmeAbilitato());
        txtEEP_PROCSogliaAllarmesistema.setText(processParameters.getEEP_PROC_X_sogliaAllarmeSistema());
        txtEEP_PROCQLEL.setText(processParameters.getEEP_PROC_X_QLEL());
        txtEEP_PROCVisuMode.setText(processParameters.getEEP_PROC_X_visuMode());

        txtEEP_PROCQLEL.setText(processParameters.getEEP_PROC_X_QLEL());
        txtEEP_PROCVisuMode.setText(processParameters.getEEP_PROC_X_visuMode());
    }
}
