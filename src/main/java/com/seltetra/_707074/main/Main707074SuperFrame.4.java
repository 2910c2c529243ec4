package com.seltetra._707074.main;
import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.gpsReceiver.instrument.GpsReceiver;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Instrument;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Abstract toolbar frame: each addbutton_ method either builds its button and adds it to the
 * toolbar, or sets the field to null when the configuration, session or instrument does not allow
 * it. Every handler must therefore null-check a button field before using it.
 */
public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener, IMain707074Frame, IGraphFrameNotification {

	
	/**
	 * A class that has the custom icons and the tooltips
	 * @see com.seltetra._707074.main.ToolBarIcons
	 */
	private ToolBarIcons icons; 
	
	/**
	 * The instrument
	 */
	public Instrument instrument;
	
	/**
	 * The MainMapPanel
	 */
	public MainMapPanelLandfill mainMapPanel;
	
	/**
	 * The configuration that enables or disables the toolbar buttons
	 */
	protected H707074SuperConfigurationXml h707074ConfigurationXml;
	
	/**
	 * Passed to the exports: whether they use the snapped positions
	 */
	protected boolean useSnappedForExport = true;
	
	/**
	 * connected true if the instument is connected.
	 */
	protected boolean connected;

	/**
	 * ZoomIn
	 */
	protected JButton btnZoomIn;
	/**
	 * ZoomByBox
	 */
	protected JToggleButton btgZoomByBox;
	/**
	 * Zoom To Landfill 
	 */
	protected JButton btnZoomToLandfill;
	/**
	 * insert anomalie
	 */
	protected JToggleButton btgInsertAnomaly;
	/**
	 * insert note with gps
	 */
	protected JButton btnInsertNoteWithGps;
	/**
	 * insertNote manually
	 */
	protected JToggleButton btgInsertNoteManually;
	/**
	 * center on current poz
	 */
	protected JToggleButton btgDisconnectGPS;
	/**
	 * Pump 
	 */
	protected JToggleButton btgPump;
	/**
	 * Buzzer button
	 */
	protected JToggleButton btgBuz;
	/**
	 * Absolut or relative measurement
	 */
	protected JToggleButton btgAbsRel;
	/**
	 * Print report
	 */
	protected JButton btnPrintReport;
	/**
	 * Test laser
	 */
	protected JButton btnTestLaser;
	/**
	 * Test metrex 3
	 */
	protected JButton btnTestMetrex3;
	/**
	 * Export shapefile
	 */
	protected JButton btnExportShp;
	/**
	 * Export gpx
	 */
	protected JButton btnExportGpx;
	/**
	 * Export kml
	 */
	protected JButton btnExportKml;
	/**
	 * Export csv fiule
	 */
	protected JButton btnExportCsv;
	/**
	 * Export txt file
	 */
	protected JButton btnExportTxt;
	
	/**
	 * btgAddLandfillManually
	 */
	protected JToggleButton btgAddLandfillManually;
	
		
	/**
	 * Button: add a landfill manually
	 */
	private void addbutton_AddLandfillbyBox() {
		if(h707074ConfigurationXml.isAddLandfillManuallyEnable()) {
			btgAddLandfillManually = new JToggleButton(icons.getIcon(EToolBarIcons.ADDLANDFILL_DISABLED));
			btgAddLandfillManually.setSelectedIcon(icons.getIcon(EToolBarIcons.ADDLANDFILL_ENABLED));
			btgAddLandfillManually.setToolTipText(icons.getToolTip(EToolBarIcons.ADDLANDFILL_DISABLED));
			setButtonProperties(btgAddLandfillManually);
			btgAddLandfillManually.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						if(btgAddLandfillManually.isSelected()) {
							// Other tools are deselected first, passing this button so it keeps
							// its own selected state. Then the landfill tool is started.
							deselectAllTools(btgAddLandfillManually);
							addLandfill();
						} else {
							// Deselecting the toggle clears the map tool instead of restoring an
							// earlier one.
							mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btgAddLandfillManually);
		} else {
			btgAddLandfillManually = null;
		}
	}
	
	/**
	 * Button: zoom in
	 */
	private void addbutton_ZoomIn() {
		// Zoom in is always added. No configuration flag controls it.
		btnZoomIn = new JButton(icons.getIcon(EToolBarIcons.ZOOM_IN));
		btnZoomIn.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_IN));
		setButtonProperties(btnZoomIn);
		btnZoomIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// Zooms by one step. Any failure is only printed.
					mainMapPanel.zoomBy(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		toolBar.add(btnZoomIn);
	}
	/**
	 * Button: zoom by box
	 */
	private void addbutton_ZoomByBox() {
		if(h707074ConfigurationXml.isZoomByBoxEnable()) {
			btgZoomByBox = new JToggleButton(icons.getIcon(EToolBarIcons.ZOOM_BOX_DISABLED));
			btgZoomByBox.setSelectedIcon(icons.getIcon(EToolBarIcons.ZOOM_BOX_ENABLED));
			btgZoomByBox.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_BOX_DISABLED));
			setButtonProperties(btgZoomByBox);
			btgZoomByBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(btgZoomByBox.isSelected()) {
						deselectAllTools(btgZoomByBox);
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.ZOOMBYBOX);
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}
				}
			});
			toolBar.add(btgZoomByBox);
		} else {
			btgZoomByBox = null;
		}
	}

	/**
	 * Button: Zoom to Landfill
	 */
	private void addbutton_ZoomToLandfill() {
		if(h707074ConfigurationXml.isZoomToPlantEnable()) {
			btnZoomToLandfill = new JButton(icons.getIcon(EToolBarIcons.ZOOM_LANDFILL));
			btnZoomToLandfill.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_LANDFILL));
			setButtonProperties(btnZoomToLandfill);
			btnZoomToLandfill.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						// null deselects every tool, because this button is not itself a tool.
						deselectAllTools(null);
						zoomToLandfill();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnZoomToLandfill);
		} else {
			btnZoomToLandfill = null;
		}
	}
	
	
	/**
	 * Button: Export Csv
	 */
	private void addbutton_ExportCsv() {
		// Each export button needs both its own export flag and manual session management to be
		// enabled.
		if(h707074ConfigurationXml.isExportCsvEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportCsv = new JButton(icons.getIcon(EToolBarIcons.EXPORT_CSV));
			btnExportCsv.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_CSV));
			setButtonProperties(btnExportCsv);
			btnExportCsv.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						// The session is read when the button is pressed, not when the button is
						// built, so the export uses whatever session is current at that moment.
						exportCsv(Main707074SuperFrame.this, useSnappedForExport, SeltetraApplication.getInstance().getCurrentSession());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportCsv);
		} else {
			btnExportCsv = null;
		}
	}
	
	
	/**
	 * Button: Export Shp
	 */
	private void addbutton_ExportShp() {
		if(h707074ConfigurationXml.isExportShpEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportShp = new JButton(icons.getIcon(EToolBarIcons.EXPORT_SHP));
			btnExportShp.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_SHP));
			setButtonProperties(btnExportShp);
			btnExportShp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						exportShp(Main707074SuperFrame.this, useSnappedForExport, SeltetraApplication.getInstance().getCurrentSession());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportShp);
		} else {
			btnExportShp = null;
		}
	}

	
	/**
	 * Button: Exportation gpx
	 */
	private void addbutton_ExportGpx() {
		if(h707074ConfigurationXml.isExportGpxEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportGpx = new JButton(icons.getIcon(EToolBarIcons.EXPORT_GPX));
			btnExportGpx.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_GPX));
			setButtonProperties(btnExportGpx);
			btnExportGpx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						exportGpx();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			toolBar.add(btnExportGpx);
		} else {
			btnExportGpx = null;
		}
	}
	
	private void addbutton_ExportKml() {
		if(h707074ConfigurationXml.isExportKmlEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportKml = new JButton(icons.getIcon(EToolBarIcons.EXPORT_KML));
			btnExportKml.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_KML));
			setButtonProperties(btnExportKml);
			btnExportKml.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Unlike the other exports, this handler has no try/catch, so an exception
					// reaches the Swing event thread.
					exportKML();
				}
			});
			toolBar.add(btnExportKml);
		} else {
			btnExportKml = null;
		}
	}

	private void addbutton_ExportTxt() {
		if(h707074ConfigurationXml.isExportTxtEnable() && h707074ConfigurationXml.isManaulSessionManagementEnable()) {
			btnExportTxt = new JButton(icons.getIcon(EToolBarIcons.EXPORT_TXT));
			btnExportTxt.setToolTipText(icons.getToolTip(EToolBarIcons.EXPORT_TXT));
			setButtonProperties(btnExportTxt);
			btnExportTxt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					exportTXT();
				}
			});
			toolBar.add(btnExportTxt);
		} else {
			btnExportTxt = null;
		}
	}
	
	

	protected void addbutton_TestLaser(Session session) {
		// The button is built only with an open session, a connected instrument and the
		// instrument's laser-test flag. Otherwise the field is set to null.
		if(session.isOpen() && connected && instrument!=null && instrument.getTestLaserOne()) {
			btnTestLaser = new JButton(icons.getIcon(EToolBarIcons.TEST_LASER));
			btnTestLaser.setToolTipText(icons.getToolTip(EToolBarIcons.TEST_LASER));
			setButtonProperties(btnTestLaser);
			btnTestLaser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					testLaserone();
				}
			});
			// It is added hidden. Something else must call setVisible(true) before the user can
			// press it.
			btnTestLaser.setVisible(false);
			toolBar.add(btnTestLaser);
		} else {
			btnTestLaser = null;
		}
	}
	
	/**
	 * testLaserone
	 */
	protected void testLaserone() {
		
	}
	
	/**
	 * testMetrex3
	 */
	protected void testMetrex3() {
		
	}
	
	
	
	
	
	/**
	 * Button: test Metrex 3
	 * @param session - the session
	 */
	protected void addbutton_TestMetrex3(Session session) {
		if(session.isOpen() && connected && instrument!=null && instrument.getTestMetrex3()) {
			btnTestMetrex3 = new JButton(icons.getIcon(EToolBarIcons.TEST_METREX));
			btnTestMetrex3.setToolTipText(icons.getToolTip(EToolBarIcons.TEST_METREX));
			setButtonProperties(btnTestMetrex3);
			btnTestMetrex3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					testMetrex3();
				}
			});
			// It is added hidden like the laser test button, so it stays invisible until shown
			// elsewhere.
			btnTestMetrex3.setVisible(false);
			toolBar.add(btnTestMetrex3);
		} else {
			btnTestMetrex3 = null;
		}
	}
	/**
	 * Button: insert a note manually
	 * @param session - the session
	 */
	protected void addbutton_InsertAnnotationManually(final Session session) {
		if(session.isOpen() && h707074ConfigurationXml.isNoteEnable()) {
			btgInsertNoteManually = new JToggleButton(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_DISABLED));
			btgInsertNoteManually.setToolTipText(icons.getToolTip(EToolBarIcons.ANNOTATION_MANUAL_DISABLED));
			btgInsertNoteManually.setSelectedIcon(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_ENABLED));
			setButtonProperties(btgInsertNoteManually);
			btgInsertNoteManually.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if(btgInsertNoteManually.isSelected()) {
						deselectAllTools(btgInsertNoteManually);
						insertAnnotationManually();
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}					
				}
			});
			toolBar.add(btgInsertNoteManually);
		} else {
			btgInsertNoteManually = null;
		}
	}
	

	/**
	 * Insert Anotation with Gps
	 * @param session - the session
	 */
	protected void addbutton_InsertAnnotationWithGps(final Session session) {
		if(session.isOpen() && h707074ConfigurationXml.isNoteEnable()) {
			btnInsertNoteWithGps = new JButton(icons.getIcon(EToolBarIcons.ANNOTATION_GPS));
			btnInsertNoteWithGps.setToolTipText(icons.getToolTip(EToolBarIcons.ANNOTATION_GPS));
			setButtonProperties(btnInsertNoteWithGps);
			btnInsertNoteWithGps.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					insertAnnotationWithGps(session);
				}
			});
			// It is added hidden, so the GPS note button has no effect until it is made visible.
			btnInsertNoteWithGps.setVisible(false);
			toolBar.add(btnInsertNoteWithGps);
		} else {
			btnInsertNoteWithGps = null;
		}
	}
	
	/**
	 * Button Anomalie
	 * @param session - the session
	 */
	protected void addbutton_Anomalie(final Session session) {
		if(session.isOpen() && h707074ConfigurationXml.isAnomalieEnable()) {
			btgInsertAnomaly = new JToggleButton(icons.getIcon(EToolBarIcons.ANOMALY_DISABLED));
			btgInsertAnomaly.setToolTipText(icons.getToolTip(EToolBarIcons.ANOMALY_DISABLED));
			// The selected icon is the manual-annotation one, not an anomaly icon.
			btgInsertAnomaly.setSelectedIcon(icons.getIcon(EToolBarIcons.ANNOTATION_MANUAL_ENABLED));
			setButtonProperties(btgInsertAnomaly);
			btgInsertAnomaly.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if(btgInsertAnomaly.isSelected()) {
						deselectAllTools(btgInsertAnomaly);
						anomalie();
					} else {
						mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
					}					
				}
			});
			toolBar.add(btgInsertAnomaly);
		} else {
			btgInsertAnomaly = null;
		}
	}

	/**
	 * Button: the pump
	 * @param session - the session
	 */
	protected void addbutton_Pump(Session session) {
		// The pump button needs an open session, a connected instrument and its pump flag.
		if(session.isOpen() && connected && instrument!=null && instrument.getPompa()) {
			btgPump = new JToggleButton(icons.getIcon(EToolBarIcons.PUMP_ON));
			btgPump.setToolTipText(icons.getToolTip(EToolBarIcons.PUMP_ON));
			setButtonProperties(btgPump);
			btgPump.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					togglePump();					
				}
			});
			toolBar.add(btgPump);
		} else {
			btgPump = null;
		}
	}

	/**
	 * Buz button
	 * @param session
	 */
	protected void addbutton_Buz(Session session) {
		if(session.isOpen() && connected && instrument!=null && instrument.getBuzzer()) {
			btgBuz = new JToggleButton(icons.getIcon(EToolBarIcons.ALARM_ON));
			btgBuz.setToolTipText(icons.getToolTip(EToolBarIcons.ALARM_ON));
			// The buzzer toggle starts selected, so its initial state is alarm-on.
			btgBuz.setSelected(true);
			setButtonProperties(btgBuz);
			btgBuz.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					toggleBuz();
				}
			});
			toolBar.add(btgBuz);
		} else {
			btgBuz = null;
		}
	}

	/**
	 * Add Disconnected Gps
	 * 
	 * @param session the Session
	 */
	private void addbutton_DisconnectGPS(Session session) {		
		if(session.isOpen()) {
			btgDisconnectGPS = new JToggleButton();
			btgDisconnectGPS.setIcon(icons.getIcon(EToolBarIcons.MAP_PANNING_ENABLED));
			btgDisconnectGPS.setSelectedIcon(icons.getIcon(EToolBarIcons.MAP_PANNING_DISABLED));
			btgDisconnectGPS.setToolTipText(icons.getToolTip(EToolBarIcons.MAP_PANNING_ENABLED));
			setButtonProperties(btgDisconnectGPS);
			btgDisconnectGPS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Both follow the inverse of the selection. A selected toggle frees the map
					// from GPS centering and from rotation.
					mainMapPanel.enableCenterOnGps(!btgDisconnectGPS.isSelected());
					mainMapPanel.enableRotation(!btgDisconnectGPS.isSelected());	
				}
			});
			// The button is created even without a connected instrument, but it can be used only
			// when connected or when the fake GPS simulation is on.
			btgDisconnectGPS.setEnabled(connected || FakeGpsSimulator.DO_SIMULATE_GPS);
			toolBar.add(btgDisconnectGPS);		
		} else {
			btgDisconnectGPS = null;
		}
		
	}
	
	/**
	 * Check if the map panning is active
	 * @return true if the map panning is active
	 */
	public boolean isMapPanningActive() {
		// Panning counts as active only when the toggle exists and is not selected. Selecting it
		// turns GPS centering and rotation off, so the selected state means the map is detached
		// from the GPS.
		if(btgDisconnectGPS==null || btgDisconnectGPS.isSelected()) {
			return false;
		} else {
			return true;
		}
	}
	
	
	
	/**
	 * Toggle Map Panning
	 */
	public void toggleMapPanning(boolean enable) {
		// The button is clicked only when its state must change: enable=true clicks it while it is
		// selected. doClick fires the action listener, so centering and rotation stay in step with
		// the button.
		if(btgDisconnectGPS!=null  && btgDisconnectGPS.isSelected()==enable) {
			btgDisconnectGPS.doClick();
		}
	}
	

	
	
	private void addbutton_PrintReport() {
		if(h707074ConfigurationXml.isPrintReportEnable()) {
			btnPrintReport = new JButton(icons.getIcon(EToolBarIcons.PRINTREPORT));
			btnPrintReport.setToolTipText(icons.getToolTip(EToolBarIcons.PRINTREPORT));
			setButtonProperties(btnPrintReport);
			btnPrintReport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Tools are cleared and map panning is turned off before the report is
					// printed. toggleMapPanning(false) clicks the toggle only if it is not already
					// selected.
					deselectAllTools(null);
					toggleMapPanning(false);
					printReport();
				}
			});
			toolBar.add(btnPrintReport);
		} else {
			btnPrintReport = null;
		}
	}
	
	/**
	 * addbutton_AbsRel button
	 * @param session
	 */
	protected void addbutton_AbsRel(Session session) {
		// Unlike the pump, buzzer and test buttons, there is no null check on instrument here. The
		// instanceof test is false for null, so a null instrument reaches getAbsRel when connected
		// is true.
		if(session.isOpen() && connected && !(instrument instanceof GpsReceiver) && instrument.getAbsRel()) {
			btgAbsRel = new JToggleButton(icons.getIcon(EToolBarIcons.MEASURE_ABS));
			btgAbsRel.setToolTipText(icons.getToolTip(EToolBarIcons.MEASURE_ABS));
			setButtonProperties(btgAbsRel);
			btgAbsRel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					toggleAbsRel();
				}
			});
			toolBar.add(btgAbsRel);
		} else {
			btgAbsRel = null;
		}
	}
	
	
}
