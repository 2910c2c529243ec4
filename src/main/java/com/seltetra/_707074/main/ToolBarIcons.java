/*
 * Builds and caches the toolbar's icons and tooltip texts, with one slot for each EToolBarIcons
 * constant, so an image or text is only produced when it is first asked for. getIcon and
 * getToolTip look up their array slot by the constant's ordinal. On a null slot they call
 * createDefaultIcon or getDefaultToolTip, then return what is stored. setIcon and setToolTip fill
 * a slot ahead of time, so its default is never built. createDefaultIcon composes images through
 * Icon and draws extra shapes with Graphics2D, often storing the enabled and disabled variants of
 * a button together from one shared base image.
 */
package com.seltetra._707074.main;

import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Each instance renders at one fixed size, so a toolbar needing two sizes needs two instances,
 * each with its own cache.
 */
public class ToolBarIcons {
	/**
	 * Cache of built icons indexed by the EToolBarIcons ordinal; a null slot means not built yet,
	 * which getIcon treats as a request to build the default.
	 */
	private ImageIcon[] icons;
	/**
	 * Tooltip cache indexed the same way; a slot stays null when getDefaultToolTip has no text for
	 * that constant, so that lookup repeats on every call.
	 */
	private String[] toolTips;
	
	/**
	 * Pixel size passed to every Icon call; several cases derive sub-sizes and offsets from it
	 * with integer division, so small sizes round down (20 / 8 gives 2, not 2.5).
	 */
	private final int iconSize;
	
	/**
	 * Fill behind the pump and alarm buttons in their on state; their off state uses gray instead.
	 */
	private final Color BTN_BACKGROUND = new Color(1, 97, 206);
	/**
	 * Background marking an info or toggle tool (zoom box, info point, distance, charter, landfill
	 * grid, manual leak, note, anomaly) as enabled; the disabled variant is the same image without
	 * it.
	 */
	private final Color BTN_INFO_ACTIVE = Color.YELLOW;
	/**
	 * Background for the enabled add and remove control-point tools; ADDLANDFILL_ENABLED passes
	 * Color.RED directly, which is the same value.
	 */
	private final Color BTN_TOOL_ACTIVE = Color.RED;
	
	/**
	 * Both arrays get exactly one slot per enum constant, so every ordinal is a valid index and
	 * adding a constant resizes them with no change here.
	 */
	public ToolBarIcons(int iconSize) {
		this.icons = new ImageIcon[EToolBarIcons.values().length];
		this.toolTips = new String[EToolBarIcons.values().length];
		this.iconSize = iconSize;
	}
	
	/**
	 * A later first getIcon on a sibling of a grouped case (for example PUMP_OFF after setting
	 * PUMP_ON) rebuilds the whole group and replaces the icon set here; a custom icon survives
	 * only if its siblings' slots are already filled. Passing null empties the slot, so the
	 * default is built on the next getIcon.
	 */
	public void setIcon(EToolBarIcons id, ImageIcon icon) {
		this.icons[id.ordinal()] = icon;
	}
	
	/**
	 * On a miss, createDefaultIcon may fill this slot and related ones. If the slot is still null
	 * afterwards (a constant with no case there), the missing-image icon is returned but not
	 * stored, so it is created again on each such call.
	 */
	public ImageIcon getIcon(EToolBarIcons id) {
		if (this.icons[id.ordinal()] == null) {
			this.createDefaultIcon(id);
		}
		
		if (this.icons[id.ordinal()] != null)
			return this.icons[id.ordinal()];
		else
			return Icon.createIcon("i_missing_image", this.iconSize);
	}
	
	/**
	 * A null toolTip empties the slot, so the next getToolTip falls back to the translated
	 * default.
	 */
	public void setToolTip(EToolBarIcons id, String toolTip) {
		this.toolTips[id.ordinal()] = toolTip;
	}
	
	/**
	 * Lazy like getIcon, but only the requested slot is filled; the result is null when no default
	 * exists, as for OFFICE, which has no case in getDefaultToolTip.
	 */
	public String getToolTip(EToolBarIcons id) {
		if (this.toolTips[id.ordinal()] == null) {
			this.toolTips[id.ordinal()] = this.getDefaultToolTip(id);
		}
		
		return this.toolTips[id.ordinal()];
	}
	
	// The integer arguments after each image name are placement codes interpreted by Icon.
	private void createDefaultIcon(EToolBarIcons id) {
		switch (id) {
		case LOG_STARTED: {
			// A red STOP button represents the running state, pairing with the Stop Survey
			// tooltip; LOG_STOPPED is the green START counterpart.
			BufferedImage imgStop = (BufferedImage) Icon.createBackgroundImage(new Color(222, 0, 0), 0.1, true, Icon.createImage("i_button_frame", this.iconSize));
			// The label is translated at build time, so a language change after the first getIcon
			// does not reach the cached icon.
			Icon.overlayText(imgStop, SeltetraApplication.getInstance().getStringTranslation("STOP"), new Color(1f, 1f, 1f, 0.9f), 0.23, 0.8, 0.5, 0.5);
			
			this.icons[id.ordinal()] = new ImageIcon(imgStop);
		}
			break;
			
		case LOG_STOPPED: {
			BufferedImage imgStart = (BufferedImage) Icon.createBackgroundImage(new Color(20, 202, 0), 0.1, true, Icon.createImage("i_button_frame", this.iconSize));
			Icon.overlayText(imgStart, SeltetraApplication.getInstance().getStringTranslation("START"), Color.WHITE, 0.23, 0.8, 0.5, 0.5);
			
			this.icons[id.ordinal()] = new ImageIcon(imgStart);

		}
			break;

		case PUMP_ON:
		case PUMP_OFF:
		case PUMP_ERROR: {
			// One composite serves all three pump states: ON puts it on the blue BTN_BACKGROUND,
			// OFF on gray with a pause overlay, ERROR on red with a warning overlay.
			Image imgPump = Icon.createCombinedImage("o_btn_pump", 1280, "i_button_frame", 2048, this.iconSize);
			
			this.icons[EToolBarIcons.PUMP_ON.ordinal()] = Icon.createBackgroundIcon(BTN_BACKGROUND, 0.1, true, imgPump);
			// OFF and ERROR each wrap imgPump in a new background image, so the shared base is
			// reused without the two variants affecting each other's fill.
			this.icons[EToolBarIcons.PUMP_OFF.ordinal()] = Icon.createCombinedIcon(Icon.createBackgroundImage(Color.GRAY, 0.1, true, imgPump), 0, 0, "o_pause", 6, this.iconSize);
			this.icons[EToolBarIcons.PUMP_ERROR.ordinal()] = Icon.createCombinedIcon(Icon.createBackgroundImage(new Color(222, 0, 0), 0.1, true, imgPump), 0, 0, "m_warning", 6, this.iconSize);

		}
			break;

		case ALARM_ON:
		case ALARM_OFF: {
			// ALARM_ON is the base on blue; ALARM_OFF is the same base on gray with a red
			// cross-out over it.
			Image iconAlarm = Icon.createCombinedImage("o_btn_alarm", 1280, "i_button_frame", 2048, this.iconSize);

			this.icons[EToolBarIcons.ALARM_ON.ordinal()] = Icon.createBackgroundIcon(BTN_BACKGROUND, 0.1, true, iconAlarm);
			this.icons[EToolBarIcons.ALARM_OFF.ordinal()] = Icon.createCombinedIcon(Icon.createBackgroundImage(Color.GRAY, 0.1, true, iconAlarm), 0, 0, "o_crossout_red", 1792, this.iconSize);
		}
			break;

		case MEASURE_ABS: {
			BufferedImage imgAbs = (BufferedImage) Icon.createBackgroundImage(new Color(102, 2, 102), 0.1, true, Icon.createImage("i_button_frame", this.iconSize));
			// ABS and REL use fixed, untranslated labels and pass 0.35 where START and STOP pass
			// 0.23.
			Icon.overlayText(imgAbs, "ABS", new Color(1f, 1f, 1f, 0.9f), 0.35, 0.8, 0.5, 0.5);
					
			this.icons[id.ordinal()] = new ImageIcon(imgAbs);
		}
			break;

		case MEASURE_REL: {
			BufferedImage imgRel = (BufferedImage) Icon.createBackgroundImage(new Color(2, 102, 102), 0.1, true, Icon.createImage("i_button_frame", this.iconSize));
			Icon.overlayText(imgRel, "REL", new Color(1f, 1f, 1f, 0.9f), 0.35, 0.8, 0.5, 0.5);
					
			this.icons[id.ordinal()] = new ImageIcon(imgRel);
		}
			break;

		// OFFICE is the only constant built here that has no tooltip in getDefaultToolTip, so its
		// tooltip stays null.
		case OFFICE:
			this.icons[id.ordinal()] = Icon.createIcon("d_office", this.iconSize);
			break;

		case CONNECT_CONNECTED:
		case CONNECT_DISCONNECTED: {
			// CONNECTED is the plain composite; DISCONNECTED adds a red cross-out to the same
			// image, so both states share one layout.
			final Image iconConnected = Icon.createCombinedImage("o_bluetooth", 1538, "i_usb", 1542, this.iconSize);
			this.icons[EToolBarIcons.CONNECT_CONNECTED.ordinal()] = new ImageIcon(iconConnected);
			this.icons[EToolBarIcons.CONNECT_DISCONNECTED.ordinal()] = Icon.createCombinedIcon(iconConnected, 0, 0, "o_crossout_red", 1542, this.iconSize);
		}
			break;

		case SESSION_IMPORT:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("d_office", 1538,
																"i_file", 1286,
																"i_arrow_in", 1285,
																this.iconSize);
			break;

		case SESSION_EXPORT: {
			// The file badge is 5/8 of the icon and is merged at offset iconSize - seSize on both
			// axes: with 64, seSize is 40 and the offset 24, and 24 + 40 reaches 64, the icon
			// edge.
			final int seSize = this.iconSize * 5 / 8;
			BufferedImage imgSessionExport = (BufferedImage) Icon.createImage("i_file", seSize);
			// The word is split into three overlays, EX, PO and RT, all drawn before the badge is
			// merged into the office image below, whose result then replaces this variable.
			Icon.overlayText(imgSessionExport, "EX", Color.DARK_GRAY, 0.2, 0.7, 0.35, 0.4);
			Icon.overlayText(imgSessionExport, "PO", Color.DARK_GRAY, 0.2, 0.7, 0.5, 0.6);
			Icon.overlayText(imgSessionExport, "RT", Color.DARK_GRAY, 0.2, 0.7, 0.65, 0.8);
			imgSessionExport = (BufferedImage) Icon.createCombinedImage("d_office", 1538,
																		imgSessionExport, this.iconSize - seSize, this.iconSize - seSize,
																		this.iconSize);
			this.icons[id.ordinal()] = Icon.createCombinedIcon(imgSessionExport, 0, 0,
																"i_arrow_out", 1283,
																this.iconSize);
		}
		break;

		case SESSION_SYNC: {
			// The two arrows share a 6/8 image merged at offset iconSize - ssSize; with 64 that is
			// 48 pixels at offset 16.
			final int ssSize = this.iconSize * 6 / 8;
			Image imgSessionSync = Icon.createCombinedImage("i_arrow_in", 1541,
															"i_arrow_out", 1539,
															ssSize);
			this.icons[id.ordinal()] = Icon.createCombinedIcon("d_office", 1538,
																imgSessionSync, this.iconSize - ssSize, this.iconSize - ssSize,
																this.iconSize);
		}
		break;

		case CONFIG:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("i_gear", 1792,
														"i_tools", 0,
														this.iconSize);
			break;

		case EXIT:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("i_door", "i_arrow_left", 9, this.iconSize);
			break;

		case ZOOM_IN:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("o_plus", 1287,
																"i_magnifyng_glass", 0,
																this.iconSize);
			break;

		case ZOOM_OUT:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("o_minus", 1287,
																"i_magnifyng_glass", 0,
																this.iconSize);
			break;

		case ZOOM_BOX_ENABLED:
		case ZOOM_BOX_DISABLED: {
			Image iconZoomBox = Icon.createCombinedImage("o_box", 1538,
																	"i_magnifyng_glass", 0,
																	this.iconSize);
			this.icons[EToolBarIcons.ZOOM_BOX_DISABLED.ordinal()] = new ImageIcon(iconZoomBox);
			this.icons[EToolBarIcons.ZOOM_BOX_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.1, false, iconZoomBox);
		}
			break;

		case ZOOM_LANDFILL: {
			// The division comes first: 64 / 6 gives 10, times 5 gives 50, not 53. offsetL is
			// iconSize / 10 (6 for 64), so the outline is drawn at (6,6), 30 by 18, with a stroke
			// of 6 / 6f = 1 pixel, in the map image's own coordinates.
			BufferedImage imgLandfill = (BufferedImage) Icon.createImage("i_map", this.iconSize / 6 * 5);
			Graphics2D gL = imgLandfill.createGraphics();
			final int offsetL = this.iconSize / 10;
			gL.setStroke(new BasicStroke(offsetL / 6f));
			gL.setColor(Color.MAGENTA);
			gL.drawRect(offsetL, offsetL, offsetL * 5, offsetL * 3);
			// The same rectangle is then filled with magenta at 10% alpha, tinting its interior
			// while the map stays visible.
			gL.setColor(new Color(1f, 0f, 1f, 0.1f));
			gL.fillRect(offsetL, offsetL, offsetL * 5, offsetL * 3);
			// Releases the drawing context before the image is passed on to Icon; each case that
			// draws with Graphics2D disposes it the same way.
			gL.dispose();
			this.icons[id.ordinal()] = Icon.createCombinedIcon(imgLandfill, 0, 0,
																"i_magnifyng_glass", 0,
																this.iconSize);
		}
			break;

		case INFO_POINT_DISABLED:
		case INFO_POINT_ENABLED: {
			Image iconInfoPoints = Icon.createCombinedImage("m_info", 2,
															"i_location", 1539,
															"o_finger", 6,
															this.iconSize);
			this.icons[EToolBarIcons.INFO_POINT_DISABLED.ordinal()] = new ImageIcon(iconInfoPoints);
			this.icons[EToolBarIcons.INFO_POINT_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconInfoPoints);
		}
			break;

		case INFO_DISTANCE_DISABLED:
		case INFO_DISTANCE_ENABLED: {
			Image iconMeasure = Icon.createImage("i_measure", this.iconSize);
			this.icons[EToolBarIcons.INFO_DISTANCE_DISABLED.ordinal()] = new ImageIcon(iconMeasure);
			this.icons[EToolBarIcons.INFO_DISTANCE_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconMeasure);
		}
			break;

		case INFO_POINTS_CHARTER_DISABLED:
		case INFO_POINTS_CHARTER_ENABLED: {
			Image iconPointsCharter = Icon.createCombinedImage("o_graph", 1538,
																"o_finger", 6,
																this.iconSize);
			this.icons[EToolBarIcons.INFO_POINTS_CHARTER_DISABLED.ordinal()] = new ImageIcon(iconPointsCharter);
			this.icons[EToolBarIcons.INFO_POINTS_CHARTER_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconPointsCharter);
		}
			break;

		case INFO_LANFILL_GRID_DISABLED:
		case INFO_LANFILL_GRID_ENABLED: {
			// Laid out in eighths: with 64, offsetILG is 8 and the map is 48. The grid lines use
			// the default stroke, then the stroke widens to 8 / 6f, about 1.33, for the magenta
			// outline at (8,16), 32 by 24. Each grid line ends on that outline.
			final int offsetILG = this.iconSize / 8;
			BufferedImage imgInfoLandfill = (BufferedImage) Icon.createImage("i_map", offsetILG * 6);
			Graphics2D gIL = imgInfoLandfill.createGraphics();
			gIL.setColor(Color.BLACK);
			gIL.drawLine(offsetILG, offsetILG * 3, offsetILG * 5, offsetILG * 3);
			gIL.drawLine(offsetILG, offsetILG * 4, offsetILG * 5, offsetILG * 4);
			gIL.drawLine(offsetILG * 2, offsetILG * 2, offsetILG * 2, offsetILG * 5);
			gIL.drawLine(offsetILG * 3, offsetILG * 2, offsetILG * 3, offsetILG * 5);
			gIL.drawLine(offsetILG * 4, offsetILG * 2, offsetILG * 4, offsetILG * 5);
			gIL.setStroke(new BasicStroke(offsetILG / 6f));
			gIL.setColor(Color.MAGENTA);
			gIL.drawRect(offsetILG, offsetILG * 2, offsetILG * 4, offsetILG * 3);
			gIL.setColor(new Color(1f, 0f, 1f, 0.1f));
			gIL.fillRect(offsetILG, offsetILG * 2, offsetILG * 4, offsetILG * 3);
			gIL.dispose();
			// Composed in two passes: the finger is merged at offset (offsetILG, offsetILG), then
			// the info mark is merged using that result as its base.
			imgInfoLandfill = (BufferedImage) Icon.createCombinedImage(imgInfoLandfill, offsetILG, offsetILG,
																		"o_finger", 6,
																		this.iconSize);
			imgInfoLandfill = (BufferedImage) Icon.createCombinedImage(imgInfoLandfill, 0, 0,
																		"m_info", 2,
																		this.iconSize);
			
			this.icons[EToolBarIcons.INFO_LANFILL_GRID_DISABLED.ordinal()] = new ImageIcon(imgInfoLandfill);
			this.icons[EToolBarIcons.INFO_LANFILL_GRID_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, imgInfoLandfill);
		}
			break;

		case EVENTLIST:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("o_anomaly", 1794,
																"i_printer", 1542,
																this.iconSize);
			break;

		case PRINTREPORT:
			this.icons[id.ordinal()] = Icon.createIcon("i_printer", this.iconSize);
			break;

		case MAP_PANNING_ENABLED:
		case MAP_PANNING_DISABLED: {
			Image iconMapPanning = Icon.createCombinedImage("i_globe", 1028,
															"i_gps", 1281,
															this.iconSize);
			this.icons[EToolBarIcons.MAP_PANNING_ENABLED.ordinal()] = new ImageIcon(iconMapPanning);
			this.icons[EToolBarIcons.MAP_PANNING_DISABLED.ordinal()] = Icon.createCombinedIcon(iconMapPanning, 0, 0, "o_crossout_red", 1796, this.iconSize);
		}
			break;

		case LEAK_GPS:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("o_anomaly", 1794,
																"o_save", 6,
																this.iconSize);
			break;

		case LEAK_MANUAL_ENABLED:
		case LEAK_MANUAL_DISABLED: {
			Image iconLeakManual = Icon.createCombinedImage("o_anomaly", 1794,
																"o_finger", 6,
																this.iconSize);
			this.icons[EToolBarIcons.LEAK_MANUAL_DISABLED.ordinal()] = new ImageIcon(iconLeakManual);
			this.icons[EToolBarIcons.LEAK_MANUAL_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconLeakManual);
		}
			break;

		case ANNOTATION_GPS:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("i_note", 1794,
																"o_save", 6,
																this.iconSize);
			break;

		case ANNOTATION_MANUAL_ENABLED:
		case ANNOTATION_MANUAL_DISABLED: {
			Image iconAnnotationManual = Icon.createCombinedImage("i_note", 1794,
																"o_finger", 6,
																this.iconSize);
			this.icons[EToolBarIcons.ANNOTATION_MANUAL_DISABLED.ordinal()] = new ImageIcon(iconAnnotationManual);
			this.icons[EToolBarIcons.ANNOTATION_MANUAL_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconAnnotationManual);
		}
			break;

		case ANOMALY_ENABLED:
		case ANOMALY_DISABLED: {
			Image iconAnomaly = Icon.createCombinedImage("o_anomaly", 1794,
																"o_finger", 6,
																this.iconSize);
			this.icons[EToolBarIcons.ANOMALY_DISABLED.ordinal()] = new ImageIcon(iconAnomaly);
			this.icons[EToolBarIcons.ANOMALY_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_INFO_ACTIVE, 0.0, true, iconAnomaly);
		}
			break;

		case ADDLANDFILL_ENABLED:
		case ADDLANDFILL_DISABLED: {
			// The rectangle is drawn after the add overlay is merged, so it lies over both.
			// offsetALD is iconSize / 8 (8 for 64), giving an outline at (8,8), 40 by 24.
			BufferedImage imgLandfillAdd = (BufferedImage) Icon.createCombinedImage("i_map", 1792, "o_add", 774, this.iconSize);
			Graphics2D gD = imgLandfillAdd.createGraphics();
			final int offsetALD = this.iconSize / 8;
			gD.setStroke(new BasicStroke(offsetALD / 6f));
			gD.setColor(Color.MAGENTA);
			gD.drawRect(offsetALD, offsetALD, offsetALD * 5, offsetALD * 3);
			gD.setColor(new Color(1f, 0f, 1f, 0.1f));
			gD.fillRect(offsetALD, offsetALD, offsetALD * 5, offsetALD * 3);
			gD.dispose();

			// Both variants wrap the same drawn image: ENABLED on a red background, DISABLED under
			// a semi cross-out.
			this.icons[EToolBarIcons.ADDLANDFILL_ENABLED.ordinal()] = Icon.createBackgroundIcon(Color.RED, 0.0, false, imgLandfillAdd);
			this.icons[EToolBarIcons.ADDLANDFILL_DISABLED.ordinal()] = Icon.createCombinedIcon(imgLandfillAdd, 0, 0, "o_crossout_semi", 0, this.iconSize);
		}
			break;

		case FILTER_ENABLED:
		case FILTER_DISABLED: {		
			Image iconFilter = Icon.createImage("i_filter", this.iconSize);
			// The filter's enabled state is the only one here with an orange background, and it
			// passes 0.15 where the others pass 0.0 or 0.1.
			this.icons[EToolBarIcons.FILTER_ENABLED.ordinal()] = Icon.createBackgroundIcon(Color.ORANGE, 0.15, false, iconFilter);
			this.icons[EToolBarIcons.FILTER_DISABLED.ordinal()] = Icon.createCombinedIcon(iconFilter, 0, 0, "o_crossout_red", 1792, this.iconSize);
		}
			break;

		case EXPORT_TXT:
			// KML and KMZ pass the same image names and differ only in the text argument; GPX uses
			// the globe image instead of a file image.
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".TXT", "f_txt", "o_download", this.iconSize);
			break;

		case EXPORT_CSV:
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".CSV", "f_csv", "o_download", this.iconSize);
			break;

		case EXPORT_GPX:
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".GPX", "i_globe", "o_download", this.iconSize);
			break;

		case EXPORT_KML:
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".KML", "f_kml", "o_download", this.iconSize);
			break;

		case EXPORT_KMZ:
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".KMZ", "f_kml", "o_download", this.iconSize);
			break;

		case EXPORT_SHP:
			this.icons[id.ordinal()] = Icon.createFileTypeIcon(".SHP", "f_geo", "o_download", this.iconSize);
			break;

		case EXPORT_PLANTMAP: {
			BufferedImage imgPlantMap = (BufferedImage) Icon.createCombinedImage("i_map", 1793, "f_pdf", 6, "o_down", 773, this.iconSize);
			// Black with alpha 77 of 255, about 30% opacity, so the .PDF text is faint;
			// IMPORT_SHAPEMAP uses the same colour for .SHP.
			Icon.overlayText(imgPlantMap, ".PDF", new Color(0, 0, 0, 77), 0.3, 0.9, 0.5, 0.3);
			this.icons[id.ordinal()] = new ImageIcon(imgPlantMap);
		}
			break;

		case IMPORT_MAPSFORGE:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("i_map_wrinkled", 1794,
																"o_download", 1286,
																this.iconSize);
			break;

		case IMPORT_SHAPEMAP: {
			BufferedImage imgShapeMap = (BufferedImage) Icon.createCombinedImage("i_map", 1793, "f_geo", 6, "o_up", 773, this.iconSize);
			Icon.overlayText(imgShapeMap, ".SHP", new Color(0, 0, 0, 77), 0.3, 0.9, 0.5, 0.3);
			this.icons[id.ordinal()] = new ImageIcon(imgShapeMap);
		}
			break;

		case IMPORT_LANDFILL: {
			final int offsetLI = this.iconSize / 8;
			// offsetLI is iconSize / 8, as in ADDLANDFILL, so the rectangle matches it (8,8, 40 by
			// 24 for 64) but sits over a map merged with the up arrow.
			BufferedImage imgLandfillImport = (BufferedImage) Icon.createCombinedImage("i_map", 0, "o_up", 774, this.iconSize);
			Graphics2D g2 = imgLandfillImport.createGraphics();
			g2.setStroke(new BasicStroke(offsetLI / 6f));
			g2.setColor(Color.MAGENTA);
			g2.drawRect(offsetLI, offsetLI, offsetLI * 5, offsetLI * 3);
			g2.setColor(new Color(1f, 0f, 1f, 0.1f));
			g2.fillRect(offsetLI, offsetLI, offsetLI * 5, offsetLI * 3);
			g2.dispose();
			this.icons[id.ordinal()] = new ImageIcon(imgLandfillImport);
		}
			break;

		case IMPORT_GRID: {
			// Uses tenths: offsetIL is 6 for 64. Four horizontal lines at y 12, 18, 24 and 30 run
			// from x 6 to 36, and four vertical ones at x 12 to 30 run from y 6 to 36, with a
			// 1-pixel stroke. Unlike INFO_LANFILL_GRID, it draws no outline rectangle.
			final int offsetIL = this.iconSize / 10;
			BufferedImage imgGridImport = (BufferedImage) Icon.createCombinedImage("i_map", 0, "o_up", 774, this.iconSize);
			Graphics2D gGrid = imgGridImport.createGraphics();
			gGrid.setStroke(new BasicStroke(offsetIL / 6f));
			gGrid.setColor(Color.BLACK);
			gGrid.drawLine(offsetIL, offsetIL * 2, offsetIL * 6, offsetIL * 2);
			gGrid.drawLine(offsetIL, offsetIL * 3, offsetIL * 6, offsetIL * 3);
			gGrid.drawLine(offsetIL, offsetIL * 4, offsetIL * 6, offsetIL * 4);
			gGrid.drawLine(offsetIL, offsetIL * 5, offsetIL * 6, offsetIL * 5);
			gGrid.drawLine(offsetIL * 2, offsetIL, offsetIL * 2, offsetIL * 6);
			gGrid.drawLine(offsetIL * 3, offsetIL, offsetIL * 3, offsetIL * 6);
			gGrid.drawLine(offsetIL * 4, offsetIL, offsetIL * 4, offsetIL * 6);
			gGrid.drawLine(offsetIL * 5, offsetIL, offsetIL * 5, offsetIL * 6);
			gGrid.dispose();
			this.icons[id.ordinal()] = new ImageIcon(imgGridImport);
		}
			break;

		case PLANPOINTS_ENABLED:
		case PLANPOINTS_DISABLED: {
			Image iconPlanPoints = Icon.createCombinedImage("i_map", 1792,
																"i_pin", 1024,
																"o_add", 774,
																this.iconSize);
			// Both add-point variants share one composite: enabled on the red tool background,
			// disabled under a semi cross-out. PLANPOINTS_REMOVE follows the same pattern.
			this.icons[EToolBarIcons.PLANPOINTS_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_TOOL_ACTIVE, 0.0, false, iconPlanPoints);
			this.icons[EToolBarIcons.PLANPOINTS_DISABLED.ordinal()] = Icon.createCombinedIcon(iconPlanPoints, 0, 0, "o_crossout_semi", 0, this.iconSize);
		}
			break;

		case PLANPOINTS_DIALOG: {
			BufferedImage imgPlamPointsDialog = (BufferedImage) Icon.createCombinedImage("i_map", 1792,
																"i_pin", 1024,
																"o_enter", 774,
																this.iconSize);
			Icon.overlayText(imgPlamPointsDialog, "46\u00b028'16.6\"N", Color.DARK_GRAY, 0.14, 0.85, 0.45, 0.16);
			Icon.overlayText(imgPlamPointsDialog, "11\u00b019'10.3\"E", Color.DARK_GRAY, 0.14, 0.85, 0.55, 0.54);
	
			this.icons[id.ordinal()] = new ImageIcon(imgPlamPointsDialog);
		}
			break;

		case PLANPOINTS_SHAPEFILE:
			// A single icon with no enabled or disabled pair, and the map is merged with code 0
			// here instead of 1792.
			this.icons[id.ordinal()] = Icon.createCombinedIcon("i_map", 0,
																"i_pin", 1024,
																"o_up", 774,
																this.iconSize);
			break;

		case PLANPOINTS_REMOVE_ENABLED:
		case PLANPOINTS_REMOVE_DISABLED: {
			Image iconPlanPointsRemove = Icon.createCombinedImage("i_map", 1792,
																	"i_pin", 1024,
																	"o_remove", 774,
																	this.iconSize);
			this.icons[EToolBarIcons.PLANPOINTS_REMOVE_ENABLED.ordinal()] = Icon.createBackgroundIcon(BTN_TOOL_ACTIVE, 0.0, false, iconPlanPointsRemove);
			this.icons[EToolBarIcons.PLANPOINTS_REMOVE_DISABLED.ordinal()] = Icon.createCombinedIcon(iconPlanPointsRemove, 0, 0, "o_crossout_semi", 0, this.iconSize);
		}
			break;

		case TEST_LASER:
			// The gas-bottle image is created with iconSize / 3 and iconSize (21 and 64 for 64)
			// and merged at offset (0,0); TEST_METREX differs only in the instrument image.
			this.icons[id.ordinal()] = Icon.createCombinedIcon("d_laserone", 0,
																Icon.createImage("i_gasbottle", this.iconSize / 3, this.iconSize), 0, 0, 
																this.iconSize);
			break;

		case TEST_METREX:
			this.icons[id.ordinal()] = Icon.createCombinedIcon("d_metrex3", 0,
																Icon.createImage("i_gasbottle", this.iconSize / 3, this.iconSize), 0, 0, 
																this.iconSize);
			break;

		// A constant without a case leaves its slot null, and getIcon then returns the
		// missing-image icon.
		default:
			break;
		}
	}

	/**
	 * Returns null for a constant with no case, such as OFFICE. Each text goes through the
	 * application's translation lookup when built, and getToolTip keeps the result.
	 */
	private String getDefaultToolTip(EToolBarIcons id) {
		String tip = null;
		switch (id) {
		case CONFIG:
			tip = SeltetraApplication.getInstance().getStringTranslation("Configuration");
			break;

		case CONNECT_CONNECTED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Instrument Connected - Push to disconnect");
			break;

		case CONNECT_DISCONNECTED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Instrument Not Connected - Push to connect");
			break;
				
		case EXIT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Quit Session");
			break;
				
		case LEAK_GPS:
			tip = SeltetraApplication.getInstance().getStringTranslation("Insert a Leak");
			break;
				
		case LEAK_MANUAL_DISABLED:
		case LEAK_MANUAL_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Add Leak Manually");
			break;
				
		case EVENTLIST:
			tip = SeltetraApplication.getInstance().getStringTranslation("View Leaks");
			break;
				
		case ANNOTATION_GPS:
			tip = SeltetraApplication.getInstance().getStringTranslation("Insert a Note");
			break;
				
		// The manual and GPS note buttons pass the same key, so both show one tooltip.
		case ANNOTATION_MANUAL_DISABLED:
		case ANNOTATION_MANUAL_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Insert a Note");
			break;
				
		case ANOMALY_DISABLED:
		case ANOMALY_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Insert an Anomalie");
			break;
				
		case SESSION_IMPORT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Import Session");
			break;
				
		case SESSION_EXPORT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export Session");
			break;
				
		case SESSION_SYNC:
			tip = SeltetraApplication.getInstance().getStringTranslation("Sync Session");
			break;
				
		case EXPORT_TXT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export TXT file");
			break;
				
		case EXPORT_CSV:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export EXCEL file");
			break;

		case EXPORT_GPX:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export GPX file");
			break;

		case EXPORT_KML:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export KML file");
			break;

		case EXPORT_KMZ:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export KMZ file");
			break;

		case EXPORT_SHP:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export SHAPE file");
			break;

		case EXPORT_PLANTMAP:
			tip = SeltetraApplication.getInstance().getStringTranslation("Export Plant Map");
			break;

		case IMPORT_MAPSFORGE:
			tip = SeltetraApplication.getInstance().getStringTranslation("Download New Maps");
			break;

		case IMPORT_SHAPEMAP:
			tip = SeltetraApplication.getInstance().getStringTranslation("Shape Map");
			break;

		case IMPORT_LANDFILL:
			tip = SeltetraApplication.getInstance().getStringTranslation("Import Landfill from ShapeFile");
			break;
				
		case IMPORT_GRID:
			tip = SeltetraApplication.getInstance().getStringTranslation("Import Grid from ShapeFile");
			break;
				
		case INFO_POINT_DISABLED:
		case INFO_POINT_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("GPS Points Info tool");
			break;
				
		case INFO_DISTANCE_DISABLED:
		case INFO_DISTANCE_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Measure the distance between two points");
			break;
				
		case INFO_POINTS_CHARTER_DISABLED:
		case INFO_POINTS_CHARTER_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Chart GPS Point Data");
			break;
				
		case INFO_LANFILL_GRID_DISABLED:
		case INFO_LANFILL_GRID_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Lanfills/Grids Info tool");
			break;
				
		case ZOOM_IN:
			tip = SeltetraApplication.getInstance().getStringTranslation("Zoom In");
			break;
				
		case ZOOM_OUT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Zoom Out");
			break;
				
		case ZOOM_BOX_DISABLED:
		case ZOOM_BOX_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Zoom by box");
			break;
				
		case ZOOM_LANDFILL:
			tip = SeltetraApplication.getInstance().getStringTranslation("Zoom to Landfill");
			break;
				
		case MAP_PANNING_DISABLED:
		case MAP_PANNING_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Toggle map panning");
			break;
				
		case ADDLANDFILL_DISABLED:
		case ADDLANDFILL_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Add a new Landfill by box selection");
			break;
				
		case PLANPOINTS_DISABLED:
		case PLANPOINTS_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Add Control Points");
			break;
				
		case PLANPOINTS_DIALOG:
			tip = SeltetraApplication.getInstance().getStringTranslation("Add Control Points (GPS)");
			break;
				
		case PLANPOINTS_SHAPEFILE:
			tip = SeltetraApplication.getInstance().getStringTranslation("Add Control Points from ShapeFile");
			break;
				
		case PLANPOINTS_REMOVE_DISABLED:
		case PLANPOINTS_REMOVE_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Remove Control Points in the selected Area");
			break;
				
		case FILTER_DISABLED:
		case FILTER_ENABLED:
			tip = SeltetraApplication.getInstance().getStringTranslation("GPS Points Filter");
			break;
				
		case ALARM_OFF:
		case ALARM_ON:
			tip = SeltetraApplication.getInstance().getStringTranslation("Buzzer On / Off");
			break;
				
		case MEASURE_ABS:
		case MEASURE_REL:
			tip = SeltetraApplication.getInstance().getStringTranslation("Absolute / Realtive");
			break;
				
		case LOG_STARTED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Stop Survey");
			break;
				
		case LOG_STOPPED:
			tip = SeltetraApplication.getInstance().getStringTranslation("Start Survey");
			break;
				
		case PUMP_ERROR:
		case PUMP_OFF:
		case PUMP_ON:
			tip = SeltetraApplication.getInstance().getStringTranslation("Start and Stop the pump");
			break;
				
		case TEST_LASER:
		case TEST_METREX:
			tip = SeltetraApplication.getInstance().getStringTranslation("Instrument Test");
			break;
				
		case PRINTREPORT:
			tip = SeltetraApplication.getInstance().getStringTranslation("Reports");
			break;
				
		default:
			break;
		}
		
		return tip;
	}
	
	/**
	 * Export utility: renders every icon at 64 pixels into an icons folder under the workspace as
	 * NAME.png, and writes each constant with its tooltip to _ToolTips.txt.
	 */
	public static void main(String[] args) throws Exception {
		ToolBarIcons icons = new ToolBarIcons(64);
		
		File outDir = new File(ToolBox.getWorkspaceFolder(), "icons");
		// The result of mkdirs is not checked; if the folder is missing, the FileWriter below
		// throws and main stops.
		outDir.mkdirs();
		
		File toolTipsFile = new File(outDir, "_ToolTips.txt");
		// false truncates any earlier _ToolTips.txt rather than appending to it.
		FileWriter writer = new FileWriter(toolTipsFile, false);
		
		for (EToolBarIcons key : EToolBarIcons.values()) {
			// Asking for every constant also triggers each group's shared build once; the group's
			// later members are then served from the cache.
			ImageIcon icon = icons.getIcon(key);
			String toolTip = icons.getToolTip(key);	
			File outFile = new File(outDir, key.name() + ".png");
			Image img = icon.getImage();
			// The icon's Image is redrawn into a new ARGB BufferedImage because ImageIO.write
			// needs a RenderedImage; TYPE_INT_ARGB keeps transparency in the PNG.
			BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = bi.createGraphics();
			g2.drawImage(img, 0, 0, null);
			g2.dispose();
			ImageIO.write(bi, "png", outFile);
			// A null tooltip is written as the text null; each line ends with CRLF.
			writer.write(key + " -> " + toolTip + "\r\n");
			System.out.printf("Written %s%n", outFile.toString());
		}

		writer.close();
		// Runs rundll32, a Windows command, to open the output folder with its registered handler;
		// exec returns without waiting for that process.
		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outDir.toString());
	}
}
