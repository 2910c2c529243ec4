/*
 * Shows a modal dialog with the details of one GPS point. It lists the landfill name, the
 * timestamp, the event, the gas reading tinted by the configured thresholds, the speed and the
 * coordinates, one titled row each in a single-column grid. If the point's event is INDICE or
 * ANNOTATION, a modify button finds the stored Event for the point. It then opens the exceedance
 * or annotation editor for that event in MODIFY mode. Cancel only resets the response and
 * changepipe flags and closes the dialog.
 */
package com.seltetra._707074.geotech.main.infotool;

import com.seltetra._707074.database.objecthandlers.DbAnnotationsHandler;
import com.seltetra._707074.database.objecthandlers.DbExceedanceHandler;
import com.seltetra._707074.database.objects.Annotations;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra._707074.geotech.main.annotations.Geotech_AnnotationDialog;
import com.seltetra._707074.geotech.main.exceedances.Geotech_LeakDialog;
import com.seltetra._707074.main.events.EventDialogMode;
import com.seltetra._707074.main.layer.GpsPointsColors;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_InfoToolGpsDialog extends JDialog {

	boolean response      = false;

	boolean changepipe	=false;
	
	private String landFillName;

	/**
	 * Set only when a GPS point is passed in. When it stays null, no modify button is added.
	 */
	BaseEvents eventdescriptor;

	private Exceedances geotech_Exceedance;
	
	private Annotations geotech_Annotation;

	private DbExceedanceHandler geotech_DbExceedanceHandler;
	
	private DbAnnotationsHandler geotech_DbAnnotationHandler;

	private IMapPanel mainMapPanel;

	private Main707074Frame mainFrame;

	/**
	 * Both formatters are built once, when the class loads, from the patterns in the application
	 * configuration, and all instances share them.
	 */
	public static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(SeltetraApplication.getInstance()
			.getConfigurationXml().getDateformatterPattern());

	public static DateTimeFormatter timeFormatter = DateTimeFormat.forPattern(SeltetraApplication.getInstance()
			.getConfigurationXml().getTimeformatterPattern());

	DecimalFormat singleDecimalFormat = new DecimalFormat("0.0");
	
	DecimalFormat coordinateFormat = new DecimalFormat("0.000000");
	
	/**
	 * The three gas thresholds are read from the configuration in the constructor and decide the
	 * gas row's background.
	 */
	private double thresholdWarning;
	
	private double thresholdAlert;
	
	private double thresholdAlarm;
	
	public Geotech_InfoToolGpsDialog(LandFill landfill, GpsPoints gpsPoint,
			DbExceedanceHandler geotech_DbExceedensHandler,DbAnnotationsHandler geotech_DbAnnotationHandler, IMapPanel maiMapPanel,
			Main707074Frame mainFrame) {

		this.geotech_DbExceedanceHandler = geotech_DbExceedensHandler;
		
		this.geotech_DbAnnotationHandler = geotech_DbAnnotationHandler;

		this.mainMapPanel = maiMapPanel;

		this.mainFrame = mainFrame;
		
		// Being modal, setVisible blocks the caller until dispose is called.
		setModal(true);
		
		H707074ConfigurationXml configuration = (H707074ConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml();
		
		thresholdWarning = configuration.getGasThresholdWarning();
		thresholdAlert = configuration.getGasThresholdAlert();
		thresholdAlarm = configuration.getGasThresholdAlarm();
		
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Info GPS"));
		
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		int frameWidth = 270;
		int frameHeight = 525;
		int fontSize = 12;

		int buttonSize = 25;
		int buttonWidth = 90;

		// frame size
		this.setSize(new Dimension(frameWidth, frameHeight));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.getContentPane().setBackground(Color.green);
		int w = getSize().width;
		int h = getSize().height;

		// The dialog sits at a quarter of the free screen space, not at the centre. On a 1920x1080
		// screen, x = (1920-270)/4 = 412 and y = (1080-525)/4 = 138.
		int x = (dim.width - w) / 4;
		int y = (dim.height - h) / 4;

		this.setLocation(x, y);

		// allow resizing
		this.setResizable(true);

		// content pane
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are seven fixed 25-pixel rows and an eighth row of weight 1.0. addComponent puts
		// the button panel in that eighth row, so it takes up any extra height when the dialog is
		// resized.
		gridBagLayout.rowHeights = new int[] { buttonSize, buttonSize,
				buttonSize, buttonSize, buttonSize, buttonSize, buttonSize, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		getContentPane().setLayout(gridBagLayout);

		// add the components
		JPanel pnlRow1 = new JPanel(new FlowLayout());
		{

			// A null landfill still gets a heading, the text "No landfill".
			if(landfill!=null)
			{
				landFillName = landfill.name;
			}
			else
			{
				landFillName = "No landfill";
			}

			
			JLabel lbltoImpianto = new JLabel(landFillName);
			lbltoImpianto.setFont(new Font(lbltoImpianto.getFont()
					.getFontName(), Font.BOLD, fontSize));
			pnlRow1.add(lbltoImpianto);
		}
		// The rows below get only their borders here. Their labels are added only when gpsPoint is
		// non-null, so without a point they stay empty boxes.
		JPanel pnlRow0 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder0 = new TitledBorder(null,
					"Date/Time:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					null, new Color(49, 106, 196));
			pnlRow0.setBorder(titledborder0);

		}


		JPanel pnlRow2 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder1 = new TitledBorder(null, "Event:",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(
							49, 106, 196));
			pnlRow2.setBorder(titledborder1);

		}

		JPanel pnlRow3 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder1 = new TitledBorder(null, "Gas:",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(
							49, 106, 196));
			pnlRow3.setBorder(titledborder1);

		}

		JPanel pnlRow4 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder2 = new TitledBorder(null, "Speed:",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(
							49, 106, 196));
			pnlRow4.setBorder(titledborder2);

		}
		JPanel pnlRow5 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder2 = new TitledBorder(null, "Lat:",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(
							49, 106, 196));
			pnlRow5.setBorder(titledborder2);

		}

		JPanel pnlRow6 = new JPanel(new FlowLayout());
		{
			TitledBorder titledborder2 = new TitledBorder(null, "Lon:",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(
							49, 106, 196));
			pnlRow6.setBorder(titledborder2);

		}

		if (gpsPoint != null) {

			DateTime data = new DateTime(gpsPoint.system_timestamp);
			JLabel lblDate = new JLabel(data.toString(dateFormatter) + " - "
					+ data.toString(timeFormatter));
			lblDate.setFont(new Font(lblDate.getFont().getFontName(),
					Font.BOLD, fontSize));
			pnlRow0.add(lblDate);

			// The point's eventColor is mapped back to its BaseEvents entry, and underscores in
			// its label are shown as spaces.
			eventdescriptor = BaseEvents.forEventColor(gpsPoint.eventColor);
			JLabel lblEvent = new JLabel(eventdescriptor.getLabel().replaceAll(
					"_", " "));
			lblEvent.setFont(new Font(lblEvent.getFont().getFontName(),
					Font.BOLD, fontSize));

			// Plain GPS points keep the default row colour. Every other event paints the row in
			// its own colour, and the text turns white or black to contrast with it.
			if (eventdescriptor != BaseEvents.GPS_POINT
					&& eventdescriptor != BaseEvents.GPS_VSR_POINT) {
				lblEvent
				.setForeground(getForeGroundColorBasedOnBGBrightness(eventdescriptor
						.getColor()));
				pnlRow2.setBackground(eventdescriptor.getColor());
			}
			pnlRow2.add(lblEvent);

			JLabel lblValueGas = new JLabel(singleDecimalFormat.format(gpsPoint.value1) + " ppm");
			lblValueGas.setFont(new Font(lblValueGas.getFont().getFontName(),
					Font.BOLD, fontSize));
			
			// The checks run from highest to lowest and use a strict "greater than". With warning
			// 10, alert 50 and alarm 100, a reading of 60 is ALERT, and so is a reading of exactly
			// 100. A reading of 10 or less keeps the default background.
			if (gpsPoint.value1 > thresholdAlarm)
				pnlRow3.setBackground(GpsPointsColors.ALARM.getColor());
			else if(gpsPoint.value1 > thresholdAlert)
				pnlRow3.setBackground(GpsPointsColors.ALERT.getColor());
			else if(gpsPoint.value1 > thresholdWarning)
				pnlRow3.setBackground(GpsPointsColors.WARNING.getColor());
			
			// The text colour follows whatever background the row ends up with, including the
			// default one.
			lblValueGas.setForeground(getForeGroundColorBasedOnBGBrightness(pnlRow3.getBackground()));
			
			pnlRow3.add(lblValueGas);

			JLabel lblSpeed = new JLabel(singleDecimalFormat.format(gpsPoint.speed) + " mp/h");
			lblSpeed.setFont(new Font(lblSpeed.getFont().getFontName(),
					Font.BOLD, fontSize));
			pnlRow4.add(lblSpeed);

			JLabel lblLat = new JLabel(coordinateFormat.format(gpsPoint.lat) + "");
			lblLat.setFont(new Font(lblLat.getFont().getFontName(),
					Font.BOLD, fontSize));
			pnlRow5.add(lblLat);

			JLabel lblLon = new JLabel(coordinateFormat.format(gpsPoint.lon) + "");
			lblLon.setFont(new Font(lblLon.getFont().getFontName(),
					Font.BOLD, fontSize));
			pnlRow6.add(lblLon);
		}

		// button panel
		JPanel pnlButton = new JPanel(new FlowLayout());
		{
			// The modify button exists only for INDICE or ANNOTATION events. Its listener hands
			// the point and its event to ok.
			if(eventdescriptor == BaseEvents.INDICE || eventdescriptor == BaseEvents.ANNOTATION ){
			JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("modify"));
			btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD,
					fontSize));
			btnOk.setPreferredSize(new Dimension(buttonWidth, buttonSize));
			btnOk.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					ok(gpsPoint,eventdescriptor);

				}
			});
			pnlButton.add(btnOk);
			}
		}


		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(),
				Font.BOLD, fontSize));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				cancel();

			}
		});
		pnlButton.add(btnCancel);

		// add to frame

		int i = 0;
		// i counts up through rows 0 to 7. The landfill heading comes first, then the date row,
		// which is why pnlRow1 is placed before pnlRow0.
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow0, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlRow3, 0, i++, 1, 1);
		addComponent(pnlRow4, 0, i++, 1, 1);
		addComponent(pnlRow5, 0, i++, 1, 1);
		addComponent(pnlRow6, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
	}

	
	/**
	 * Perceived brightness is the square root of a weighted sum of the squared channels, from 0 to
	 * 255. Pure red (255,0,0) gives sqrt(65025 x 0.241), about 125.
	 */
	private int getBrightness(Color c) {
		return (int) Math.sqrt(c.getRed() * c.getRed() * .241 + c.getGreen()
				* c.getGreen() * .691 + c.getBlue() * c.getBlue() * .068);
	}

	/**
	 * Backgrounds below 130 get white text, others black. Pure red, at 125, gets white.
	 */
	public Color getForeGroundColorBasedOnBGBrightness(Color color) {
		return getBrightness(color) < 130 ? Color.white : Color.black;
	}

	/**
	 * Closes the dialog with changepipe set to true and response set to false.
	 */
	protected void change() {

		changepipe  = true;
		response      = false;
		dispose();

	}


	protected void cancel() {

		response      = false;
		changepipe = false;
		dispose();

	}

	/**
	 * x and y pick the grid cell, and Wx and Wy the cells spanned. The component's own weights are
	 * zero, so the layout's row and column weights alone decide how it stretches to fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));
	}

	/**
	 * The branch is chosen by the eventdescriptor field. Since the button exists only for INDICE
	 * and ANNOTATION, the else branch handles annotations.
	 */
	protected void ok(GpsPoints gpsPoints, BaseEvents events) {


		if (eventdescriptor == BaseEvents.INDICE) {


			DbEventsHandler dbEventsHandler = new DbEventsHandler();


			try {

				// The stored Event is found from the GPS point, and the exceedance from that
				// event's id. Any failure is printed and no editor opens, unless an exceedance was
				// already held from an earlier call.
				Event event = dbEventsHandler
						.getEventByGpsPoint(gpsPoints);

				geotech_Exceedance = geotech_DbExceedanceHandler.getExceedanceByEventId(event.getId());

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (geotech_Exceedance != null) {

				try {
					// The exceedance editor opens in MODIFY mode and needs the map panel to be a
					// MainMapPanelLandfill. Any exception while opening it is dropped.
					Geotech_LeakDialog leakDialog = new Geotech_LeakDialog(
							EventDialogMode.MODIFY, mainFrame,
							(MainMapPanelLandfill)mainMapPanel,
							this.geotech_DbExceedanceHandler, null,
							this.geotech_Exceedance);
					leakDialog.setVisible(true);
				} catch (Exception ex) {

				}

			}
		}
			else
			{
				DbEventsHandler dbEventsHandler = new DbEventsHandler();


				try {

					// This follows the same lookup as the INDICE branch, but finds the annotation
					// linked to the event.
					Event event = dbEventsHandler
							.getEventByGpsPoint(gpsPoints);

					geotech_Annotation = geotech_DbAnnotationHandler.getAnnotationsByEventId(event.getId());

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if (geotech_Annotation != null) {

					try {
						Geotech_AnnotationDialog annotationDialog = new Geotech_AnnotationDialog(
								EventDialogMode.MODIFY,
								(MainMapPanelLandfill)mainMapPanel,
								this.geotech_DbAnnotationHandler, null,
								this.geotech_Annotation);
						annotationDialog.setVisible(true);
					} catch (Exception ex) {

					}

				}
			}
	
		// This info dialog closes whichever branch ran, even when no record was found.
		dispose();

	}

	}
