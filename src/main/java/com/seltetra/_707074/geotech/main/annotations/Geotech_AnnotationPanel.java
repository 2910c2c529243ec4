/*
 * Swing panel holding the fields of one annotation, stacked in seven grid rows: municipality,
 * landfill name and code, operator, a notes heading, the notes area, date and time, and latitude
 * and longitude. Operator, municipality and notes are editable. The landfill, date, time and
 * coordinate fields are disabled, so the user cannot edit them and they show only what is set on
 * these protected fields in code. All row panels are built first and placed on the grid at the
 * end.
 */
package com.seltetra._707074.geotech.main.annotations;

import com.seltetra._707074.main.events.EventDialogMode;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_AnnotationPanel extends JPanel {

    // component with info
    protected JTextField txtLandfillName;
    protected JTextField txtLandfillCode;
    protected JTextField txtDate;
    protected JTextField txtTime;
    protected JTextField txtLatitude;
    protected JTextField txtLongitude;
    /**
     * txtOperatore and txtMunicipality get 20 columns; every other single-line field gets 10.
     */
    protected JTextField txtOperatore;
    protected JTextField txtMunicipality;

    /**
     * Multi-line notes with no scroll pane, so the area's height comes from the grid row it sits
     * in.
     */
    protected JTextArea noteArea;

    // formatter of date and time
    public DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    /**
     * 24-hour clock with seconds.
     */
    public DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

    // layout 
     private int fontSize = 20;
    
    /**
     * The on-screen order is set by the addComponent calls at the end, not by build order: the
     * operator row is built first but placed third.
     */
    public Geotech_AnnotationPanel(EventDialogMode dialogMode) {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Minimum heights are 10 pixels per row, except row 4, the notes area, which gets 150.
        gridBagLayout.rowHeights = new int[]{10, 10, 10, 10,
            150, 10, 10};
        // Extra height is shared in proportion to weight: the total is 6 x 0.1 + 1.0 = 1.6, so the
        // notes row gets 1.0 / 1.6 = 62.5% of it and each other row gets 6.25%.
        gridBagLayout.rowWeights = new double[]{0.1D, 0.1D,
            0.1D, 0.1D, 1.0D, 0.1D, 0.1D};

        gridBagLayout.columnWidths = new int[]{0};
        // One column with weight 1.0 takes all extra width, and fill BOTH stretches each row
        // across it.
        gridBagLayout.columnWeights = new double[]{1.0D};
        setLayout(gridBagLayout);
        
        JPanel pnlOperator = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblOperator = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"), SwingConstants.RIGHT);
        // Each field label is 130 pixels wide and right-aligned, so the first field of every row
        // starts at the same offset.
        lblOperator.setPreferredSize(new Dimension(130, fontSize));
        lblOperator.setFont(new Font(lblOperator.getFont().getFontName(), Font.BOLD, fontSize));
        pnlOperator.add(lblOperator);
        txtOperatore = new JTextField();
        txtOperatore.setFont(new Font(txtOperatore.getFont().getFontName(), Font.BOLD, fontSize));
        txtOperatore.setColumns(20);
        pnlOperator.add(txtOperatore);
        
        JPanel pnlMunicipality = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblComune = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Municipality"), SwingConstants.RIGHT);
        lblComune.setPreferredSize(new Dimension(130, fontSize));
        lblComune.setFont(new Font(lblComune.getFont().getFontName(), Font.BOLD, fontSize));
        pnlMunicipality.add(lblComune);
        txtMunicipality = new JTextField();
        txtMunicipality.setFont(new Font(txtMunicipality.getFont().getFontName(), Font.BOLD, fontSize));
        txtMunicipality.setColumns(20);
        pnlMunicipality.add(txtMunicipality);
        
        JPanel pnlLandfill = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblLandfillName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill"), SwingConstants.RIGHT);
        lblLandfillName.setPreferredSize(new Dimension(130, fontSize));
        lblLandfillName.setFont(new Font(lblLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
        pnlLandfill.add(lblLandfillName);
        txtLandfillName = new JTextField();
        txtLandfillName.setFont(new Font(txtLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
        txtLandfillName.setColumns(10);
        // Disabled, so the landfill details can be read but not edited.
        txtLandfillName.setEnabled(false);
        pnlLandfill.add(txtLandfillName);
        JLabel lblLandfillCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"), SwingConstants.RIGHT);
        lblLandfillCode.setPreferredSize(new Dimension(130, fontSize));
        lblLandfillCode.setFont(new Font(lblLandfillCode.getFont().getFontName(), Font.BOLD, fontSize));
        pnlLandfill.add(lblLandfillCode);
        txtLandfillCode = new JTextField();
        txtLandfillCode.setFont(new Font(txtLandfillCode.getFont().getFontName(), Font.BOLD, fontSize));
        txtLandfillCode.setColumns(10);
        txtLandfillCode.setEnabled(false);
        pnlLandfill.add(txtLandfillCode);
        
        JPanel pnlNoteLabel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel lblNote = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Notes"), SwingConstants.CENTER);
        // The notes heading is 150 pixels wide and centred, unlike the 130-pixel right-aligned
        // field labels.
        lblNote.setPreferredSize(new Dimension(150, fontSize));
        lblNote.setFont(new Font(lblNote.getFont().getFontName(), Font.BOLD, fontSize));
        pnlNoteLabel.add(lblNote);
        noteArea = new JTextArea();
        noteArea.setFont(new Font(noteArea.getFont().getFontName(), Font.BOLD, fontSize));
        noteArea.setLineWrap(true);
        // Long notes wrap at word boundaries instead of widening the area.
        noteArea.setWrapStyleWord(true);
        
        JPanel pnlTimeDate = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblDataString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date"), SwingConstants.RIGHT);
        lblDataString.setPreferredSize(new Dimension(130, fontSize));
        lblDataString.setFont(new Font(lblDataString.getFont().getFontName(), Font.BOLD, fontSize));
        pnlTimeDate.add(lblDataString);
        txtDate = new JTextField();
        txtDate.setFont(new Font(txtDate.getFont().getFontName(), Font.BOLD, fontSize));
        txtDate.setColumns(10);
        // Date and time are display-only, like the landfill fields.
        txtDate.setEnabled(false);
        pnlTimeDate.add(txtDate);
        JLabel lblOraString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Time"), SwingConstants.RIGHT);
        lblOraString.setPreferredSize(new Dimension(130, fontSize));
        lblOraString.setFont(new Font(lblOraString.getFont().getFontName(), Font.BOLD, fontSize));
        pnlTimeDate.add(lblOraString);
        txtTime = new JTextField();
        txtTime.setFont(new Font(txtTime.getFont().getFontName(), Font.BOLD, fontSize));
        txtTime.setColumns(10);
        txtTime.setEnabled(false);
        pnlTimeDate.add(txtTime);
        
        JPanel pnlCoordinates = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblLatitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"), SwingConstants.RIGHT);
        lblLatitudeString.setPreferredSize(new Dimension(130, fontSize));
        lblLatitudeString.setFont(new Font(lblLatitudeString.getFont().getFontName(), Font.BOLD, fontSize));
        pnlCoordinates.add(lblLatitudeString);
        txtLatitude = new JTextField();
        txtLatitude.setFont(new Font(txtLatitude.getFont().getFontName(), Font.BOLD, fontSize));
        txtLatitude.setColumns(10);
        // The coordinates are display-only as well.
        txtLatitude.setEnabled(false);
        pnlCoordinates.add(txtLatitude);
        JLabel lblLongitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"), SwingConstants.RIGHT);
        lblLongitudeString.setPreferredSize(new Dimension(130, fontSize));
        lblLongitudeString.setFont(new Font(lblLongitudeString.getFont().getFontName(), Font.BOLD, fontSize));
        pnlCoordinates.add(lblLongitudeString);
        txtLongitude = new JTextField();
        txtLongitude.setFont(new Font(txtLongitude.getFont().getFontName(), Font.BOLD, fontSize));
        txtLongitude.setColumns(10);
        txtLongitude.setEnabled(false);
        pnlCoordinates.add(txtLongitude);
        
        // add all sub-panels to main panel
        int i = 0;
        addComponent(pnlMunicipality, 0, i++, 1, 1);
        addComponent(pnlLandfill, 0, i++, 1, 1);
        addComponent(pnlOperator, 0, i++, 1, 1);
        // A 10-pixel top inset separates the notes heading from the operator row.
        addComponent(pnlNoteLabel, 0, i++, 1, 1, new Insets(10, 0, 0, 0));
        // The notes area is added directly rather than inside a row panel; 6-pixel side insets
        // keep it off the panel edges, and fill BOTH lets it take the notes row's share of extra
        // height.
        addComponent(noteArea, 0, i++, 1, 1, new Insets(0, 6, 0, 6));
        addComponent(pnlTimeDate, 0, i++, 1, 1);
        addComponent(pnlCoordinates, 0, i++, 1, 1);
    }

    /**
     * Zero insets, anchor 18 (NORTHWEST) and fill 1 (BOTH); the weights are zero, so growth comes
     * from the layout's row and column weights.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Same as the overload above, but with insets supplied by the caller.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy, Insets insets) {
        add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, insets, 0, 0));
    }
}
