/*
 * Modal Swing dialog that creates a monitoring point group for a site, or edits an existing one,
 * and writes it to the database. The constructor builds the form and selects a site in the combo
 * box, first from the landfill argument and then from the existing group's siteId. setColorButton
 * shows the site's or the system default color until the user picks one; picking sets colorSet and
 * stops that mirroring. On OK the name is checked for a duplicate in the chosen site, and
 * handleDupGroup lets the user rename or give up. A new group is inserted first, then its
 * attribute list is stamped with the generated ID and inserted; callers read getValid after the
 * modal dialog returns.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Add a group of monitoring points.
 *
 * Properties of a new group:
 * - group name
 * - group color
 * - find site which it belongs to (automatically use landfill ID value)
 */
@SuppressWarnings("javadoc")
public class AddMonitoringPointGroupDlg extends MonitoringPointDialogCommon {

	String groupName;

	JTextField txtName;
	JComboBox<LandFill> cmbSite;
	JButton btnCancel, btnInfo, btnOk;
	JButton btnColor;

	LandFill				landfill;
	/**
	 * Set true only after a successful insert or update, so a caller can tell a saved group from a
	 * cancel, a duplicate or a database error.
	 */
	boolean isValid=false;
	/**
	 * In add mode this ends up holding the newly inserted group, with groupId filled in by insert;
	 * the duplicate lookup also stores its result here first.
	 */
	DBOMonitoringPointGroup pointGroupDBO;
	/**
	 * Chooses between the update branch and the insert branch of the OK handler.
	 */
	boolean isEditingExisting=false;

	boolean getValid(){
		return isValid;
	}
	List<DBOMonitoringPointAttributeValuePair> getGroupAttributes() { return thelist;}
	/**
	 * Attribute-value pairs edited through the Edit Info dialog; only the insert branch of OK
	 * writes them to the database.
	 */
	List<DBOMonitoringPointAttributeValuePair> thelist = new ArrayList<DBOMonitoringPointAttributeValuePair>();
	private DbMonitoringPointGroupsHandler dbMonitoringPointGroupsHandler;
	private DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler;
	/**
	 * While false the button mirrors the site color and the stored group color is null; once true
	 * the chosen color is kept across site changes and saved.
	 */
	protected boolean colorSet = false;

	/**
	 * Set selected color to button and text.
	 */
	public void setColorButton(){
		// Returns without change after an explicit color choice, so switching sites never
		// overwrites the user's color; landfill must be non-null to reach the color check.
		if (!colorSet){
			if (landfill.color!=null){
				Color newColor = new Color(landfill.color.intValue());
				String txt=null;
				// The label combines a translated prefix with hex RGB, e.g. a site color of
				// 0xFF8000 reads "From site RGB #FF.80.00".
				if (landfill.id==0){// system default landfill
					txt=String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance().getStringTranslation("From system"),newColor.getRed(),newColor.getGreen(),newColor.getBlue());
				}else{
					txt = String.format("%s RGB #%02X.%02X.%02X",
							SeltetraApplication.getInstance().getStringTranslation("From site"),newColor.getRed(),newColor.getGreen(),newColor.getBlue());
				}
				btnColor.setText(txt);
				btnColor.setBackground(newColor);
				btnColor.setForeground(getContrastColor(newColor));
			}else{
				// With no site color, the system default color is painted if one exists, but the
				// label reads "System default" in either case.
				Integer defColorInt = DbLandFillHandler.getDefaultLandfillColor();
				if (defColorInt!=null){
					Color color = new Color(defColorInt.intValue());
					btnColor.setBackground(color);
					btnColor.setForeground(getContrastColor(color));
				}
				btnColor.setText(SeltetraApplication.getInstance().getStringTranslation("System default"));
			}

		}
	}
	/**
	 * Create the dialog.
	 */
	public AddMonitoringPointGroupDlg(LandFill landfillObj, DBOMonitoringPointGroup existingGroup) {
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Add Monitoring Point Group"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Being modal, setVisible(true) blocks the caller until the dialog closes, which is when
		// isValid and pointGroupDBO become meaningful.
		setModal(true);
		landfill = landfillObj;
		dbMonitoringPointGroupsHandler = new DbMonitoringPointGroupsHandler();
		dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();

		btnCancel = makeSeltetraStandardButtonMaxSize("Cancel",
				"Press to close this dialog without saving changes", KeyEvent.VK_C);
		btnCancel.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding and then posting WINDOW_CLOSING lets DISPOSE_ON_CLOSE dispose the dialog;
				// isValid stays false.
				setVisible(false);
				dispatchEvent(new WindowEvent(AddMonitoringPointGroupDlg.this,
						WindowEvent.WINDOW_CLOSING));
			}
		});
		this.getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 10, 10, 10 }; 						// minimum row heights
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 10.0 }; 		// extra space is given to the third row
		gridBagLayout.columnWidths = new int[] { 100, 200 }; 				// minimum column widths
		gridBagLayout.columnWeights = new double[] { 0.3, 0.7 };	// extra space goes to the right

		getContentPane().setLayout(gridBagLayout);

		JLabel lblName = makeSeltetraStandardLabel("Group name", SwingConstants.LEFT);
		JLabel lblColor = makeSeltetraStandardLabel("Group color", SwingConstants.LEFT);
		JLabel lblSite = makeSeltetraStandardLabel("Site", SwingConstants.LEFT);

		txtName = new JTextField();
		// Selecting the whole name on focus makes typing replace it; the selection is cleared
		// again when focus leaves.
		txtName.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				if (e.getSource() instanceof JTextField){
					JTextField f = (JTextField) e.getSource();
					f.select(0,0);
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (e.getSource() instanceof JTextField){
					JTextField f = (JTextField) e.getSource();
					f.select(0,f.getText().length());
				}

			}
		});
		lblName.setLabelFor(txtName);
		lblName.setDisplayedMnemonic(KeyEvent.VK_N);
		lblSite.setDisplayedMnemonic(KeyEvent.VK_S);
		lblColor.setDisplayedMnemonic(KeyEvent.VK_L);
		btnInfo = makeSeltetraStandardButtonMaxSize("Edit Info", "Click here to add group information", KeyEvent.VK_T);
		btnOk = makeSeltetraStandardButtonMaxSize("OK","Press to save changes", KeyEvent.VK_O);
		this.getRootPane().setDefaultButton(btnOk);
		cmbSite = new JComboBox<LandFill>(new SitesComboxBoxModel(false));
		lblSite.setLabelFor(cmbSite);
		// select the corresponding site in combo box
		if (landfill!=null){
			// Entries are matched by id, so the passed LandFill need not be the same instance as
			// the model's entry.
			for (int i=0; i<cmbSite.getModel().getSize(); i++){
				LandFill entry = cmbSite.getModel().getElementAt(i);
				if (entry.id == landfill.id){
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
		}
		// From here landfill refers to the combo's own entry, or to whatever the combo selects
		// when no id matched.
		Object o = cmbSite.getSelectedItem();
		if (o instanceof LandFill){
			landfill = (LandFill) o;
		}
		// This placeholder text is replaced by setColorButton at the end of the constructor.
		btnColor = makeSeltetraStandardButtonMaxSize("*Inherited", "Select here to choose a different color", 0);// TODO consider showing color name or similar
		lblColor.setLabelFor(btnColor);
		btnColor.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens on the site's color when it has one, otherwise on magenta.
				Color initialcolor=Color.MAGENTA;// start with nice color
				if (landfill!=null&&landfill.color!=null){
					initialcolor = new Color(landfill.color.intValue());
				}

				Color color = JColorChooser.showDialog(AddMonitoringPointGroupDlg.this,
						SeltetraApplication.getInstance().getStringTranslation("Choose color"), initialcolor);
				// A null result means the chooser was cancelled, so the button and colorSet stay
				// as they were.
				if (color!=null){
					btnColor.setBackground(color);

					String c =String.format("RGB #%02X.%02X.%02X", color.getRed(),color.getGreen(),color.getBlue());
					btnColor.setText(c);
					btnColor.setForeground(getContrastColor(color));
					colorSet=true;
				}
			}
		});
		// Registered after the first site selection, so that selection does not trigger it; the
		// edit-mode selection below does, updating landfill and the color button.
		cmbSite.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				LandFill object = (LandFill) cmbSite.getSelectedItem();
				landfill = object;
				setColorButton();
			}
		});
		// OK stays disabled until the name field is non-empty; edit mode enables it at once
		// because the name is prefilled.
		btnOk.setEnabled(false);
		if (existingGroup!=null){
			// set all attributes
			for (int i=0; i<cmbSite.getModel().getSize(); i++){
				LandFill entry = cmbSite.getModel().getElementAt(i);
				if (entry.id == existingGroup.siteId){
					cmbSite.setSelectedIndex(i);
					break;
				}
			}
			txtName.setText(existingGroup.groupName);
			// A stored group color is shown and colorSet is raised, so the setColorButton call
			// below leaves it alone; without one the site color is shown.
			if(existingGroup.groupColor!=null){
				Color color = new Color(existingGroup.groupColor);
				btnColor.setBackground(color);
				String c =String.format("RGB #%02X.%02X.%02X", color.getRed(),color.getGreen(),color.getBlue());
				btnColor.setText(c);
				btnColor.setForeground(getContrastColor(color));
				this.colorSet=true;
			}
			setColorButton();

			setTitle(getStringTranslation("Edit Monitoring Point Group"));
			this.isEditingExisting=true;
			btnOk.setEnabled(true);
		}


		btnInfo.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The attribute dialog works on the current list; only a confirmed result replaces
				// it with a cloned list, so cancelling keeps the previous attributes.
				EditMonitoringPointsAttributesDlg dlg = new EditMonitoringPointsAttributesDlg(thelist);
				dlg.setLocationRelativeTo(btnInfo);
				dlg.setVisible(true);
				if (dlg.getValid()){
					// copy values from dlg to this.
					thelist =  dlg.getClonedList();
				}
			}
		});

		JPanel btnPanel = new JPanel(new GridLayout(1,3));
		btnPanel.add(btnOk);
		btnPanel.add(btnInfo);
		btnPanel.add(btnCancel);
		// Every document change recomputes the OK state, so only an empty name disables it; a name
		// of spaces still enables it.
		txtName.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				String value = txtName.getText();
				btnOk.setEnabled(value!=null&&value.isEmpty()==false);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				String value = txtName.getText();
				btnOk.setEnabled(value!=null&&value.isEmpty()==false);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				String value = txtName.getText();
				btnOk.setEnabled(value!=null&&value.isEmpty()==false);
			}
		});

		btnOk.addActionListener(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// check if group already exists
				isValid=false;
				if (isEditingExisting){
					// a match with the same id is the group being edited, not a duplicate
					// update existing values of monitoringPointGroup
					try {
						LandFill newLandFill = (LandFill) cmbSite.getSelectedItem();
						Integer newColor = null;
						// A color is written only if it was chosen explicitly; otherwise null is
						// stored.
						if (colorSet){
							newColor=btnColor.getBackground().getRGB();
						}
						String newName = txtName.getText();
						DBOMonitoringPointGroup dupGroup = dbMonitoringPointGroupsHandler.getByGroupNameAndSiteId(newName,newLandFill.id);
						// A match with the group's own groupId is allowed, e.g. saving with an
						// unchanged name and site finds the group itself and proceeds.
						if (dupGroup!=null && dupGroup.groupId!=existingGroup.groupId){
							handleDupGroup();
							// Returning here skips the closing lines below, so after Rename the
							// dialog stays open for a new name.
							return;
						}
						existingGroup.groupColor=newColor;
						existingGroup.groupName=newName;
						existingGroup.siteId=newLandFill.id;
						dbMonitoringPointGroupsHandler.updateGroup(existingGroup);
						isValid=true;
					} catch (Exception e1) {
						Log.getLog().traceException(e1);
						CommonDialogs.show_ERROR_MESSAGE(AddMonitoringPointGroupDlg.this, "Failed to update group");
					}
				}else{
					try {
						// check if exists
						pointGroupDBO = dbMonitoringPointGroupsHandler.getByGroupNameAndSiteId(txtName.getText(), landfill.id);
						if (pointGroupDBO!=null){
							handleDupGroup();
							return;
						}
					} catch (Exception e2) {
						// If the lookup throws, the trace is printed and insertion goes ahead
						// without a duplicate check.
						e2.printStackTrace();
					}
					pointGroupDBO = new DBOMonitoringPointGroup();
					pointGroupDBO.groupName=txtName.getText();
					pointGroupDBO.groupColor=null;
					// The group gets a cloned copy of the site's boundary geometry, so it shares
					// no geometry object with the site.
					pointGroupDBO.the_geom=(MultiPolygon) landfill.the_geom.clone();// TODO Should be same geometry?
					pointGroupDBO.groupId=0;
					pointGroupDBO.siteId=landfill.id;
					// store and return
					if (colorSet){
						pointGroupDBO.groupColor=btnColor.getBackground().getRGB();
					}
					try {
						// Insert group
						dbMonitoringPointGroupsHandler.insert(pointGroupDBO);// fills in ID

						Log.getLog().trace(Log.DEBUG, "New group added with ID %d",
								pointGroupDBO.groupId);
						// Each pair is bound to the new group and site, with id and pointId reset
						// to 0 before the list insert.
						for (DBOMonitoringPointAttributeValuePair pair : thelist) {
							pair.groupId = pointGroupDBO.groupId;
							pair.id = 0;
							pair.pointId = 0;
							pair.siteId = landfill.id;
						}
						// Insert attribute list
						dbMonitoringPointAttributeValuePairHandler.insertList(thelist);
						isValid = true;
					} catch (Exception e1) {
						Log.getLog().traceException(e1);
						CommonDialogs.show_ERROR_MESSAGE(AddMonitoringPointGroupDlg.this, "Failed to insert new group");
					}
				}//else
				// The dialog closes after success and after a failed save alike; isValid is what
				// distinguishes them.
				setVisible(false);
				dispose();
			}
		});


		int currentRow = 0;

		getContentPane().add(lblName, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtName, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(lblSite, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(cmbSite, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

		currentRow++;
		getContentPane().add(lblColor, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(btnColor, new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;
		getContentPane().add(btnPanel, new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));
		setColorButton();

		pack();
	}

	/**
	 * Only the first option, Rename, keeps the dialog open and refocuses the name field; Cancel or
	 * closing the prompt (index -1) closes the whole dialog unsaved.
	 */
	protected void handleDupGroup() {
		String txtQuestion = SeltetraApplication.getInstance().getStringTranslation("A group with that name already exists.\nDo you want to use a different name or cancel the operation?");
		String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Group already exists");
		JButton rename = makeSeltetraStandardJOptionButtonMaxSize("Rename", "Choose a different name", KeyEvent.VK_R);
		JButton cancel = makeSeltetraStandardJOptionButtonMaxSize("Cancel","Cancel adding this group", KeyEvent.VK_C);
		Object[] options =  {rename, cancel};
		int option = JOptionPane.showOptionDialog(btnOk, txtQuestion, txtTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (option!=0){
			setVisible(false);
			dispatchEvent(new WindowEvent(AddMonitoringPointGroupDlg.this, WindowEvent.WINDOW_CLOSING));
		}else{
			txtName.requestFocusInWindow();
		}
	}

	/**
	 * @return the pointGroupDBO
	 */
	public DBOMonitoringPointGroup getPointGroupDBO() {
		// Holds the inserted group after a successful add; in edit mode the constructor's group is
		// updated in place instead.
		return pointGroupDBO;
	}

	/**
	 * @return the landfill
	 */
	public LandFill getLandfill() {
		// Returns the site that is currently selected, which may differ from the landfill passed
		// to the constructor.
		return landfill;
	}



}
