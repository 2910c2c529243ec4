/*
 * Downloads the pages recorded in the connected instrument's flash memory and stores their records
 * as a new session of GPS points, events and exceedances in the spatial database, from a modal
 * dialog. ok() checks the three text fields, raises the instrument period and starts a
 * DownloadTask. The task's doInBackground queues the read of the first page, opens a database
 * transaction and loops publishing progress until downloadInProgress is cleared. Each read answer
 * arrives in commandNotification, which decodes and stores the page and then either queues the
 * next one or retries after a failure. done() adds start and end points, commits and restores the
 * period, while cancel() rolls the transaction back instead.
 */
package com.seltetra._707074.downloadsessiongui;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objecthandlers.DbExceedanceHandler;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Its fields are shared by the constructor, the button handlers and the inner DownloadTask, whose
 * instrument callbacks update them while a download runs.
 */
public class DownloadSessionFrame extends JDialog
{

	/**
	 * Day/month/year pattern for the date placed in the session description and unique id built by
	 * createNewSession.
	 */
	private static final DateTimeFormatter	infoSessionFormatter	= DateTimeFormat.forPattern("dd/MM/yyyy");
	/**
	 * Parses the concatenation of a record's getUdt() and getUtc() as twelve digits of day, month,
	 * two-digit year, hour, minute and second; a record that fails this parse is skipped.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	
	/**
	 * Two decimal places with digit grouping, used for the memory figures in process(); 1234.5
	 * prints as 1,234.50 with the default locale's separators.
	 */
	private static final DecimalFormat df2=new DecimalFormat("#,###,###,##0.00");
	protected JProgressBar	progressBar;
	protected JButton		cancelButton;
	protected JTextField	txtOperatore;	
	protected JTextField txtMunicipality;
	protected JTextField txtDescription;
	
	/**
	 * Downloaded points with the smallest and largest system_timestamp; done() copies them into
	 * the start and end points of the session, and doInBackground resets both when a download
	 * starts.
	 */
	protected GpsPoints firstPoint = null;
	protected GpsPoints lastPoint = null;
	
	private Instrument instrument;
	/**
	 * Holds the instrument period read in ok() before it is raised to 3000, so done() can put it
	 * back.
	 */
	private int instrumentPeriod = 750;
	
	private IRealTimeGps realTimeGps;
	
	/**
	 * One-based page counters: page n is read at address (n - 1) * 1024, so with totalPages 3 the
	 * reads start at 0, 1024 and 2048. Both are zeroed when a download is aborted.
	 */
	protected int totalPages;
	protected int currentPage;
	
	/**
	 * Set when a download starts and cleared by commandNotification once the last page is handled
	 * or the download is aborted; the loop in doInBackground runs until then, and windowClosing
	 * checks it.
	 */
	protected boolean downloadInProgress = false;
	/**
	 * Counts failed reads since the last page that was decoded without error; it drives the retry,
	 * skip and abort choices in commandNotification.
	 */
	protected int errorTimeOut = 0;
	protected H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler;
	protected JButton btnDownload;
	protected JButton btnCancel;
	protected JButton btnEsci;
	protected final ASeltetraDb db;
	protected final GeometryFactory gf;	
	protected final DbExceedanceHandler dbLeaksHandler;
	/**
	 * Session that receives the downloaded data, created from the first record that parses; null
	 * until then, and set back to null when a download is aborted.
	 */
	protected Session session;
	protected final DbGpspointsHandler gpspointsHandler;
	protected final DbLandFillHandler landFillHandler;
	protected DownloadTask downloadTask;
	
	/**
	 * Builds the dialog with Description, Municipality and Operator fields, a progress bar ranging
	 * from 0 to pageToDownload, and Download, Cancel and Exit buttons; nothing is read from the
	 * instrument until Download is pressed.
	 */
	public DownloadSessionFrame(final Main707074SuperFrame main707074Frame, IRealTimeGps realTimeGps, int pageToDownload, DbSessionHandler dbSessionHandler, H707074_DbSessionPropertiesHandler geotech_DbSessionpropertiesHandler)
	{
		super();
		int fontSize = 14;
		int buttonSize = 40;
		int buttonWidth = 100;
		this.dbSessionPropertiesHandler = geotech_DbSessionpropertiesHandler;
		this.realTimeGps = realTimeGps;
		this.landFillHandler = new DbLandFillHandler();
		this.db = SpatialDataHandler.getInstance().getDatabase();
		this.gpspointsHandler = SpatialDataHandler.getInstance().getDbGpspointsHandler();
		this.gf = new GeometryFactory();
		this.dbLeaksHandler = new DbExceedanceHandler();
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Download Data"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The download starts at page 1 and ends at page pageToDownload.
		this.currentPage = 1;
		this.totalPages = pageToDownload;
		this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
		setModal(true);
		setSize(new Dimension(450, 300));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 450 by 300 dialog on the screen; on a 1920 by 1080 screen it lands at x 735,
		// y 390.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0,0.0};
		gridBagLayout.rowHeights = new int[] { 25,25,25,buttonSize+10 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		
		
		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGroupe_exploitation = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Description"), SwingConstants.RIGHT);
		lblGroupe_exploitation.setFont(new Font(lblGroupe_exploitation.getFont().getFontName(), Font.BOLD, fontSize));
		lblGroupe_exploitation.setPreferredSize(new Dimension(120, 25));
		pnlRow5.add(lblGroupe_exploitation);
		this.txtDescription = new JTextField();
		this.txtDescription.setFont(new Font(this.txtDescription.getFont().getFontName(), Font.BOLD, fontSize));
		this.txtDescription.setColumns(23);
		pnlRow5.add(this.txtDescription);
		
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblNome_Circuit = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Municipality"), SwingConstants.RIGHT);
		lblNome_Circuit.setFont(new Font(lblNome_Circuit.getFont().getFontName(), Font.BOLD, fontSize));
		lblNome_Circuit.setPreferredSize(new Dimension(120, 25));
		pnlRow1.add(lblNome_Circuit);
		this.txtMunicipality = new JTextField();
		this.txtMunicipality.setFont(new Font(txtMunicipality.getFont().getFontName(), Font.BOLD, fontSize));
		this.txtMunicipality.setColumns(23);
		pnlRow1.add(this.txtMunicipality);
		
		JPanel pnlOperatore = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator"), SwingConstants.RIGHT);
		lblOperatore.setFont(new Font(lblOperatore.getFont().getFontName(), Font.BOLD, fontSize));
		lblOperatore.setPreferredSize(new Dimension(120, 25));
		pnlOperatore.add(lblOperatore);
		this.txtOperatore = new JTextField();
		this.txtOperatore.setFont(new Font(this.txtOperatore.getFont().getFontName(), Font.BOLD, fontSize));
		this.txtOperatore.setColumns(23);
		pnlOperatore.add(this.txtOperatore);
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		this.progressBar = new JProgressBar();
		this.progressBar.setPreferredSize(new Dimension(300, 25));
		this.progressBar.setStringPainted(true);
		this.progressBar.setString(String.format(""));
		this.progressBar.setValue(0);
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(this.totalPages);
		
		this.btnDownload = new JButton(SeltetraApplication.getInstance().getStringTranslation("Download"));
		this.btnDownload.setFont(new Font(this.btnDownload.getFont().getFontName(), Font.BOLD, fontSize));
		this.btnDownload.setPreferredSize(new Dimension(buttonWidth, buttonSize));		
		btnDownload.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				ok();
			}

		});
		
		// Download is disabled when the instrument connector is not connected while the dialog is
		// being built.
		if (!this.instrument.getConnector().isConnected())
		{
			this.btnDownload.setEnabled(false);
		}
		pnlButton.add(this.btnDownload);
		
		
		this.btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		this.btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		this.btnCancel.setFont(new Font(this.btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				DownloadSessionFrame.this.cancel();
			}
		});
		// Cancel is enabled only while a download runs: doInBackground enables it, and cancel() or
		// a finished download disables it.
		this.btnCancel.setEnabled(false);
		pnlButton.add(this.btnCancel);
		
		this.btnEsci = new JButton(SeltetraApplication.getInstance().getStringTranslation("Exit"));
		this.btnEsci.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		this.btnEsci.setFont(new Font(this.btnCancel.getFont().getFontName(), Font.BOLD, fontSize));
		btnEsci.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				DownloadSessionFrame.this.esci();
			}
		});
		this.btnEsci.setEnabled(true);
		pnlButton.add(this.btnEsci);
		
		
		// Rows are placed top to bottom in call order: description, municipality, operator,
		// progress bar, buttons.
		int i=0;
		addComponent(pnlRow5, 0, i++, 1, 1);
		addComponent(pnlRow1, 0, i++, 1, 1);
		addComponent(pnlOperatore, 0, i++, 1, 1);
		addComponent(this.progressBar, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
		
		
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window during a download cancels it as Cancel does, so no further
				// pages are requested after dispose and its transaction is rolled back.
				if (downloadInProgress)
				{
					cancel();
				}

			}
		});
	}

	/**
	 * ok() disables Exit for the length of a download, and cancel() or a finished download enables
	 * it again.
	 */
	protected void esci()
	{
		dispose();		
	}

	/**
	 * The transaction begun in doInBackground is rolled back before the worker is cancelled, so
	 * done() sees isCancelled() and skips its commit. The buttons return to their idle state even
	 * when no task exists.
	 */
	protected void cancel()
	{
		this.btnDownload.setEnabled(true);
		this.btnCancel.setEnabled(false);
		if ( this.downloadTask != null)
		{
			try {
				this.db.rollbackTransaction();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// cancel(true) interrupts the worker thread; commandNotification also checks
			// isCancelled() and then stops queuing further pages.
			this.downloadTask.cancel(true);						
			this.downloadTask = null;									
		}
		this.btnEsci.setEnabled(true);
	}
	
	/**
	 * Starts a download only when all three fields hold at least one character; createNewSession
	 * later copies their text into the session properties.
	 */
	protected void ok () {

		if (this.txtDescription.getText().length() > 0 && this.txtOperatore.getText().length() > 0 && this.txtMunicipality.getText().length() > 0)
		{
			this.setCursor(Cursor.getDefaultCursor());
			
			// The instrument period is raised to 3000 for the length of the download; done()
			// restores the value saved here.
			this.instrumentPeriod = instrument.getPeriod();
			this.instrument.setPeriod(3000);
			this.progressBar.setValue(0);
			this.progressBar.setMinimum(0);
			this.progressBar.setMaximum(this.totalPages);
			this.downloadInProgress = true;
			this.btnEsci.setEnabled(false);
			this.downloadTask = new DownloadTask ();
			this.downloadTask.execute();	
			
		}
		else
		{
			CommonDialogs.show_WARNING_MESSAGE(this, "Please fill in all fields before proceeding");
		}
		
	}
	
	
	
	/**
	 * Adds a component to grid cell (x, y), spanning Wx by Wy cells, anchored north-west, filling
	 * the cell, with 2-pixel insets and no extra weight.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Progress value published by DownloadTask, holding the remaining and total page counts.
	 */
	private static class DownloadMeasure
	{
		private final long	curPage;
		private final long	nrPages;
		
		DownloadMeasure(long curPage, long nrPages)
		{
			this.curPage = curPage;
			this.nrPages = nrPages;		
		}
	}
	
	
	
	/**
	 * Background worker that also listens for the instrument's command answers. Each read answer
	 * queues the next read from within commandNotification, so pages are fetched one after another
	 * while doInBackground only waits.
	 */
	protected class DownloadTask extends SwingWorker<Void, DownloadMeasure> implements ICommandEventListener
	{
		/**
		 * Point built from the previous record; createPointFormRealTimeGps falls back on it for
		 * position and timestamps.
		 */
		private GpsPoints currentGpsPoint;
		/**
		 * Created by createNewSession and read by addLeak for the operator and municipality stored
		 * with each exceedance.
		 */
		private H707074_SessionProperties sessionProperties;
		public DownloadTask()
		{
			super();			
		}
		
		@Override
		protected synchronized Void doInBackground () throws InterruptedException
		{
			Log.getLog().trace(Log.BASIC, "Starting Download of %d pages", totalPages);
			instrument.addCallToProcessingQueue(new Call (false, instrument.getProductCode() , "HUreadFLASH_BE",
					(currentPage - 1) * 1024, // nrbyteOrAddres
					510, // blocksize
					null, // data to write
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
			// Clearing the bounds keeps a previous download's points out of the start and end
			// points that done() adds.
			lastPoint = null;
			firstPoint = null;
			btnDownload.setEnabled(false);			
			btnCancel.setEnabled(true);
			downloadInProgress = true;
			
			try {
				db.beginTransaction();													
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Keeps the worker alive until commandNotification clears downloadInProgress,
			// publishing a progress measure on each pass; process() then refreshes the bar on the
			// event thread.
			while ( downloadInProgress )
			{
				publish (new DownloadMeasure(totalPages-currentPage, totalPages));								
			}
			
			return null;
		}
		
		@Override
		protected void done ()
		{			
			// Restores the period saved in ok(), whether or not the task was cancelled.
			instrument.setPeriod(instrumentPeriod);
			// On cancellation nothing else runs here, because cancel() has already rolled the
			// transaction back.
			if ( !isCancelled())
			{
				Log.getLog().trace(Log.BASIC, "Finished Download");
						
				if ( session != null)
				{
					try {
					// The start and end points are copies of the earliest and latest downloaded
					// points moved 1 ms outward, so a first point at 1000 gives a start point at
					// 999. This places them before and after every downloaded point, and each one
					// also gets its own event.
					if (firstPoint != null && lastPoint != null)
					{
						GpsPoints startMissionPoint = firstPoint.clone();
						startMissionPoint.system_timestamp = (firstPoint.system_timestamp-1); 
						startMissionPoint.gps_timestamp= (firstPoint.gps_timestamp-1); 
						startMissionPoint.eventColor = BaseEvents.DEBUT_TOURNEE.getColorInt();
						gpspointsHandler.insert(startMissionPoint);
						addEvent(BaseEvents.DEBUT_TOURNEE, startMissionPoint);								
						GpsPoints endMissionPoint = lastPoint.clone();
						endMissionPoint.system_timestamp = (lastPoint.system_timestamp+1); 
						endMissionPoint.gps_timestamp= (lastPoint.gps_timestamp+1);
						endMissionPoint.eventColor = BaseEvents.FIN_TOURNEE.getColorInt();
						gpspointsHandler.insert(endMissionPoint);
						addEvent(BaseEvents.FIN_TOURNEE, endMissionPoint);												
					}
					
					} catch(Exception e)
					{
						e.printStackTrace();														
					}													
				}
				// The transaction begun in doInBackground ends here, with or without a session.
				try {
					db.commitTransaction();
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				// A completed download always shows a full bar.
				progressBar.setValue(progressBar.getMaximum());
				progressBar.setString(String.format(SeltetraApplication.getInstance().getStringTranslation("DOWNLOAD SUCCESSFUL")));							
				btnCancel.setEnabled(false);
				btnEsci.setEnabled(true);
			}
		}
		
		@Override
		protected void process (List<DownloadMeasure> dwMeasures)
		{
			// The figures come from the shared page counters at the moment this runs. With
			// totalPages 100 and currentPage 41, 60 pages remain and the bar reads 1.47 of 2.44
			// (60 * 100 / 4095 and 100 * 100 / 4095), with its value set to 40.
			final float		remainingPages	= ((totalPages-currentPage)+1);
			final float		remainingMem	= ((remainingPages*100)/4095);
			final float		totalMem		= ((totalPages*100)/4095.0F);
			final String	remaining;
			final String	total;
			
			remaining = df2.format(remainingMem);					
			total = df2.format(totalMem);
			progressBar.setString(String.format("%s: %s/%s", SeltetraApplication.getInstance().getStringTranslation("memory"),remaining,total));
			progressBar.setValue(currentPage-1);
		}

		@Override
		public void commandNotification(CommandEvent event)
		{
			try {
				if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				{
					// The last page is retried but never skipped; after cancellation the loop is
					// stopped.
					if (currentPage <= totalPages && !isCancelled())
					{
						// The first six failures re-request the same page. The seventh to tenth
						// first advance the page unless it is the last, so up to four pages can be
						// skipped, and the eleventh failure aborts. A page that decodes without
						// error resets the count.
						if (errorTimeOut < 10)
						{
							if (errorTimeOut > 5 && currentPage < totalPages)
							{
								currentPage++;								
							}
							errorTimeOut++;
							instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), "HUreadFLASH_BE",
									(currentPage - 1) * 1024, // nrbyteOrAddres
									510, // blocksize
									null, // data to write
									SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
						}
						else
						{
							// Aborting clears the session and zeroes the page counters so done()
							// adds no start and end points and process() shows no remaining memory.
							session=null;
							currentPage=0;
							totalPages=0;
							downloadInProgress = false;													
							CommonDialogs.show_ERROR_MESSAGE(DownloadSessionFrame.this, "Communication Error, download aborted");
						}
					}
					else
					{
						downloadInProgress = false;
					}
					return;
				}
				else
				{
					switch (event.getOpType())
					{
					case READ:
					{						
						Log.getLog().trace(Log.DEBUG, "Downloading %d/%d (%d)", currentPage, totalPages, event.getData().capacity());
						// One 56-byte buffer is reused for each record; the absolute puts leave
						// its position at zero.
						final ByteBuffer data = ByteBuffer.allocate(56);				
						// Eight 56-byte records are copied from each page, from offset 448 (i = 8)
						// down to offset 56 (i = 1), and each record is fed into realTimeGps
						// before its fields are read.
						for (int i = 8; i > 0; i--)
						{						
							for (int idx = 0; idx < 56; idx++)
							{
								data.put(idx, event.getData().get(i * 56 + idx));
							}						
							realTimeGps.setDownlaodRealtime(data);													
							try {
								// The parse is only a check: a record whose date and time do not
								// parse is skipped before any session or point is created from it.
								rmcInputSimpleFormatter.parseDateTime(""+realTimeGps.getUdt()+realTimeGps.getUtc());
							} catch(Exception e)
							{
								continue;
							}							
							// The session is created lazily from the first record that parses, so
							// an empty or unparseable download never creates one, and done() then
							// only ends the transaction.
							if (session == null)
							{
								session = createNewSession(realTimeGps.getSystemDateTime(), realTimeGps.getLon(), realTimeGps.getLat());
							}
							// Only records whose status is "A" become points.
							if ( realTimeGps.getStatus().equals("A"))
							{																		
								currentGpsPoint = createPointFormRealTimeGps(realTimeGps, session, currentGpsPoint);									
								
								if ( currentGpsPoint != null)
								{
									// Manual points are stored with the VSR point colour. A point
									// that was INDICE, or manual with a non-zero globalAllarme,
									// becomes an exceedance, and any other actual event becomes a
									// plain event. The point is inserted first because both of
									// those records carry its id.
									BaseEvents pointEvent = BaseEvents.forEventColor(currentGpsPoint.eventColor);
									boolean isManualPoint = pointEvent == BaseEvents.GPS_POINT_MANUAL;
									if (isManualPoint)
									{
										pointEvent = BaseEvents.GPS_VSR_POINT;
										currentGpsPoint.eventColor = pointEvent.getColorInt();
									}									
									gpspointsHandler.insert(currentGpsPoint);															
									
									if (pointEvent == BaseEvents.INDICE || (isManualPoint && currentGpsPoint.globalAllarme != 0))
									{
										addLeak(currentGpsPoint);
									}
									else
									{
										if (pointEvent.isActualEvent())						
										{
											addEvent(pointEvent, currentGpsPoint);							
										}
									}								
									// The bounds go by system_timestamp rather than by the order
									// in which records arrive, which within a page runs from the
									// highest offset down.
									if ( firstPoint == null || firstPoint.system_timestamp > currentGpsPoint.system_timestamp)
									{
										firstPoint = currentGpsPoint;		 
									}
									if ( lastPoint == null || lastPoint.system_timestamp < currentGpsPoint.system_timestamp)
									{
										lastPoint = currentGpsPoint;		 
									}
								}							
							}
							
						}
						// After a page that decodes without error, the failure count restarts. The
						// last page, or a cancellation, ends the loop in doInBackground instead of
						// queuing another read.
						if (currentPage < totalPages && !isCancelled())
						{							
							currentPage++;
							errorTimeOut = 0;
							instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), "HUreadFLASH_BE",
									(currentPage - 1) * 1024, // nrbyteOrAddres
									510, // blocksize
									null, // data to write
									SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
						}
						else
						{
							downloadInProgress = false;																																		
						}						
						break;
					}					
					default:
						break;
					}
				}
			}
			catch (Exception e)
			{
				// A failure while decoding or storing a page follows the same retry, skip and
				// abort rules as a communication error.
				Log.getLog().traceException(e);
				if (currentPage <= totalPages && !isCancelled())
				{
					if (errorTimeOut < 10)
					{
						if (errorTimeOut > 5 && currentPage < totalPages)
						{
							currentPage++;
						}
						errorTimeOut++;
						instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), "HUreadFLASH_BE",
								(currentPage - 1) * 1024, // nrbyteOrAddres
								510, // blocksize
								null, // data to write
								SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
					}
					else
					{
						session=null;
						currentPage=0;
						totalPages=0;
						downloadInProgress = false;						
						CommonDialogs.show_ERROR_MESSAGE(DownloadSessionFrame.this, "Communication Error, download aborted");						
					}
				}
				else
				{
					downloadInProgress = false;
				}
			}			
		}
		
		/**
		 * Stores an exceedance for a point that has already been inserted. It first inserts an
		 * event with the INDICE code and recolours the point to the INDICE colour, then inserts an
		 * Exceedances row linked to that event. The gas value is read from the record currently
		 * held by realTimeGps, which is this point's record because commandNotification calls this
		 * right after building the point.
		 */
		public void addLeak (GpsPoints gpsPoint) throws Exception
		{			
			Log.getLog().trace(Log.VERBOSE, "Inserting Exceedance");
			
			final BaseEvents fugaDescriptor = BaseEvents.forEvent(BaseEvents.INDICE.getEvent());
			
			final DbEventsHandler dbEventsHandler =SpatialDataHandler.getInstance().getDbEventsHandler();
			Event event = new Event();
			try {
				event.setEventCode(fugaDescriptor.getEvent());
				event.setMachineId(gpsPoint.machineid);
				event.setTimeStamp(gpsPoint.system_timestamp);
				event.setGpsPointId(gpsPoint.id);
				dbEventsHandler.insert(event);
				
				DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
				dbGpspointsHandler.updateEventColor(gpsPoint, fugaDescriptor.getColorInt());
			} 
			catch (Exception e)
			{
				Log.getLog().traceException(e);
			}
			
			Exceedances leak = new Exceedances();
			// The exceedance takes the application's machine id, while the event above takes the
			// point's machineid.
			leak.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
			leak.setEventId(event.getId());
			leak.setStrumentoPortatile(gpsPoint.device);
			leak.setStrumentoPortatileMatricola(gpsPoint.serial);			
			leak.setValoregas(realTimeGps.getFilteredDataGpsString());
			
			// The scale is set to PPM only for filtered values below 10000; for larger values it
			// is left unset.
			if ( realTimeGps.getFilteredDataGps() <  10000)
			{
				leak.setScala("PPM");
			}
						
			
			final DbLandFillHandler seltetraHandler = new DbLandFillHandler(db);
			// The landfill name is taken from the first landfill that contains the point, if there
			// is one.
			List<LandFill> landFills =  seltetraHandler.getLandFillIn(null, gpsPoint.the_geom);
			if ( landFills != null && landFills.size() > 0)
			{
				leak.setLandfillName(landFills.get(0).name);
			}
			
			
			// Operator and municipality come from the session properties, each with a trailing
			// space appended.
			if ( sessionProperties.getOperatore() != null)
			{
				leak.setOperatore(sessionProperties.getOperatore()+" ");	
			}
			if ( sessionProperties.getComune() != null)
			{
				leak.setComune(sessionProperties.getComune()+" ");
			}
			
			
			try {
				dbLeaksHandler.insert(leak, event);
			} catch(Exception e)
			{
				Log.getLog().traceException(e);
			}

		}
		
		/**
		 * Inserts an event of the given kind, linked to the point by its id and stamped with its
		 * system_timestamp. Failures are logged rather than thrown, so one failed event does not
		 * stop the page or done().
		 */
		public void addEvent (BaseEvents baseEvent, GpsPoints gpsPoint) throws Exception
		{
			Log.getLog().trace(Log.VERBOSE, "Inserting Event: %s", baseEvent);
			try {
				final DbEventsHandler dbEventsHandler =SpatialDataHandler.getInstance().getDbEventsHandler();
				Event event = new Event();
				event.setEventCode(baseEvent.getEvent());
				event.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
				event.setTimeStamp(gpsPoint.system_timestamp);
				event.setGpsPointId(gpsPoint.id);
				dbEventsHandler.insert(event);
			}catch (Exception e)
			{
				Log.getLog().traceException(e);
			}
		}
		

		
		/**
		 * Builds an unsaved point from the record now held in realTimeGps. When the previous point
		 * had status A and the record has status E, it reuses the previous position, speed and
		 * timestamps and switches realTimeGps to status A. Otherwise, when the record's latitude
		 * is non-zero, it uses the record's position; failing that, the previous point's; and with
		 * no previous point, 0.
		 */
		public GpsPoints createPointFormRealTimeGps (IRealTimeGps realTimeGps, Session session, GpsPoints lastGpsPoint) throws Exception
		{
			GpsPoints gpsPoint = new GpsPoints();
			/*Create Point from realTimeGps*/
			double lat, lon;
			double speed;
			if ( lastGpsPoint != null  && realTimeGps.getStatus().equals("E") && lastGpsPoint.status.equals("A"))
			{
				lat = lastGpsPoint.lat;
				lon = lastGpsPoint.lon;
				speed = lastGpsPoint.speed;
				realTimeGps.setStatus('A');
				gpsPoint.system_timestamp = lastGpsPoint.system_timestamp;
				gpsPoint.gps_timestamp = lastGpsPoint.gps_timestamp;
			}
			else
			{
				if ( realTimeGps.getLat() != 0)
				{
					lat = realTimeGps.getLat();
				}
				else if ( lastGpsPoint != null ) 
				{
					lat = (lastGpsPoint.lat);
				}
				else
				{
					lat = 0.0;
				}
				if ( realTimeGps.getLat() != 0)
				{
					lon = realTimeGps.getLon();
				}
				else if ( lastGpsPoint != null) 
				{
					lon = (lastGpsPoint.lon);
				}
				else
				{
					lon = 0.0;
				}
				speed = realTimeGps.getSpeed();
				// Both timestamps take the record's system date and time in milliseconds.
				final DateTime date = realTimeGps.getSystemDateTime();
				gpsPoint.system_timestamp = date.getMillis();
				gpsPoint.gps_timestamp = date.getMillis();			
			}
			
			final Coordinate coordinate = new Coordinate(lon, lat);
			final Point point = gf.createPoint(coordinate);
			double azimuth = realTimeGps.getAzimuth();
			long roadId = 0;
			// roadid holds the id of the first landfill that contains the point, or -1 when none
			// does; this lookup runs once for every point.
			List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
			if ( landFillIn.size() > 0)
			{
				final LandFill landFill = landFillIn.get(0);
				roadId = landFill.id;
			}
			else
			{
				roadId = -1;
			}
			
			gpsPoint.the_geom = point;
			gpsPoint.status = realTimeGps.getStatus();
			gpsPoint.lat = lat;
			gpsPoint.lon = lon;
			gpsPoint.speed = speed;
			gpsPoint.hdop = realTimeGps.getHdop();
			gpsPoint.fixQuality = realTimeGps.getFixQuality(); 
			gpsPoint.azimuth = azimuth;
			gpsPoint.roadid = roadId;
			gpsPoint.snappedx = lon;
			gpsPoint.snappedy = lat;
			gpsPoint.value1 = realTimeGps.getFilteredDataGps();
			gpsPoint.value2 = realTimeGps.getRelativeDataGps();
			gpsPoint.value3 = -999.0;
			gpsPoint.eventColor = realTimeGps.getEventColor();
			gpsPoint.notes = "point downloaded";
			gpsPoint.serial = instrument.getSerialNumber();
			gpsPoint.device = instrument.getName();		
			// The session and machine ids tie the point to the session created for this download.
			gpsPoint.sessionid = session.getId();
			gpsPoint.machineid = session.getMachineId();
			gpsPoint.absRelGps = realTimeGps.getAbsRel();
			gpsPoint.batteryLevel = realTimeGps.getLevel();
			gpsPoint.globalAllarme = realTimeGps.getGlobalAllarme();
			gpsPoint.globalAllarmeAbilitato = realTimeGps.getGlobalAllarmeAbilitato();
			gpsPoint.satInUse = realTimeGps.getSatinuse();
			gpsPoint.flow = realTimeGps.getFlow();
			gpsPoint.pumpError = realTimeGps.getCode();			
			gpsPoint.statusLaser = realTimeGps.getStatusLaser();
			return gpsPoint;
		}
		
		
		/**
		 * Inserts a new session dated by the first record that parses. Its start and end times are
		 * equal, it is open unless manual session management is enabled, it belongs to the logged
		 * user, and its unique id joins the date with a random long. It then stores session
		 * properties built from the three dialog fields, the instrument name and, when the
		 * record's position lies in a landfill, that landfill's id.
		 */
		private Session createNewSession (DateTime dataSession, double lon, double lat) 
		{
			Random random = new Random();

			final DbSessionHandler dbSessionHandler = new DbSessionHandler();
			final Session session = new Session();
			try {
				session.setId(dbSessionHandler.getNextId());
			} catch (Exception e1) {				
				e1.printStackTrace();
			}

			session.setDescription("DOWNLOAD_" + dataSession.toString(infoSessionFormatter));
			session.setStarttimestamp(dataSession);
			session.setEndtimestamp(dataSession);
			session.setOpen(!((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).isManaulSessionManagementEnable());
			session.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
			session.setUniqueId("AUTO_DOWNLOAD_" + dataSession.toString(infoSessionFormatter) + random.nextLong());
			session.setParentId(SeltetraApplication.getInstance().getLoggedUser().getId());
			try {
				dbSessionHandler.insert(session);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Kept in the task field so that addLeak can read the operator and municipality for
			// every later exceedance.
			sessionProperties = new H707074_SessionProperties();
			sessionProperties.setSessionId(session.getId());
			sessionProperties.setMachineId(session.getMachineId());
			sessionProperties.setDenominazioneLandfill(txtDescription.getText());
			sessionProperties.setOperatore(txtOperatore.getText());
			sessionProperties.setComune(txtMunicipality.getText());
			sessionProperties.setStrumento(instrument.getName());
			sessionProperties.setValid(true);				

			Coordinate coordinate = new Coordinate(lon, lat);
			Point point = gf.createPoint(coordinate);
			try {
				List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
				if (landFillIn.size() > 0)
				{
					sessionProperties.codicelandfill = String.valueOf(landFillIn.get(0).id);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
			try {
				dbSessionPropertiesHandler.insert(sessionProperties, session);
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
			return session;
		}
	}
}
