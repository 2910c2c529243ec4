/*
 * Builds the form for recording a gas leak as an eight-row, single-column GridBag. The first row
 * holds the gas reading and the unit choice; below it come municipality, landfill, operator,
 * notes, date/time and coordinate rows. The EventDialogMode passed in shapes the gas row. In
 * ADD_REALTIME mode it adds a current-value label and a maximum-value label, and double-clicking
 * either copies its text into the concentration field. In every other mode only a longer heading
 * precedes that field. Landfill, date, time and coordinate fields are disabled and filled by code
 * through the protected fields; the rest are editable.
 */
package com.seltetra._707074.main.events.exceedances;

import com.seltetra._707074.main.events.EventDialogMode;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LeakPanel extends JPanel {

	/**
	 * These two labels are created only in ADD_REALTIME mode and are null otherwise, so code that
	 * updates them must check the mode or check for null.
	 */
	protected JLabel lblCurrentGasValue;
	protected JLabel lblMaxGasValue;
	protected JLabel lblGasValue;

	/**
	 * Holds the concentration, either typed by the user or copied from a gas label by
	 * double-click. It is five columns wide.
	 */
	protected JTextField txtQuantitaMaxRilevata;
	protected JTextField txtLandfillName;
	protected JTextField txtLandfillCode;

	/**
	 * The three unit buttons are grouped so at most one is selected. None is selected after
	 * construction.
	 */
	protected JRadioButton rdbtnPPM;
	protected JRadioButton rdbtnLIE;
	protected JRadioButton rdbtnVOL;
	protected ButtonGroup btgScala;

	protected JTextField txtDate;
	protected JTextField txtTime;
	protected JTextField txtLatitude;
	protected JTextField txtLongitude;
	protected JTextField txtOperatore;
	protected JTextField txtMunicipality;

	protected JTextArea noteArea;

	/**
	 * Public Joda formatters use zero-padded patterns: day/month/four-digit year gives ten
	 * characters, and 24-hour time with seconds gives eight.
	 */
	public DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    public DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
    /**
     * fontSize sets the text of labels and fields. gasFontSize is both the larger font size and
     * the preferred height of the two live gas labels.
     */
    private int fontSize = 20;
    private int gasFontSize = 30;

	public LeakPanel(EventDialogMode dialogMode) {

		// Preferred label height, 4 px more than the font size: 24 px.
		int lblHeight = fontSize+4;
        
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are eight entries, one for each row added at the end. Index 5 is the notes area
		// and gets the 150 px minimum height.
		gridBagLayout.rowHeights = new int[] { 10, 10, 10, 10, 10, 150, 10, 10 };
		// The component weights are 0, so these values split the extra height. They total 1.6, so
		// 160 px of extra height gives the notes row 90 px and every other row 10 px. If the notes
		// area moves off index 5, it loses this share.
		gridBagLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1, 0.1, 0.9, 0.1, 0.1 };
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.columnWeights = new double[] {1.0};
		setLayout(gridBagLayout);

		JPanel pnlGas = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Only a realtime dialog shows the current and maximum readings beside the entry field.
		if(dialogMode == EventDialogMode.ADD_REALTIME){
			JLabel lblGasD = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Gas"), SwingConstants.RIGHT);
			lblGasD.setHorizontalAlignment(SwingConstants.CENTER);
			lblGasD.setForeground( Color.BLACK );
			lblGasD.setFont(new Font(lblGasD.getFont().getFontName(), Font.BOLD, fontSize));
			pnlGas.add(lblGasD);

			lblCurrentGasValue = new JLabel();
			lblCurrentGasValue.setHorizontalAlignment(SwingConstants.CENTER);
			lblCurrentGasValue.setPreferredSize(new Dimension(110, gasFontSize));
			lblCurrentGasValue.setForeground( Color.MAGENTA );
			lblCurrentGasValue.setFont(new Font(lblCurrentGasValue.getFont().getFontName(), Font.BOLD, gasFontSize));
			// Starts at 0.0. This class never changes it afterwards, so live readings must be
			// written through the protected field.
			lblCurrentGasValue.setText( "0.0" );
			lblCurrentGasValue.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent evt) {
	                // Exactly two clicks copy the shown value; a triple click reports a count of 3
	                // and does nothing. txtQuantitaMaxRilevata is read at click time, so it
	                // already exists by then, even though the constructor assigns it later.
	                int count = evt.getClickCount();
	                if (count == 2)
	                    txtQuantitaMaxRilevata.setText( lblCurrentGasValue.getText() );
	            }
	        } );
			
			pnlGas.add(lblCurrentGasValue);
			
			JLabel lblGasM = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max"), SwingConstants.RIGHT);
			lblGasM.setHorizontalAlignment(SwingConstants.CENTER);
			lblGasM.setForeground( Color.BLACK );
			lblGasM.setFont(new Font(lblGasM.getFont().getFontName(), Font.BOLD, fontSize));
			pnlGas.add(lblGasM);

			lblMaxGasValue = new JLabel();
			lblMaxGasValue.setHorizontalAlignment(SwingConstants.CENTER);
			lblMaxGasValue.setPreferredSize(new Dimension(110, gasFontSize));
			lblMaxGasValue.setForeground( Color.MAGENTA );
			lblMaxGasValue.setFont(new Font(lblMaxGasValue.getFont().getFontName(), Font.BOLD, gasFontSize));
			lblMaxGasValue.setText( "0.0" );
			// Same double-click copy as above, taken from the maximum reading.
			lblMaxGasValue.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent evt) {
	                int count = evt.getClickCount();
	                if (count == 2)
	                    txtQuantitaMaxRilevata.setText( lblMaxGasValue.getText() );
	            }
	        } );
			pnlGas.add(lblMaxGasValue);
			
			
			// Realtime mode uses this short heading. Other modes get the longer Concentration
			// Detected heading in the else branch.
			JLabel lblQuantita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Conc."), SwingConstants.RIGHT);
			lblQuantita.setFont(new Font(lblQuantita.getFont().getFontName(), Font.BOLD, fontSize));
			pnlGas.add(lblQuantita);
			
		}else{
			JLabel lblQuantita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Concentration Detected"), SwingConstants.RIGHT);
			lblQuantita.setFont(new Font(lblQuantita.getFont().getFontName(), Font.BOLD, fontSize));
			pnlGas.add(lblQuantita);
		}
		
		
		// Created after both branches, so it exists in every mode and always follows the heading
		// in pnlGas.
		txtQuantitaMaxRilevata = new JTextField();
		txtQuantitaMaxRilevata.setFont(new Font(txtQuantitaMaxRilevata.getFont().getFontName(), Font.BOLD, fontSize));
		txtQuantitaMaxRilevata.setColumns(5);
		pnlGas.add(txtQuantitaMaxRilevata);

		
		JPanel pnlScalaGas = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The title uses the look-and-feel's standard titled border and the translated Unit text.
		// The button captions below are fixed strings and are not translated.
		pnlScalaGas.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), SeltetraApplication.getInstance().getStringTranslation("Unit"),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rdbtnPPM = new JRadioButton("ppm");
		pnlScalaGas.add(rdbtnPPM);

		rdbtnLIE = new JRadioButton("%LEL");
		pnlScalaGas.add(rdbtnLIE);

		rdbtnVOL = new JRadioButton("%VOL");
		pnlScalaGas.add(rdbtnVOL);

		// This local group makes the three buttons mutually exclusive. The selection is read from
		// the button fields themselves.
		ButtonGroup btgTipologiaGas = new ButtonGroup();
		btgTipologiaGas.add(rdbtnPPM);
		btgTipologiaGas.add(rdbtnLIE);
		btgTipologiaGas.add(rdbtnVOL);
		
		// The unit box is nested inside the gas row, so it flows on the same line after the
		// concentration field.
		pnlGas.add(pnlScalaGas);

		JPanel pnlOperator = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblOperator = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"),
				SwingConstants.RIGHT);
		// A fixed 130 px width with right-aligned text lines up the fields across the separate
		// FlowLayout rows.
		lblOperator.setPreferredSize(new Dimension(130, lblHeight));
		lblOperator.setFont(new Font(lblOperator.getFont().getFontName(), Font.BOLD, fontSize));
		pnlOperator.add(lblOperator);
		txtOperatore = new JTextField();
		txtOperatore.setFont(new Font(txtOperatore.getFont().getFontName(), Font.BOLD, fontSize));
		txtOperatore.setColumns(20);
		pnlOperator.add(txtOperatore);

		JPanel pnlMunicipality = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblComune = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Municipality"), SwingConstants.RIGHT);
		lblComune.setPreferredSize(new Dimension(130, lblHeight));
		lblComune.setFont(new Font(lblComune.getFont().getFontName(), Font.BOLD, fontSize));
		pnlMunicipality.add(lblComune);
		txtMunicipality = new JTextField();
		txtMunicipality.setFont(new Font(txtMunicipality.getFont().getFontName(), Font.BOLD, fontSize));
		txtMunicipality.setColumns(20);
		pnlMunicipality.add(txtMunicipality);

		JPanel pnlLandfill = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLandfillName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill"), SwingConstants.RIGHT);
		lblLandfillName.setPreferredSize(new Dimension(130, lblHeight));
		lblLandfillName.setFont(new Font(lblLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
		pnlLandfill.add(lblLandfillName);
		txtLandfillName = new JTextField();
		txtLandfillName.setFont(new Font(txtLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
		txtLandfillName.setColumns(10);
		// Disabled, like date, time and coordinates: the user cannot edit it, and only code
		// changes its text.
		txtLandfillName.setEnabled(false);
		pnlLandfill.add(txtLandfillName);
		JLabel lblLandfillCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"), SwingConstants.RIGHT);
		lblLandfillCode.setPreferredSize(new Dimension(130, lblHeight));
		lblLandfillCode.setFont(new Font(lblLandfillCode.getFont().getFontName(), Font.BOLD, fontSize));
		pnlLandfill.add(lblLandfillCode);
		txtLandfillCode = new JTextField();
		txtLandfillCode.setFont(new Font(txtLandfillCode.getFont().getFontName(), Font.BOLD, fontSize));
		txtLandfillCode.setColumns(10);
		txtLandfillCode.setEnabled(false);
		pnlLandfill.add(txtLandfillCode);

		JPanel pnlNoteLabel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel lblNote = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Notes"), SwingConstants.CENTER);
		lblNote.setPreferredSize(new Dimension(150, lblHeight));
		lblNote.setFont(new Font(lblNote.getFont().getFontName(), Font.BOLD, fontSize));
		pnlNoteLabel.add(lblNote);
		// The notes area wraps at word boundaries. It is placed directly in the grid, so it takes
		// the weighted row.
		noteArea = new JTextArea();
		noteArea.setFont(new Font(noteArea.getFont().getFontName(), Font.BOLD, fontSize));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);

		JPanel pnlTimeDate = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblDataString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date"), SwingConstants.RIGHT);
		lblDataString.setPreferredSize(new Dimension(130, lblHeight));
		lblDataString.setFont(new Font(lblDataString.getFont().getFontName(), Font.BOLD, fontSize));
		pnlTimeDate.add(lblDataString);
		txtDate = new JTextField();
		txtDate.setFont(new Font(txtDate.getFont().getFontName(), Font.BOLD, fontSize));
		txtDate.setColumns(10);
		txtDate.setEnabled(false);
		pnlTimeDate.add(txtDate);
		JLabel lblOraString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Time"), SwingConstants.RIGHT);
		lblOraString.setPreferredSize(new Dimension(130, lblHeight));
		lblOraString.setFont(new Font(lblOraString.getFont().getFontName(), Font.BOLD, fontSize));
		pnlTimeDate.add(lblOraString);
		txtTime = new JTextField();
		txtTime.setFont(new Font(txtTime.getFont().getFontName(), Font.BOLD, fontSize));
		txtTime.setColumns(10);
		txtTime.setEnabled(false);
		pnlTimeDate.add(txtTime);

		JPanel pnlCoordinates = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLatitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"), SwingConstants.RIGHT);
		lblLatitudeString.setPreferredSize(new Dimension(130, lblHeight));
		lblLatitudeString.setFont(new Font(lblLatitudeString.getFont().getFontName(), Font.BOLD, fontSize));
		pnlCoordinates.add(lblLatitudeString);
		txtLatitude = new JTextField();
		txtLatitude.setFont(new Font(txtLatitude.getFont().getFontName(), Font.BOLD, fontSize));
		txtLatitude.setColumns(10);
		txtLatitude.setEnabled(false);
		pnlCoordinates.add(txtLatitude);
		JLabel lblLongitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"), SwingConstants.RIGHT);
		lblLongitudeString.setPreferredSize(new Dimension(130, lblHeight));
		lblLongitudeString.setFont(new Font(lblLongitudeString.getFont().getFontName(), Font.BOLD, fontSize));
		pnlCoordinates.add(lblLongitudeString);
		txtLongitude = new JTextField();
		txtLongitude.setFont(new Font(txtLongitude.getFont().getFontName(), Font.BOLD, fontSize));
		txtLongitude.setColumns(10);
		txtLongitude.setEnabled(false);
		pnlCoordinates.add(txtLongitude);
		
		// i increases after each call, so the call order sets gridy: gas 0, municipality 1,
		// landfill 2, operator 3, note label 4, notes 5, date/time 6, coordinates 7.
		int i = 0;
		addComponent(pnlGas, 0, i++, 1, 1);
		addComponent(pnlMunicipality, 0, i++, 1, 1);
		addComponent(pnlLandfill, 0, i++, 1, 1);
		addComponent(pnlOperator, 0, i++, 1, 1);
		// A 10 px gap sits above the notes heading. The notes area gets 6 px side insets.
		addComponent(pnlNoteLabel, 0, i++, 1, 1, new Insets(10, 0, 0, 0));
		addComponent(noteArea, 0, i++, 1, 1, new Insets(0, 6, 0, 6));
		addComponent(pnlTimeDate, 0, i++, 1, 1);
		addComponent(pnlCoordinates, 0, i++, 1, 1);

	}

	/**
	 * Puts the component at (x, y), spanning Wx by Wy cells, anchored north-west and filling the
	 * cell. The zero weights leave resizing to the layout's row and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Same as above, with caller-given insets; only the notes heading and the notes area use it.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy, Insets insets) {
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				insets, 0, 0));
	}

}
