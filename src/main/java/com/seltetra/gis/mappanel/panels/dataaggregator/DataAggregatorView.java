/*
 * Builds the data aggregator form as vertical rows: the landfill combo, three threshold rows for
 * yellow, orange and red, a row of two option check boxes, and three panels left empty for the
 * session filters. Each row's components are protected fields, so the controller fills, reads and
 * wires them without going through the layout. Every visible text passes through the application's
 * translation lookup before it is shown.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The view of the data aggregator panel: landfill choice, gas thresholds with their colors, layer
 * toggles and the panels for the session filters. The actions are set by
 * {@link DataAggregatorController}.
 */
public class DataAggregatorView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The combo starts with no items; its entries are added through this field.
	 */
	protected JComboBox<String> _selectLandFillCombo = new JComboBox<String>();
	protected JLabel _yellowBoxLabel = new JLabel();
	protected JTextField _yellowThresholdField = new JTextField();
	protected JCheckBox _hideYellowCheck = new JCheckBox();
	protected JLabel _orangeBoxLabel = new JLabel();
	protected JTextField _orangeThresholdField = new JTextField();
	protected JCheckBox _hideOrangeCheck = new JCheckBox();
	/**
	 * Color box of the red row; the field name is used as it stands by the code that refers to it.
	 */
	protected JLabel _redBoxLable = new JLabel();
	protected JTextField _redThresholdField = new JTextField();
	protected JCheckBox _hideRedCheck = new JCheckBox();
	protected JCheckBox _useRedFromPropertiesCheck = new JCheckBox();
	protected JCheckBox _controlPointsToggleCheck = new JCheckBox();
	protected JPanel _datePickerPanel = new JPanel();
	protected JPanel _daySelectorPanel = new JPanel();
	protected JPanel _dayPrintPanel = new JPanel();

	public DataAggregatorView() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel landfillRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		landfillRow.add(new JLabel(translate("Landfill") + ":"));
		landfillRow.add(_selectLandFillCombo);
		add(landfillRow);

		// The rows appear top to bottom in the order added: yellow, orange, red.
		add(thresholdRow(_yellowBoxLabel, "Yellow", _yellowThresholdField, _hideYellowCheck));
		add(thresholdRow(_orangeBoxLabel, "Orange", _orangeThresholdField, _hideOrangeCheck));
		add(thresholdRow(_redBoxLable, "Red", _redThresholdField, _hideRedCheck));

		JPanel optionsRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_useRedFromPropertiesCheck.setText(translate("Use max threshold from properties"));
		optionsRow.add(_useRedFromPropertiesCheck);
		_controlPointsToggleCheck.setText(translate("Control Points"));
		optionsRow.add(_controlPointsToggleCheck);
		add(optionsRow);

		// These three panels are empty here and take the date and day components added to them
		// through their fields.
		add(_datePickerPanel);
		add(_daySelectorPanel);
		add(_dayPrintPanel);
	}

	/**
	 * Changes the components passed in (text, opacity and size) and returns a new row holding
	 * them; colorName is the translation key and the label's text.
	 */
	private JPanel thresholdRow(JLabel colorLabel, String colorName, JTextField thresholdField, JCheckBox hideCheck) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorLabel.setText(translate(colorName));
		// opaque, so that the background shows the color of the threshold
		colorLabel.setOpaque(true);
		colorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Label and field share a fixed 60×25 preferred size, so the three threshold rows line up.
		colorLabel.setPreferredSize(new Dimension(60, 25));
		row.add(colorLabel);
		thresholdField.setPreferredSize(new Dimension(60, 25));
		row.add(thresholdField);
		hideCheck.setText(translate("hide"));
		row.add(hideCheck);
		return row;
	}

	/**
	 * Each argument is a translation key, for example "hide", whose translated text is returned
	 * for display.
	 */
	private static String translate(String text) {
		return SeltetraApplication.getInstance().getStringTranslation(text);
	}
}
