/*
 * Shows a modal dialog where the user turns a start-date and an end-date filter for GPS points on
 * or off and picks their dates. The constructor seeds the two DateTime fields from the current
 * filter, where null means that side is off. It then builds checkboxes, date fields and two
 * buttons on a two-column grid. Ticking a checkbox enables and refills its date field, and
 * unticking clears it. Confirm turns the chosen days into whole-day bounds, passes them to the
 * caller's gpsPointsFilterChanged and disposes the dialog, while the cancel button passes two
 * nulls.
 */
package com.seltetra._707074.main.filter;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import org.joda.time.DateTime;

/**
 * {@link GpsPointsFilterDialog} dialog to enter the settings for the GPS data point filters.
 */
public class GpsPointsFilterDialog extends JDialog {

	/**
	 * Hold the bounds the dialog opened with and, after Confirm, the ones sent to the caller; null
	 * means that bound is not applied. The checkbox listeners read them to refill a date field
	 * that is switched back on.
	 */
	private DateTime filterFromDate;
	private DateTime filterToDate;
	
	private JCheckBox cbStartDate;
	private DateField dfStartDate;
	private JCheckBox cbEndDate;
	private DateField dfEndDate;
	
		
	public GpsPointsFilterDialog(final IGpsPointsFilterDialogCallback caller, final DateTime currentFromDate, final DateTime currentToDate, final Component callingButton) {
	super();		
		
		this.filterFromDate = currentFromDate;
		this.filterToDate = currentToDate;
		
		// Being modal, showing this dialog blocks the caller until Confirm, Cancel Filters or
		// closing disposes it; closing the window sends no callback.
		this.setModal(true);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("GPS Points Filter"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(400, 200));
		this.setResizable(false);
		this.setLocationRelativeTo(callingButton);
		
		final JPanel panel = new JPanel();
		final GridBagLayout layout = new GridBagLayout();
		// Three rows (checkboxes, date fields, buttons) and two columns (from, to); the weights
		// give most spare height to the button row and split the width evenly.
		layout.rowHeights = new int[]{10,10,10};
		layout.rowWeights = new double[]{0.3,0.1,0.5};
		layout.columnWidths = new int[]{10,10};
		layout.columnWeights = new double[]{0.5,0.5};
		panel.setLayout(layout);
		this.add(panel);
		
		final int fontSize = 14;
		
		this.cbStartDate = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Filter FROM Date"));		
		this.cbStartDate.setFont(new Font(this.cbStartDate.getFont().getName(), Font.BOLD, fontSize));
		// A checkbox starts ticked only when a bound was passed in, so a null bound opens with its
		// date field empty and disabled.
		this.cbStartDate.setSelected(filterFromDate != null);
		this.cbStartDate.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// This listener uses dfStartDate, which is assigned further down; that works
				// because it only runs on a click, after the constructor has finished. Ticking
				// refills the field with the last known bound or, when there is none, today.
				GpsPointsFilterDialog.this.dfStartDate.setEnabled(GpsPointsFilterDialog.this.cbStartDate.isSelected());
				if (GpsPointsFilterDialog.this.cbStartDate.isSelected()) {
					GpsPointsFilterDialog.this.dfStartDate.setValue(GpsPointsFilterDialog.this.filterFromDate != null ? GpsPointsFilterDialog.this.filterFromDate.toDate() : new Date());
				} else {
					GpsPointsFilterDialog.this.dfStartDate.setValue(null);
				}				
			}			
		});
		this.cbEndDate = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Filter TO Date"));		
		this.cbEndDate.setFont(new Font(this.cbEndDate.getFont().getName(), Font.BOLD, fontSize));
		this.cbEndDate.setSelected(filterToDate != null);
		this.cbEndDate.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Same pattern as the start checkbox, using filterToDate.
				GpsPointsFilterDialog.this.dfEndDate.setEnabled(GpsPointsFilterDialog.this.cbEndDate.isSelected());
				if (GpsPointsFilterDialog.this.cbEndDate.isSelected()) {
					GpsPointsFilterDialog.this.dfEndDate.setValue(GpsPointsFilterDialog.this.filterToDate != null ? GpsPointsFilterDialog.this.filterToDate.toDate() : new Date());
				} else {
					GpsPointsFilterDialog.this.dfEndDate.setValue(null);
				}				
			}			
		});
		
		this.dfStartDate = CalendarFactory.createDateField();
		this.dfStartDate.setFont(new Font(this.dfStartDate.getFont().getName(), Font.BOLD, fontSize));
		this.dfStartDate.setValue(filterFromDate != null ? filterFromDate.toDate() : null);
		this.dfStartDate.setEnabled(cbStartDate.isSelected());
		this.dfEndDate = CalendarFactory.createDateField();
		this.dfEndDate.setFont(new Font(this.dfEndDate.getFont().getName(), Font.BOLD, fontSize));
		this.dfEndDate.setValue(filterToDate != null ? filterToDate.toDate() : null);
		this.dfEndDate.setEnabled(cbEndDate.isSelected());
		
		final JButton btnConfirm = new JButton(SeltetraApplication.getInstance().getStringTranslation("Confirm"));
		btnConfirm.setFont(new Font(btnConfirm.getFont().getName(), Font.BOLD, fontSize));		
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (GpsPointsFilterDialog.this.cbStartDate.isSelected()) {
					// The picked date is cut to the start of that day in the default time zone, so
					// a value at 14:35 becomes 00:00:00.000 of the same day and the filter covers
					// the whole day.
					DateTime startDate = new DateTime(((Date)GpsPointsFilterDialog.this.dfStartDate.getValue()));
					startDate = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), 0, 0, 0);
					GpsPointsFilterDialog.this.filterFromDate = new DateTime(startDate);
				} else {
					GpsPointsFilterDialog.this.filterFromDate = null;
				}
				if (GpsPointsFilterDialog.this.cbEndDate.isSelected()) {
					DateTime endDate = new DateTime(((Date)GpsPointsFilterDialog.this.dfEndDate.getValue()));
					// The end bound becomes 23:59:59.000 of the picked day, which makes the chosen
					// end day inclusive; a value at 08:10 maps to 23:59:59 that same day.
					endDate = new DateTime(endDate.getYear(), endDate.getMonthOfYear(), endDate.getDayOfMonth(), 23, 59, 59);
					GpsPointsFilterDialog.this.filterToDate = new DateTime(endDate);
				} else {
					GpsPointsFilterDialog.this.filterToDate = null;
				}
				caller.gpsPointsFilterChanged(GpsPointsFilterDialog.this.filterFromDate, GpsPointsFilterDialog.this.filterToDate);
				GpsPointsFilterDialog.this.dispose();
			}
		});
		final JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel Filters"));
		btnCancel.setFont(new Font(btnConfirm.getFont().getName(), Font.BOLD, fontSize));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Sends two nulls whatever the checkboxes show, so any edits made in the dialog
				// are dropped.
				caller.gpsPointsFilterChanged(null, null);	// null date means filters are switched off
				GpsPointsFilterDialog.this.dispose();
			}
		});
		
		addComponent(panel, this.cbStartDate, 0, 0, 1, 1, 0, 20, 0, 10);
		addComponent(panel, this.cbEndDate, 1, 0, 1, 1, 0, 20, 0, 10);
		addComponent(panel, this.dfStartDate, 0, 1, 1, 1, 0, 15, 0, 15);
		addComponent(panel, this.dfEndDate, 1, 1, 1, 1, 0, 15, 0, 15);
		addComponent(panel, btnConfirm, 0, 2, 1, 1, 20, 20, 20, 10);
		addComponent(panel, btnCancel, 1, 2, 1, 1, 20, 10, 20, 20);
	}
	
	/**
	 * Places a component at grid cell x,y spanning Wx columns and Wy rows, filling the cell both
	 * ways with padding in top, left, bottom, right order. The per-component weights are 0, so
	 * sizing comes from the layout's row and column weights.
	 */
	private void addComponent(final JPanel panel, final JComponent component, final int x, final int y, final int Wx, final int Wy, final int padTop, final int padLeft, final int padBottom, final int padRight) {
		panel.add(
			component,
			new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(padTop, padLeft, padBottom, padRight), 0, 0)
		);
	}
	
}
