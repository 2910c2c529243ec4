/*
 * Shows a caller-supplied panel in a modal, nearly full-screen dialog with OK, Cancel and webcam
 * buttons. The outcome is left in result (1 for OK, 0 for Cancel) once the dialog disposes itself.
 * The webcam button launches WebcamCapture, which writes the saved file name into the hidden
 * picture_text field. If that file exists under the target folder, its path relative to the
 * folder's parent goes to the registered INewShapePhoto listener, and the dialog then closes as
 * OK. setTargetFolder, passParameters (with non-null arrays) and addUpdateListener must all be
 * called before a capture can notify anyone.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.utils.WebcamCapture;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ShpEditParametersDialog extends JDialog {
	/**
	 * Because the dialog is modal, setVisible returns to the caller only after ok or cancel has
	 * set this.
	 */
	int result=0; // 1 -ok , 0 - cancelled
	protected static final String IMAGE_FORMAT = "jpg";
    /**
     * The field is never added to the layout; it serves only to carry the captured file name.
     */
    JTextField picture_text=new JTextField();
   	private File target_file;
	private String[] mlabels;
	private String[] mdefaultValues;
	private INewShapePhoto photo_added_listener=null; 
	
	public ShpEditParametersDialog (JPanel panel) {
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit shape file"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		photo_added_listener=null;
			
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();		
		int x = 50;
		int y = 50;
		// Leaves a 50 px margin on every side, e.g. a 1920x1080 screen gives a 1820x980 dialog at
		// (50,50).
		int frameWidth = dim.width - 100;
		int frameHeight = dim.height - 100;
		int fontSize = 14;
		int buttonSize = 50;
		int iconSize = 40;
		int buttonWidth = 120;
		
		setSize(new Dimension(frameWidth, frameHeight));
		setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the data) takes all the extra height; row 1 stays at the button height plus 10,
		// which is 60 px.
		gridBagLayout.rowHeights = new int[]{0, buttonSize + 10};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.columnWeights = new double[]{1.0};
		getContentPane().setLayout(gridBagLayout);
		
		//####################################### the TOP part ###############################
		JScrollPane scrollPane = new JScrollPane(panel);
		// Subtracting 60 leaves room for the fixed button row.
		scrollPane.setPreferredSize(new Dimension(frameWidth, frameHeight - 60));
		
		//---------------------------------- the OK-CANCEL button panel ----------------------------------------------
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		JButton btnOk = new JButton(SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase());
		btnOk.setFont(new Font(btnOk.getFont().getFontName(), Font.BOLD, fontSize));
		btnOk.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOk.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ok();
			}
		});
		pnlButton.add(btnOk);
		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cancel();
			}
		});
		pnlButton.add(btnCancel);
		
		//---------------------------------- the Webcam button within the OK-CANCEL panel -------------------------
		ActionListener actionListener_CaptureWebcam=new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				Window callerWindow = null;
				// Clearing the field first keeps an earlier capture's name from being reused when
				// a capture saves nothing.
				picture_text.setText("");
				// the capture reports the saved file name through picture_text
				WebcamCapture webcam = new WebcamCapture(callerWindow, picture_text, IMAGE_FORMAT);
				webcam.setTargetFolder(target_file);
				SwingUtilities.invokeLater (webcam);
				webcam.setVisible(true);
				Log.getLog().trace(Log.DEBUG,"Returned from WebCam {%s}",picture_text.getText());
				if(!picture_text.getText().isEmpty()){ 
					// The returned name is resolved against the target folder.
					File testFile=new File(target_file,picture_text.getText());
					if(testFile.exists()){
						String short_name=calculateRelativePath(testFile);
						// No notification happens if the file is not under the folder's parent or
						// if passParameters was never given both arrays.
						if(short_name!=null && mdefaultValues!=null && mlabels!=null){
							Log.getLog().trace(Log.DEBUG,"Using relative path {%s}",short_name);
							if(photo_added_listener!=null){
								photo_added_listener.photoAdded(short_name);
								// Deferring ok lets this handler finish before the dialog is
								// disposed on the event thread.
								SwingUtilities.invokeLater(
									    new Runnable() {
									        public void run() {
									            //within the EDT, close the dialog
												ok();
									        }
									    });
							}
						}
					}
				}
			}
		};      
		
		JButton btnWebcam = new JButton(Icon.createIcon("i_camera", iconSize));
		btnWebcam.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Take a Picture from the Webcam"));
		btnWebcam.setFont(new Font(btnWebcam.getFont().getFontName(), Font.BOLD, fontSize));
		btnWebcam.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnWebcam.addActionListener(actionListener_CaptureWebcam); // webcam listener
		pnlButton.add(btnWebcam);
		

		int row = 0;
		// row++ puts the scroll pane in row 0 and the buttons in row 1, matching the row weights
		// set above.
		addComponent (scrollPane, 0, row++, 1, 1);	// add the data panel and the buttons
		addComponent (pnlButton, 0, row++, 1, 1);
		
	}

	/**
	 * Also reached after a successful webcam capture that notified the listener.
	 */
	protected void ok(){
		result=1;
		dispose();
	}
	private void cancel(){
		result=0;
		dispose();
	}

	private void addComponent (JComponent component, int x, int y, int Wx, int Wy) {
		// The constraint weights are 0, but the layout's row and column weights still stretch the
		// cells, and BOTH makes each component fill its cell.
		getContentPane().add (component, new GridBagConstraints (x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets (0,0,0,0), 0, 0));
	}

	public void setTargetFolder(File parentFile) {
		target_file=parentFile;
		
	}

    private String calculateRelativePath(File targetFile) {
    	// Paths are made relative to the target folder's parent, so the folder's own name is kept:
    	// /data/photos/a.jpg under target /data/photos gives "photos/a.jpg".
    	String parent=target_file.getParentFile().getAbsolutePath();
    	String abs=targetFile.getAbsolutePath();
    	if(abs.startsWith(parent)){
    		// The +1 skips the separator, and backslashes become forward slashes.
    		return abs.substring(parent.length()+1).replace("\\", "/");
    	}
		return null;
	}

	public void passParameters(String[] labels, String[] defaultValues) {
		// Both arrays are only ever checked for null.
		mlabels=labels;
		mdefaultValues=defaultValues;
	}

	public void addUpdateListener(INewShapePhoto listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.photo_added_listener =listener;
	}

	
}
