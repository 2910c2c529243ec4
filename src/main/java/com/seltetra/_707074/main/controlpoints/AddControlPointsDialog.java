/*
 * Modal dialog that adds one control point from typed coordinates. The constructor lays out a
 * latitude row, a longitude row and a button row, and OK calls ok(). ok() parses both fields into
 * a point and asks the landfill handler which landfills contain it. It then stores a ControlPoints
 * record for the first one and draws the point on the map panel's control-points layer. The dialog
 * closes only after a successful insert; a point outside every landfill gets a warning and the
 * dialog stays open for another try.
 */
package com.seltetra._707074.main.controlpoints;

import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class AddControlPointsDialog extends JDialog
{

	DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private JTextField txtLat;
	private JTextField txtLon;
	
	
	public static final DateTimeFormatter infoSessionFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");

	protected CoordinateReferenceSystem osmCRS;

	protected MathTransform ll2OsmTransform;

	protected MathTransform osm2LlTransform;
	
	private MainMapPanelLandfill mainMapPanel;
	
	
	public AddControlPointsDialog(IMapPanel mainMapPanel)
	{
		// The panel must be a MainMapPanelLandfill, since ok() needs its control-points layer; any
		// other IMapPanel fails here with a ClassCastException.
		this.mainMapPanel = (MainMapPanelLandfill) mainMapPanel;
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("point"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		int frameWidth = 350;
		int frameHeight = 180;
		int fontSize = 14;
		int buttonSize = 40; // key size
		int buttonWidth = 100; // key width

		this.setSize(new Dimension(frameWidth, frameHeight));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// store the width and height of the sizeable window here for
		// convenience
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Places the dialog a quarter of the free space from the top-left rather than centring it:
		// on a 1920x1080 screen, x = (1920-350)/4 = 392 and y = (1080-180)/4 = 225.
		int x = (dim.width - w) / 4;
		int y = (dim.height - h) / 4;
		this.setLocation(x, y);

		this.setResizable(true);
		// Being modal, the caller's setVisible(true) blocks until the dialog is disposed.
		this.setModal(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 takes all extra height (weight 1.0), while row 1 keeps at least the button height
		// plus 10 px.
		gridBagLayout.rowHeights = new int[] { 0, buttonSize + 10 }; // PIXELS
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0 }; // PIXELS
		gridBagLayout.columnWeights = new double[] { 1.0 };
		getContentPane().setLayout(gridBagLayout);

		//
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"));
		lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
		lblLat.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblLat);

		txtLat = new JTextField();
		txtLat.setFont(new Font(txtLat.getFont().getFontName(), Font.BOLD, fontSize));
		txtLat.setColumns(10);
		pnlRow1.add(txtLat);
		
		//
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"));
		lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));
		lblLon.setPreferredSize(new Dimension(150, 25));
		pnlRow2.add(lblLon);
		
		txtLon = new JTextField();
		txtLon.setFont(new Font(txtLon.getFont().getFontName(), Font.BOLD, fontSize));
		txtLon.setColumns(10);
		pnlRow2.add(txtLon);
		
		//
		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnOK = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
		btnOK.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD, fontSize));
		// Only SQLException reaches this handler, because ok() rethrows it; every other failure is
		// reported inside ok() itself.
		btnOK.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					ok();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(btnOK, "An error occurred while inserting the point: " + e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		pnlButton.add(btnOK);
		pnlButton.add(new KeyboardButton(this, buttonSize));

		//
		int i = 0;
		// The post-increment gives the rows grid indices 0, 1 and 2 in the order they are added.
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlRow2, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
	}

	
	protected void cancel()
	{
		dispose();
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Weights of 0 leave the stretching to the layout's rowWeights and columnWeights, and BOTH
		// makes each component fill its cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Creates and stores a control point from the text fields; SQLException is rethrown to the
	 * caller, while parse and other errors are shown in a message dialog here.
	 */
	protected void ok() throws SQLException
	{
		try {
	           DbLandFillHandler landFillHandler = new DbLandFillHandler();
               DbControlPointsHandler controlPointsHandler = new DbControlPointsHandler();
	           
               // Longitude goes in as x and latitude as y, and commas become dots first, so typing
               // 45,5 parses as 45.5; empty or non-numeric text throws NumberFormatException,
               // which the catch below reports.
               Coordinate planPointCoordLL = new Coordinate( Double.parseDouble(txtLon.getText().replace(",", ".")), Double.parseDouble(txtLat.getText().replace(",", ".")) );
               Point point = GeometryUtilities.gf().createPoint( planPointCoordLL );
               List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
               // Only the first landfill in the returned list receives the point, even when
               // several contain it.
               if (landFillIn.size() > 0) {
            	   LandFill landFill = landFillIn.get(0);
            	    ControlPoints cp = new ControlPoints();
            	    cp.landfillId = landFill.id;
            	    cp.the_geom = point;
            	    // The timestamp is the current time in epoch milliseconds.
            	    cp.timestamp = DateTime.now().getMillis();
            	    controlPointsHandler.insert(cp);

            	    // The layer call takes latitude (y) before longitude (x), the reverse of the
            	    // Coordinate order above.
            	    mainMapPanel.getControlPointsLayer().addNewPoint(point.getY(), point.getX(), -1);
            	    mainMapPanel.getWwd().redrawNow();
            	    
            	    // Closing happens only after the insert and redraw succeed, so any exception
            	    // leaves the dialog open with the typed values.
            	    dispose();
               }
               else {
            	    CommonDialogs.show_WARNING_MESSAGE(mainMapPanel, "The control point has to be inside a landfill to be valid.");
               }
         }
		 catch (Exception e)
        {
            e.printStackTrace();
            // SQLException is passed up to the OK button listener, which shows its own message;
            // everything else is shown here.
            if (e instanceof SQLException)
            	throw (SQLException) e;
            JOptionPane.showMessageDialog(this, "An error occurred while adding the point: " + e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }

	}

}
