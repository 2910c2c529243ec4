/*
 * Modal dialog that takes a latitude and longitude typed by the user and builds a point from them.
 * If the landfill query finds a landfill for that point, the dialog stores the point as a control
 * point and draws it on the map panel's control-point layer. The constructor lays out two
 * label-and-field rows above a row with the OK button. Pressing OK runs ok(), which reads both
 * text fields, queries the landfill handler, inserts through the control-point handler and then
 * redraws the map. The dialog disposes itself only after a successful insert, so after a warning
 * or an error it stays open with the typed values.
 */
package com.seltetra._707074.geotech.main.addcontrolpoints;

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

public class Geotech_AddControlPointsDialog extends JDialog{
    
    DecimalFormat decimalFormat = new DecimalFormat( "0.0" );    
    /**
     * Read only by ok(), which parses the text when OK is pressed.
     */
    private JTextField txtLat;
    private JTextField txtLon;
    
    public final static DateTimeFormatter infoSessionFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    
    protected CoordinateReferenceSystem osmCRS;
    protected MathTransform ll2OsmTransform;
    protected MathTransform osm2LlTransform;
    
    private MainMapPanelLandfill mainMapPanel;
    
    public Geotech_AddControlPointsDialog(IMapPanel mainMapPanel){
        // The cast ties this dialog to the landfill map panel; any other IMapPanel type fails here
        // with ClassCastException, before any component is built.
        this.mainMapPanel = (MainMapPanelLandfill) mainMapPanel;
        
        setTitle(SeltetraApplication.getInstance().getStringTranslation("point"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        // Closing the window discards the dialog without inserting anything.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
               
        // Set height and width of form
        int frameWidth = 350;
        int frameHeight = 180;
        int fontSize = 14;
        int buttonSize = 40;
        int buttonWidth = 100;
        setSize(new Dimension(frameWidth, frameHeight));
        
        // Place dialog a quarter of the free space from the top left of the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Example: on a 1920x1080 screen the 350x180 dialog is placed at x = (1920 - 350) / 4 =
        // 392 and y = (1080 - 180) / 4 = 225.
        int x = (dim.width - w)/4;
        int y = (dim.height - h)/4;
        setLocation(x, y);

        setResizable(true);
        // Because the dialog is modal, it blocks input to other windows while shown, and a
        // setVisible(true) call returns only after dispose().
        setModal(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // The arrays index rows from 0: row 0 (latitude) takes all extra height and row 1
        // (longitude) is at least buttonSize + 10 = 50 pixels tall; the button row, 2, has no
        // entry and keeps its preferred height.
        gridBagLayout.rowHeights = new int[] { 0, buttonSize + 10};
        gridBagLayout.rowWeights = new double[] { 1.0D, 0.0D};
        gridBagLayout.columnWidths = new int[] { 0 };
        // The single column has weight 1.0, so it takes all extra width, and with fill BOTH each
        // row panel widens with the dialog.
        gridBagLayout.columnWeights = new double[] { 1.0D };
        getContentPane().setLayout(gridBagLayout);

        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Latitude"));
    	// Each font keeps the component's current font name and changes only the style, to bold,
    	// and the size, to fontSize (14).
    	lblLat.setFont(new Font(lblLat.getFont().getFontName(), Font.BOLD, fontSize));
    	// A fixed 150x25 label size puts both text fields at the same horizontal offset.
    	lblLat.setPreferredSize(new Dimension(150, 25));
    	pnlRow1.add(lblLat);
        txtLat = new JTextField();
        txtLat.setFont(new Font(txtLat.getFont().getFontName(), Font.BOLD, fontSize));
        txtLat.setColumns(10);
        pnlRow1.add(txtLat);
        
        JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Longitude"));
        lblLon.setFont(new Font(lblLon.getFont().getFontName(), Font.BOLD, fontSize));
        lblLon.setPreferredSize(new Dimension(150, 25));
        pnlRow2.add(lblLon);
        txtLon = new JTextField();
        txtLon.setFont(new Font(txtLon.getFont().getFontName(), Font.BOLD, fontSize));
        txtLon.setColumns(10);
        pnlRow2.add(txtLon);
        
        JPanel pnlButton = new JPanel(new FlowLayout());
        // Declared final so that the anonymous listener can capture it and use it as the parent of
        // its error box.
        final JButton btnOK = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
        btnOK.setPreferredSize(new Dimension(buttonWidth, buttonSize));
        btnOK.setFont(new Font(btnOK.getFont().getFontName(), Font.BOLD, fontSize));
        // Only SQLException reaches this handler; ok() catches every other exception itself and
        // reports it.
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    ok();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(btnOK, "An error occurred while inserting the point: " + ex.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        pnlButton.add(btnOK);
        // KeyboardButton receives this dialog and the same 40-pixel buttonSize used for OK.
        pnlButton.add(new KeyboardButton(this, buttonSize));
        int i = 0;
        // i++ assigns rows 0, 1 and 2 in the order the panels are added, which is the order the
        // row arrays above refer to.
        addComponent(pnlRow1, 0, i++, 1, 1);
        addComponent(pnlRow2, 0, i++, 1, 1);
        addComponent(pnlButton, 0, i++, 1, 1);
        
    }
    
    /**
     * Disposes without inserting; ok() calls the same dispose() after a successful insert.
     */
    protected void cancel() {
        this.dispose();
    }
    
    /**
     * Wraps GridBagConstraints with zero weights, anchor 18 (NORTHWEST) and fill 1 (BOTH), so each
     * panel fills its cell and extra space follows the layout's row and column weights; x and y
     * give the grid cell, Wx and Wy the span.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(
                        component,
                        new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Ok operations.
     * @throws SQLException 
     */
    protected void ok() throws SQLException {
        try {
            // Fresh handlers are built on every OK press, and nothing is kept between presses.
            DbLandFillHandler landFillHandler = new DbLandFillHandler();
            DbControlPointsHandler controlPointsHandler = new DbControlPointsHandler();
            // JTS coordinates are (x, y), so longitude goes first. A comma is swapped for a dot,
            // so "45,5" parses as 45.5; empty or non-numeric text throws NumberFormatException,
            // which the outer catch reports, and the dialog stays open.
            Coordinate planPointCoordLL = new Coordinate(Double.parseDouble(txtLon.getText().replace(",",".")), Double.parseDouble(txtLat.getText().replace(",",".")));
            Point point = GeometryUtilities.gf().createPoint(planPointCoordLL);
            // Null is passed as the first argument; an empty result takes the warning branch
            // below, and when several landfills are returned only the first gets the point.
            List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
            if(landFillIn.size()>0){
                LandFill landFill = landFillIn.get(0);
                ControlPoints cp = new ControlPoints();
                cp.landfillId = landFill.id;
                cp.the_geom = point;
                // The timestamp is the current time in epoch milliseconds.
                cp.timestamp = DateTime.now().getMillis();
                // The row is inserted before the layer is updated, so a failed insert jumps to the
                // catch below and nothing is drawn.
                controlPointsHandler.insert(cp);
                // Latitude (y) is passed before longitude (x), the reverse of the Coordinate order
                // above.
                mainMapPanel.getControlPointsLayer().addNewPoint(point.getY(), point.getX(), -1);
                mainMapPanel.getWwd().redrawNow();
                // Disposing only here keeps the dialog open after the warning or an error.
                dispose();
            } else {
                CommonDialogs.show_WARNING_MESSAGE(mainMapPanel, "The control point has to be inside a landfill to be valid.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "An error occurred while inserting the point: " + e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }
}
