/*
 * Hooks instrument-specific actions into the shared main window: a listener on the main frame's
 * manual item that opens a bundled PDF, and Instrument menu items for parameters, calibration
 * table and flow. Each item builds its frame lazily on the first click, keeps it in a field of
 * this object and only makes it visible again afterwards, so the same window instance is reused.
 * All wiring happens in the constructor, so each construction adds another manual listener and
 * another set of menu items.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.instrument;

import com.seltetra._409035r15v40metrex3atexgreadhu.battery.BatteryFrame;
import com.seltetra._409035r15v40metrex3atexgreadhu.calibration.CalibrationFrame;
import com.seltetra._409035r15v40metrex3atexgreadhu.downloaddatadflash.DownloadDataDFlashFrame;
import com.seltetra._409035r15v40metrex3atexgreadhu.flow.FlowFrame;
import com.seltetra._409035r15v40metrex3atexgreadhu.parameters.Metrex3_HU_ParametersFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.connection.serial.RawMessageFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class Metrex3_GRHU_Menu implements IDeviceMenu {

	public int index = 0;
	public Metrex3_HU_ParametersFrame metrex3_HU_ParametersFrame;
	public DownloadDataDFlashFrame downloadDataDFlashFrame;
	public CalibrationFrame calibrationFrame;
	public BatteryFrame batteryFrame;
	public FlowFrame flowFrame;

	protected RawMessageFrame rawMessageFrame;

	final SeltetraApplication application;
	final SeltetraMainFrame mainFrame;
	public JButton btnCalibration;

	public Metrex3_GRHU_Menu(SeltetraApplication application, SeltetraMainFrame mainFrame) throws Exception {
		this.application = application;
		this.mainFrame = mainFrame;

		mainFrame.mntmManual.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// getResource resolves the relative name against this listener's package, the
				// instrument package, so the PDF has to sit beside this class among the resources.
				try {
					// Opens the bundled manual with the system viewer
					URL url = getClass().getResource("file.pdf");
					// Converting to a path only works while the resource is a plain file on disk;
					// inside a packaged archive the URI is not a file system path, so it is copied to a temporary file.
					Path path;
					if ("file".equals(url.getProtocol())) {
						path = Paths.get(url.toURI());
					} else {
						// createTempFile already creates an empty file, so the copy needs
						// REPLACE_EXISTING; without it Files.copy would fail with
						// FileAlreadyExistsException.
						path = Files.createTempFile("manual", ".pdf");
						try (InputStream in = url.openStream()) {
							Files.copy(in, path, StandardCopyOption.REPLACE_EXISTING);
						}
						// The copy is removed only when the JVM exits normally, and createTempFile
						// gives a new name each time, so every click in the packaged case leaves
						// one more temporary file until exit.
						path.toFile().deleteOnExit();
					}
					// Desktop.open hands the file to the operating system's default handler for
					// PDFs; IO and URI failures are only printed, never shown to the user.
					Desktop.getDesktop().open(path.toFile());
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}

		});

		JMenuItem mntmParametres;
		// Menu texts are translation keys looked up through the application singleton, not through
		// the application passed to the constructor.
		mainFrame.mnInstrument.add(mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri")));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The first click builds the frame; later clicks just show the existing instance
				// with whatever state it kept.
				if (metrex3_HU_ParametersFrame == null)
					metrex3_HU_ParametersFrame = new Metrex3_HU_ParametersFrame();

				metrex3_HU_ParametersFrame.setVisible(true);
			}
		});

		JMenuItem mntmCalibrationtable;
		mainFrame.mnInstrument.add(mntmCalibrationtable = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation(
				"Tabella di calibrazione")));
		mntmCalibrationtable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// CalibrationFrame needs the application reference and may throw SQLException
				// while it is being built, which is only printed here.
				if (calibrationFrame == null)
					try {
						calibrationFrame = new CalibrationFrame(application);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				calibrationFrame.setVisible(true);
			}
		});

		// The separator visually sets the flow entry apart from the parameter and calibration
		// entries above it.
		JSeparator separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		JMenuItem mntmFlowFrame;
		mainFrame.mnInstrument.add(mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso")));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowFrame == null)
					flowFrame = new FlowFrame();

				flowFrame.setVisible(true);
			}
		});
	}

}
