/*
 * Dialog that asks for a latitude and longitude and zooms the map there. The fields are filled
 * from a "lat,lon" string on the clipboard if one can be parsed, otherwise from the map's current
 * position. OK parses the fields, sets the map elevation from the altitude field (500.0 by
 * default) and zooms to the point. Copy writes "lat, lon" to the clipboard, and the clipboard
 * check reads that form back. Esc closes the dialog.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.Position;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class ZoomToGPSDialog extends JDialog {

	DecimalFormat decimalFormat=new DecimalFormat("0.0");
	/**
	 * These text fields hold the coordinates as decimal-degree text, and ok() parses them when the
	 * user confirms.
	 */
	private JTextField txtLat;
	private JTextField txtLon;
	private JTextField txtAlt;

	public static final DateTimeFormatter infoSessionFormatter  = DateTimeFormat.forPattern("dd/MM/yyyy");

	protected CoordinateReferenceSystem osmCRS;
	protected MathTransform ll2OsmTransform;
	protected MathTransform osm2LlTransform;
	private IMapPanel mainMapPanel;

	
	/**
	 * All setup happens here, and the dialog is modal, so showing it blocks the caller until it is
	 * closed.
	 */
	public ZoomToGPSDialog(IMapPanel mainMapPanel) {
		
		this.mainMapPanel=mainMapPanel;
		// --- Dialog layout init ---
		setTitle(SeltetraApplication.getInstance().getStringTranslation("point"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		int frameWidth=400;
		int frameHeight=180;
		int fontSize=14;
		int buttonSize=40;
		int buttonWidth=100;
		
		// positionnement
		this.setSize(new Dimension(frameWidth,frameHeight));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		// Places the dialog a quarter of the way into the spare screen space. For example, on a
		// 1920x1080 screen a 400x180 dialog lands at (380, 225).
		int x = (dim.width-w)/4;
		int y = (dim.height-h)/4;
		this.setLocation(x, y);

		setResizable(true);
		setModal(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The first row takes all extra height, and the last row is fixed at the button height
		// plus 10.
		gridBagLayout.rowHeights = new int[]{0, buttonSize +10};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.columnWeights = new double[]{1.0};
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"));
		lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
		lblLat.setPreferredSize(new Dimension(150,25));
		pnlRow1.add(lblLat);
		txtLat = new JTextField();
		txtLat.setFont(new Font(txtLat.getFont().getFontName(), Font.BOLD, fontSize));
		txtLat.setColumns(20);
		pnlRow1.add(txtLat);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"));
		lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));
		lblLon.setPreferredSize(new Dimension(150,25));
		pnlRow2.add(lblLon);
		txtLon = new JTextField();
		txtLon.setFont(new Font(txtLon.getFont().getFontName(), Font.BOLD, fontSize));
		txtLon.setColumns(20);
		pnlRow2.add(txtLon);
				
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAlt = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Altitude"));
		lblAlt.setFont(new Font(lblAlt.getFont().getFontName(), Font.BOLD, fontSize));
		lblAlt.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(lblAlt);
		txtAlt = new JTextField();
		txtAlt.setFont(new Font(txtAlt.getFont().getFontName(), Font.BOLD, fontSize));
		txtAlt.setColumns(20);
		txtAlt.setText("500.0");
		pnlRow3.add(txtAlt);

		
		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnOK = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
		btnOK.setPreferredSize(new Dimension(buttonWidth,buttonSize));
		btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD, fontSize));
		btnOK.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent arg0) { ok(); }
		});

		JButton btnCopy = new JButton(SeltetraApplication.getInstance().getStringTranslation("Copy").toUpperCase());
		btnCopy.setPreferredSize(new Dimension(buttonWidth,buttonSize));
		btnCopy.setFont(new Font(btnCopy.getFont().getFontName(), Font.BOLD, fontSize));
		btnCopy.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent arg0) { copyCoordinateToClipboard(); }
		});

		pnlButton.add(btnOK);
		pnlButton.add(btnCopy);
		pnlButton.add(new KeyboardButton(this,buttonSize));
		
		
		// Rows are stacked top to bottom by incrementing i, one per call.
		int i=0;
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
		
		//
		// if a string containing latlon data is found into the clipboard, 
		// it is copied into the text fields
		//
		try
		{
			// A clipboard that holds no text throws UnsupportedFlavorException, and text that
			// cannot be parsed throws NumberFormatException. Both are ignored, and no field is set
			// unless both numbers parse.
			Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
			String clipData = c.getData(DataFlavor.stringFlavor).toString();
			
			long commacount = clipData.codePoints().filter( ch -> ch == ',' ).count();
			// One comma means dot decimals: "45.5,6.2" gives latitude 45.5 and longitude 6.2.
			// Double.parseDouble trims spaces, so the "45.5, 6.2" written by Copy also parses.
			if(commacount==1)
			{
				String[] split = clipData.split(",");
				if (split != null && split.length == 2)
				{
					double yy = Double.parseDouble(split[0]);
					double xx = Double.parseDouble(split[1]);
					txtLat.setText(String.valueOf(yy));
					txtLon.setText(String.valueOf(xx));
				}
			}else if(commacount==3){	
				clipData=clipData.replaceFirst(",", ".");
				String[] split = clipData.split(",",2);
				if (split != null && split.length == 2)
				{
					double yy = Double.parseDouble(split[0]);
					double xx = Double.parseDouble(split[1].replaceAll(",", "."));
					txtLat.setText(String.valueOf(yy));
					txtLon.setText(String.valueOf(xx));
				}
			}
		}catch (NumberFormatException | UnsupportedFlavorException | IOException e)
		{
		}
		
		//
		// try to extract the current coordinate for the map worldwind control
		// and copies it into the text fields
		//
		if (txtLat.getText().isEmpty())
		{
			// Used only when the clipboard filled nothing. getCurrentPosition can be null, for
			// example when the pointer is not over the globe.
			Position currentPos = mainMapPanel.getWwd().getCurrentPosition();
			if (currentPos != null)				
			{
				txtLat.setText(String.valueOf(currentPos.latitude.getDegrees()));
				txtLon.setText(String.valueOf(currentPos.longitude.getDegrees()));
			}
		}
		
		//
		// set Esc press as dialog cancel
		//
		getRootPane().registerKeyboardAction(e1 -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// pack resizes the dialog to its preferred size, so the 400x180 size set earlier is used
		// only to compute the location.
		pack();
	}
	
	protected void copyCoordinateToClipboard() {
		// Beeps instead of copying when either coordinate is empty.
		if (txtLon.getText().isEmpty() || txtLat.getText().isEmpty())
		{
			Toolkit.getDefaultToolkit().beep();
		}
		else
		{
      	  Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
      	  // The "lat, lon" format matches the one-comma case parsed in the constructor.
      	  String clipData = String.format("%s, %s",txtLat.getText(),txtLon.getText()); 
      	  StringSelection stringSelection = new StringSelection(clipData);
      	  c.setContents(stringSelection,null);
		}
	}

	protected void cancel() {
		dispose();
	}
	
	/**
	 * Wx and Wy are the grid width and height in cells. Both weights are 0, and the fill is BOTH.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	
	protected void ok() {
		try {
			// Accepts a comma as the decimal mark. Coordinate takes x = longitude and y =
			// latitude.
			Coordinate planPointCoordLL=new Coordinate(Double.parseDouble(txtLon.getText().replace(",", ".")),Double.parseDouble(txtLat.getText().replace(",", ".")));
			Point point = GeometryUtilities.gf().createPoint(planPointCoordLL);
			
			// The altitude is parsed without comma replacement, so "500,0" throws and no zoom
			// happens. Any exception is ignored with no message, and the dialog stays open after a
			// successful zoom.
			mainMapPanel.setElevation(Double.parseDouble(txtAlt.getText()));
			mainMapPanel.zoomToEnv(new ReferencedEnvelope(point.getEnvelopeInternal(),GisConstants.GPS_CRS));
		} catch (MismatchedDimensionException e) {
			//Ignore
		} catch (Exception e2) {
			//Ignore
		}
	}
	
	
	
	
}
