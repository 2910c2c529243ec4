package com.seltetra._707074.geotech.database.importer.landfill;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.landfillconversion.LandfillConverter;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog Box for importing a landfill from a shape file (*.shp).
 * After the import the GPS points are reassigned to the
 * newly inserted landfill.
 */
public class Geotech_LandfillImporterDialog extends JDialog {

	private JTextField txtDirectoryPath;
	private JTextField txtLandfillName;
	private JButton btnSelectDirctoryPath;
	private JButton btnExit;
	private JButton btnCreateMissionData;
	private JLabel lblinforMessage;
	volatile File dataFile;
	


	/**
	 * @wbp.parser.constructor
	 */
	public Geotech_LandfillImporterDialog() {		
		// layout
		int width = 400;
		int height = 260;
		int fontSize = 14;
		int btnHight = 40;

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Landfill Importer"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setModal(true);
		setSize(new Dimension(width, height));
		setLocation(100, 50);		
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four fixed rows of 25 for the name, file, message and button panels; the fifth row takes
		// all extra height so the panels stay at the top.
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 0};
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWeights = new double[]{1.0};
		getContentPane().setLayout(gridBagLayout);
		
		
		//// landfill name
		JPanel pnlRow1a = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblLandfillName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Landfill name"), JLabel.RIGHT);
		lblLandfillName.setFont(new Font(lblLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
		lblLandfillName.setPreferredSize(new Dimension(120, btnHight));
		pnlRow1a.add(lblLandfillName);
		
		txtLandfillName = new JTextField();
		txtLandfillName.setFont(new Font(txtLandfillName.getFont().getFontName(), Font.BOLD, fontSize));
		txtLandfillName.setColumns(15);
		pnlRow1a.add(txtLandfillName);
		
		
		
		
		//// panel middle (directory path)
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblDirectoryPath = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Shape file (*.shp)"), JLabel.RIGHT);
		lblDirectoryPath.setFont(new Font(lblDirectoryPath.getFont().getFontName(), Font.BOLD, fontSize));
		lblDirectoryPath.setPreferredSize(new Dimension(120, btnHight));
		pnlRow1.add(lblDirectoryPath);
		
		txtDirectoryPath = new JTextField();
		txtDirectoryPath.setFont(new Font(txtDirectoryPath.getFont().getFontName(), Font.BOLD, fontSize));		
		txtDirectoryPath.setColumns(15);
		pnlRow1.add(txtDirectoryPath);
		
		
		btnSelectDirctoryPath = new JButton(SeltetraApplication.getInstance().getStringTranslation("..."));
		btnSelectDirctoryPath.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Browse"));
		btnSelectDirctoryPath.setPreferredSize(new Dimension(45, btnHight));	
		btnSelectDirctoryPath.setFont(new Font(btnSelectDirctoryPath.getFont().getFontName(), Font.BOLD, fontSize));		
		btnSelectDirctoryPath.setBackground(Color.GRAY);
		btnSelectDirctoryPath.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {						
				directoryPath();
			}
		});
		pnlRow1.add(btnSelectDirctoryPath);	
		
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblSpacer = new JLabel("");
		lblSpacer.setPreferredSize(new Dimension(10, btnHight));
		pnlRow2.add(lblSpacer);
		
		lblinforMessage = new JLabel("");
		lblinforMessage.setFont(new Font(lblinforMessage.getFont().getFontName(), Font.BOLD, fontSize));
		lblinforMessage.setPreferredSize(new Dimension(350, btnHight));
		pnlRow2.add(lblinforMessage);
		
		
		

		//// panel bottom (buttons)
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnCreateMissionData = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import SHP File"));
		btnCreateMissionData.setPreferredSize(new Dimension(200, btnHight));
		btnCreateMissionData.setFont(new Font(btnCreateMissionData.getFont().getFontName(), Font.BOLD, fontSize));

		btnCreateMissionData.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {						
				try {
					
					// check the data
					if(!txtLandfillName.getText().equals(""))
					{										
						// definition
						ReadSwingWorker worker = new ReadSwingWorker();  
						// The import button is disabled before the worker starts, so repeated
						// clicks cannot start more than one import.
						btnCreateMissionData.setEnabled(false);
						worker.execute();
					}else
					{
						// show an error to the user
						lblinforMessage.setText("You have to insert the landfill name");
					}
				} catch (Exception ex) {
					ex.printStackTrace();						
				}
			}
		});	
		
		// Starts disabled and is enabled only after a file has been chosen in directoryPath.
		btnCreateMissionData.setEnabled(false);		
		pnlButton.add(btnCreateMissionData);		

		btnExit = new JButton(SeltetraApplication.getInstance().getStringTranslation("Exit"));
		btnExit.setPreferredSize(new Dimension(120, btnHight));
		btnExit.setFont(new Font(btnExit.getFont().getFontName(), Font.BOLD, fontSize));
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {					
					dispose();					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		
		pnlButton.add(btnExit);
		
		// The order of these calls sets the grid row of each panel, from top to bottom.
		int j=0;
		addComponent(pnlRow1a, 0, j++, 1, 1);
		addComponent(pnlRow1, 0, j++, 1, 1);
		addComponent(pnlRow2, 0, j++, 1, 1);

		addComponent(pnlButton, 0, j++, 1, 1);		
	}

	
	private void addComponent(JComponent comp, int x, int y, int width, int height) {
		// No weights are set here; stretching is controlled by the rowWeights and columnWeights of
		// the layout.
		getContentPane().add(comp, new GridBagConstraints(x, y, width, height, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Imports the selected shape file as a landfill and reassigns the GPS points.
	 * @throws Exception 
	 */
	protected void createMissionData() throws Exception {	
		
		// disable create button
		btnCreateMissionData.setEnabled(false);
		
		// waites cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// checks if a path has been selected
		if(txtDirectoryPath.getText().equals(""))
		{
			// show a message to the user
			CommonDialogs.show_WARNING_MESSAGE(this, "You have to select a shape file");
			
			// reset cursor
			setCursor(Cursor.getDefaultCursor());	
			
			// enable button 
			btnExit.setEnabled(true);
			btnCreateMissionData.setEnabled(true);
			// This is the only path in this method that re-enables the import button; after an
			// import that does not throw it stays disabled until a new file is chosen.
			return;
		}		
		
		// Kept in a volatile field because it is written on the worker thread.
		this.dataFile = new File(txtDirectoryPath.getText());	
		
		// works on the landfill shape data
		lblinforMessage.setText("Reading landfill data..");
		
		// get the database from the spatial data handler
		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		
		LandfillConverter landfillConverter = new LandfillConverter();
		landfillConverter.init(dataFile, db);
		
		boolean importOK = false;

		// generate landfill id from the initials of the name plus a timestamp
		String landfillId = "";
		String arrayStr[] = txtLandfillName.getText().toUpperCase().split(" ");
		for (String str : arrayStr) {
			// Consecutive spaces in the name produce empty tokens, and substring(0, 1) on one
			// would throw, so they are skipped.
			if (str.isEmpty()) {
				continue;
			}
			landfillId += str.substring(0, 1);
		}
		// Example: a name of "north  hill site" becomes "NORTH", "", "HILL", "SITE" after the
		// split, giving the id "NHS_" followed by the current milliseconds; the timestamp keeps
		// two landfills with the same initials apart.
		landfillId += "_"+System.currentTimeMillis();
		
		try {
			landfillConverter.convertLandfillData(landfillId, txtLandfillName.getText());
			importOK = true;
			
		} catch (IllegalArgumentException e)
		{
			// show a log message
			lblinforMessage.setText("ERROR - The Landfill has to be a geometry!");
		}
		
		// check if everything was alright
		if(importOK)
		{
			// show a log message
			lblinforMessage.setText("Reassigning GPS Points..");
			
			// initiate the landfill handler
			DbLandFillHandler dbLandFillHandler = new DbLandFillHandler(db);
			
			// reassign all gps points to the landfill set
			LandFill lastInsertedLandfill = dbLandFillHandler.getLastInserted();
			dbLandFillHandler.assignGpsPoints(lastInsertedLandfill.id);
			
			lblinforMessage.setText("Import OK");
		}
		
		// reset cursor
		setCursor(Cursor.getDefaultCursor());	
		
		// enable button 
		btnExit.setEnabled(true);
	}

	
	/**
	 * Select the shape file to import
	 */
	protected void directoryPath() {

		JFileChooser jfc = new JFileChooser(ToolBox.getWorkspaceFolder());
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setFileFilter(new FileFilter() {

			@Override
			public String getDescription() {
				return "*.shp";
			}

			@Override
			public boolean accept(File f) {
				// allow directories to be seen
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".shp")) {
					return true;
				}
				return false;
			}
		});

		int returnVal = jfc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Choosing a file enables the import button; cancelling leaves
			// its state unchanged.
			txtDirectoryPath.setText(jfc.getSelectedFile().getAbsolutePath());

			// enable button
			btnCreateMissionData.setEnabled(true);
		}		
		
	}
	
	
	
	public class ReadSwingWorker extends SwingWorker<Void, Void> {  
		@Override  
		protected synchronized Void doInBackground() throws Exception {  
			
			// create mission data
			createMissionData();  
			
			return null;  
		} 

		@Override
		protected void done() {
			try {
				get();
			} catch (Exception e) {
				e.printStackTrace();
				lblinforMessage.setText("ERROR - The import failed!");
				setCursor(Cursor.getDefaultCursor());
				btnExit.setEnabled(true);
				btnCreateMissionData.setEnabled(true);
			}
		}
	}

	
}
