/*
 * Holds one JAXB-bound XML configuration: on/off flags for panels, exports, tools and frames,
 * numeric limits for speed bars, radii, map rotation and visible GPS points, report styling, gas
 * thresholds, and external GPS serial settings. loadXmlFields first lets the superclass copy its
 * own values, then copies this class's values from another instance through the setters. Setters
 * with range checks throw an Exception whose message needs SeltetraApplication.getInstance(). Each
 * such call is wrapped so that one rejected value keeps the current value and the copy goes on.
 * The two report colour getters fall back to static defaults when their field is an empty string.
 */
package com.seltetra._707074.configuration;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.utils.ToolBox;

import java.io.File;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With XmlAccessType.FIELD, JAXB reads and writes the non-static, non-transient fields directly
 * and not through the getters and setters, so unmarshalling applies none of the range checks
 * below. The XML element names come from the field names, so renaming a field, even a misspelled
 * one such as oldSessionenable, changes the element name and older files will no longer fill it.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class H707074SuperConfigurationXml extends ConfigurationXml
{
  // gpsView options
  protected boolean gpsViewOptionsEnable = false;
  /**
   * Original GPS rendering starts on and snapped rendering starts off; loadXmlFields copies both
   * flags from the loaded instance without any check.
   */
  protected boolean doRenderOriginalGps = true;
  protected boolean doRenderSnappedGps = false;

  // visualization panel options
  protected boolean visualizationOptionsEnable = false;

  // gps points panel options
  protected boolean gpsPointsOptionsEnable = false;
  /**
   * Starts at 0, which setGpsVisiblePoints accepts because its range is 0 to 100000 inclusive.
   */
  protected int gpsVisiblePoints = 0;

  // speed panel options
  protected boolean speedOptionsEnable = false;

  /**
   * Static, so JAXB does not bind it; it is the default for maxVitesseKmh and the inclusive upper
   * bound that setMaxVitesseKmh checks against.
   */
  protected static float MAX_SPEED_BAR = 40f;
  /**
   * The default equals the upper bound, 40, so it passes setMaxVitesseKmh's check, which accepts
   * values in (0, 40].
   */
  protected float maxVitesseKmh = MAX_SPEED_BAR;

  // carpet map's speed panel options
  protected static float MAX_SPEED_CARPET = 25f;
  /**
   * Starts at MAX_SPEED_CARPET, 25, the largest value setMaxVitesseCarpetKmh accepts; its valid
   * range is (0, 25].
   */
  protected float maxVitesseCarpetKmh = MAX_SPEED_CARPET;

  // dashboard panel options
  protected boolean newSessionEnable       = true;
  protected boolean currentSessionEnable   = true;
  protected boolean oldSessionenable       = true;
  protected boolean downloadSessionEnable  = true;
  /**
   * Read through isManaulSessionManagementEnable and written through setManualSessionManagement;
   * the two accessor names differ from each other and from the field.
   */
  protected boolean manualSessionManagement = false;

  /**
   * All export flags start off, while printReportEnable starts on.
   */
  protected boolean exportRsfEnable   = false;
  protected boolean exportShpEnable   = false;
  protected boolean exportGpxEnable   = false;
  protected boolean exportKmlEnable   = false;
  protected boolean exportKmzEnable   = false;
  protected boolean exportCsvEnable   = false;
  protected boolean exportTxtEnable  = false;
  protected boolean printReportEnable = true;

  //info frame panel
  protected boolean zoomToDataEnable  = true;
  protected boolean zoomByBoxEnable   = true;
  protected boolean zoomToPlantEnable  = false;
  protected boolean infoGpspointEnable = true;
  protected boolean infoLandfillEnable = true;
  protected boolean infoDistanceEnable = false;
  protected boolean infoSessionEnable    = true;
  protected boolean syncSessionEnable    = false;
  protected boolean importSessionEnable = false;
  protected boolean exportSessionEnable = false;

  //layer panel
  protected boolean importShapeMapEnable       = false;
  protected boolean importMapsforgeEnable      = false;

  //internal frames panel
  protected boolean gpsInternalFrameEnable   = true;
  protected boolean graphInternalFrameEnable = true;
  protected boolean leakListFrameEnable      = false;

  //metier panel
  protected boolean addLeakEnable          = true;
  protected boolean addLeakManualyEnable   = false;
  protected boolean addNoteEnable          = false;
  protected boolean addAnomalieEnable      = false;

  //report options
  protected boolean reportOptionsEnable=false;
  /**
   * An empty reportLogo is kept as is, but empty colour strings make getReportMainTitleColor and
   * getReportSecondaryTitleColor return the static defaults.
   */
  protected String  reportLogo="";
  protected String  reportMainTitleColor="";
  protected String  reportSecondaryTitleColor="";

  // debug tools
  protected boolean gpsPointCharterToolEnable=false;


  // work street options
  protected boolean workStreetOptionsEnable = false;
  /**
   * Both radii start at 15.0; their setters accept any value that is zero or greater, so 0.0 is
   * allowed and -1.0 is rejected.
   */
  protected double  workingRadius           = 15.0;
  protected double  streetRadius            = 15.0;

  // metrex 2
  protected boolean metrex2Enable = false;

  // osm embedded map file, or flat file (.osm file)
  protected boolean addPlanPointsEnable = false;
  // .osm file only
  protected boolean addPlanPointsDialogEnable = false;

  // backup database feature
  protected boolean backupDBEnable = false;

  // font options panel
  protected boolean fontPanelOptionsEnable = false;

  // window size options panel
  protected boolean windowSizePanelOptionsEnable = false;

  // map options panel
  protected boolean mapOptionsEnable = false;
  protected boolean mapRotationEnable = true;
  /**
   * The default of 4.0 lies inside the 0.0 to 90.0 inclusive range that setMapRotationThreshold
   * enforces.
   */
  protected double  mapRotationThreshold = 4.0;
  
  // external gps unit options
  protected boolean externalGpsOptionsEnable = false;
  
  // nmea external gps unit
  protected boolean externalGpsEnable = false;

  // external gps only
  protected boolean externalGpsOnly = false;
  
  // serial port of the external gps device
  protected String gpsPort = "";
  
  // baudrate of the serial port 
  protected int gpsPortBaudRate = 9600;

  // metier layer addition from shape map (cut & fill)
  protected boolean addLandfillShapeEnable = false;
  protected boolean addLandfillManuallyEnable = false;

  // metier addition from osm map
  protected boolean addGridShapeEnable = false;
  protected boolean addControlPointsShapeEnable = false;

  // GPS points filter
  protected boolean gpsPointsFilterEnable = false;

  // Gas threshold info
  protected boolean gasThresholdPanelOptionsEnable = false;

  /**
   * The defaults rise from warning (300) to alert (400) to alarm (500), but the setters accept any
   * double and do not keep this order.
   */
  protected double gasThresholdWarning   = 300;
  protected double gasThresholdAlert    = 400;
  protected double gasThresholdAlarm     = 500;

  /**
   * Static, so these are not written to or read from XML; they are returned only when the matching
   * instance colour field is an empty string.
   */
  protected static String REPORT_MAIN_TITLE_COLOR="#C93300";
  protected static String REPORT_SECONDARY_TITLE_COLOR="#8BCC00";

  /**
   * JAXB needs a no-argument constructor to create the object while unmarshalling; this one only
   * calls the superclass constructor, and the field initialisers supply the defaults.
   */
  public H707074SuperConfigurationXml()
  {
    super();
  }

  /**
   * Called with another configuration instance, normally one just unmarshalled, whose values are
   * copied into this object.
   */
  @Override
  protected void loadXmlFields(ConfigurationXml configInst)
  {
    // The superclass copies its own fields first; inherited fields such as cursorType and
    // cursorSize are set again further down through this class's calls.
    super.loadXmlFields(configInst);

    // The cast is unchecked, so passing any ConfigurationXml that is not this class or a subclass
    // throws ClassCastException before any field of this class is copied.
    H707074SuperConfigurationXml instance = (H707074SuperConfigurationXml)configInst;

    setDoRenderOriginalGps(instance.doRenderOriginalGps);
    setDoRenderSnappedGps(instance.doRenderSnappedGps);

    // Each checked setter has its own try block, so a rejected value prints a stack trace and
    // leaves the field unchanged. For example, a loaded workingRadius of -3.0 is rejected and this
    // object keeps its current 15.0, while streetRadius and the values after it are still copied.
    try
    {
      setWorkingRadius(instance.workingRadius);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      setStreetRadius(instance.streetRadius);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      // A loaded threshold of 120.0 is outside 0 to 90, so it is rejected here and the current
      // threshold, by default 4.0, stays in place.
      setMapRotationThreshold(instance.mapRotationThreshold);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      // A loaded value of 150000 exceeds 100000 and is rejected, while 0 and 100000 are both
      // accepted.
      setGpsVisiblePoints(instance.gpsVisiblePoints);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      // A loaded 50.0 exceeds MAX_SPEED_BAR (40) and is dropped, and 0.0 is dropped too because
      // the lower bound is exclusive; 40.0 is kept.
      setMaxVitesseKmh(instance.maxVitesseKmh);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      setMaxVitesseCarpetKmh(instance.maxVitesseCarpetKmh);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // cursorType and cursorSize are not declared in this class, so they come from the superclass.
    // Their setters get the same per-call try block, so a failure in one does not stop the copy.
    try
    {
      setCursorType(instance.cursorType);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      setCursorSize(instance.cursorSize);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // The setters from here on do no checks and this call site catches nothing, so these values,
    // including the report strings and the GPS port, are copied exactly as they were loaded.
    setMapRotationEnable(instance.mapRotationEnable);
    setGpsPointsFilterEnable(instance.gpsPointsFilterEnable);

    setGasThresholdWarning(instance.gasThresholdWarning);
    setGasThresholdAlert(instance.gasThresholdAlert);
    setGasThresholdAlarm(instance.gasThresholdAlarm);

    setReportOptionsEnable(instance.reportOptionsEnable);
    setReportLogo(instance.reportLogo);
    setReportMainTitleColor(instance.reportMainTitleColor);
    setReportSecondaryTitleColor(instance.reportSecondaryTitleColor);

    setExternalGpsEnable(instance.externalGpsEnable);
    setExternalGpsOnly(instance.externalGpsOnly);
    // The port string and baud rate are copied unchecked, so an empty port or any int baud rate
    // read from the file goes straight into this object.
    setGpsPort(instance.gpsPort);
    setGpsPortBaudRate(instance.gpsPortBaudRate);
  }

  public boolean isSpeedOptionsEnable()
  {
    return speedOptionsEnable;
  }

  public void setSpeedOptionsEnable(boolean speedOptionsEnable)
  {
    this.speedOptionsEnable = speedOptionsEnable;
  }

  public boolean isGpsPointsOptionsEnable()
  {
    return gpsPointsOptionsEnable;
  }

  public void setGpsPointsOptionsEnable(boolean gpsPointsOptionsEnable)
  {
    this.gpsPointsOptionsEnable = gpsPointsOptionsEnable;
  }

  public boolean isVisualizationOptionsEnable()
  {
    return visualizationOptionsEnable;
  }

  public void setVisualizationOptionsEnable(boolean visualizationOptionsEnable)
  {
    this.visualizationOptionsEnable = visualizationOptionsEnable;
  }

  public boolean isExternalGpsOptionsEnable()
  {
    return externalGpsOptionsEnable;
  }

  public void setExternalGpsOptionsEnable(boolean externalGpsOptionsEnable)
  {
    this.externalGpsOptionsEnable = externalGpsOptionsEnable;
  }

  public boolean isGpsViewOptionsEnable()
  {
    return gpsViewOptionsEnable;
  }

  public void setGpsViewOptionsEnable(boolean gpsViewOptionsEnable)
  {
    this.gpsViewOptionsEnable = gpsViewOptionsEnable;
  }

  public boolean isMapOptionsEnable()
  {
    return mapOptionsEnable;
  }

  public void setMapOptionsEnable(boolean mapOptionsEnable)
  {
    this.mapOptionsEnable = mapOptionsEnable;
  }

  public boolean isDoRenderOriginalGps()
  {
    return doRenderOriginalGps;
  }

  public boolean isDoRenderSnappedGps()
  {
    return doRenderSnappedGps;
  }

  public boolean isDownloadSessionEnable()
  {
    return this.downloadSessionEnable;
  }

  public boolean isNewSessionEnable()
  {
    return this.newSessionEnable;
  }

  /**
   * Returns manualSessionManagement, which defaults to false and is changed through
   * setManualSessionManagement.
   */
  public boolean isManaulSessionManagementEnable()
  {
    return this.manualSessionManagement;
  }

  public float getMaxVitesseKmh()
  {
    return maxVitesseKmh;
  }

  public void setDoRenderOriginalGps(boolean doRenderOriginalGps)
  {
    this.doRenderOriginalGps = doRenderOriginalGps;
  }

  public void setDoRenderSnappedGps(boolean doRenderSnappedGps)
  {
    this.doRenderSnappedGps = doRenderSnappedGps;
  }

  public void setDownloadSessionEnable(boolean downloadSessionEnable)
  {
    this.downloadSessionEnable = downloadSessionEnable;
  }

  public void setNewSessionEnable(boolean newSessionEnable)
  {
    this.newSessionEnable = newSessionEnable;
  }

  public void setManualSessionManagement(boolean manualSessionManagement)
  {
    this.manualSessionManagement = manualSessionManagement;
  }

  /**
   * Accepts only values greater than 0 and at most MAX_SPEED_BAR. Anything else, including NaN,
   * fails both comparisons and throws without changing the field.
   */
  public void setMaxVitesseKmh(float maxVitesseKmh) throws Exception
  {

    // Worked bounds: 0.0 fails the first test, 40.0 passes both, and 40.5 fails the second.
    if(maxVitesseKmh>0.0f && maxVitesseKmh<=MAX_SPEED_BAR)
    {
      this.maxVitesseKmh = maxVitesseKmh;
    }
    else
    {
      // The message uses the translated "Invalid Value" text followed by the raw value, and it
      // needs SeltetraApplication.getInstance() to be available when validation fails.
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": MaxVitesseKmh = "+maxVitesseKmh);
    }
  }

  public boolean isExportKmlEnable()
  {
    return exportKmlEnable;
  }

  public boolean isExportRsfEnable()
  {
    return exportRsfEnable;
  }

  public boolean isExportShpEnable()
  {
    return exportShpEnable;
  }

  public boolean isExportTxtEnable()
  {
    return exportTxtEnable;
  }

  public boolean isPrintReportEnable()
  {
    return printReportEnable;
  }

  public boolean isInfoLandfillEnable()
  {
    return infoLandfillEnable;
  }

  public boolean isInfoGpspointEnable()
  {
    return infoGpspointEnable;
  }

  public boolean isZoomByBoxEnable()
  {
    return zoomByBoxEnable;
  }

  public boolean isZoomToDataEnable()
  {
    return zoomToDataEnable;
  }

  public boolean isExportCsvEnable()
  {
    return exportCsvEnable;
  }

  public boolean isAddLandfillShapeEnable()
  {
    return addLandfillShapeEnable;
  }

  public boolean isAddGridShapeEnable()
  {
    return addGridShapeEnable;
  }

  public boolean isZoomToPlantEnable()
  {
    return zoomToPlantEnable;
  }

  public boolean isInfoSessionEnable()
  {
    return infoSessionEnable;
  }

  public boolean isLeakListFrameEnable()
  {
    return leakListFrameEnable;
  }

  public void setExportKmlEnable(boolean exportKmlEnable)
  {
    this.exportKmlEnable = exportKmlEnable;
  }

  public void setExportCsvEnable(boolean exportCsvEnable)
  {
    this.exportCsvEnable = exportCsvEnable;
  }

  public void setExportRsfEnable(boolean exportRsfEnable)
  {
    this.exportRsfEnable = exportRsfEnable;
  }

  public void setExportShpEnable(boolean exportShpEnable)
  {
    this.exportShpEnable = exportShpEnable;
  }

  public void setExportTxtEnable(boolean exportTxtEnable)
  {
    this.exportTxtEnable = exportTxtEnable;
  }

  public void setPrintReportEnable(boolean printReportEnable)
  {
    this.printReportEnable = printReportEnable;
  }

  public void setInfoSessionEnable(boolean infoSessionEnable)
  {
    this.infoSessionEnable = infoSessionEnable;
  }

  public void setInfoLandfillEnable(boolean infoLandfillEnable)
  {
    this.infoLandfillEnable = infoLandfillEnable;
  }

  public void setInfoGpspointEnable(boolean infoGpspointEnable)
  {
    this.infoGpspointEnable = infoGpspointEnable;
  }

  public void setAddGridShapeEnable(boolean isAddGridEnable)
  {
    this.addGridShapeEnable=isAddGridEnable;
  }

  public void setAddLandfillShapeEnable(boolean isAddLandfillShapeEnable)
  {
    this.addLandfillShapeEnable=isAddLandfillShapeEnable;
  }

  public void setLeakListFrameEnable(boolean leakFrameEnable)
  {
    this.leakListFrameEnable=leakFrameEnable;
  }

  public void setZoomByBoxEnable(boolean zoomByBoxEnable)
  {
    this.zoomByBoxEnable=zoomByBoxEnable;
  }

  public void setZoomToDataEnable(boolean zoomToDataEnable)
  {
    this.zoomToDataEnable=zoomToDataEnable;
  }

  public void setZoomToPlantEnable(boolean zoomToPlantEnable)
  {
    this.zoomToPlantEnable=zoomToPlantEnable;
  }

  public boolean isAddLeakEnable()
  {
    return addLeakEnable;
  }

  public boolean isAddLeakManualyEnable()
  {
    return this.addLeakManualyEnable;
  }

  public boolean isGpsPointCharterToolEnable()
  {
    return gpsPointCharterToolEnable;
  }

  public void setGpsPointCharterToolEnable(boolean chartGpsPointEnable)
  {
    this.gpsPointCharterToolEnable = chartGpsPointEnable;
  }

  public void setAddLeakEnable(boolean addLeakEnable)
  {
    this.addLeakEnable=addLeakEnable;
  }

  public void setAddLeakManualyEnable(boolean addLeakManualyEnable)
  {
    this.addLeakManualyEnable=addLeakManualyEnable;
  }

  public boolean isAddControlPointsShapeEnable()
  {
    return addControlPointsShapeEnable;
  }

  public void setAddControlPointsShapeEnable(boolean addControlPointsShapeEnable)
  {
    this.addControlPointsShapeEnable=addControlPointsShapeEnable;
  }

  public boolean isGpsInternalFrameEnable()
  {
    return gpsInternalFrameEnable;
  }

  public void setGpsInternalFrameEnable(boolean gpsInternalFrameEnable)
  {
    this.gpsInternalFrameEnable=gpsInternalFrameEnable;
  }


  public boolean isGraphInternalFrameEnable()
  {
    return graphInternalFrameEnable;
  }

  public void setGraphInternalFrameEnable(boolean graphInternalFrameEnable)
  {
    this.graphInternalFrameEnable=graphInternalFrameEnable;
  }

  
  public boolean isReportOptionsEnable()
  {
    return reportOptionsEnable;
  }

  public void setReportOptionsEnable(boolean reportOptionsEnable)
  {
    this.reportOptionsEnable = reportOptionsEnable;
  }

  public String getReportLogo()
  {
    return reportLogo;
  }

  /**
   * Only an exact empty string triggers the fallback, so "" returns REPORT_MAIN_TITLE_COLOR, while
   * a value of a single space is returned unchanged.
   */
  public String getReportMainTitleColor()
  {
    if(reportMainTitleColor.equals(""))
    {
      return REPORT_MAIN_TITLE_COLOR;
    }
    else
    {
      return reportMainTitleColor;
    }
  }

  /**
   * Same rule as the main title colour: "" returns REPORT_SECONDARY_TITLE_COLOR, and any non-empty
   * stored value is returned as is.
   */
  public String getReportSecondaryTitleColor()
  {
    if(reportSecondaryTitleColor.equals(""))
    {
      return REPORT_SECONDARY_TITLE_COLOR;
    }
    else
    {
      return reportSecondaryTitleColor;
    }
  }

  /**
   * Stores the value without checks; the colour setters below store values the same way, and the
   * fallback to defaults happens only when the colours are read.
   */
  public void setReportLogo(String reportLogo)
  {
    this.reportLogo=reportLogo;
  }

  public void setReportMainTitleColor(String reportMainTitleColor)
  {
    this.reportMainTitleColor=reportMainTitleColor;
  }

  public void setReportSecondaryTitleColor(String reportSecondaryTitleColor)
  {
    this.reportSecondaryTitleColor=reportSecondaryTitleColor;
  }

  /**
   * Reads the addNoteEnable field, which defaults to false; its setter is setNoteEnable.
   */
  public boolean isNoteEnable()
  {
    return addNoteEnable;
  }

  public void setNoteEnable(boolean addNoteEnable)
  {
    this.addNoteEnable=addNoteEnable;
  }

  public double getWorkingRadius()
  {
    return workingRadius;
  }

  /**
   * Zero and positive radii are stored. A negative value, or NaN because the comparison fails,
   * throws with the translated invalid-value message and leaves the field unchanged.
   */
  public void setWorkingRadius(double workingRadius) throws Exception
  {
    if(workingRadius>= 0.0)
    {
      this.workingRadius = workingRadius;
    }
    else
    {
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": WorkingRadius = "+workingRadius);
    }
  }

  public double getStreetRadius()
  {
    return streetRadius;
  }

  /**
   * Same rule as setWorkingRadius: -0.5 is rejected and 0.0 is accepted.
   */
  public void setStreetRadius(double streetRadius) throws Exception
  {
    if(streetRadius>= 0.0)
    {
      this.streetRadius = streetRadius;
    }
    else
    {
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": StreetRadius = "+streetRadius);
    }
  }

  public double getMapRotationThreshold()
  {
    return mapRotationThreshold;
  }

  /**
   * The range is inclusive at both ends: 0.0 and 90.0 are stored, while -0.1 or 90.1 throw and
   * keep the earlier threshold.
   */
  public void setMapRotationThreshold(double mapRotationThreshold) throws Exception
  {
    if(mapRotationThreshold>= 0.0 && mapRotationThreshold<=90.0)
    {
      this.mapRotationThreshold = mapRotationThreshold;
    }
    else
    {
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": MapRotationThreshold = "+mapRotationThreshold);
    }
  }

  /**
   * The range is (0, MAX_SPEED_CARPET], so 25.0 is accepted and 25.1 or 0.0 throw, leaving
   * maxVitesseCarpetKmh unchanged.
   */
  public void setMaxVitesseCarpetKmh(float maxVitesseCarpetKmh) throws Exception
  {
    if(maxVitesseCarpetKmh>0.0f && maxVitesseCarpetKmh<=MAX_SPEED_CARPET)
    {
      this.maxVitesseCarpetKmh = maxVitesseCarpetKmh;
    }
    else
    {
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": MaxVitesseCarpetKmh = "+maxVitesseCarpetKmh);
    }
  }

  public float getMaxVitesseCarpetKmh()
  {
    return maxVitesseCarpetKmh;
  }

  /**
   * @return the gpsVisiblePoints
   */
  public int getGpsVisiblePoints()
  {
    return gpsVisiblePoints;
  }

  /**
   * @param gpsVisiblePoints the gpsVisiblePoints to set
   */
  public void setGpsVisiblePoints(int gpsVisiblePoints) throws Exception
  {
    // Accepts 0 through 100000 inclusive; a negative count or 100001 throws and leaves
    // gpsVisiblePoints unchanged.
    if(gpsVisiblePoints>=0 && gpsVisiblePoints<=100000)
    {
      this.gpsVisiblePoints = gpsVisiblePoints;
    }
    else
    {
      throw new Exception(SeltetraApplication.getInstance().getStringTranslation("Invalid Value")+": GpsVisiblePoints = "+gpsVisiblePoints);
    }
  }

  public boolean isExternalGpsEnable()
  {
    return externalGpsEnable;
  }

  public void setExternalGpsEnable(boolean externalGpsEnable)
  {
    this.externalGpsEnable = externalGpsEnable;
  }

  public boolean isMetrex2Enable()
  {
    return metrex2Enable;
  }

  public void setMetrex2Enable(boolean metrex2Enable)
  {
    this.metrex2Enable = metrex2Enable;
  }

  /**
   * Writes addAnomalieEnable, which defaults to false; isAnomalieEnable reads it back.
   */
  public void setAnomalieEnable(boolean addAnomalieEnable)
  {
    this.addAnomalieEnable=addAnomalieEnable;
  }

  public boolean isAnomalieEnable()
  {
    return addAnomalieEnable;
  }

  public boolean isWorkStreetOptionsEnable()
  {
    return workStreetOptionsEnable;
  }

  public void setWorkStreetOptionsEnable(boolean workStreetEnable)
  {
    this.workStreetOptionsEnable = workStreetEnable;
  }

  public boolean isExportGpxEnable()
  {
    return exportGpxEnable;
  }

  public void setExportGpxEnable(boolean exportGpxEnable)
  {
    this.exportGpxEnable = exportGpxEnable;
  }

  public boolean isImportShapeMapEnable()
  {
    return importShapeMapEnable;
  }

  public void setImportShapeMapEnable(boolean importShapeMapEnable)
  {
    this.importShapeMapEnable = importShapeMapEnable;
  }

  public boolean isAddPlanPointsDialogEnable()
  {
    return addPlanPointsDialogEnable;
  }

  public void setAddPlanPointsDialogEnable(boolean addPlanPointsDialogEnable)
  {
    this.addPlanPointsDialogEnable = addPlanPointsDialogEnable;
  }

  public boolean isAddPlanPointsEnable()
  {
    return addPlanPointsEnable;
  }

  public void setAddPlanPointsEnable(boolean addPlanPointsEnable)
  {
    this.addPlanPointsEnable = addPlanPointsEnable;
  }

  /**
   * Builds the path on each call as an "osm" subfolder of ToolBox.getMapFolder() and returns it as
   * an absolute path. Creating the File does not touch the file system, so a folder that does not
   * exist still yields a path. No field stores it, so it never appears in the XML.
   */
  public String getOsmMapPath()
  {
    return new File(ToolBox.getMapFolder(),"osm").getAbsolutePath();
  }

  public boolean isFontPanelOptionsEnable()
  {
    return fontPanelOptionsEnable;
  }

  public void setFontPanelOptionsEnable(boolean fontPanelOptionsEnable)
  {
    this.fontPanelOptionsEnable = fontPanelOptionsEnable;
  }

  public boolean isWindowSizePanelOptionsEnable()
  {
    return windowSizePanelOptionsEnable;
  }

  public void setWindowSizePanelOptionsEnable(boolean windowSizePanelOptionsEnable)
  {
    this.windowSizePanelOptionsEnable = windowSizePanelOptionsEnable;
  }

  public boolean isGasThresholdPanelOptionsEnable()
  {
    return gasThresholdPanelOptionsEnable;
  }

  public void setGasThresholdPanelOptionsEnable(boolean gasThresholdPanelOptionsEnable)
  {
    this.gasThresholdPanelOptionsEnable = gasThresholdPanelOptionsEnable;
  }

  public boolean isCurrentSessionEnable()
  {
    return currentSessionEnable;
  }

  public void setCurrentSessionEnable(boolean currentSessionEnable)
  {
    this.currentSessionEnable = currentSessionEnable;
  }

  /**
   * The accessor names keep the field's lower-case "enable" spelling; renaming the field would
   * also change its XML element name.
   */
  public boolean isOldSessionenable()
  {
    return oldSessionenable;
  }

  public void setOldSessionenable(boolean oldSessionenable)
  {
    this.oldSessionenable = oldSessionenable;
  }

  public boolean isSyncSessionEnable()
  {
    return syncSessionEnable;
  }

  public void setSyncSessionEnable(boolean syncSessionEnable)
  {
    this.syncSessionEnable = syncSessionEnable;
  }

  public boolean isAddLandfillManuallyEnable()
  {
    return addLandfillManuallyEnable;
  }

  public void setAddLandfillManuallyEnable(boolean addLandfillManuallyEnable)
  {
    this.addLandfillManuallyEnable = addLandfillManuallyEnable;
  }

  public boolean isImportMapsforgeEnable()
  {
    return importMapsforgeEnable;
  }

  public void setImportMapsforgeEnable(boolean importMapsforgeEnable)
  {
    this.importMapsforgeEnable = importMapsforgeEnable;
  }

  public boolean isImportSessionEnable()
  {
    return importSessionEnable;
  }

  public void setImportSessionEnable(boolean importSessionEnable)
  {
    this.importSessionEnable = importSessionEnable;
  }

  public boolean isExportSessionEnable()
  {
    return exportSessionEnable;
  }

  public void setExportSessionEnable(boolean exportSessionEnable)
  {
    this.exportSessionEnable = exportSessionEnable;
  }

  public boolean isMapRotationEnable()
  {
    return mapRotationEnable;
  }

  public void setMapRotationEnable(boolean mapRotationEnable)
  {
    this.mapRotationEnable = mapRotationEnable;
  }

  public boolean isGpsPointsFilterEnable()
  {
    return gpsPointsFilterEnable;
  }

  public void setGpsPointsFilterEnable(boolean gpsPointsFilterEnable)
  {
    this.gpsPointsFilterEnable = gpsPointsFilterEnable;
  }

  /**
   * Returns whatever was last set or loaded, with 300 as the default; the setters do not keep
   * warning below alert or alert below alarm.
   */
  public double getGasThresholdWarning()
  {
    return gasThresholdWarning;
  }

  /**
   * Any double is accepted, including negative values or values above the alert threshold.
   */
  public void setGasThresholdWarning(double gasThreshold)
  {
    this.gasThresholdWarning = gasThreshold;
  }

  public double getGasThresholdAlert()
  {
    return gasThresholdAlert;
  }

  public void setGasThresholdAlert(double gasThreshold)
  {
    this.gasThresholdAlert = gasThreshold;
  }

  public double getGasThresholdAlarm()
  {
    return gasThresholdAlarm;
  }

  /**
   * Like the other gas setters, stores the value unchecked; loadXmlFields calls all three in the
   * order warning, alert, alarm.
   */
  public void setGasThresholdAlarm(double gasThreshold)
  {
    this.gasThresholdAlarm = gasThreshold;
  }

  public String getGpsPort()
  {
    return gpsPort;
  }

  public void setGpsPort(String gpsPort)
  {
    this.gpsPort = gpsPort;
  }

  public int getGpsPortBaudRate()
  {
    return gpsPortBaudRate;
  }

  /**
   * No range check is made, so any int, including 0 or a negative number, is stored and later
   * copied by loadXmlFields.
   */
  public void setGpsPortBaudRate(int gpsPortBaudRate)
  {
    this.gpsPortBaudRate = gpsPortBaudRate;
  }

  public boolean isExternalGpsOnly()
  {
    return externalGpsOnly;
  }

  /**
   * Stored independently of externalGpsEnable; the class does not link the two flags, and
   * loadXmlFields copies each one separately.
   */
  public void setExternalGpsOnly(boolean externalGpsOnly)
  {
    this.externalGpsOnly = externalGpsOnly;
  }

  public boolean isInfoDistanceEnable()
  {
    return infoDistanceEnable;
  }

  /**
   * Defaults to false; loadXmlFields does not call this setter, so the value is changed only
   * through this method or the XML binding.
   */
  public void setInfoDistanceEnable(boolean infoDistanceEnable)
  {
    this.infoDistanceEnable = infoDistanceEnable;
  }

}
