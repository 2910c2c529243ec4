package com.seltetra._707074.geotech.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Assume;
import org.junit.Test;

/**
 * The first start of the landfill application on a new machine, headless and in a temporary
 * working directory: the steps SeltetraApplication.init runs up to the database (the licence check
 * that follows them is not reached).
 */
public class Main707074FirstStartTest {

	@Test
	public void firstStartWritesTheConfigurationAndCreatesTheLandfillDatabase() throws Exception {
		// The start runs without a display.
		System.setProperty("java.awt.headless", "true");
		// ToolBox puts the workspace in user.dir when it loads; the temporary user.dir is kept for
		// the rest of this JVM, so later tests find ToolBox's workspace under user.dir as usual. If
		// another test loaded ToolBox first, this test is skipped rather than write into that one.
		String userDir = System.getProperty("user.dir");
		File dir = Files.createTempDirectory("firststart").toFile();
		System.setProperty("user.dir", dir.getAbsolutePath());
		if (!ToolBox.getWorkspaceFolder().equals(new File(dir, "workspace"))) {
			System.setProperty("user.dir", userDir);
			dir.delete();
			Assume.assumeTrue("ToolBox was loaded before user.dir was set", false);
		}
		// The application instance is created before the configuration is loaded.
		Main707074Application.getInstance();

		H707074ConfigurationXml configuration = new H707074ConfigurationXml();
		configuration.setApplicationName("Landfill control");
		// On a new machine, loading writes the configuration file that is checked below.
		configuration.loadXmlFile();
		File configurationFile = new File(ToolBox.getConfigFolder(), "Landfill control.xml");
		assertTrue(configurationFile.isFile());
		// the product settings apply on the first start too
		assertTrue(configuration.isProductCodeA7());
		assertFalse(configuration.isNewSessionEnable());
		assertTrue(configuration.isLicensePerMachine());

		// The database file name carries the current four-digit year.
		File databaseFile = new File(ToolBox.getDataIndexFolder(), String.format("dataindex_v6_%tY.sqlite", new Date()));
		SpatialDataHandler.getInstance().init(databaseFile.getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);
		// The database is closed even when an assertion fails.
		try (ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase()) {
			assertTrue(databaseFile.isFile());
			for (String table : new String[] { "gpspoints", "landfill", "grid", "controlpoints", "machines", "sessions",
					"sessionproperties", "users", "userlevels", "events", "eventproperties", "uploadconnections",
					"downloadconnections" }) {
				assertTrue(table, db.hasTable(table));
			}
		} finally {
			// Both files are removed, so the next run is again a first start.
			databaseFile.delete();
			configurationFile.delete();
		}
	}
}
