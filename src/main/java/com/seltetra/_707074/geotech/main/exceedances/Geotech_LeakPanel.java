/*
 * Builds the form for recording a gas leak: a gas row with a concentration field and a unit
 * choice, then municipality, landfill, operator, notes, date and time, and coordinates, stacked in
 * a single GridBagLayout column. The constructor's mode decides the gas row. In ADD_REALTIME mode
 * it adds current and max readings, and a double-click on either copies it into the concentration
 * field; otherwise the row has a plain label. The widgets sit in protected fields, reachable from
 * subclasses and the package. The landfill, date, time and coordinate fields are disabled, so they
 * show text but take no typing.
 */
package com.seltetra._707074.geotech.main.exceedances;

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

public class Geotech_LeakPanel extends JPanel {
	/**
	 * Created only in ADD_REALTIME mode; in any other mode this and the max label stay null.
	 */
	protected JLabel lblCurrentGasValue ;
	protected JLabel lblMaxGasValue ;
	protected JLabel lblGasValue ;
	protected JTextField txtQuantitaMaxRilevata;
	protected JTextField txtLandfillName;
	protected JTextField txtLandfillCode;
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
	 * Patterns for day/month/four-digit-year dates and 24-hour times with seconds, matching the
	 * date and time fields below.
	 */
	public DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	public DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

	/**
	 * Point sizes used by every label and field; the gas readings use the larger one so they stand
	 * out.
	 */
	private int fontSize = 20 ;
	private int gasFontSize = 30 ;

	public Geotech_LeakPanel(EventDialogMode dialogMode) {
		
		// Label height tracks the font size, e.g. 20 + 4 = 24 pixels, so the text isn't clipped.
		int lblHeight = fontSize + 4 ;

		GridBagLayout gridBagLayout = new GridBagLayout();
        // Eight rows, one per component added at the end; the numbers are minimum heights, and the
        // 150 keeps the notes area tall.
        gridBagLayout.rowHeights = new int[] {10, 10, 10, 10, 10, 150, 10, 10 };
        // Extra vertical space is shared by these weights: the notes row gets 0.9 of a 1.6 total,
        // about 56%, and each other row gets about 6%.
        gridBagLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1, 0.1, 0.9, 0.1, 0.1 }; 

		// One column with weight 1, so every row stretches to the full width.
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1 };

		setLayout(gridBagLayout);

		JPanel pnlGas = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		if (dialogMode == EventDialogMode.ADD_REALTIME) {
			JLabel lblGasD= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Gas"), SwingConstants.RIGHT);
			lblGasD.setHorizontalAlignment(SwingConstants.CENTER);
			lblGasD.setForeground(Color.BLACK);
			lblGasD.setFont(new Font(lblGasD.getFont().getFontName(), 1, fontSize));
			pnlGas.add(lblGasD);
			
			lblCurrentGasValue= new JLabel();
			lblCurrentGasValue.setHorizontalAlignment(SwingConstants.CENTER);
			lblCurrentGasValue.setPreferredSize(new Dimension(110,gasFontSize));
			lblCurrentGasValue.setForeground(Color.MAGENTA);
			lblCurrentGasValue.setFont(new Font(lblCurrentGasValue.getFont().getFontName(), 1, gasFontSize));
			lblCurrentGasValue.setText("0.0");
			// double-click copies the current value into the concentration field
			lblCurrentGasValue.addMouseListener(new MouseAdapter() {
				  public void mouseClicked(MouseEvent evt) {
					    int count = evt.getClickCount();
					    // The click count rises with each click in a quick sequence, so only the
					    // second click copies; a third click does nothing.
					    if (count == 2) {
					      txtQuantitaMaxRilevata.setText(lblCurrentGasValue.getText());
					    }
					  }
					});
			
			pnlGas.add(lblCurrentGasValue);

			JLabel lblGasM= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max"), SwingConstants.RIGHT);
			lblGasM.setHorizontalAlignment(SwingConstants.CENTER);
			lblGasM.setForeground(Color.BLACK);
			lblGasM.setFont(new Font(lblGasM.getFont().getFontName(), 1, fontSize));
			pnlGas.add(lblGasM);

			lblMaxGasValue= new JLabel();
			lblMaxGasValue.setHorizontalAlignment(SwingConstants.CENTER);
			lblMaxGasValue.setPreferredSize(new Dimension(110,gasFontSize));
			lblMaxGasValue.setForeground(Color.MAGENTA);
			lblMaxGasValue.setFont(new Font(lblMaxGasValue.getFont().getFontName(), 1, gasFontSize));
			lblMaxGasValue.setText("0.0");
			// double-click copies the max value into the concentration field
			lblMaxGasValue.addMouseListener(new MouseAdapter() {
				  public void mouseClicked(MouseEvent evt) {
					    int count = evt.getClickCount();
					    if (count == 2) {
					      txtQuantitaMaxRilevata.setText(lblMaxGasValue.getText());
					    }
					  }
					});

			pnlGas.add(lblMaxGasValue);
			
			// In realtime mode the concentration field gets this shorter label, since the row
			// already holds the readings.
			JLabel lblQuantita= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Conc."),SwingConstants.RIGHT);
			lblQuantita.setFont(new Font(lblQuantita.getFont().getFontName(), 1, fontSize));
			pnlGas.add(lblQuantita);

		}
		else {
			JLabel lblQuantita= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Concentration Detected"),SwingConstants.RIGHT);
			lblQuantita.setFont(new Font(lblQuantita.getFont().getFontName(), 1, fontSize));
			pnlGas.add(lblQuantita);
			
		}
		// Created after the mode branch, but the double-click handlers read it only when a click
		// arrives, after the constructor has returned, so they find it set.
		txtQuantitaMaxRilevata = new JTextField();
		// Style 1 is Font.BOLD; the same style is used across the form.
		txtQuantitaMaxRilevata.setFont(new Font(txtQuantitaMaxRilevata.getFont().getFontName(), 1, fontSize));
		txtQuantitaMaxRilevata.setColumns(5);
		pnlGas.add(txtQuantitaMaxRilevata);

		// Titled box holding the three unit choices; it sits inside the gas row.
		JPanel pnlScalaGas = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlScalaGas.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), SeltetraApplication.getInstance().getStringTranslation("Unit"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		rdbtnPPM = new JRadioButton("ppm");
		pnlScalaGas.add(rdbtnPPM);

		rdbtnLIE = new JRadioButton("%LEL");
		pnlScalaGas.add(rdbtnLIE);
		
		rdbtnVOL = new JRadioButton("%VOL");
		pnlScalaGas.add(rdbtnVOL);

		// The group lets at most one unit be selected; none is selected until the user picks one.
		ButtonGroup btgTipologiaGas = new ButtonGroup();
		btgTipologiaGas.add(rdbtnPPM);
		btgTipologiaGas.add(rdbtnLIE);
		btgTipologiaGas.add(rdbtnVOL);

		pnlGas.add(pnlScalaGas);


		JPanel pnlOperator = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblOperator = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"), SwingConstants.RIGHT);
		lblOperator.setPreferredSize(new Dimension(130, lblHeight));
		lblOperator.setFont(new Font(lblOperator.getFont().getFontName(), 1, fontSize));
		pnlOperator.add(lblOperator);

		txtOperatore = new JTextField();
		txtOperatore.setFont(new Font(txtOperatore.getFont().getFontName(), 1, fontSize));
		txtOperatore.setColumns(20);
		pnlOperator.add(txtOperatore);

		JPanel pnlMunicipality = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblComune = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Municipality"), SwingConstants.RIGHT);
		lblComune.setPreferredSize(new Dimension(130, lblHeight));
		lblComune.setFont(new Font(lblComune.getFont().getFontName(), 1, fontSize));
		pnlMunicipality.add(lblComune);

		txtMunicipality = new JTextField();
		txtMunicipality.setFont(new Font(txtMunicipality.getFont().getFontName(), 1, fontSize));
		txtMunicipality.setColumns(20);
		pnlMunicipality.add(txtMunicipality);

		JPanel pnlLandfill = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLandfillName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill"), SwingConstants.RIGHT);
		lblLandfillName.setPreferredSize(new Dimension(130, lblHeight));
		lblLandfillName.setFont(new Font(lblLandfillName.getFont().getFontName(), 1, fontSize));
		pnlLandfill.add(lblLandfillName);

		txtLandfillName = new JTextField();
		txtLandfillName.setFont(new Font(txtLandfillName.getFont().getFontName(), 1, fontSize));
		txtLandfillName.setColumns(10);
		// Disabled, like the landfill code, date, time and coordinate fields: text set on it still
		// shows, greyed, but the user can't edit it.
		txtLandfillName.setEnabled(false);
		pnlLandfill.add(txtLandfillName);

		JLabel  lblLandfillCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"), SwingConstants.RIGHT);
		lblLandfillCode.setPreferredSize(new Dimension(130, lblHeight));
		lblLandfillCode.setFont(new Font(lblLandfillCode.getFont().getFontName(), 1, fontSize));
		pnlLandfill.add(lblLandfillCode);

		txtLandfillCode = new JTextField();
		txtLandfillCode.setFont(new Font(txtLandfillCode.getFont().getFontName(), 1, fontSize));
		txtLandfillCode.setColumns(10);
		txtLandfillCode.setEnabled(false);
		pnlLandfill.add(txtLandfillCode);



		// The notes label gets its own centred row, separate from the text area below.
		JPanel pnlNoteLabel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel  lblNote = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Notes"), SwingConstants.CENTER);
		lblNote.setPreferredSize(new Dimension(150, lblHeight));
		lblNote.setFont(new Font(lblNote.getFont().getFontName(), 1, fontSize));


		pnlNoteLabel.add(lblNote);
		
		noteArea = new JTextArea();
		noteArea.setFont(new Font(noteArea.getFont().getFontName(), 1, fontSize));
		// Wraps at word boundaries, so long notes grow downward inside the stretched notes row
		// instead of widening the form.
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		
		
		JPanel pnlTimeDate = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel  lblDataString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date"), SwingConstants.RIGHT);
		lblDataString.setPreferredSize(new Dimension(130, lblHeight));
		lblDataString.setFont(new Font(lblDataString.getFont().getFontName(), 1, fontSize));
		pnlTimeDate.add(lblDataString);

		txtDate = new JTextField();
		txtDate.setFont(new Font(txtDate.getFont().getFontName(), 1, fontSize));
		txtDate.setColumns(10);
		txtDate.setEnabled(false);
		pnlTimeDate.add(txtDate);

		JLabel  lblOraString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Time"), SwingConstants.RIGHT);
		lblOraString.setPreferredSize(new Dimension(130, lblHeight));
		lblOraString.setFont(new Font(lblOraString.getFont().getFontName(), 1, fontSize));
		pnlTimeDate.add(lblOraString);

		txtTime = new JTextField();
		txtTime.setFont(new Font(txtTime.getFont().getFontName(), 1, fontSize));
		txtTime.setColumns(10);
		txtTime.setEnabled(false);
		pnlTimeDate.add(txtTime);

		
		JPanel pnlCoordinates = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel  lblLatitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"), SwingConstants.RIGHT);
		lblLatitudeString.setPreferredSize(new Dimension(130, lblHeight));
		lblLatitudeString.setFont(new Font(lblLatitudeString.getFont().getFontName(), 1, fontSize));
		pnlCoordinates.add(lblLatitudeString);

		txtLatitude = new JTextField();
		txtLatitude.setFont(new Font(txtLatitude.getFont().getFontName(), 1, fontSize));
		txtLatitude.setColumns(10);
		txtLatitude.setEnabled(false);
		pnlCoordinates.add(txtLatitude);

		JLabel  lblLongitudeString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"), SwingConstants.RIGHT);
		lblLongitudeString.setPreferredSize(new Dimension(130, lblHeight));
		lblLongitudeString.setFont(new Font(lblLongitudeString.getFont().getFontName(), 1, fontSize));
		pnlCoordinates.add(lblLongitudeString);

		txtLongitude = new JTextField();
		txtLongitude.setFont(new Font(txtLongitude.getFont().getFontName(), 1, fontSize));
		txtLongitude.setColumns(10);
		txtLongitude.setEnabled(false);
		pnlCoordinates.add(txtLongitude);

		
		
		// The row counter goes 0 to 7 in this order; it must match the eight entries of rowHeights
		// and rowWeights, and index 5 must stay the notes area so it gets the 0.9 weight.
		int i = 0;
		addComponent(pnlGas, 0, i++, 1, 1);
		addComponent(pnlMunicipality, 0, i++, 1, 1);
		addComponent(pnlLandfill, 0, i++, 1, 1);
		addComponent(pnlOperator, 0, i++, 1, 1);
		// A 10-pixel top gap sets the notes block apart from the operator row.
		addComponent(pnlNoteLabel, 0, i++, 1, 1, new Insets(10,0,0,0));
		// Six pixels on the left and right keep the text area off the panel edges.
		addComponent(noteArea, 0, i++, 1, 1,new Insets(0,6,0,6));
		addComponent(pnlTimeDate, 0, i++, 1, 1);
		addComponent(pnlCoordinates, 0, i++, 1, 1);


	}
 
	/**
	 * Places a component at the given cell with no insets; Wx and Wy become gridwidth and
	 * gridheight, and fill BOTH stretches it over the cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Component weights are 0, so the layout's rowWeights and columnWeights alone share out
		// the spare space.
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Same placement as the method above, but with the caller's insets for spacing.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy, Insets insets) {
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
	}

}
