/*
 * Lets the user pick a date range, a survey day found in that range and optionally one device
 * serial for a landfill, and then export that selection as a PDF report, CSV, KMZ or grid reports.
 * A change to either date field or a call to refreshData reloads the day list, the device list and
 * the grid buttons. Choosing a day sets selectedDateTime, and choosing a device sets
 * selectedSerial; every export reads these two fields together with the landfill selected on the
 * parent panel. The PDF and overall-grid exports first arm a screenshot listener on the map, store
 * the captured image in img and only then write their files from that callback.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra._707074.geotech.main.export.csv.Geotech_Csv;
import com.seltetra._707074.geotech.main.export.csv.Geotech_Csv_Grid;
import com.seltetra._707074.geotech.main.export.kmz.Geotech_kmz;
import com.seltetra._707074.geotech.main.report.Geotech_Report;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.utils.AScreenshotListener;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.report.objects.DataIspezione;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.SurfacePolygon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import org.jgrasstools.nww.utils.NwwUtilities;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_DataAggregatorSessionsNavigator extends JPanel {
	private DateField fieldstartDate;
	private DateField fieldstopDate;
	private JComboBox<DataIspezione> cmbDateSession;
	private JComboBox<String> cmbSerialNumber;
	/**
	 * Day chosen in cmbDateSession; null while no day is selected. Every export reads it, so
	 * exports must only run once it is set.
	 */
	protected DateTime selectedDateTime=null;
	/**
	 * Chosen device serial; null means all devices, because index 0 of cmbSerialNumber is the
	 * "All" entry.
	 */
	protected String selectedSerial=null;
	
	private MainMapPanelLandfill mainMapPanel;
	/**
	 * Landfill whose points are queried; -1 until refreshData receives a non-negative id, and
	 * while it stays -1 the day combo stays disabled.
	 */
	private long landfillId=-1;
	
	private DbGridHandler dbGridHandler;
	private Geotech_DbGpsPointsHandler dbGpsPointsHandler;
	private Geotech_DataAggregatorPanel geotech_DataAggregatorPanel;
	
	//formatters
	public static  DateTimeFormatter dateFormatterExport = DateTimeFormat.forPattern("yyyy/MM/dd");
	/**
	 * Shared by the file names and the report parameters; dateFormatterExport output has its
	 * slashes turned into dashes before it goes into a file name.
	 */
	public static  DateTimeFormatter timeFormatterExport = DateTimeFormat.forPattern("HH.mm.ss");
	public static DecimalFormat oneDigitFormatter =  new DecimalFormat("0.0");
	public static DecimalFormat zeroDigitFormatter =  new DecimalFormat("0");
	
	private JButton btnPrint;
	private JButton btnCsv;
	private JButton btnKmz;
	private JButton btnGridSingle;
	private JButton btnGridGlobal;
	/**
	 * Map image captured by the most recent screenshot callback, later read by print and
	 * exportGrid.
	 */
	protected BufferedImage img;
	/**
	 * Reset before each capture and set by the first callback, so a capture is handled once even
	 * if the listener is called again.
	 */
	private boolean screenshotProcessed;

	public Geotech_DataAggregatorSessionsNavigator(final Geotech_DataAggregatorPanel geotech_DataAggregatorPanel, MainMapPanelLandfill mainMapPanel, H707074_DbSessionPropertiesHandler geotech_DbSessionPropertiesHandler) {
		super();
		this.geotech_DataAggregatorPanel = geotech_DataAggregatorPanel;
		this.mainMapPanel = mainMapPanel;
		
		dbGpsPointsHandler = new Geotech_DbGpsPointsHandler();
		dbGridHandler = new DbGridHandler();
		
		this.setLayout(new GridLayout(0, 1,5,8));
		TitledBorder sessionBorder = new TitledBorder(null, SeltetraApplication.getInstance().getStringTranslation("Session Navigator"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(49, 106, 196));
		this.setBorder(sessionBorder);
		
		JPanel datePickerPanel = new JPanel(new GridLayout());
		JLabel lblDateRange = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date Range"),SwingConstants.RIGHT);
		lblDateRange.setFont( new java.awt.Font(lblDateRange.getFont().getFontName(), 1, 12) );
		lblDateRange.setPreferredSize(new Dimension(80, 50));
		datePickerPanel.add(lblDateRange);
		// The range starts as the last 24 hours, from this moment yesterday to now.
		DateTime startDateTime = new DateTime().minusDays(1);
		DateTime stopDateTime = new DateTime();
		this.fieldstartDate = CalendarFactory.createDateField();
		this.fieldstartDate.setPreferredSize(new Dimension(90, 35));
		this.fieldstartDate.setValue(startDateTime.toDate());
		fieldstartDate.addChangeListener(new ChangeListener() {
			@Override public void stateChanged(ChangeEvent e) {
				Geotech_DataAggregatorSessionsNavigator.this.refreshData(-1);
			}
		});
		datePickerPanel.add(this.fieldstartDate);
		
		this.fieldstopDate = CalendarFactory.createDateField();
		this.fieldstopDate.setPreferredSize(new Dimension(90, 35));
		this.fieldstopDate.setValue(stopDateTime.toDate());
		fieldstopDate.addChangeListener(new ChangeListener() {
			@Override public void stateChanged(ChangeEvent e) {
				Geotech_DataAggregatorSessionsNavigator.this.refreshData(-1);
			}
		});
		datePickerPanel.add(this.fieldstopDate);
		JButton btnClearDate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear") );
		btnClearDate.setFont(new java.awt.Font(btnClearDate.getFont().getFontName(), 1, 12));
		btnClearDate.setPreferredSize(new Dimension(80, 35));
		btnClearDate.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				// Empties both date fields; the value each one reports afterwards decides what
				// range refreshData queries.
				fieldstartDate.setValue(null);
				fieldstopDate.setValue(null);
			}
		});
		datePickerPanel.add(btnClearDate);
		
		JPanel daySelectorPanel = new JPanel(new GridLayout());
		JLabel lblSession = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Session"),SwingConstants.RIGHT);
		lblSession.setFont( new java.awt.Font(lblSession.getFont().getFontName(), 1, 12) );
		lblSession.setPreferredSize(new Dimension(90, 50));
		daySelectorPanel.add(lblSession);
		cmbDateSession = new JComboBox<DataIspezione>();
		cmbDateSession.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				// Index -1 means nothing is selected, for example right after refreshData refills
				// the list.
				if (cmbDateSession.getSelectedIndex()>=0) {
					selectedDateTime = ((DataIspezione) cmbDateSession.getSelectedItem()).getDateTime();
					refreshSerialNumbers();
				} else {
					selectedDateTime=null;
				}
				
				enableButtons();
				
			}
		});
		daySelectorPanel.add(cmbDateSession);
		
		JLabel lblSerial = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Device"),SwingConstants.RIGHT);
		lblSerial.setFont( new java.awt.Font(lblSerial.getFont().getFontName(), 1, 12) );
		lblSerial.setPreferredSize(new Dimension(90, 50));
		daySelectorPanel.add(lblSerial);
		cmbSerialNumber = new JComboBox<String>();
		cmbSerialNumber.setEnabled(false);
		cmbSerialNumber.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				// Index 0 is the "All" entry, so only a higher index names a real serial.
				if (cmbSerialNumber.getSelectedIndex()>0) {
					selectedSerial = (String)(cmbSerialNumber.getSelectedItem());
				} else {
					selectedSerial = null;
				}
				
				// Repopulating this combo in refreshSerialNumbers can also run this listener,
				// which then resets the serial and refreshes the parent panel.
				geotech_DataAggregatorPanel.refresh();
			}
		});
		daySelectorPanel.add(cmbSerialNumber);
		
		JPanel dayPrintPanel = new JPanel(new GridLayout());
		btnPrint = new JButton(SeltetraApplication.getInstance().getStringTranslation("Create Report"));
		btnPrint.setFont( new java.awt.Font(btnPrint.getFont().getFontName(), 1, 12) );
		btnPrint.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				captureScreenshotAndPrint();
			}
		});
		dayPrintPanel.add(btnPrint);
		btnCsv = new JButton(SeltetraApplication.getInstance().getStringTranslation("Csv"));
		btnCsv.setFont( new java.awt.Font(btnCsv.getFont().getFontName(), 1, 12) );
		btnCsv.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				csv();
			}
		});
		dayPrintPanel.add(btnCsv);
		btnKmz = new JButton(SeltetraApplication.getInstance().getStringTranslation("Kmz"));
		btnKmz.setFont( new java.awt.Font(btnKmz.getFont().getFontName(), 1, 12) );
		btnKmz.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				kmz();
			}
		});
		dayPrintPanel.add(btnKmz);

		
		JPanel gridPrintPanel = new JPanel(new GridLayout());
		btnGridGlobal = new JButton(SeltetraApplication.getInstance().getStringTranslation("Overall Grid Report"));
		btnGridGlobal.setFont( new java.awt.Font(btnGridGlobal.getFont().getFontName(), 1, 12) );
		btnGridGlobal.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				try {
					captureGridScreenshotAndExport();
				} catch (Exception e1) {
					Log.getLog().traceException(e1);
					CommonDialogs.show_ERROR_MESSAGE_DETAIL(geotech_DataAggregatorPanel.parentDialog, "Error during the export", e1);
				}
			}
		});
		// The grid buttons stay hidden until refreshData finds that the landfill has a grid.
		btnGridGlobal.setVisible(false);
		gridPrintPanel.add(btnGridGlobal);
		
		btnGridSingle = new JButton(SeltetraApplication.getInstance().getStringTranslation("Individual Grid Cells Report"));
		btnGridSingle.setFont( new java.awt.Font(btnGridSingle.getFont().getFontName(), 1, 12) );
		btnGridSingle.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				exportGrid(null);
			}
		});
		btnGridSingle.setVisible(false);
		gridPrintPanel.add(btnGridSingle);
		
		
		this.add(datePickerPanel);
		this.add(daySelectorPanel);
		this.add(dayPrintPanel);
		this.add(gridPrintPanel);
		
		// selectedDateTime is still null at this point, so all five export buttons start disabled
		// until a day is chosen.
		if (selectedDateTime==null) {
			btnPrint.setEnabled(false);
			btnCsv.setEnabled(false);
			btnKmz.setEnabled(false);
			btnGridGlobal.setEnabled(false);
			btnGridSingle.setEnabled(false);
		}
		// With no landfill on the parent panel there is nothing to list, so the day combo is
		// locked.
		if (geotech_DataAggregatorPanel.landfillSelezionato==null) {
			cmbDateSession.setEnabled(false);
		}
	}

	public void refreshData(long newLandfillId) {
		// A negative id keeps the current landfill, which is how the date-field listeners reload
		// the same landfill with a new range.
		if (newLandfillId>=0) {
			landfillId = newLandfillId;
		}
		
		Date startDate = (Date)fieldstartDate.getValue();
		Date stopDate = (Date)fieldstopDate.getValue();

		// Millisecond bounds of the two date fields become the query interval for the days that
		// have points.
		DateTime startDateTime = new DateTime(startDate);
		DateTime stopDateTime = new DateTime(stopDate);
		
		try {
			List<DataIspezione> dateSessions = dbGpsPointsHandler.getDateInInterval(startDateTime.getMillis(), stopDateTime.getMillis(), landfillId);
			
			// Detaches the only listener added in the constructor so that clearing, adding and
			// deselecting items does not change selectedDateTime or reload serials on every step;
			// it is attached again once the list is rebuilt.
			ActionListener tmpListener = cmbDateSession.getActionListeners()[0];
			cmbDateSession.removeActionListener(tmpListener);
			cmbDateSession.removeAllItems();
			for (DataIspezione tmpDate:dateSessions) {
				cmbDateSession.addItem(tmpDate);
			}
			// Leaves no day selected, so the user must pick one before any export is enabled.
			cmbDateSession.setSelectedIndex(-1);
			cmbDateSession.addActionListener(tmpListener);
			// Enabled only for a known landfill that has at least one day in the range.
			cmbDateSession.setEnabled(landfillId>=0 && dateSessions!=null && dateSessions.size()>0);
			
			// Grid buttons are shown or hidden per landfill, while enableButtons separately
			// decides whether they can be clicked.
			boolean hasGrid = dbGridHandler.landfillHasGrid(landfillId);
			btnGridGlobal.setVisible(hasGrid);
			btnGridSingle.setVisible(hasGrid);
			
			// Runs after the day list is rebuilt with no selection, so the device combo ends up
			// disabled.
			refreshSerialNumbers();
			
			enableButtons();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void refreshSerialNumbers() {
		Date startDate = (Date)fieldstartDate.getValue();
		Date stopDate = (Date)fieldstopDate.getValue();

		DateTime startDateTime = new DateTime(startDate);
		DateTime stopDateTime = new DateTime(stopDate);
		
		try {
			List<String> serialsList = new ArrayList<>();
			// The "All" entry always sits at index 0, ahead of the serials returned for the whole
			// date range, not just the selected day.
			serialsList.add("- " + SeltetraApplication.getInstance().getStringTranslation("All") + " -");
			serialsList.addAll(dbGpsPointsHandler.getSerialNumbersInInterval(startDateTime.getMillis(), stopDateTime.getMillis(), landfillId));
			
			
			cmbSerialNumber.removeAllItems();
			for (String tmpSN:serialsList) {
				cmbSerialNumber.addItem(tmpSN);
			}
			// Selecting index 0 puts the combo back on "All" after each reload.
			cmbSerialNumber.setSelectedIndex(0);
			// Devices can only be chosen once a day is selected in an enabled day combo.
			cmbSerialNumber.setEnabled(cmbDateSession.isEnabled() && cmbDateSession.getSelectedIndex()>=0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void enableButtons() {
		// All five export buttons follow one rule: usable only while a day is selected.
		boolean enabled = (cmbDateSession.getSelectedIndex()>=0);
		btnPrint.setEnabled(enabled);
		btnCsv.setEnabled(enabled);
		btnKmz.setEnabled(enabled);
		btnGridGlobal.setEnabled(enabled);
		btnGridSingle.setEnabled(enabled);
	}

	protected void kmz() {
		System.out.printf("Exporting KMZ for %s, %s, %s%n", geotech_DataAggregatorPanel.landfillSelezionato, selectedDateTime, selectedSerial);
		Geotech_kmz.exportGpsPointsToKmz(mainMapPanel, geotech_DataAggregatorPanel.landfillSelezionato, selectedDateTime, selectedSerial);
	}

	protected void csv() {
		System.out.printf("Exporting CSV for %s, %s, %s%n", geotech_DataAggregatorPanel.landfillSelezionato, selectedDateTime, selectedSerial);
		Geotech_Csv.exportCsv(mainMapPanel, geotech_DataAggregatorPanel.landfillSelezionato, selectedDateTime, selectedSerial);
		// Refreshes the parent panel after the CSV export; the KMZ export does not do this.
		geotech_DataAggregatorPanel.refresh();
	}

	protected void captureGridScreenshotAndExport() throws Exception {
		// Cleared first so the callback armed below handles only the screenshot taken for this
		// export.
		screenshotProcessed = false;
		
		RenderableLayer annotationsLayer=null;
		try {
			annotationsLayer = mainMapPanel.getAnnotationsLayer();
		} catch (Exception e2) {
			// NOP
		}
		
		if (annotationsLayer!=null) {
			// The overlay is emptied so only the cells coloured below appear in the captured
			// image; if the layer cannot be obtained, nothing is drawn or exported.
			annotationsLayer.removeAllRenderables();

			BasicShapeAttributes pathAttrRED = new BasicShapeAttributes();
			pathAttrRED.setDrawOutline(false);
			pathAttrRED.setInteriorMaterial(Material.RED);
			pathAttrRED.setInteriorOpacity(0.4f);
			pathAttrRED.setEnableAntialiasing(true);
			
			BasicShapeAttributes pathAttrORG = new BasicShapeAttributes();
			pathAttrORG.setDrawOutline(false);
			pathAttrORG.setInteriorMaterial(new Material(new Color(255,128,0)));
			pathAttrORG.setInteriorOpacity(0.3f);
			pathAttrORG.setEnableAntialiasing(true);

			
			BasicShapeAttributes pathAttrYLW = new BasicShapeAttributes();
			pathAttrYLW.setDrawOutline(false);
			pathAttrYLW.setInteriorMaterial(Material.YELLOW);
			pathAttrYLW.setInteriorOpacity(0.3f);
			pathAttrYLW.setEnableAntialiasing(true);

			
			BasicShapeAttributes pathAttrGRN = new BasicShapeAttributes();
			pathAttrGRN.setDrawOutline(false);
			pathAttrGRN.setInteriorMaterial(Material.GREEN);
			pathAttrGRN.setInteriorOpacity(0.3f);
			pathAttrGRN.setEnableAntialiasing(true);

			//get gridCells
			final List<GridCell> gridCells= dbGridHandler.getList(landfillId,true);
			// Selected day from 00:00:00 to 23:59:59, so every point logged that day falls inside.
			DateTime startInterval = selectedDateTime.withTimeAtStartOfDay();
			// Subtracting one second keeps the next midnight out of the interval.
			DateTime stopInterval = startInterval.plusDays(1).minusSeconds(1);
			
			H707074SuperConfigurationXml config = (H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml();
			
			for (final GridCell gc:gridCells) {
				boolean hasPoints = false;
				double avgConc = 0;
				
				try {
					// Only points with these four event colours are counted for a cell's average.
					int[] eventColorPoints = new int[] {
							BaseEvents.GPS_POINT.getColorInt(),
							BaseEvents.GPS_VSR_POINT.getColorInt(),
							BaseEvents.GPS_POINT_MANUAL.getColorInt(),
							BaseEvents.INDICE.getColorInt()
							};
					
					// Points inside this cell's geometry for the selected day, narrowed to
					// selectedSerial when a device is chosen.
					List<GpsPoints> points = dbGpsPointsHandler.getGpsPointsInEnvelope(null, gc.the_geom, null, null, startInterval, stopInterval, null, selectedSerial, null, eventColorPoints, false);
					hasPoints = points.size()>0;
					
					// Each point adds the larger of its two values; the sum is then divided by the
					// point count, so values 40 and 80 from two points average 60.
					for (GpsPoints p:points) {
						avgConc += Math.max(p.value1,p.value2);
					}
					// The guard keeps a cell with no points from dividing by zero; such cells are
					// not drawn at all.
					if (hasPoints) {
						avgConc /= points.size();
					}
				} catch (Exception e1) {
					// NOP
				} finally {
					// Drawn in the finally block, so a cell is still coloured when points were
					// found even if a later step threw.
					if (hasPoints) {
						List<Position> positions = new ArrayList<Position>();
						for (Coordinate c:gc.the_geom.getCoordinates()) {
							positions.add(NwwUtilities.toPosition(c.y, c.x, 0));
						}
						SurfacePolygon path = new  SurfacePolygon( positions);
						
						// Thresholds are checked from highest to lowest; with example thresholds
						// 500, 100 and 25, an average of 120 fails the first check and passes the
						// second, so the cell is orange.
						if (avgConc>=config.getGasThresholdAlarm()) {
							path.setAttributes(pathAttrRED);
						} else if (avgConc>=config.getGasThresholdAlert()) {
							path.setAttributes(pathAttrORG);
						} else if (avgConc>=config.getGasThresholdWarning()) {
							path.setAttributes(pathAttrYLW);
						} else {
							path.setAttributes(pathAttrGRN);
						}

						annotationsLayer.addRenderable(path);
					}
				}
				
			}
			
			// gridCells is final so this callback can pass the same list on to exportGrid once the
			// image exists.
			AScreenshotListener screenshotListener = new AScreenshotListener(mainMapPanel) {
				@Override
				public void onScreeshotTaken(BufferedImage image) {
					// Keeps the first image only; the overlay is then cleared so the map returns
					// to normal before the files are written.
					if (!screenshotProcessed) {
						img = image;
						screenshotProcessed = true;
						try {
							mainMapPanel.getAnnotationsLayer().removeAllRenderables();
						} catch (Exception e) {
							// NOP
						}
						// A non-null list selects the overall export, which also writes the
						// captured image.
						exportGrid(gridCells);
					}
				}
			};
			screenshotListener.arm();
		}
	}

	protected void exportGrid(final List<GridCell> gridCells) {
		// File name is landfill name, day as yyyy-MM-dd, optional serial and a fixed suffix, for
		// example North_yyyy-MM-dd_SN1_landfill_grid.
		String baseFileName = geotech_DataAggregatorPanel.landfillSelezionato.getName() + "_" + selectedDateTime.toString(dateFormatterExport).replace("/", "-");
		if (selectedSerial!=null) {
			baseFileName +="_"+selectedSerial;
		}
		baseFileName +="_landfill_grid";
		
		// A null list means the individual-cells export: the user picks cells in a dialog, and
		// nothing is written if the dialog returns null or an empty list.
		if (gridCells==null) {
			Geotech_GridSelectorDialog gridSelectorDialog = new Geotech_GridSelectorDialog(geotech_DataAggregatorPanel.parentDialog,dbGridHandler, landfillId);
			List<GridCell> selectedCells = gridSelectorDialog.chooseGridCells();
			if (selectedCells!=null && selectedCells.size()>0) {
				Geotech_Csv_Grid.exportCells(geotech_DataAggregatorPanel.parentDialog, geotech_DataAggregatorPanel.landfillSelezionato, selectedCells, selectedDateTime, selectedSerial, baseFileName);
			}
		} else {
			// Uses img from the screenshot callback, so this branch depends on
			// captureGridScreenshotAndExport having run first.
			Geotech_Report.exportReportLandfillImage(new File(ToolBox.getExportFolder(), baseFileName+"_image"+".pdf"), img);
			Geotech_Csv_Grid.exportGlobal(geotech_DataAggregatorPanel.parentDialog, geotech_DataAggregatorPanel.landfillSelezionato, gridCells, selectedDateTime, selectedSerial, baseFileName);
		}
	}

	protected void captureScreenshotAndPrint() {
		// Same once-only guard as the grid capture; print runs from the callback after img is
		// stored.
		screenshotProcessed = false;
		
		AScreenshotListener screenshotListener = new AScreenshotListener(mainMapPanel) {
			@Override
			public void onScreeshotTaken(BufferedImage image) {
				// Only the first image starts print, so the reports are not written twice.
				if (!screenshotProcessed) {
					img = image;
					screenshotProcessed = true;
					print();
				}
			}
		};
		screenshotListener.arm();
	}

	protected void print() {
		if (selectedDateTime!=null) {
			// Reports cover the whole selected day, 00:00:00 to 23:59:59.
			DateTime startInterval = selectedDateTime.withTimeAtStartOfDay();
			DateTime stopInterval = startInterval.plusDays(1).minusSeconds(1);
			
			String message1; 
			String message2; 
			String message3; 
			String message4;
			
			File outFile = ToolBox.getReportFolder();
			
			HashMap<String, Object> parameters = this.createParameters(startInterval, stopInterval, geotech_DataAggregatorPanel.landfillSelezionato, selectedSerial);
			// createParameters returns null when no point was found for the day, and then no
			// report is written.
			if (parameters==null) {
				CommonDialogs.show_INFORMATION_MESSAGE(this, "No points found for the selected session");
				return;
			}
			message1 = Geotech_Report.exportReport1(outFile, parameters);
			message2 = Geotech_Report.exportReport2(outFile, parameters);
			message3 = Geotech_Report.exportReport3(outFile, parameters);
			
			String fileName = geotech_DataAggregatorPanel.landfillSelezionato.getName() + "_" + selectedDateTime.toString(dateFormatterExport).replace("/", "-");
			if (selectedSerial!=null) {
				fileName +="_"+selectedSerial;
			}
			fileName +="_landfill_image"+".pdf";
			// Each export returns null on success or a message otherwise; this fourth file holds
			// the map image captured before print ran.
			message4 = Geotech_Report.exportReportLandfillImage(new File(outFile, fileName), img);
			
			
		
			// When all four exports report no message, the report folder is opened instead of
			// showing a dialog.
			if(message1==null && message2==null && message3==null && message4==null){
				try {
					// Opens the folder through the Windows file protocol handler; a failure to
					// start it is ignored.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+ outFile.getAbsolutePath());
				} catch (IOException e) {
					// NOP
				}
			}
			else{
				// Null messages become empty strings so that only the returned messages are joined
				// into one dialog.
				message1 = (message1 == null ? "" : message1);
				message2 = (message2 == null ? "" : message2);
				message3 = (message3 == null ? "" : message3);
				message4 = (message4 == null ? "" : message4);
				
				CommonDialogs.show_CUSTOM_DIALOG(this, message1 + message2 +message3+message4, SeltetraApplication.getInstance().getStringTranslation("Seltetra"), 0, 0, null, null, null);			
			}
		} else {
			CommonDialogs.show_INFORMATION_MESSAGE(this, "You have to select a date interval");
		}
	}


	/**
	 * Replays the day's points in order as a state machine driven by event colours. It also
	 * refills the browsing layer with the same points. If no point is found, startSurvey stays
	 * null, and null is returned instead of the parameters.
	 */
	private HashMap<String,Object> createParameters(DateTime start, DateTime stop, Geotech_Landfill landfill, String serial){
		//report parameters
		DateTime startSurvey=null;
		DateTime expirationDate = null;
		
		String serialNumber = null;
		
		// One counter is shared by every reading phase; each phase caps it and each stop event
		// resets it to 0.
		int counter = 0;
		
		// For each gas phase, a flag marks that readings are being taken, the maximum of value1 is
		// kept, and the time is the counter value of the last point counted.
		boolean GAS_1_START_reading = false;
		double 	
			air_1_lastvalue = 0,
			gas_1_maxvalue 	= 0,
			gas_1_time = 0;
		
		boolean AIR_1_START_reading = false;
		
		boolean GAS_2_START_reading = false;
		boolean AIR_2_START_reading = false;
		double 	
			air_2_lastvalue = 0,
			gas_2_maxvalue 	= 0,
			gas_2_time = 0;
		
		boolean GAS_3_START_reading = false;
		boolean AIR_3_START_reading = false;
		double 	
			air_3_lastvalue = 0,
			gas_3_maxvalue 	= 0,
			gas_3_time = 0;
		
		boolean UPWIND_START_reading = false;
		double upwind_avgvalue = 0;
		
		boolean DOWNWIND_START_reading = false;
		double downwind_avgvalue = 0;
		
		// Ends up as the largest session id among the points and is then used to look up the
		// session properties.
		long sessionID = -1;
		
		GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel.getGpsPointsBrowsingLayer();
		// The browsing layer is emptied here and refilled point by point below, so it shows only
		// this day's points.
		gpsPointsBrowsingLayer.clear();
		
		serialNumber=serial;
		Long userID = null;
		Geotech_DbGpsPointsHandler dbGpspointsHandler = new Geotech_DbGpsPointsHandler();
		
		try {
			// Points of the day inside the landfill envelope, narrowed to serial when one is
			// given; the loop assumes they arrive in time order.
			List<GpsPoints> sessionGpsPoints = dbGpspointsHandler.getGpsPointsInEnvelope2(landfill.getEnvelope(), null, null, start, stop, null, serial,null,true);
			for (GpsPoints p:sessionGpsPoints) {
				if (startSurvey==null) {
					startSurvey = new DateTime(p.system_timestamp);
					// The long literal makes the product a long: 3 * 2629746 * 1000 =
					// 7,889,238,000 ms, which would not fit in an int.
					expirationDate = new DateTime(p.system_timestamp + 3 * 2629746 * 1000l);//+3 months
				}
				
				// With no serial given, the serial of the first point is used for the report.
				if (serialNumber==null) {
					serialNumber = p.serial;
				}
				
				if (userID==null) {
					userID = p.userid;
				}
				
				// Keeps the highest session id seen, so the starting value of -1 stays only when
				// no point is found.
				if (sessionID<p.sessionid) {
					sessionID = p.sessionid;
				}
				
				if (p.eventColor == BaseEvents.GAS_1_START.getColorInt()){
					GAS_1_START_reading = true;
					gas_1_maxvalue 	= 0;
				}
				// At most 30 points per gas phase are counted; for 12 points read, gas_1_time ends
				// at 11, since it records the counter before the increment.
				if(GAS_1_START_reading && counter < 30){
					if(gas_1_maxvalue < p.value1) gas_1_maxvalue = p.value1;
					gas_1_time = counter;
					++counter;
				}
				// A phase ends on its OK or KO event or on the start of the next air phase, and
				// the counter then restarts at 0.
				if (p.eventColor == BaseEvents.GAS_1_OK.getColorInt() ||
					p.eventColor == BaseEvents.GAS_1_KO.getColorInt() ||
					p.eventColor == BaseEvents.AIR_2_START.getColorInt()){
					GAS_1_START_reading = false;
					counter = 0;
				}
				
				if (p.eventColor == BaseEvents.GAS_2_START.getColorInt()){
					GAS_2_START_reading = true;
					gas_2_maxvalue 	= 0;
				}
				if(GAS_2_START_reading && counter < 30){
					if(gas_2_maxvalue < p.value1) gas_2_maxvalue = p.value1;
					gas_2_time = counter;
					++counter;
				}
				if (p.eventColor == BaseEvents.GAS_2_OK.getColorInt() ||
					p.eventColor == BaseEvents.GAS_2_KO.getColorInt() ||
					p.eventColor == BaseEvents.AIR_3_START.getColorInt()){
					GAS_2_START_reading = false;
					counter = 0;
				}
				
				if (p.eventColor == BaseEvents.GAS_3_START.getColorInt()) {
					GAS_3_START_reading = true;
					gas_3_maxvalue 	= 0;
				}
				if(GAS_3_START_reading && counter < 30){
					if(gas_3_maxvalue < p.value1) gas_3_maxvalue = p.value1;
					gas_3_time = counter;
					++counter;
				}
				if (p.eventColor == BaseEvents.GAS_3_OK.getColorInt() ||
					p.eventColor == BaseEvents.GAS_3_KO.getColorInt() ||
					p.eventColor == BaseEvents.UPWIND_START.getColorInt()) {
					GAS_3_START_reading = false;
					counter = 0;
				}
				
				if (p.eventColor == BaseEvents.AIR_1_START.getColorInt()){
					AIR_1_START_reading = true;
				}
				// Air phases count up to 200 points, and only the last value1 before the stop
				// event or the cap is kept.
				if(AIR_1_START_reading && counter < 200){
					air_1_lastvalue = p.value1;
					++counter;
				}
				if(p.eventColor == BaseEvents.AIR_1_STOP.getColorInt()){
					AIR_1_START_reading = false;
					counter = 0;
				}
				
				if(p.eventColor == BaseEvents.AIR_2_START.getColorInt()){
					AIR_2_START_reading = true;
				}
				if(AIR_2_START_reading && counter < 200){
					air_2_lastvalue = p.value1;
					++counter;
				}
				if(p.eventColor == BaseEvents.AIR_2_STOP.getColorInt()){
					AIR_2_START_reading = false;
					counter = 0;
				}
				
				if(p.eventColor == BaseEvents.AIR_3_START.getColorInt()){
					AIR_3_START_reading = true;
				}
				if(AIR_3_START_reading && counter < 200){
					air_3_lastvalue = p.value1;
					++counter;
				}
				if(p.eventColor == BaseEvents.AIR_3_STOP.getColorInt()){
					AIR_3_START_reading = false;
					counter = 0;
				}
				
				if(p.eventColor == BaseEvents.UPWIND_START.getColorInt()){
					UPWIND_START_reading = true;
				}
				
				// Keeps the largest value1 of up to 30 points; the same holds for the downwind
				// phase below.
				if(UPWIND_START_reading && counter < 30){
					if(upwind_avgvalue < p.value1) upwind_avgvalue = p.value1;
					++counter;
				}
				if(p.eventColor == BaseEvents.UPWIND_STOP.getColorInt()){
					UPWIND_START_reading = false;
					counter = 0;
				}
				
				if(p.eventColor == BaseEvents.DOWNWIND_START.getColorInt()){
					DOWNWIND_START_reading = true;
				}
				if(DOWNWIND_START_reading && counter < 30){
					if(downwind_avgvalue < p.value1) downwind_avgvalue = p.value1;
					++counter;
				}
				if(p.eventColor == BaseEvents.DOWNWIND_STOP.getColorInt()){
					DOWNWIND_START_reading = false;
					counter = 0;
				}
				
				// Every point of the day is added to the map layer, whatever phase it falls in.
				gpsPointsBrowsingLayer.addNewPoint(p.lat, p.lon, p.value1, p.eventColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//calculating the calibration gas
		int calibration_gas = 500;
		// The mean of the three gas maxima picks the calibration gas: below 150 gives 100, below
		// 300 gives 250, otherwise 500; for maxima 240, 250 and 260 the mean is 250, so 250 is
		// used.
		double gasValue = ((gas_1_maxvalue + gas_2_maxvalue + gas_3_maxvalue) / 3);
		if (gasValue<150 ){
			calibration_gas = 100;
		}else if (gasValue<300 ){
			calibration_gas = 250;
		}
		
		DbUserHandler dbUserHandler = new DbUserHandler();
		User user = null;
		try {
			user = dbUserHandler.getUserById(userID);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Without a matching user, the name "Administrator" is used when filling performed_by.
		if (user==null) {
			user = new User();
			user.setName("Administrator");
		}
		
		H707074_DbSessionPropertiesHandler dbSessionpropertiesHandler = new H707074_DbSessionPropertiesHandler();
		H707074_SessionProperties sessionProperties=null;
		// Session properties are looked up only when at least one point supplied a session id.
		if (sessionID>=0) {
			sessionProperties =  dbSessionpropertiesHandler.getSessionById(sessionID);
		}
		
		// No point means no survey start, so the caller gets null and shows a message instead of a
		// report.
		if (startSurvey==null) {
			return null;
		}
		HashMap<String,Object> parametersMap = new HashMap<String,Object>();
		parametersMap.put("instrument_make", "LANDTEC");
		parametersMap.put("date", startSurvey.toString(Geotech_DataAggregatorSessionsNavigator.dateFormatterExport));
		parametersMap.put("time", startSurvey.toString(Geotech_DataAggregatorSessionsNavigator.timeFormatterExport));
		parametersMap.put("model","SEM 5000");
		parametersMap.put("sn", serialNumber);
		parametersMap.put("reading_1" , zeroDigitFormatter.format(gas_1_maxvalue)+"");
		parametersMap.put("reading_2" , zeroDigitFormatter.format(upwind_avgvalue)+"");
		parametersMap.put("reading_3" , zeroDigitFormatter.format(downwind_avgvalue)+"");
		double background;
		try {
			// Mean of the upwind and downwind values, printed with one decimal.
			background = (upwind_avgvalue+downwind_avgvalue) / 2;
		} catch (Exception e) {
			background=-1;
		}
		parametersMap.put("background" , oneDigitFormatter.format(background)+"");
		// An operator name stored on the session takes priority over the user name for
		// performed_by.
		if (sessionProperties!=null && sessionProperties.getOperatore()!=null && sessionProperties.getOperatore().length()>0) {
			parametersMap.put("performed_by", sessionProperties.getOperatore());
		} else {
			parametersMap.put("performed_by", user.getName());
		}
		
		parametersMap.put("landfill_name", landfill.getName());
		parametersMap.put("instrument_make", "LANDTEC");
		parametersMap.put("monitoring_date",startSurvey.toString(dateFormatterExport));
		parametersMap.put("expiration_date",expirationDate.toString(dateFormatterExport));
		parametersMap.put("time",startSurvey.toString(timeFormatterExport));
		parametersMap.put("model","SEM 5000");
		parametersMap.put("calibration_gas",calibration_gas + "");
		parametersMap.put("sn",serialNumber);
		//test lookout
		parametersMap.put("reading_air1", zeroDigitFormatter.format(air_1_lastvalue) + "");
		parametersMap.put("reading_gas1", zeroDigitFormatter.format(gas_1_maxvalue) + "");
		//testing element
		parametersMap.put("reading_air2", zeroDigitFormatter.format(air_2_lastvalue) + "");
		parametersMap.put("reading_gas2", zeroDigitFormatter.format(gas_2_maxvalue) + "");
		//check element
		parametersMap.put("reading_air3", zeroDigitFormatter.format(air_3_lastvalue) + "");
		parametersMap.put("reading_gas3", zeroDigitFormatter.format(gas_3_maxvalue) + "");
		
		double result;
		try {
			// Sum of the three deviations from the calibration gas, divided by 15; with gas 250
			// and maxima 240, 250 and 260 this is (10+0+10)/15 = 1.33, written as "1.3".
			result =((Math.abs(calibration_gas-gas_1_maxvalue)+Math.abs(calibration_gas-gas_2_maxvalue)+Math.abs(calibration_gas-gas_3_maxvalue))/(5*3));
		} catch ( Exception e) {
			result = -1;
		}
		parametersMap.put("result", oneDigitFormatter.format(result)+"");
		parametersMap.put("reading_gas1", zeroDigitFormatter.format(gas_1_maxvalue) + "");
		// Ninety percent of each maximum, rounded to a whole number, for example 240 gives 216.
		parametersMap.put("reading_gas190", zeroDigitFormatter.format(gas_1_maxvalue*0.9) + "");
		parametersMap.put("time_1", gas_1_time+"");
		parametersMap.put("reading_gas2", zeroDigitFormatter.format(gas_2_maxvalue) + "");
		parametersMap.put("reading_gas290", zeroDigitFormatter.format(gas_2_maxvalue*0.9) + "");
		parametersMap.put("time_2",gas_2_time + "");
		parametersMap.put("reading_gas3", zeroDigitFormatter.format(gas_3_maxvalue) + "");
		parametersMap.put("reading_gas390", zeroDigitFormatter.format(gas_3_maxvalue*0.9) + "");
		parametersMap.put("time_3", gas_3_time + "");
		// The three times are doubles, so the mean keeps fractions before rounding; times 10, 12
		// and 15 give 12.33, written as "12".
		double result1 = (gas_1_time + gas_2_time + gas_3_time)/3;
		parametersMap.put("result_time", zeroDigitFormatter.format(result1) + "");
		return parametersMap;
	}

}
