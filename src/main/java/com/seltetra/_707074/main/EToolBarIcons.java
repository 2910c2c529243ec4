package com.seltetra._707074.main;

/**
 * This class contains the name of the icons used into the toolbar of the application SEMSoft GEOTECH.
 * To add a new icon into the toolbar it's mandatory to include its name into this enum class.
 */
public enum EToolBarIcons {
	
	/**
	 * Run the Menu window allowing the user to exit from application and/or set up some parameters 
	 * of the system.
	 */
	OFFICE,
	/**
	 * Connect the instrument.
	 */
	CONNECT_CONNECTED,
	/**
	 * Disconnect the instrument.
	 */
	CONNECT_DISCONNECTED,
	/**
	 * Import a session.
	 */
	SESSION_IMPORT,
	/**
	 * Export a session.
	 */
	SESSION_EXPORT,
	/**
	 * Synchronize a session.
	 */
	SESSION_SYNC,
	/**
	 * Run the window allowing the user to set up some parameters of the application.
	 */
	CONFIG,
	/**
	 * Exit from the application.
	 */
	EXIT,
	/**
	 * Zoom in the map.
	 */
	ZOOM_IN,
	/**
	 * Zoom out the map.
	 */
	ZOOM_OUT,
	/**
	 * Enable zoom box.
	 */
	ZOOM_BOX_ENABLED,
	/**
	 * Disable zoom box.
	 */
	ZOOM_BOX_DISABLED,
	/**
	 * Zoom on the landfill geometry.
	 */
	ZOOM_LANDFILL,
	/**
	 * Disable the instrument info pointer option.
	 */
	INFO_POINT_DISABLED,
	/**
	 * Enable the instrument info pointer option.
	 */
	INFO_POINT_ENABLED,
	/**
	 * Disable the measure the distance between two points using absolute methods.
	 */
	INFO_DISTANCE_DISABLED,
	/**
	 * Enable the measure the distance between two points using absolute methods.
	 */
	INFO_DISTANCE_ENABLED,
	/**
	 * Disable the measurement points visibility.
	 */
	INFO_POINTS_CHARTER_DISABLED,
	/**
	 * Enable the measurement points visibility.
	 */
	INFO_POINTS_CHARTER_ENABLED,
	/**
	 * Disable the landfill grid visibility.
	 */
	INFO_LANFILL_GRID_DISABLED,
	/**
	 * Enable the landfill grid visibility.
	 */
	INFO_LANFILL_GRID_ENABLED,
	/**
	 * Logger started.
	 */
	LOG_STARTED,
	/**
	 * Logger stopped.
	 */
	LOG_STOPPED,
	/**
	 * Pump (Pulling extract gas) is ON.
	 */
	PUMP_ON,
	/**
	 * Pump (Pulling extract gas) is OFF.
	 */
	PUMP_OFF,
	/**
	 * Pump (Pulling extract gas) generated an error.
	 */
	PUMP_ERROR,
	/**
	 * Alarm of a measurement exceeded is ON.
	 */
	ALARM_ON,
	/**
	 * Alarm of a measurement exceeded is OFF.
	 */
	ALARM_OFF,
	/**
	 * Start an absolute measurement.
	 */
	MEASURE_ABS,
	/**
	 * Start a relative measurement.
	 */
	MEASURE_REL,
	/**
	 * Take a Leak GPS
	 */
	LEAK_GPS,
	/**
	 * Enable manual leak.
	 */
	LEAK_MANUAL_ENABLED,
	/**
	 * Disable manual leak.
	 */
	LEAK_MANUAL_DISABLED,
	/**
	 * Take an Annotation GPS.
	 */
	ANNOTATION_GPS,
	/**
	 * Enable manual Annotation.
	 */
	ANNOTATION_MANUAL_ENABLED,
	/**
	 * Disable manual Annotation.
	 */
	ANNOTATION_MANUAL_DISABLED,
	/**
	 * Enable anomalies placement.
	 */
	ANOMALY_ENABLED,
	/**
	 * Disable anomalies placement.
	 */
	ANOMALY_DISABLED,
	/**
	 * Run the anomalies (event type) list window.
	 */
	EVENTLIST,
	/** 
	 * Print the report documents user interface.
	 */
	PRINTREPORT,
	/**
	 * Enable map panning.
	 */
	MAP_PANNING_ENABLED,
	/**
	 * Disable map panning.
	 */
	MAP_PANNING_DISABLED,
	/**
	 * Walk along landfill limit.
	 */
	ADDLANDFILL_ENABLED,
	/**
	 * Walk along landfill limit.
	 */
	ADDLANDFILL_DISABLED,
	/**
	 * Enable filter of measurements.
	 */
	FILTER_ENABLED,
	/**
	 * Disable filter of measurements.
	 */
	FILTER_DISABLED,
	/**
	 * Export configuration and calibration parameters into a txt file.
	 */
	EXPORT_TXT,
	/**
	 * Export configuration and calibration parameters into a csv file.
	 */
	EXPORT_CSV,
	/**
	 * Export configuration and calibration parameters into a gpx file.
	 */
	EXPORT_GPX,
	/**
	 * Export configuration and calibration parameters into a kml file.
	 */
	EXPORT_KML,
	/**
	 * Export configuration and calibration parameters into a kmz file.
	 */
	EXPORT_KMZ,
	/**
	 * Export into a shape file.
	 */
	EXPORT_SHP,
	/**
	 * Export a plant map into a blank GeoMap.
	 */
	EXPORT_PLANTMAP,
	/** 
	 * Import a Mapsforge Map.
	 */
	IMPORT_MAPSFORGE,
	/** 
	 * Import a map from a Shape file.
	 */
	IMPORT_SHAPEMAP,
	/** 
	 * Import a Landfill extended points.
	 */
	IMPORT_LANDFILL,
	/** 
	 * Import a Grid point of a limit points.
	 */
	IMPORT_GRID,
	/** 
	 * This button is to visualize the planpoints and multiplanpoints points (Planpoints).
	 */
	PLANPOINTS_ENABLED,
	/** 
	 * This button is to hide the planpoints and multiplanpoints points (Planpoints).
	 */
	PLANPOINTS_DISABLED,
	/** 
	 * This button opens the dialog where are inserted the planpoints and multiplanpoints points (Planpoints).
	 */
	PLANPOINTS_DIALOG,
	/** 
	 * This button is to produce a shapefile with the planpoints and multiplanpoints points (Planpoints).
	 */
	PLANPOINTS_SHAPEFILE,
	/** 
	 * This button is to allow the removing of a NonVisibleLandfillGrid.
	 */
	PLANPOINTS_REMOVE_ENABLED,
	/** 
	 * This button is to set visible all NonVisibleLandfillGrid.
	 */
	PLANPOINTS_REMOVE_DISABLED,
	/**
	 * Test the Laser Instrument.
	 */
	TEST_LASER,
	/**
	 * Test the Metrex Instrument.
	 */
	TEST_METREX,
	/** 
	 * This button is to manage the Monitoring Points.
	 */
	MONITORING_POINTS_MANAGEMENT,
	/** 
	 * This button is to manage the Monitoring Points Instrument Dependent.
	 */
	MONITORING_POINTS_MANAGEMENT_INSTRUMENT,
	/** 
	 * This button is to enable the monitoring points.
	 */
	MONITORING_POINTS_ENABLED,
	/** 
	 * This button is to disable the monitoring points.
	 */
	MONITORING_POINTS_DISABLED
	
}
