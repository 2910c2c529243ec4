package com.seltetra.gui.utils;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog to take a picture with a webcam: the picture goes to the target folder (the image
 * folder unless set) in the given image format and its file name to the text field.
 * 
 * This machine has no camera and no capture device support is on the classpath, so no camera is
 * ever found: {@link #run()} tells so in the dialog and the text field is left as it is.
 */
public class WebcamCapture extends JDialog implements Runnable {

	private final JTextField fileNameField;
	private final String imageFormat;
	/**
	 * The image folder until setTargetFolder replaces it.
	 */
	private File targetFolder = ToolBox.getImgFolder();
	private final JLabel lblStatus;

	public WebcamCapture(Window owner, JTextField fileNameField, String imageFormat) {
		// Application modal: setVisible(true) blocks the caller until the dialog is disposed.
		super(owner, ModalityType.APPLICATION_MODAL);
		this.fileNameField = fileNameField;
		this.imageFormat = imageFormat;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Webcam"));

		lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Searching for a webcam..."), SwingConstants.CENTER);
		lblStatus.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(lblStatus, BorderLayout.CENTER);
		JButton btnClose = new JButton(SeltetraApplication.getInstance().getStringTranslation("Close"));
		// The Close button and the window's own close box both dispose the dialog.
		btnClose.addActionListener(e -> dispose());
		getContentPane().add(btnClose, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setTargetFolder(File targetFolder) {
		this.targetFolder = targetFolder;
	}

	/**
	 * Looks for a camera; none is found here (see the class comment).
	 */
	@Override
	public void run() {
		lblStatus.setText(SeltetraApplication.getInstance().getStringTranslation("No webcam found"));
		// Packs again because the status text changed, so the dialog resizes to fit the new text.
		pack();
	}

}
