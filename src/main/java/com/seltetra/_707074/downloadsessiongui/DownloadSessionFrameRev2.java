/*
 * Modal Swing dialog that reads paged flash memory from the application's instrument, saves the
 * records as JSON in the logging folder, then runs a second worker over the saved entries.
 * Pressing Download calls ok(), which checks the three text fields, slows the instrument's polling
 * period and starts DownloadTask. That task queues one read per page, and each reply reaches its
 * commandNotification, which stores the page's records and queues the next read while
 * doInBackground publishes progress until downloadInProgress is cleared. DownloadTask.done()
 * restores the period, writes the JSON and starts ImportTask, which walks the stored entries and
 * fills the second bar. Both workers and the reply callback share the dialog's page counters,
 * flags and DTO.
 */
package com.seltetra._707074.downloadsessiongui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Download state lives in these dialog fields, and both inner workers and the reply callback read
 * and write them directly rather than receiving copies.
 */
public class DownloadSessionFrameRev2 extends JDialog {

	/**
	 * One formatter serves both the file name and the DTO's creation stamp, so the two strings
	 * always match for one download.
	 */
	private final static DateTimeFormatter jsonFileNameFmt = DateTimeFormat.forPattern("yyyyMMdd_HHmmss");
	/**
	 * Bytes requested per flash read; only the first 504 of them are split into records, and the
	 * rest are ignored.
	 */
	private static final int gpsPageSize = 510;
	/**
	 * Together with the next constant, 9 records of 56 bytes give the 504 bytes taken from each
	 * page.
	 */
	private static final int gpsElementSize = 56;
	private static final int gpsElementsPerPage = 9;
	
	protected JProgressBar progressBarDownloading;
	protected JProgressBar progressBarProcessing;
	protected JButton cancelButton;

	protected JTextField txtOperatore;
	protected JTextField txtMunicipality; 
	protected JTextField txtDescription; 

	protected boolean askedAboutManual = false;
	protected boolean importNonAlarmManuals = true;

	private Instrument instrument;
	/**
	 * Holds the period captured in ok() so DownloadTask.done() can put it back; 750 is only a
	 * starting value until the first download.
	 */
	private int instrumentPeriod = 750;

	/**
	 * currentPage is 1-based and starts at 1 from the constructor; each read address is derived
	 * from it, and totalPages is the last page requested.
	 */
	protected int totalPages, currentPage;
	/**
	 * Keeps DownloadTask's publish loop running; commandNotification clears it after the last
	 * page, after too many failures, or once the task is cancelled.
	 */
	protected boolean downloadInProgress = false;
	/**
	 * Set only by onCancel; both done() methods use it to choose between the CANCELLED and
	 * SUCCESSFUL labels.
	 */
	protected boolean downloadCancelled = false;
	/**
	 * Counts failed replies since the last good page and is reset only on success; it decides
	 * between retrying, skipping a page and aborting.
	 */
	protected int errorTimeOut = 0;
	
	
	
	protected JButton btnDownload;
	protected JButton btnCancel;
	protected JButton btnEscape;
	
	protected DownloadTask downloadTask;
	protected ImportTask importTask;
	
	protected int maxGPSPage = 4095;
	
	/**
	 * A new DTO is made by each ok(); commandNotification fills it with Base64 records, then
	 * done() serializes it and ImportTask iterates it.
	 */
	private DownloadData_DTO downloadedData = null;

	public DownloadSessionFrameRev2(Main707074SuperFrame main707074Frame, 
									IRealTimeGps realTimeGps, 
									int nrPagesToDownload, 
									int maxGPSPage, 
									DbSessionHandler dbSessionHandler,
									H707074_DbSessionPropertiesHandler geotech_DbSessionpropertiesHandler) {
		
		int fontSize = 14;
		int buttonSize = 40;
		int buttonWidth = 100;
		this.maxGPSPage=maxGPSPage;

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Download Data"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		currentPage = 1;
		totalPages = nrPagesToDownload;
		// Instrument is fetched from the application singleton; its connection is checked below
		// only once, at construction.
		instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();

		setModal(true);	
		setSize(new Dimension(450, 325));
		
		// center the dialog to the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0 };
		// Five 25 px rows for the fields and bars, then a 50 px row for the 40 px buttons.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, buttonSize+10 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		
		// first row. Description 
		JPanel pnlDescription = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblGroupe_exploitation = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Description"), SwingConstants.RIGHT);
		lblGroupe_exploitation.setFont(new Font(lblGroupe_exploitation.getFont().getFontName(), Font.BOLD, fontSize));
		lblGroupe_exploitation.setPreferredSize(new Dimension(120, 25));
		pnlDescription.add(lblGroupe_exploitation);
		
		txtDescription = new JTextField();
		txtDescription.setFont(new Font(txtDescription.getFont().getFontName(), Font.BOLD, fontSize));
		txtDescription.setColumns(23);
		pnlDescription.add(txtDescription);
		
		// second row. Municipality 
		JPanel pnlMunicipality = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblMunicipality = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Municipality"), SwingConstants.RIGHT);
		lblMunicipality.setFont(new Font(lblMunicipality.getFont().getFontName(), Font.BOLD, fontSize));
		lblMunicipality.setPreferredSize(new Dimension(120, 25));
		pnlMunicipality.add(lblMunicipality);
		
		txtMunicipality = new JTextField();
		txtMunicipality.setFont(new Font(txtMunicipality.getFont().getFontName(), Font.BOLD, fontSize));
		txtMunicipality.setColumns(23);
		pnlMunicipality.add(txtMunicipality);

		// third row. Operator 
		JPanel pnlOperator = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"), SwingConstants.RIGHT);
		lblOperatore.setFont(new Font(lblOperatore.getFont().getFontName(), Font.BOLD, fontSize));
		lblOperatore.setPreferredSize(new Dimension(120, 25));
		pnlOperator.add(lblOperatore);
		
		txtOperatore = new JTextField();
		txtOperatore.setFont(new Font(txtOperatore.getFont().getFontName(), Font.BOLD, fontSize));
		txtOperatore.setColumns(23);
		pnlOperator.add(txtOperatore);
		
		
		// last row. Download, Cancel and Exit buttons
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		progressBarDownloading = new JProgressBar();
		progressBarDownloading.setPreferredSize(new Dimension(300, 25));
		progressBarDownloading.setStringPainted(true);
		progressBarDownloading.setString(SeltetraApplication.getInstance().getStringTranslation("Download Progress"));
		progressBarDownloading.setValue(0);
		progressBarDownloading.setMinimum(0);
		progressBarDownloading.setMaximum(100);

		progressBarProcessing = new JProgressBar();
		progressBarProcessing.setPreferredSize(new Dimension(300, 25));
		progressBarProcessing.setStringPainted(true);
		progressBarProcessing.setString(SeltetraApplication.getInstance().getStringTranslation("Import Progress"));
		progressBarProcessing.setValue(0);
		progressBarProcessing.setMinimum(0);
		progressBarProcessing.setMaximum(100);
		
		
		btnDownload = new JButton(SeltetraApplication.getInstance().getStringTranslation("Download"));
		btnDownload.setFont(new Font(btnDownload.getFont().getFontName(), Font.BOLD, fontSize));
		btnDownload.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnDownload.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent event) {
				// Holding Ctrl while clicking sets testPass, which makes each downloaded record be
				// hex-logged and is handed on to the import worker.
				boolean testPass = (event.getModifiers() & ActionEvent.CTRL_MASK) != 0;
				ok(testPass);
		    }
		});
		// Checked once here only; connecting later does not enable the button while the dialog is
		// open.
		if (!instrument.getConnector().isConnected()) {
			btnDownload.setEnabled(false);
		}
		pnlButton.add(btnDownload);

		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onCancel();
			}
		});;
		// Starts disabled; the workers enable it once a download or import is running.
		btnCancel.setEnabled(false);
		pnlButton.add(btnCancel);

		btnEscape = new JButton(SeltetraApplication.getInstance().getStringTranslation("Exit"));
		btnEscape.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnEscape.setFont(new Font(btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnEscape.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				onEscape();
			}
		});;
		btnEscape.setEnabled(true);
		pnlButton.add(btnEscape);

		
		// Escape closes the dialog only while Exit is enabled, so it is ignored from the moment
		// ok() starts a download.
		getRootPane().registerKeyboardAction(e -> { if (btnEscape.isEnabled()) onEscape(); }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(btnDownload);
		
		// arrange elements on dialog
		int i = 0;
		addComponent(pnlDescription,	0,	i++,	1,	1);
		addComponent(pnlMunicipality,	0,	i++,	1,	1);
		addComponent(pnlOperator, 		0,	i++,	1,	1);
		addComponent(progressBarDownloading, 	0,	i++,	1,	1);
		addComponent(progressBarProcessing,	0,	i++,	1,	1);
		addComponent(pnlButton,			0,	i++,	1,	1);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window cancels both workers; the download worker's done() restores
				// the instrument period.
				if (downloadTask != null) {
					downloadTask.cancel(true);
					downloadTask = null;
				}
				if (importTask != null) {
					importTask.cancel(true);
					importTask = null;
				}
			}
		});
		txtDescription.requestFocusInWindow();
	}

	protected void onEscape() {
		dispose();
	}

	/**
	 * Sets the flag before cancelling so the done() of whichever worker runs shows the CANCELLED
	 * text; Download and Exit become usable again straight away.
	 */
	protected void onCancel() {
		downloadCancelled = true;
		btnDownload.setEnabled(true);
		btnCancel.setEnabled(false);
		// cancel(true) runs done() on the event thread; the download worker's loop does not stop
		// on interrupt, so it keeps spinning until the next reply sees isCancelled() and clears
		// downloadInProgress.
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
		if (importTask != null) {
			importTask.cancel(true);
			importTask = null;
		}
		btnEscape.setEnabled(true);
	}

	/**
	 * Starts a download only when all three fields have text; only length is checked, so a single
	 * space passes.
	 */
	protected void ok(boolean testPass) {
		
		if ((txtDescription.getText().length() > 0) && 
			(txtOperatore.getText().length() > 0) && 
			(txtMunicipality.getText().length() > 0)){

			setCursor(Cursor.getDefaultCursor());

			// change instrument period
			instrumentPeriod = instrument.getPeriod();
			instrument.setPeriod(3000);

			progressBarDownloading.setValue(0);
			progressBarDownloading.setMinimum(0);
			progressBarDownloading.setMaximum(100);
			progressBarProcessing.setValue(0);
			progressBarProcessing.setMinimum(0);
			progressBarProcessing.setMaximum(100);
			downloadInProgress = true;
			btnEscape.setEnabled(false);
			downloadedData = new DownloadData_DTO();
			downloadTask = new DownloadTask(testPass); // this call the execution of the download
			downloadTask.execute();
		}
		else{
			CommonDialogs.show_WARNING_MESSAGE(this, "Please fill in all fields before proceeding");
		}
	}

	/**
	 * SwingWorker that is also the instrument's reply listener: every Call it queues passes
	 * itself, so each reply lands in commandNotification, which drives the page sequence one read
	 * at a time.
	 */
	protected class DownloadTask extends SwingWorker<Void, DownloadMeasure> implements ICommandEventListener {
		
		private boolean testPass = false;

		public DownloadTask(boolean testPass) {
			this.testPass = testPass;
		}

		@Override
		protected synchronized Void doInBackground() throws InterruptedException {
			
			Log.getLog().trace(Log.BASIC, "Starting Download of %d pages", totalPages);
			// Page p is read at address (p - 1) * 1024, so page 1 reads from 0 and page 3 from
			// 2048, each time 510 bytes.
			instrument.addCallToProcessingQueue(new Call(	false,
															instrument.getProductCode(), 
															"HUreadFLASH_BE", 
															((currentPage - 1) * 1024), 
															gpsPageSize, 
															null, 
															SeltetraApplication.getInstance().getLoggedUser(), 
															FUNCTION_TYPE.READ, 
															DownloadTask.this));
		
			// These button changes run on the worker thread, not the event thread.
			btnDownload.setEnabled(false);
			btnCancel.setEnabled(true);
			downloadInProgress = true;
			// Publishes continuously; SwingWorker merges the pending values into batches for
			// process(). The loop ends only when commandNotification clears the flag, and that
			// method is not synchronized, so it runs alongside this one.
			while (downloadInProgress) {
				publish(new DownloadMeasure(currentPage, totalPages));
			}
			return null;
		}
		
		@Override
		protected void done() {

			// The instrument period is restored whether or not the task was cancelled.
			instrument.setPeriod(instrumentPeriod);
			if (!isCancelled()) {
				Log.getLog().trace(Log.BASIC, "Finished Download");
				progressBarDownloading.setValue(progressBarDownloading.getMaximum());
			}
			// done() runs on the event thread for both a finished and a cancelled task; after a
			// cancel the JSON is not written and the import does not start.
			if (downloadCancelled) {
				progressBarDownloading.setString(String.format(SeltetraApplication.getInstance().getStringTranslation("DOWNLOAD CANCELLED")));
			} else {
				progressBarDownloading.setString(String.format(SeltetraApplication.getInstance().getStringTranslation("DOWNLOAD SUCCESSFUL")));
			}
			
			// The communication abort also just clears downloadInProgress, so an aborted download
			// is not cancelled and still reaches the file writing below with a page count of 0.
			if (isCancelled()) {
				return;
			}
			// save content in json and start the import
			DateTime now = DateTime.now();
			// The name has one-second resolution, for example DOWNLOAD_ followed by
			// yyyyMMdd_HHmmss and .json, so two downloads finishing in the same second share a
			// file name.
			String filename = new StringBuilder("DOWNLOAD_").append(now.toString(jsonFileNameFmt)).append(".json").toString();
			
			downloadedData.setSerial(instrument.getSerialNumber());
			downloadedData.setModel(instrument.getName());
			downloadedData.setCreation(now.toString(jsonFileNameFmt));
			downloadedData.setDescription(txtDescription.getText());
			downloadedData.setMunicipality(txtMunicipality.getText());
			downloadedData.setOperator(txtOperatore.getText());
			// The requested page count, or 0 after a communication abort.
			downloadedData.setPagecount(totalPages);
			ObjectMapper objectMapper = new ObjectMapper();
			File logFolder = ToolBox.getLoggingFolder();
			try {
				objectMapper.writeValue(new File(logFolder, filename), downloadedData);
			} catch (IOException e) {
				// The error dialog is queued for later on the event thread, and the import below
				// still starts even when writing the file failed.
				SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		            	CommonDialogs.show_ERROR_MESSAGE(null, SeltetraApplication.getInstance().getStringTranslation("Failed to save downloaded data to filesystem"));
		            }
		        });
			}
			
			// calls the asynch background import task 
			importTask = new ImportTask(testPass); 
			// The import reads the in-memory DTO, not the file just written.
			importTask.execute();
		}
		
		@Override
		protected void process(List<DownloadMeasure> dwMeasures) {
			// Integer division happens before the float conversion, so page 3 of 8 gives 300 / 8 =
			// 37. The shared currentPage is read and the batched measures are ignored.
			float percent = currentPage * 100 / totalPages;
			if (percent > 100.0)
				percent = 100;
			progressBarDownloading.setString(String.format("%s: %s%%", SeltetraApplication.getInstance().getStringTranslation("Downloaded"), String.valueOf((int)percent)));
			progressBarDownloading.setValue((int)percent);
		}

		@Override
		public void commandNotification(CommandEvent event) {
			try {
				
				// Any of the three failure flags sends the reply to the retry branch below; only
				// READ replies carry data to store.
				if ((!event.isBadConnection()) && (!event.isBadLicense()) && (!event.isTimeOut())){
					switch (event.getOpType()) {
						case READ:
							Log.getLog().trace(Log.DEBUG, "Downloading %d/%d (%d)", currentPage, totalPages, event.getData().capacity());
							List<ByteBuffer> allRecords = reorderDataRecords(event);
							for (ByteBuffer data: allRecords) {
								if (testPass) {
									Log.getLog().trace(Log.ERRORS, "\n%s", Conversion.byteToHex(data.array(), 56, 8));
								}
								// Each record is stored as the Base64 text of its 56 bytes, nine
								// entries per page.
								downloadedData.addEntry(Base64.getEncoder().encodeToString(data.array()));
							}
							// The next read is queued only after a reply, so at most one read is
							// outstanding. With totalPages 3, replies for pages 1 and 2 queue
							// pages 2 and 3, and the reply for page 3 clears the flag.
							if (currentPage < totalPages && !isCancelled()) {
								currentPage++;
								errorTimeOut = 0;
								instrument.addCallToProcessingQueue(new Call(	false, 
										 										instrument.getProductCode(), 
										 										"HUreadFLASH_BE", 
										 										((currentPage - 1) * 1024), 
										 										gpsPageSize, 
										 										null, 
										 										SeltetraApplication.getInstance().getLoggedUser(), 
										 										FUNCTION_TYPE.READ,
										 										this));
							} else {
								downloadInProgress = false;
							}
							break;
						default:
							break;
					}
				} else {
					// Retry trace: the first six failures re-read the same page (errorTimeOut goes
					// 0 to 6); failures seven to ten each move to the next page unless it is the
					// last; the eleventh, with errorTimeOut at 10, aborts. Skipped pages add no
					// entries.
					if (currentPage <= totalPages&& !isCancelled()) {
						if (errorTimeOut<10) {
							if (errorTimeOut>5 && currentPage < totalPages) {
								currentPage++;
							}
							errorTimeOut++;	
							instrument.addCallToProcessingQueue(new Call(	false, 
									 										instrument.getProductCode(), 
									 										"HUreadFLASH_BE", 
									 										((currentPage - 1) * 1024), 
									 										gpsPageSize, 
									 										null, 
									 										SeltetraApplication.getInstance().getLoggedUser(), 
									 										FUNCTION_TYPE.READ,
									 										this));
						} else {
							// Zeroing the counters and clearing the flag lets doInBackground
							// return normally, so done() treats the abort as a finished download.
							currentPage = 0;
							totalPages = 0;
							downloadInProgress = false;
							CommonDialogs.show_ERROR_MESSAGE(DownloadSessionFrameRev2.this, "Communication Error, download aborted");
						}
					} else {
						downloadInProgress = false;
					}
				}
			} catch (Exception e) {
				// Any exception while handling a reply, including a reply too short for nine
				// records, goes through the same retry, skip and abort steps as a failed reply.
				Log.getLog().traceException(e);
				if (currentPage <= totalPages && !isCancelled()) {
					if (errorTimeOut<10) {
						if (errorTimeOut>5 && currentPage < totalPages)
							currentPage++;
						errorTimeOut++;	
						instrument.addCallToProcessingQueue(new Call(	false, 
								 										instrument.getProductCode(), 
								 										"HUreadFLASH_BE", 
								 										((currentPage - 1) * 1024), 
								 										gpsPageSize, 
								 										null, 
								 										SeltetraApplication.getInstance().getLoggedUser(), 
								 										FUNCTION_TYPE.READ,
								 										this));
					} else {
						currentPage = 0;
						totalPages = 0;
						downloadInProgress = false;
						CommonDialogs.show_ERROR_MESSAGE(DownloadSessionFrameRev2.this, "Communication Error, download aborted");
					}
				} else {
					downloadInProgress = false;
				}
			}
		}
		
		/**
		 * Splits the first 504 bytes of the reply into nine 56-byte records, record i covering
		 * bytes i*56 to i*56+55 (record 8 is 448 to 503). For product code 0xaa the list is built
		 * from record 8 down to 0. The absolute get leaves the buffer position unchanged.
		 */
		protected List<ByteBuffer> reorderDataRecords(CommandEvent event) {
			List<ByteBuffer> allRecords = new ArrayList<ByteBuffer>();
			byte instrProdCode = instrument.getProductCode();
			if (instrProdCode == (byte)0xaa) {
			    for (int i = gpsElementsPerPage - 1; i >= 0; i--) {
			        ByteBuffer record = ByteBuffer.allocate(gpsElementSize);
			        for (int idx = 0; idx < gpsElementSize; idx++) {
			            record.put(idx, event.getData().get(i * gpsElementSize + idx));
			        }
			        allRecords.add(record);
			    }
			} else {
			    for (int i = 0; i < gpsElementsPerPage; i++) {
			        ByteBuffer record = ByteBuffer.allocate(gpsElementSize);
			        for (int idx = 0; idx < gpsElementSize; idx++) {
			            record.put(idx, event.getData().get(i * gpsElementSize + idx));
			        }
			        allRecords.add(record);
			    }
			}
			return allRecords;
		}
		
	}
	
	/**
	 * Walks the downloaded entries in order, writing each one to standard error with a 2 ms pause
	 * and publishing its index and the total for the second bar.
	 */
	protected class ImportTask extends SwingWorker<Void, DownloadMeasure> {
		
		private boolean testPass = false;

		public ImportTask(boolean testPass) {
			this.testPass = testPass;
		}

		@Override
		protected Void doInBackground() throws Exception {

			Log.getLog().trace(Log.BASIC, "Starting import of %d elements", downloadedData.getData().size());
			btnDownload.setEnabled(false);
			btnCancel.setEnabled(true);
			downloadInProgress = true;
			long index = 0;
			long totalElements = downloadedData.getData().size();
			// The maximum equals the entry count, so the published index maps directly onto the
			// bar; this runs on the worker thread.
			progressBarProcessing.setMaximum(downloadedData.getData().size());
			for (String element: downloadedData.getData()) {
				if (downloadInProgress) {
					System.err.println(element);
					// The sleep is where cancel(true) takes effect: the interrupt throws
					// InterruptedException and ends the loop.
					Thread.sleep(2);
					index++;
					publish(new DownloadMeasure(index, totalElements));
				} else {
					break;
				}
			}
			
			return null;
		}
		
		@Override
		protected void done() {
			
			// Buttons are restored only after a normal end; after a cancel, onCancel has already
			// restored them.
			if (!isCancelled()) {
				Log.getLog().trace(Log.BASIC, "Finished Import");
				progressBarProcessing.setValue(progressBarProcessing.getMaximum());
				btnCancel.setEnabled(false);
				btnEscape.setEnabled(true);
			}
			if (downloadCancelled) {
				progressBarProcessing.setString(String.format(SeltetraApplication.getInstance().getStringTranslation("IMPORT CANCELLED")));
			} else {
				progressBarProcessing.setString(String.format(SeltetraApplication.getInstance().getStringTranslation("IMPORT SUCCESSFUL")));
			}
		}
		
		@Override
		protected void process(List<DownloadMeasure> dwMeasures) {
			
			for(DownloadMeasure dm: dwMeasures){
				// For five complete pages this reads, for example, Imported: 27 of 45.
				progressBarProcessing.setString(String.format("%s: %s of %s", SeltetraApplication.getInstance().getStringTranslation("Imported"), dm.curPage, dm.nrPages));
				progressBarProcessing.setValue((int)dm.curPage);
			}
			
		}

	}
	
	

	
	
	
	/**
	 * Progress snapshot published by both workers; only ImportTask's process() reads its values.
	 */
	private static class DownloadMeasure {
		
		private final long curPage;
		private final long nrPages;

		DownloadMeasure(long curPage, long nrPages) {
			this.curPage = curPage;
			this.nrPages = nrPages;
		}
		
	}


	/**
	 * Method used to add a component on specified position with the default parameter
	 * @param component   - Component which we want to add on frame
	 * @param x           - Position x represent in grid
	 * @param y			  - Position y represent in grid
	 * @param Wx		  - Width represent in grid
	 * @param Wy          - Height represent in grid
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		
		// Zero weights leave sizing to the layout's row heights and column weight, while BOTH fill
		// stretches each panel across its cell inside a 2 px margin.
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	
}
