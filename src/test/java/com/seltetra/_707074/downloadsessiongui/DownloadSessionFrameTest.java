package com.seltetra._707074.downloadsessiongui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ProblemType;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.SpatialDataHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.reflect.ReflectionFactory;

/**
 * A download whose pages hold no record that parses: the download task ends the transaction it
 * began, so the next download, and a survey logged after it, can begin and commit their own.
 */
public class DownloadSessionFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets a private field of the dialog by reflection.
	 */
	private static void set(Object target, String field, Object value) throws Exception {
		Field f = DownloadSessionFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test(timeout = 30000)
	public void anEmptyDownloadEndsItsTransaction() throws Exception {
		// Each test gets a new landfill database in the temporary folder.
		SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);
		Laseronev2 laserOne = new Laseronev2();
		// the dialog's fields as its constructor sets them, without its window (no display in tests)
		DownloadSessionFrame frame = (DownloadSessionFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(DownloadSessionFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		set(frame, "db", SpatialDataHandler.getInstance().getDatabase());
		set(frame, "instrument", laserOne);
		set(frame, "realTimeGps", laserOne.createEmptyRealtimeGps());
		// With one page in total, the single notification is the last page and ends the download.
		frame.totalPages = 1;
		frame.currentPage = 1;
		frame.progressBar = new JProgressBar();
		frame.btnDownload = new JButton();
		frame.btnCancel = new JButton();
		frame.btnEsci = new JButton();
		frame.txtDescription = new JTextField("Site");
		frame.txtMunicipality = new JTextField("Town");
		frame.txtOperatore = new JTextField("Surveyor");

		// Starts the download task in the background.
		frame.ok();
		// the task publishes its progress once its transaction is open
		while (!frame.progressBar.getString().contains("/"))
			Thread.sleep(10);
		// the instrument's one page: no record with a date
		frame.downloadTask.commandNotification(new CommandEvent(laserOne, ByteBuffer.allocate(510), null, FUNCTION_TYPE.READ));
		// The Exit button is enabled once the task has finished.
		while (!frame.btnEsci.isEnabled())
			Thread.sleep(10);

		// as the next download does; it throws while the empty download's transaction is open
		SpatialDataHandler.getInstance().getDatabase().beginTransaction();
		// Getting here means beginTransaction did not throw.
		SpatialDataHandler.getInstance().getDatabase().commitTransaction();
	}

	@Test(timeout = 30000)
	public void aCancelledDownloadRestoresThePeriodAndEndsItsTask() throws Exception {
		SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);
		Laseronev2 laserOne = new Laseronev2();
		// Kept so the test can check it is restored after the cancel.
		int period = laserOne.getPeriod();
		DownloadSessionFrame frame = (DownloadSessionFrame) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(DownloadSessionFrame.class, Object.class.getDeclaredConstructor()).newInstance();
		set(frame, "db", SpatialDataHandler.getInstance().getDatabase());
		set(frame, "instrument", laserOne);
		set(frame, "realTimeGps", laserOne.createEmptyRealtimeGps());
		frame.totalPages = 1;
		frame.currentPage = 1;
		frame.progressBar = new JProgressBar();
		frame.btnDownload = new JButton();
		frame.btnCancel = new JButton();
		frame.btnEsci = new JButton();
		frame.txtDescription = new JTextField("Site");
		frame.txtMunicipality = new JTextField("Town");
		frame.txtOperatore = new JTextField("Surveyor");

		frame.ok();
		while (!frame.progressBar.getString().contains("/"))
			Thread.sleep(10);
		DownloadSessionFrame.DownloadTask task = frame.downloadTask;
		// Cancel pressed while the page request is out; the instrument then times out on it
		frame.cancel();
		// The timeout arrives after the cancel, as it would for a request already out.
		task.commandNotification(new CommandEvent(laserOne, true, ProblemType.TIMEOUT));
		// the task's done() runs on the event thread shortly after the cancel
		for (int i = 0; i < 500 && laserOne.getPeriod() != period; i++)
			Thread.sleep(10);

		// The download leaves the instrument's period as it found it.
		assertEquals(period, laserOne.getPeriod());
		// The download is no longer marked as in progress.
		assertFalse(frame.downloadInProgress);
	}
}
