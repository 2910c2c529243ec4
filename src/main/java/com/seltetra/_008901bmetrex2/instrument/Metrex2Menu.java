/*
 * Adds the Metrex2 entries to the main frame's menus and opens the bundled manual when the manual
 * item is chosen. The constructor does all the wiring. It takes the instrument from the
 * application, hooks the existing manual item, then creates translated menu items that each open
 * one frame. Each frame field stays null until its item is first clicked. After that the same
 * instance is shown again instead of a new one being built. The Parameters, RealTimeV90 and
 * Treshold fields are public data holders created along with the menu.
 */
package com.seltetra._008901bmetrex2.instrument;

import com.seltetra._008901bmetrex2.calibrationTable.CalibrationFrame;
import com.seltetra._008901bmetrex2.parameters.Parameters;
import com.seltetra._008901bmetrex2.parameters.ParametersFrame;
import com.seltetra._008901bmetrex2.parameterspump.ParametersPumpFrame;
import com.seltetra._008901bmetrex2.realtime.RealTimeV80Frame;
import com.seltetra._008901bmetrex2.realtime.RealTimeV90;
import com.seltetra._008901bmetrex2.realtime.RealTimeV90Frame;
import com.seltetra._008901bmetrex2.realtime.RealTimeV97Frame;
import com.seltetra._008901bmetrex2.realtimegps.Metrex2RealTimeGPSFrame;
import com.seltetra._008901bmetrex2.treshold.Treshold;
import com.seltetra._008901bmetrex2.treshold.TresholdFrame;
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

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class Metrex2Menu implements IDeviceMenu {
	JButton btnCalibration;

	/**
	 * Access to instance of Instrument and Menu
	 */
	public final Metrex2 metrex2;

	/**
	 * Frame fields are filled lazily by their menu listeners and are the only references kept, so
	 * repeated clicks show the same frame object again.
	 */
	public ParametersFrame parametersFrame;
	public RealTimeV97Frame realTime97Frame;
	public RealTimeV90Frame realTime90Frame;
	public RealTimeV80Frame realTime80Frame;

	public Metrex2RealTimeGPSFrame metrex2RealTimeGPSFrame;

	public TresholdFrame tresholdFrame;
	public CalibrationFrame calibrationFrame;
	public RawMessageFrame rawMessageFrame;
	/**
	 * These holders are created eagerly with the menu, unlike the frames.
	 */
	public Parameters parameters = new Parameters();
	public RealTimeV90 realtime = new RealTimeV90();
	public Treshold tresholdEntry = new Treshold();
	final SeltetraApplication application;
	final SeltetraMainFrame seltetraMainFrame;
	public ParametersPumpFrame parametersPumpFrame;

	public Metrex2Menu(SeltetraApplication application, SeltetraMainFrame seltetraMainFrame) throws Exception {
		this.application = application;
		this.seltetraMainFrame = seltetraMainFrame;
		// The cast throws ClassCastException if the application's instrument is not a Metrex2, so
		// construction fails before any menu item is added.
		metrex2 = (Metrex2) application.getInstrumentFromApplication();
		seltetraMainFrame.mntmManual.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// getClass() here is the anonymous listener class, which is in the same package as
				// Metrex2Menu, so the relative name resolves to file.pdf beside this class on the
				// classpath.
				URL url = getClass().getResource("file.pdf");
				// A missing resource is only logged to stderr; the user sees nothing.
				if (url == null) {
					System.err.println("file.pdf not found");
					return;
				}
				try {
					Path path;
					// A resource on the plain file system can be opened in place. A URL of another
					// protocol, such as one inside a jar, has no file path, so its bytes are first
					// copied to a temporary file the desktop can open.
					if ("file".equals(url.getProtocol())) {
						path = Paths.get(url.toURI());
					} else {
						path = Files.createTempFile("manual", ".pdf");
						// The temp file is removed only when the JVM exits, so each click creates
						// another file that lives until then.
						path.toFile().deleteOnExit();
						try (InputStream in = url.openStream()) {
							Files.copy(in, path, StandardCopyOption.REPLACE_EXISTING);
						}
					}
					// Opens the PDF with the system's default handler; I/O and URI errors are only
					// printed.
					Desktop.getDesktop().open(path.toFile());
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				
			}
		});

		// Labels come from getStringTranslation using the Italian text as the key; this item goes
		// to the Instrument menu.
		JMenuItem mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Lazy creation: the frame is built on the first click only and reused afterwards.
				if (parametersFrame == null) {
					parametersFrame = new ParametersFrame(application, seltetraMainFrame);
					}
				parametersFrame.setVisible(true);
			}
		});
		seltetraMainFrame.mnInstrument.add(mntmParametres);

		JMenuItem mntmThreshold = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Soglie allarme"));
		mntmThreshold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (tresholdFrame == null) {
					tresholdFrame = new TresholdFrame(application, seltetraMainFrame);
					}
				tresholdFrame.setVisible(true);
			}
		});
		seltetraMainFrame.mnInstrument.add(mntmThreshold);

		JMenuItem mntmRealTime80 = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real time 80"));
		mntmRealTime80.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTime80Frame == null) {
					realTime80Frame = new RealTimeV80Frame(application, seltetraMainFrame);
					}
				realTime80Frame.setVisible(true);
			}
		});
		seltetraMainFrame.mnInstrument.add(mntmRealTime80);

		JMenuItem mntmRealTime90 = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real time 90"));
		mntmRealTime90.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTime90Frame == null) {
					realTime90Frame = new RealTimeV90Frame(application, seltetraMainFrame);
					}
				realTime90Frame.setVisible(true);
			}
		});
		seltetraMainFrame.mnInstrument.add(mntmRealTime90);

		JMenuItem mntmRealTime = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real time 97"));
		mntmRealTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTime97Frame == null) {
					realTime97Frame = new RealTimeV97Frame(application, seltetraMainFrame);
					}
				realTime97Frame.setVisible(true);
			}
		});
		seltetraMainFrame.mnInstrument.add(mntmRealTime);

		// The separator and the pump item go to the Option menu; every other item here is added to
		// the Instrument menu, in the order of these add calls.
		seltetraMainFrame.mnOption.add(new JSeparator());
		
		JMenuItem mntmComParametersPump = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri pompa"));
		mntmComParametersPump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (parametersPumpFrame == null) {
					parametersPumpFrame = new ParametersPumpFrame(application, seltetraMainFrame);
					}			
				parametersPumpFrame.setVisible(true);				
			}
		});

		seltetraMainFrame.mnOption.add(mntmComParametersPump);
		
		JMenuItem mntmCalibrationtable = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Tabella di calibrazione"));
		mntmCalibrationtable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (calibrationFrame == null) {
					calibrationFrame = new CalibrationFrame(application, seltetraMainFrame);
					}
				calibrationFrame.setVisible(true);
			}
		});
		// Added after the pump item but to the Instrument menu, so it follows Real time 97 there.
		seltetraMainFrame.mnInstrument.add(mntmCalibrationtable);

		// Replaces the RealTimeV90 instance created by the field initializer with a new one.
		realtime = new RealTimeV90();

		/* 
		 * Entry of metrex2 GPS RealTime Reading in the Instrument MainFrameMenu
		 */
		JMenuItem mntmMetrex2RealTimeGPS = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real time GPS"));
		
		mntmMetrex2RealTimeGPS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (metrex2RealTimeGPSFrame == null) {
					metrex2RealTimeGPSFrame = new Metrex2RealTimeGPSFrame(application, seltetraMainFrame);
					}
				metrex2RealTimeGPSFrame.setVisible(true);
			}
		});
		// Added last, so GPS is the final entry this constructor appends to the Instrument menu.
		seltetraMainFrame.mnInstrument.add(mntmMetrex2RealTimeGPS);
	}

	
}
