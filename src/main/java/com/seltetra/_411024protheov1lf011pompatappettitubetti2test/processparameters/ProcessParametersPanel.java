/*
 * Lays out a form with one label and one text field for each ProcessParameters value, in five rows
 * of two pairs. The constructor builds the grid. popolate then copies each getter's decimal string
 * into its field. This class only writes the fields and never reads the typed text back.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.processparameters;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProcessParametersPanel extends JPanel {
    /**
     * Protected so subclasses can reach the fields; this class only sets their text, in popolate.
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

    public ProcessParametersPanel(){
        GridBagLayout gridBagLayout = new GridBagLayout();
        // All row weights are zero and each component's weighty is 0, so no row grows. Extra
        // height is left outside the grid rather than stretching the fields.
        gridBagLayout.rowWeights = new double[]{0.0,0.0,0.0,0.0,0.0};
        // Rows 0–2 are at least 25 px high. The 0 for row 3 sets no minimum, and row 4 has no
        // entry, so those two rows take their components' preferred heights.
        gridBagLayout.rowHeights = new int[]{25,25,25,0};
        // Only column 0 gets weight 1.0, and every component has weightx 0, so all extra width
        // goes to the left label column. Columns 1–3 stay at their needed width.
        gridBagLayout.columnWeights = new double[]{1.0,0.0};
        // Columns 1 and 3 hold the text fields and get at least 80 px. An empty JTextField's own
        // preferred width is small, so these minimums set the usable width.
        gridBagLayout.columnWidths = new int[]{0,80,0,80};
        this.setLayout(gridBagLayout);

        // Created before the add calls below, which place these same instances, so popolate later
        // updates the visible fields.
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

        // Pair i (0-based) goes to row i/2 and starts at column (i%2)*2. For example, the fifth
        // pair, SogliaAllarmeUtente2 (i = 4), sits in row 2, columns 0–1. The label text comes
        // from the application's translation lookup, keyed by the same suffix as the field.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCLimite")),  new GridBagConstraints(0 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCLimite,  new GridBagConstraints(1 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        // Insets of 2 px on each side and fill BOTH let each label and field fill its cell with a
        // small gap between them.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCPresente")),  new GridBagConstraints(2 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCPresente,  new GridBagConstraints(3 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCActive")),  new GridBagConstraints(0 , 1 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCActive,  new GridBagConstraints(1 , 1 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente1")),  new GridBagConstraints(2 , 1 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCSogliaAllarmeUtente1,  new GridBagConstraints(3 , 1 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmeUtente2")),  new GridBagConstraints(0 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCSogliaAllarmeUtente2,  new GridBagConstraints(1 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCDirezioneAllarme")),  new GridBagConstraints(2 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCDirezioneAllarme,  new GridBagConstraints(3 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCAllarmeAbilitato")),  new GridBagConstraints(0 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCAllarmeAbilitato,  new GridBagConstraints(1 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCSogliaAllarmesistema")),  new GridBagConstraints(2 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCSogliaAllarmesistema,  new GridBagConstraints(3 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCQLEL")),  new GridBagConstraints(0 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCQLEL,  new GridBagConstraints(1 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));

        // The tenth pair sits at row 4, columns 2–3, the bottom-right corner of the grid.
        this.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("EEP_PROCVisuMode")),  new GridBagConstraints(2 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
        this.add(txtEEP_PROCVisuMode,  new GridBagConstraints(3 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.BOTH , new Insets(2,2,2,2) , 0 , 0));
    }
    /**
     * Shows the parsed fields, not the bytes in getData. A value entered as "0x1F4" appears as
     * "500", and a byte loaded as 0x80 appears as "-128". After setProcessParametersEntry, the
     * text therefore reflects the buffer that was passed in, even though getData still holds older
     * bytes.
     */
    public void popolate(ProcessParameters processParametersEntry){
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
