/*
 * Builds a fixed annotation form as a single-column GridBag with seven rows. Most rows are a
 * left-flowing panel that pairs right-aligned translated labels with text fields; one row holds a
 * word-wrapping notes area. Operator, municipality and notes are editable. Landfill name and code,
 * date, time, latitude and longitude are disabled, so code sets them through the protected fields.
 * The constructor builds everything, and the two addComponent overloads only place each row in its
 * grid cell.
 */
package com.seltetra._707074.main.events.annotations;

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

public class AnnotationPanel extends JPanel {

	/**
	 * The fields are protected so subclasses and classes in this package can fill or read the
	 * form. Each one is created once in the constructor and never replaced.
	 */
	protected JTextField txtLandfillName;
	protected JTextField txtLandfillCode;
	protected JTextField txtDate;
	protected JTextField txtTime;
	protected JTextField txtLatitude;
	protected JTextField txtLongitude;
	protected JTextField txtOperatore;
	protected JTextField txtMunicipality;

	protected JTextArea noteArea;
	
	/**
	 * Public Joda formatters use zero-padded patterns: day/month/four-digit year gives a fixed
	 * ten-character string, and 24-hour time with seconds gives eight characters.
	 */
	public DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    public DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
    /**
     * Serves as both the point size of every label and field and the preferred label height, so
     * both are 20.
     */
    private int fontSize = 20;

	public AnnotationPanel(EventDialogMode dialogMode) {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are seven entries, one for each row added at the end of the constructor. Index 4
		// is the notes area, so it gets the 150 px minimum height.
		gridBagLayout.rowHeights = new int[] { 10, 10, 10, 10, 150, 10, 10 };
		// The component weights are all 0, so these layout weights decide how extra height is
		// shared. They total 1.6, so 160 px of extra height gives the notes row 100 px and each
		// other row 10 px. If rows are reordered, the notes area must stay at index 4.
		gridBagLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1, 1.0, 0.1, 0.1 };
		// The single column has no minimum width. Its weight of 1.0 gives it all spare width, and
		// fill BOTH stretches each row across it.
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.columnWeights = new double[] {1.0};
		setLayout(gridBagLayout);

		JPanel pnlOperator = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblOperator = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"),
				SwingConstants.RIGHT);
		// A fixed 130 px width with right-aligned text lines up the fields across rows that live
		// in separate FlowLayout panels.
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
		// Disabled, like date, time and coordinates below: the user cannot edit it, and only code
		// changes its text.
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
		lblNote.setPreferredSize(new Dimension(150, fontSize));
		lblNote.setFont(new Font(lblNote.getFont().getFontName(), Font.BOLD, fontSize));
		pnlNoteLabel.add(lblNote);
		noteArea = new JTextArea();
		noteArea.setFont(new Font(noteArea.getFont().getFontName(), Font.BOLD, fontSize));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);

		JPanel pnlTimeDate = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblDataString = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date"), SwingConstants.RIGHT);
		lblDataString.setPreferredSize(new Dimension(130, fontSize));
		lblDataString.setFont(new Font(lblDataString.getFont().getFontName(), Font.BOLD, fontSize));
		pnlTimeDate.add(lblDataString);
		txtDate = new JTextField();
		txtDate.setFont(new Font(txtDate.getFont().getFontName(), Font.BOLD, fontSize));
		txtDate.setColumns(10);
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
		
		// i increases after each call, so the call order sets gridy: municipality 0, landfill 1,
		// operator 2, note label 3, notes 4, date/time 5, coordinates 6.
		int i = 0;
		addComponent(pnlMunicipality, 0, i++, 1, 1);
		addComponent(pnlLandfill, 0, i++, 1, 1);
		addComponent(pnlOperator, 0, i++, 1, 1);
		// A 10 px top inset separates the notes heading from the operator row. The notes area gets
		// 6 px side insets.
		addComponent(pnlNoteLabel, 0, i++, 1, 1, new Insets(10, 0, 0, 0));
		addComponent(noteArea, 0, i++, 1, 1, new Insets(0, 6, 0, 6));
		addComponent(pnlTimeDate, 0, i++, 1, 1);
		addComponent(pnlCoordinates, 0, i++, 1, 1);

	}

	/**
	 * Places the component at (x, y), spanning Wx columns and Wy rows, anchored north-west and
	 * filling its cell. The zero weights leave resizing to the layout's row and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Same as the overload above, but with caller-supplied insets; only the notes heading and the
	 * notes area use it.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy, Insets insets) {
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, insets, 0, 0));
	}

}
