/*
 * Swing modal dialog that collects a monitoring point's name, latitude, longitude, site, group and
 * optional color, then either inserts a new point with its attribute pairs or updates an existing
 * one. The constructor builds the form and preselects site and group by id, from the arguments or,
 * in edit mode, from the stored point. It also wires listeners: text changes toggle OK, and site
 * or group changes rebuild the group list and refresh the inherited color shown on the color
 * button. The OK handler writes through the point and attribute handlers, draws a newly added
 * point on the map panel and closes the dialog. Because the dialog is modal, the state read by
 * getValid, getNewPointDBO, getPointAttributesDBOs and getLandfill is settled by the time a
 * blocking setVisible(true) returns.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/*
 * Dialog for editing/Adding a monitoring point.
 */
public class AddMonitoringPointDlg extends MonitoringPointDialogCommon {
    /**
     * In add mode OK starts disabled, and SetOKEnabled enables it only while name, latitude and
     * longitude are all non-empty.
     */
    JButton btnOk;
    JButton btnCancel;
    JButton btnInfo;
    JTextField txtName;
    JTextField txtLat;
    JTextField txtLon;
    JComboBox<LandFill> cmbSite;
    JComboBox<DBOMonitoringPointGroup> cmbGroup;
    JButton btnColor;

    /**
     * Becomes true only when the user picks a color in the chooser. While false, setColorButton
     * keeps showing the inherited color; on OK an added point then gets a null color and an edited
     * point keeps its stored one.
     */
    private boolean colorSet = false;
    /**
     * Set to true only after the database writes in the OK handler finish without an exception;
     * exposed through getValid.
     */
    private boolean valid = false;
    DbLandFillHandler landFillHandler = new DbLandFillHandler();
    private MainMapPanelLandfill mainMapPanel;
    /**
     * Attribute pairs for the point: loaded from the database in edit mode, replaced by the info
     * dialog's cloned list, and written out on OK.
     */
    List<DBOMonitoringPointAttributeValuePair> pointAttributesDBOs = new ArrayList<>();

    
    
    protected DbMonitoringPointsHandler dbMonitoringPointsHandler;
    protected DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler;
    
    /**
     * Map point passed to the constructor. When non-null, its coordinates fill the latitude and
     * longitude fields, and in add mode those fields become read-only.
     */
    private Point thePoint;

    private DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler;

    /**
     * Filled in by the OK handler; after a duplicate-name lookup it holds the point that was
     * found, not a new one.
     */
    private DBOMonitoringPoint newPointDBO;

    /**
     * Selected site, kept in step with the site combo so getLandfill reports the user's final
     * choice.
     */
    LandFill landfill;
    /**
     * Null means add mode; a non-null point switches title, buttons and the OK handler to editing.
     */
    private DBOMonitoringPoint existingPoint = null;

    /**
     *
     * @param mapPanel The map panel of the application
     * @param ppoint The point to be added at (optional)
     * @param existingPoint Set the dialog to add/modify this dbo (optional)
     */
    public AddMonitoringPointDlg(IMapPanel mapPanel, LandFill landfillObj, Point ppoint, DBOMonitoringPointGroup groupObj, DBOMonitoringPoint existingPoint) {
        // The mode is fixed here from existingPoint before any component is built, because the
        // title, OK enabling and info button label all depend on it.
        this.existingPoint = existingPoint;

        if (existingPoint != null) {
            setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit Monitoring Point"));
        } else {
            setTitle(SeltetraApplication.getInstance().getStringTranslation("Add Monitoring Point"));
        }
        setIconImage(SeltetraMainFrame.getWindowIcon());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        // The map panel must be a MainMapPanelLandfill or this cast throws; a null panel passes
        // the cast, and the map update on OK is then skipped.
        mainMapPanel = (MainMapPanelLandfill) mapPanel;
        thePoint = ppoint;

        landfill = landfillObj;

        dbMonitoringPointsHandler = new DbMonitoringPointsHandler();
        dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();
        dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Seven rows for the six labelled form rows plus the button panel, across two equally
        // weighted columns.
        gridBagLayout.rowHeights = new int[] { 10, 10, 10, 10, 10, 10, 10 };
        gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0 };
        gridBagLayout.columnWidths = new int[] { 200, 200 };
        gridBagLayout.columnWeights = new double[] { 0.5, 0.5 };
        getContentPane().setLayout(gridBagLayout);

        JLabel lblName = makeSeltetraStandardLabel("Point name", SwingConstants.LEFT);
        JLabel lblLat = makeSeltetraStandardLabel("Latitude", SwingConstants.LEFT);
        JLabel lblLon = makeSeltetraStandardLabel("Longitude", SwingConstants.LEFT);
        JLabel lblSite = makeSeltetraStandardLabel("Site", SwingConstants.LEFT);
        JLabel lblGroup = makeSeltetraStandardLabel("Group", SwingConstants.LEFT);
        JLabel lblColor = makeSeltetraStandardLabel("Custom Color", SwingConstants.LEFT);

        txtName = new JTextField();
        // Selects the whole name when the field gains focus, so typing replaces it, and clears the
        // selection when focus leaves.
        txtName.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                if (e.getSource() instanceof JTextField) {
                    JTextField f = (JTextField) e.getSource();
                    f.select(0, 0);
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
                if (e.getSource() instanceof JTextField) {
                    JTextField f = (JTextField) e.getSource();
                    f.select(0, f.getText().length());
                }
            }
        });
        txtLat = new JTextField();
        txtLon = new JTextField();
        cmbSite = new JComboBox<>(new SitesComboxBoxModel()); 
        // Reads landfillObj.id, so a non-null landfill is required here even though it is
        // null-checked further down.
        cmbGroup = new JComboBox<>(new GroupsComboBoxModel(landfillObj.id));

        btnColor = new JButton();

        lblName.setLabelFor(txtName);
        lblName.setDisplayedMnemonic(KeyEvent.VK_N);

        lblGroup.setLabelFor(cmbGroup);
        lblGroup.setDisplayedMnemonic(KeyEvent.VK_G);

        lblSite.setLabelFor(cmbSite);
        lblSite.setDisplayedMnemonic(KeyEvent.VK_S);

        lblColor.setLabelFor(btnColor);
        lblColor.setDisplayedMnemonic(KeyEvent.VK_L);

        // Matches by groupId rather than by reference, because the model holds its own group
        // objects; with no match the model's default selection stays.
        if (groupObj != null) {
            for (int i=0; i<cmbGroup.getModel().getSize(); ++i) {
                DBOMonitoringPointGroup listGroup = cmbGroup.getModel().getElementAt(i);
                if (listGroup.groupId == groupObj.groupId) {
                    cmbGroup.setSelectedItem(listGroup);
                    break;
                }
            }
        }
    
        // Selects the site entry whose id equals the passed landfill's id; the combo index is used
        // since entries are separate objects.
        if (landfillObj != null) {
            for (int i=0; i<cmbSite.getModel().getSize(); ++i) {
                LandFill entry = cmbSite.getModel().getElementAt(i);
                if (entry.id == landfillObj.id) {
                    cmbSite.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Takes the landfill from the combo so the field refers to the model's own entry, or to
        // whatever the model selected by default if no id matched.
        Object o = cmbSite.getSelectedItem();

        if (o instanceof LandFill) {
            landfill = (LandFill) o;
        }

        // A point chosen on the map fixes the coordinates, so they cannot be typed over in add
        // mode.
        if (thePoint != null) {
            txtLat.setEditable(false);
            txtLon.setEditable(false);
        }

        // Populate
        if (existingPoint != null) {
            // Edit mode: loads the point's stored group and site, reselects them, and fills the
            // name and attribute list. Any exception is logged and the dialog stays open with
            // whatever was filled so far.
            try {
                DBOMonitoringPointGroup currentGroup = dbMonitoringPointGroupsHandler.getByGroupId(existingPoint.groupId);
                LandFill currentLandfill = landFillHandler.getLandFieldById(existingPoint.siteId);
                
                if (currentLandfill != null) {
                    for (int i=0; i<cmbSite.getModel().getSize(); ++i) {
                        LandFill entry = cmbSite.getModel().getElementAt(i);
                        if (entry.id == currentLandfill.id) {
                            cmbSite.setSelectedIndex(i);
                            break;
                        }
                    }

                    // The group model built earlier used the passed landfill, so it is rebuilt for
                    // the point's own site before the group is looked up.
                    cmbGroup.setModel(new GroupsComboBoxModel(currentLandfill.id));
                }

                if (currentGroup != null) {
                    // Select the point's current group in the list.
                    for (int i=0; i<cmbGroup.getModel().getSize(); ++i) {
                        DBOMonitoringPointGroup listGroup = cmbGroup.getModel().getElementAt(i);
                        if (listGroup.groupId == currentGroup.groupId) {
                            cmbGroup.setSelectedItem(listGroup);
                            break;
                        }
                    }
                }

                txtName.setText(existingPoint.pointName);
                pointAttributesDBOs = dbMonitoringPointAttributeValuePairHandler.getListByPointId(existingPoint.pointId);

                if (existingPoint.pointColor == null) {
                    colorSet = false;
                } else {
                    colorSet = false;
                }

                if (currentGroup != null) {
                    if (currentGroup.groupColor == null) {
                        colorSet = false;
                    } else {
                        colorSet = false;
                    }
                }

                if (currentLandfill != null) {
                    if (currentLandfill.color == null) {
                        colorSet = false;                	
                    } else {
                        colorSet = false;
                    }
                }
        
                // colorSet is false at this point, so the button shows the point's own color if it
                // has one, otherwise the inherited group, site or default color.
                setColorButton();

                // When editing, the coordinates stay editable even when a map point was passed,
                // because the OK handler re-reads them from the fields.
                txtLat.setEditable(true);
                txtLon.setEditable(true);

                btnOk.setEnabled(true);
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
        }

        txtName.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Supply a name for the Monitoring Point. There is a limit of 8 alphanumeric characters."));
        txtLat.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("These are the coordinates as specified by the map."));
        txtLon.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("These are the coordinates as specified by the map."));
        cmbSite.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("The appropriate Landfill site will be automatically selected if a new Monitoring Point is added in an existing Landfill site."));
        cmbGroup.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("If the selected site has any Monitoring Point groups, they will be listed here."));
        btnColor.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Choose a custom color for this Monitoring point. "
                + "If *Inherited, then the color will be picked from one of the parent group, site or the default color."));
        
        // JTS stores longitude in x and latitude in y, so y goes to the latitude field and x to
        // the longitude field.
        if (thePoint != null) {
            try {
                txtLat.setText(Double.toString(thePoint.getCoordinate().y));
                txtLon.setText(Double.toString(thePoint.getCoordinate().x));
            } catch (Exception e) {
                // Leave the coordinate fields empty.
            }
        }

        ((AbstractDocument)txtName.getDocument()).setDocumentFilter(new LimitDocumentFilter(8));
        ((AbstractDocument)txtLat.getDocument()).setDocumentFilter(new DoubleDocumentFilter(-90, 90));
        ((AbstractDocument)txtLon.getDocument()).setDocumentFilter(new DoubleDocumentFilter(-180, 180));

        // Starts disabled in add mode; the document listener enables it once all three text fields
        // hold text.
        btnOk = makeSeltetraStandardButtonMaxSize("OK", "Click to save this monitoring point", KeyEvent.VK_O);
        btnOk.setEnabled(existingPoint != null);
        // Makes Enter in any field trigger OK.
        getRootPane().setDefaultButton(btnOk);
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {

                // Holds the color button's background RGB, which is also used to draw the new
                // point on the map even when that color is only inherited.
                int useColor = 0;

                if (existingPoint == null) {
                    // Check if the point exists. Inform the user and abort if so.
                    try {
                        // A new point's name must not match any stored point; the lookup is by the
                        // text as typed, which the name filter has already uppercased.
                        newPointDBO = dbMonitoringPointsHandler.findByPointName(txtName.getText());

                        if (newPointDBO != null) {
                            String txtQuestion = SeltetraApplication.getInstance().getStringTranslation("A point with that name already exists.\nDo you want to use a different name or cancel the operation?");
                            String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Point already exists");
                            JButton rename = makeSeltetraStandardJOptionButtonMaxSize("Rename", "Choose a different name", KeyEvent.VK_R);
                            JButton cancel = makeSeltetraStandardJOptionButtonMaxSize("Cancel", "Cancel adding this point", KeyEvent.VK_C);

                            Object[] options = { rename, cancel };
                            // Rename is option index 0 and maps to YES_OPTION. Cancel, or closing
                            // the question box (CLOSED_OPTION), closes this dialog. Both paths
                            // return without saving, so valid stays false.
                            int option = JOptionPane.showOptionDialog(btnOk, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                            
                            if (option != JOptionPane.YES_OPTION) {
                                setVisible(false);
                                dispatchEvent(new java.awt.event.WindowEvent(AddMonitoringPointDlg.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
                            } else {
                                txtName.requestFocusInWindow();
                            }
                            
                            return;
                        }
                    } catch (Exception e2) {
                        // If the lookup itself fails, the trace is printed and the insert goes
                        // ahead without the duplicate check.
                        e2.printStackTrace();
                    }

                    Point localPoint = null;
                    
                    newPointDBO = null;
                    valid = false;

                    // Ids start at zero, and site and group are overwritten from the combos below.
                    // pointId is read back after insert to link the attribute rows.
                    newPointDBO = new DBOMonitoringPoint();
                    newPointDBO.pointName = txtName.getText();
                    newPointDBO.pointId = 0;
                    newPointDBO.siteId = 0;
                    newPointDBO.groupId = 0;
                    newPointDBO.the_geom = thePoint;
                    newPointDBO.pointColor = null;

                    // With no map point, coordinates come from the fields, with a comma accepted
                    // as decimal separator: "12,5" parses as 12.5. Longitude is x and latitude is
                    // y. Text that does not parse throws here, before any insert.
                    if (thePoint == null) {
                        // Create a point from the coordinates specified by the user.
                        Coordinate planPointCoordLL = new Coordinate(
                                Double.parseDouble(txtLon.getText().replace(",", ".")),
                                Double.parseDouble(txtLat.getText().replace(",", ".")));
                        localPoint = GeometryUtilities.gf().createPoint(planPointCoordLL);
                        newPointDBO.the_geom = localPoint;
                    }

                    // Read regardless of colorSet, because the map text is drawn in the color
                    // currently shown on the button.
                    useColor = btnColor.getBackground().getRGB();
                    
                    // Only a user-chosen color is stored; otherwise pointColor stays null, so the
                    // point inherits from its group, site or the default.
                    if (colorSet) {
                    	newPointDBO.pointColor = useColor;
                    }
                    
                    try {
                        // A null site or group selection throws inside this try, so nothing
                        // further is written and valid stays false, yet the dialog still closes
                        // below.
                        LandFill currentLandfill = (LandFill)cmbSite.getSelectedItem();
                        DBOMonitoringPointGroup newgroup = (DBOMonitoringPointGroup)cmbGroup.getSelectedItem();
                        newPointDBO.siteId = currentLandfill.id;
                        newPointDBO.groupId = newgroup.groupId;

                        dbMonitoringPointsHandler.insert(newPointDBO);

                        // Attach the attributes to the newly inserted point.
                        for (DBOMonitoringPointAttributeValuePair pair : pointAttributesDBOs) {
                            // Each pair is bound to the new point and its site; groupId and id are
                            // reset to 0 so the pairs are inserted as new point-level rows.
                            pair.pointId = newPointDBO.pointId;
                            pair.groupId = 0;
                            pair.siteId = currentLandfill.id;
                            pair.id = 0;
                        }


                        // Runs after the point insert, so the pairs can carry the point id.
                        dbMonitoringPointAttributeValuePairHandler.insertList(pointAttributesDBOs);

                        valid = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The map is only updated after a successful insert and when a map panel was
                    // supplied.
                    if (valid && mainMapPanel != null) {
                        // localPoint is set only when coordinates were typed in. Otherwise the
                        // constructor's point is used, and addNewPointText receives latitude (y)
                        // first and longitude (x) second.
                        if (localPoint == null) {
                            // No point was built from the edit fields, so use the point
                            // passed to the dialog.
                            localPoint = ppoint;
                        }
                        
                        // Add the Monitoring point to the map
                        mainMapPanel.getMonitoringPointsLayer().addNewPointText(localPoint.getY(), localPoint.getX(), useColor, newPointDBO.pointName);
                        // Repaints the globe immediately so the new label appears while the user
                        // is still looking.
                        mainMapPanel.getWwd().redrawNow();
                    }
                } else {
                    // Editing aspects of the existing point.
                    try {
                        // We delete and enter all current point specific attributes.
                        dbMonitoringPointAttributeValuePairHandler.deleteByPointId(existingPoint.pointId);
                        // Attribute rows are replaced by delete-then-insert before the point
                        // update, so if the update below fails the attributes have already been
                        // rewritten.
                        dbMonitoringPointAttributeValuePairHandler.insertList(pointAttributesDBOs);

                    	newPointDBO = new DBOMonitoringPoint();

                        newPointDBO.pointName = txtName.getText();
                    	newPointDBO.pointId = existingPoint.pointId;
                        newPointDBO.the_geom = thePoint;
                        // Keeps the stored color unless the user picked a new one in this session.
                        newPointDBO.pointColor = existingPoint.pointColor;

                        if (colorSet) {
                        	newPointDBO.pointColor = btnColor.getBackground().getRGB();
                        }

                        // In edit mode the geometry is always rebuilt from the fields, replacing
                        // the constructor's point assigned just above.
                        Coordinate planPointCoordLL = new Coordinate(
                                Double.parseDouble(txtLon.getText().replace(",", ".")),
                                Double.parseDouble(txtLat.getText().replace(",", ".")));
                        Point lpoint = GeometryUtilities.gf().createPoint(planPointCoordLL);
                        newPointDBO.the_geom = lpoint;

                        LandFill currentLandfill = (LandFill)cmbSite.getSelectedItem();
                        DBOMonitoringPointGroup newgroup = (DBOMonitoringPointGroup)cmbGroup.getSelectedItem();
                        newPointDBO.siteId = currentLandfill.id;
                        newPointDBO.groupId = newgroup.groupId;

                        // Writes name, geometry, color, site and group for the existing pointId.
                        dbMonitoringPointsHandler.updatePoint(newPointDBO);

                        valid = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // Both branches end here and close the dialog whether or not the save succeeded;
                // callers tell the outcome apart through getValid.
                setVisible(false);
                dispose();
            }
        });

        // Cancel hides the dialog and fires WINDOW_CLOSING, which DISPOSE_ON_CLOSE turns into a
        // dispose; nothing is written and valid keeps its current value.
        btnCancel = makeSeltetraStandardButtonMaxSize("Cancel", "Press to close without saving", KeyEvent.VK_C);
        btnCancel.addActionListener(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                setVisible(false);
                dispatchEvent(new java.awt.event.WindowEvent(AddMonitoringPointDlg.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });

        if (existingPoint != null) {
            btnInfo = makeSeltetraStandardButtonMaxSize("Edit Info", "Click here to add point specific information", KeyEvent.VK_I);
        } else {
            btnInfo = makeSeltetraStandardButtonMaxSize("Add Info", "Click here to add point specific information", KeyEvent.VK_I);
        }

        btnInfo.addActionListener(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The sub-dialog receives the current list, and only a confirmed edit replaces it,
                // so cancelling there leaves the attributes unchanged.
                EditMonitoringPointsAttributesDlg dlg = new EditMonitoringPointsAttributesDlg(pointAttributesDBOs);
                dlg.setLocationRelativeTo(btnInfo);
                dlg.setVisible(true);

                if (dlg.getValid() == true) {
                	// Clone the list since we'll just discard it if we don't press OK;
                    pointAttributesDBOs = dlg.getClonedList();
                }
            }
        });

        // OK, info and Cancel share one row of equal-width cells, spanning both grid columns.
        JPanel btnPanel = new JPanel(new GridLayout(1,3));
        btnPanel.add(btnOk);
        btnPanel.add(btnInfo);
        btnPanel.add(btnCancel);

        btnColor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // The chooser always opens at magenta, not at the color currently shown.
                Color initialcolor= Color.MAGENTA;
                Color color = JColorChooser.showDialog(AddMonitoringPointDlg.this, 
                		SeltetraApplication.getInstance().getStringTranslation("Choose color"), initialcolor);
                
                // showDialog returns null on cancel, leaving the button and colorSet unchanged. A
                // pick sets colorSet, after which setColorButton no longer overwrites the button.
                if (color != null) {
                    btnColor.setBackground(color);

                    // For example, Color(255, 128, 0) gives the text "RGB #FF.80.00".
                    String c = String.format("RGB #%02X.%02X.%02X", 
                    		color.getRed(), color.getGreen(), color.getBlue());
                    btnColor.setText(c);
                    btnColor.setForeground(getContrastColor(color));
                    colorSet = true;
                }
            }
        }); 

        // Listeth to's changes in the name, latitude and longitude
        // These all must be set in order to enable the OK button.
        SetOKEnabled docListener = new SetOKEnabled();
        // One shared listener re-evaluates all three fields on any edit, so clearing any one of
        // them disables OK again.
        txtName.getDocument().addDocumentListener(docListener);
        txtLat.getDocument().addDocumentListener(docListener);
        txtLon.getDocument().addDocumentListener(docListener);

        // Escape disposes the dialog directly, without the WINDOW_CLOSING event that Cancel sends;
        // nothing is saved.
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Each pair of label and control takes the next row; the button panel spans both columns
        // in the last row.
        int currentRow = 0;
        getContentPane().add(lblName, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(txtName, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(lblLat, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(txtLat, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(lblLon, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(txtLon, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(cmbSite, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(lblGroup, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(cmbGroup, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(lblColor, new GridBagConstraints(0, currentRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(btnColor, new GridBagConstraints(1, currentRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        ++currentRow;
        getContentPane().add(btnPanel, new GridBagConstraints(0, currentRow, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));        

        ++currentRow;
        // Sets the initial enabled state of the group combo for the preselected site; the site
        // listener below keeps it current afterwards.
        LandFill object = (LandFill) cmbSite.getSelectedItem();
        if (object != null) {
            // The default landfill is not available.
            if (object.id == 0) {
                cmbGroup.setEnabled(false);
            }
        }
        
        // A site change rebuilds the group list for the new site id (0 when nothing is selected),
        // enables groups only for a nonzero id, updates the landfill field and refreshes the color
        // shown.
        cmbSite.addActionListener(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                LandFill object = (LandFill) cmbSite.getSelectedItem();
                
                long id = 0;
                if (object != null) {
                    id = object.id;
                    cmbGroup.setEnabled(id != 0);
                }
                
                cmbGroup.setModel(new GroupsComboBoxModel(id));
                landfill = object;
                
                setColorButton();
            }
        });

        // A different group may carry its own color, so the inherited color display is refreshed.
        cmbGroup.addActionListener(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	setColorButton();
            }
        });

        // Shows the initial color only once both combos hold their final selections.
        setColorButton();
        pack();
    }
    
    /**
     * Unless the user picked a color, shows the color a point would get. An edited point's own
     * color comes first; otherwise the group color, then the site color, then the system default.
     * Example: no group color and site id 5 with a color gives "From site RGB #..". Both combos
     * need a selection, since their fields are read without null checks.
     */
    public void setColorButton() {
    	if (!colorSet) {
            // This local shadows the landfill field and only reads the current combo selection.
            LandFill landfill = (LandFill) cmbSite.getSelectedItem();
            DBOMonitoringPointGroup group = (DBOMonitoringPointGroup) cmbGroup.getSelectedItem();
            String txt;

            if ((existingPoint == null) || (existingPoint.pointColor == null)) {
                if (group.groupColor != null) {
                    Color newColor = new Color(group.groupColor);
                    txt = String.format("%s RGB #%02X.%02X.%02X",
                    		SeltetraApplication.getInstance().getStringTranslation("From group"), 
                    		newColor.getRed(), newColor.getGreen(), newColor.getBlue());
                    btnColor.setText(txt);
                    btnColor.setBackground(newColor);
                    btnColor.setForeground(getContrastColor(newColor));
                } else if (landfill.color != null) {
                    Color newColor = new Color(landfill.color);
                    
                    // Site id 0 is labelled as a system color instead of a site color.
                    if (landfill.id == 0) {
                        txt = String.format("%s RGB #%02X.%02X.%02X",
                        		SeltetraApplication.getInstance().getStringTranslation("From system"), 
                                newColor.getRed(), newColor.getGreen(), newColor.getBlue());
                    } else {
	                    txt = String.format("%s RGB #%02X.%02X.%02X",
	                    		SeltetraApplication.getInstance().getStringTranslation("From site"), 
	                            newColor.getRed(), newColor.getGreen(), newColor.getBlue());
                    }

                    btnColor.setText(txt);
                    btnColor.setBackground(newColor);
                    btnColor.setForeground(getContrastColor(newColor));
                } else {
                	// Using the default.
                    Integer defColorInt = DbLandFillHandler.getDefaultLandfillColor();
                    // With no default color stored, the button keeps its previous colors and only
                    // its text changes.
                    if (defColorInt != null) {
                        Color color = new Color(defColorInt);
                        btnColor.setBackground(color);
                        btnColor.setForeground(getContrastColor(color));
                    }
                    btnColor.setText(SeltetraApplication.getInstance().getStringTranslation("System default"));
                }
            } else {
            	// A point specific color is used
                Color newColor = new Color(existingPoint.pointColor);
                txt = String.format("%s RGB #%02X.%02X.%02X",
                		SeltetraApplication.getInstance().getStringTranslation("Point specific color"), 
                		newColor.getRed(), newColor.getGreen(), newColor.getBlue());
                btnColor.setText(txt);
                btnColor.setBackground(newColor);
                btnColor.setForeground(getContrastColor(newColor));
            }
        }
    }

    /**
     * Listens to the name, latitude and longitude documents; each kind of change triggers the same
     * check.
     */
    public class SetOKEnabled implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            enableIfAllSet();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            enableIfAllSet();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            enableIfAllSet();
        }
        
        public void enableIfAllSet() {
            // Checks only for emptiness; range and format are left to the document filters.
            btnOk.setEnabled(!txtName.getText().isEmpty() && !txtLat.getText().isEmpty() && !txtLon.getText().isEmpty());
        }
    }
    
    /**
     * This DocumentFilter limits the number of 
     * characters entered into the text field to the given limit. It also filters
     * to accept only alphanumeric characters an uppercase. Certain characters are
     * not accepted (pluss and minus and so on)
     */
    public class LimitDocumentFilter extends DocumentFilter {
        
        /**
         * Maximum number of characters the document may hold; the constructor rejects zero or
         * negative limits.
         */
        private int limit;
        
        public LimitDocumentFilter(int limit) {
            if(limit <= 0)  {
                throw new IllegalArgumentException("Limit can not be <= 0");
            }
            
            this.limit = limit;
        }
        
        @Override
        public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) 
        throws BadLocationException
        {
            // Check for overflow and reduce accordingly.
            
            int currentLength = fb.getDocument().getLength();
            // Characters beyond the limit once the replaced span is removed. Example: limit 8,
            // length 6, inserting "ABCD" with length 0 gives 6 + 4 - 8 - 0 = 2, so the text is cut
            // to "AB".
            int overLimit = (currentLength + text.length()) - limit - length;

            if (overLimit > 0) {
                text = text.substring(0, text.length() - overLimit);
            }

            if (text.length() > 0) {
                // Uppercasing and stripping run after truncation, so the inserted text can end up
                // shorter than the room left. Example: with room for 3, "ab-c" is cut to "ab-" and
                // then becomes "AB".
                String tuc = text.toUpperCase();
                tuc = tuc.replaceAll("[^0-9a-zA-Z]+","");
                super.replace(fb, offset, length, tuc, attrs);
            } else {
                // When no text remains after truncation, the document is left unchanged and a beep
                // signals that the limit is reached.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    /**
     * True only when the last OK completed its database writes without an exception.
     */
    public boolean getValid() {
        return valid;
    }

    public List<DBOMonitoringPointAttributeValuePair> getPointAttributesDBOs() {
        return pointAttributesDBOs;
    }

    /**
     * Null until OK is pressed. After a duplicate name is found it holds the stored point with
     * that name; after a save it holds the point that was written.
     */
    public DBOMonitoringPoint getNewPointDBO() {
        return newPointDBO;
    }

    /**
     * The site selected last, as set in the constructor and on each site change.
     */
    public LandFill getLandfill() {
        return landfill;
    }
}
