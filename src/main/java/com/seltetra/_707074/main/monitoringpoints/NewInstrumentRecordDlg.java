/*
 * Modal dialog that creates a monitoring-point collection master record for an instrument. The
 * constructor lays out a name field and a read-only serial field, and the OK button is enabled
 * only while the name is non-empty. onOK() checks the database for an existing collection with
 * that name, offers to overwrite it, then inserts the new record. After the dialog closes, callers
 * read isGood() and getCreatedRecord(). When forceSave is set, the dialog adds a red warning row
 * and widens the field column.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointCollectionHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointsCollection;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.Instrument;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewInstrumentRecordDlg extends MonitoringPointDialogCommon
{
	JButton btnOk;
	JButton btnCancel;
	
	JTextField txtCollName;
	JTextField txtSerial;
	
	/**
	 * Becomes true only after a record has been inserted without an exception, so every close path
	 * except a successful OK leaves it false.
	 */
	boolean good = false;
	
	/**
	 * Stays null unless onOK() completes the insert, and then holds the same object that was
	 * passed to insertMasterRecord.
	 */
	DBOMonitoringPointsCollection createdRecord;
	
	public DBOMonitoringPointsCollection getCreatedRecord()
	{
		return createdRecord;
	}
	
	/**
	 * The same handler instance serves both the duplicate-name lookup and the delete and insert in
	 * onOK().
	 */
	DbMonitoringPointCollectionHandler handler = new DbMonitoringPointCollectionHandler();
	
	public boolean isGood()
	{
		return good;
	}

	public NewInstrumentRecordDlg(Instrument instrument, boolean forceSave, String suggestedName)
	{
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Create database entry"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		
		btnCancel = makeSeltetraStandardButtonMaxSize("Cancel","Press to close this dialog without saving changes", KeyEvent.VK_C);
		// Hides the dialog and then posts WINDOW_CLOSING, which DISPOSE_ON_CLOSE turns into
		// dispose(); good is left false.
		btnCancel.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispatchEvent(new WindowEvent(NewInstrumentRecordDlg.this, WindowEvent.WINDOW_CLOSING));
			}});
		
		// Escape disposes the dialog directly, skipping onOK(), so the result stays not good.
		getRootPane().registerKeyboardAction((e) -> { 
	       		dispose() ;}, //ESCAPE pressed to CLOSE
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
				JComponent.WHEN_IN_FOCUSED_WINDOW
	       		);
		
		btnOk = makeSeltetraStandardButtonMaxSize("OK","Press to save changes", KeyEvent.VK_O);
		// Enter activates OK, but only while SetOKEnabled keeps the button enabled.
		getRootPane().setDefaultButton(btnOk);
		
		JPanel btnPanel = new JPanel(new GridLayout(1, 2));
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// forceSave adds a row for the warning label and widens the second column from 200 to 350.
		if (!forceSave)
		{
		    gridBagLayout.rowHeights = new int[] {10, 10, 10};
		    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 10.0};
		    gridBagLayout.columnWidths = new int[] {100, 200};
		    gridBagLayout.columnWeights = new double[]{0.3, 0.7};
		}
		else
		{
		    gridBagLayout.rowHeights = new int[] {10, 10, 10, 10};
		    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 10.0};
		    gridBagLayout.columnWidths = new int[] {100, 350};
		    gridBagLayout.columnWeights = new double[]{0.3, 0.7};
		}
		getContentPane().setLayout(gridBagLayout);
		
		JLabel lblCollName		= makeSeltetraStandardLabel("Collection name", SwingConstants.LEFT);
		JLabel lblSerial		= makeSeltetraStandardLabel("Serial number", SwingConstants.LEFT);
		
		txtCollName		= new JTextField();
		txtSerial		= new JTextField();
		// The serial cannot be edited; it comes only from the instrument passed to the
		// constructor.
		txtSerial.setEnabled(false);
		
		// Selects all the text on focus so that typing replaces a suggested name, and clears the
		// selection when focus leaves.
		txtCollName.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				if (e.getSource() instanceof JTextField) {
					JTextField f = (JTextField) e.getSource();
					f.select(0,0);
				}
			}
			@Override
			public void focusGained(FocusEvent e) {
				if (e.getSource() instanceof JTextField) {
					JTextField f = (JTextField) e.getSource();
					f.select(0, f.getText().length());
				}
			}});
		if (suggestedName != null)
			txtCollName.setText(suggestedName);
		int currentRow = 0;
		getContentPane().add(lblCollName, 	 new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtCollName,	 new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;
		getContentPane().add(lblSerial, 	 new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtSerial,		 new GridBagConstraints(1, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		currentRow++;
		// The warning spans both columns and pushes the button panel down one row, so currentRow
		// must advance here.
		if (forceSave)
		{
		    JLabel warning = new JLabel(getStringTranslation("Database record must be created if sending without GPS co-ordinates"));
		    warning.setFont(warning.getFont().deriveFont(Font.BOLD,14.0F));
		    warning.setForeground(Color.RED);
		    getContentPane().add(warning, new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		    currentRow++;
		}

		getContentPane().add(btnPanel, 	 new GridBagConstraints(0, currentRow, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));

		// With a null instrument the serial field stays empty, and the integer parse in onOK()
		// then fails.
		if (instrument != null)
			txtSerial.setText(instrument.getSerialNumber());

		
		// Adding the listener after the suggested name is set means that setText does not go
		// through it, so the next line sets the initial state.
		txtCollName.getDocument().addDocumentListener(new SetOKEnabled());
		// With no suggested name, OK therefore starts disabled.
		btnOk.setEnabled(!txtCollName.getText().isEmpty());
		
		btnOk.addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOK();
			}});

		pack();
		
		txtCollName.requestFocusInWindow();
	}

	/**
	 * Closes the dialog only on success or on Cancel in the overwrite prompt; parse or database
	 * errors and the No choice keep it open so the user can retry.
	 */
	protected void onOK()
	{
		try
		{
			// Throws NumberFormatException if the serial is empty or not numeric; the catch below
			// turns that into an error dialog and keeps this dialog open, before anything is deleted.
			int serial = Integer.parseInt(txtSerial.getText());
			// A non-null result means the name is taken, and the user must choose before anything
			// is written.
			DBOMonitoringPointsCollection existing = handler.getMasterRecordByCollectionName(txtCollName.getText());
			if (existing != null)
			{
				String txtQuestion = SeltetraApplication.getInstance().getStringTranslation("That collection name already exists.\nDo you want to overwrite it?");
				String txtTitle = SeltetraApplication.getInstance().getStringTranslation("Already exists");
				
				JButton yes = makeSeltetraStandardJOptionButtonMaxSize("Yes", "Replace the existing definition", KeyEvent.VK_Y);
				JButton no = makeSeltetraStandardJOptionButtonMaxSize("No", "Choose another name", KeyEvent.VK_N);
				JButton cancel = makeSeltetraStandardJOptionButtonMaxSize("Cancel", "Cancel the upload operation", 0);
				Object[] options = { yes, no, cancel };

				// With a custom options array, the return value is the chosen index: 0 for Yes, 1
				// for No, 2 for Cancel, or -1 if the prompt is closed.
				int option = JOptionPane.showOptionDialog(btnOk, txtQuestion, txtTitle, JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

				// Closing the prompt without choosing (index -1) is treated the same as Cancel:
				// the whole dialog closes with good set to false.
				if (option == JOptionPane.CANCEL_OPTION || option < 0)
				{
					good = false;
					setVisible(false);
					dispose();
					return;
				}
				else if (option == JOptionPane.NO_OPTION)
				{
					// No keeps the dialog open and returns focus to the name field, where the
					// select-all listener highlights the name so it can be retyped.
					txtCollName.requestFocusInWindow();
					return;
				}
				else
					handler.deleteByCollectionId(existing.collectionId);
			}
			// The product code is taken from the application's current instrument, not from the
			// instrument given to the constructor.
			Instrument instr = SeltetraApplication.getInstance().getInstrumentFromApplication();	    
		    int instrcode = 0xAA;	// default product code when no instrument is available
		    if (instr != null)
		    	instrcode = instr.getProductCode();
			
			
		    // The variable is reused for the new record; the collection found earlier has already
		    // been deleted on the Yes path.
		    existing = new DBOMonitoringPointsCollection();
			existing.recordId = 0;			// set on insert
			existing.collectionId = 0;		// set on insert
			// The serial was parsed and checked at the start of the try block.
			existing.instrumentSerial = serial;
			existing.collectionName = txtCollName.getText();
			existing.hasGpsDoubles = 0;
			existing.instrumentId = 0L;	// do not have a value for this
			existing.instrumentCode = instrcode;
			
			// createdRecord is set only if this insert returns normally.
			handler.insertMasterRecord(existing);
			createdRecord = existing;
		}
		catch (Exception e)
		{
			// Any failure, including the serial parse, shows an error and returns with the dialog
			// still open and good unchanged.
			CommonDialogs.show_ERROR_MESSAGE_DETAIL(null, "Fatal", e);
			return;
		}

			
		good = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Recomputes the OK state on every kind of document change, and only the collection name is
	 * checked.
	 */
	public class SetOKEnabled implements DocumentListener
	{

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			enableIfAllSet();
		}
		@Override
		public void removeUpdate(DocumentEvent e)
		{
			enableIfAllSet();
		}
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			enableIfAllSet();
		}
		public void enableIfAllSet()
		{
			btnOk.setEnabled(!txtCollName.getText().isEmpty());
		}
	}
}
