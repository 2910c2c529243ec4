/*
 * Clears the map tile cache stored in the NASA WorldWind file store, either for one data set or
 * for all of them. Every method builds a fresh BasicDataFileStore and lists the data sets under
 * its write location. The dialog method lets the user choose between clearing only the pipes layer
 * of the open database and opening the jgrasstools cache manager.
 */
package com.seltetra.gis.mappanel.cache;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;

import gov.nasa.worldwind.cache.BasicDataFileStore;
import gov.nasa.worldwind.cache.FileStore;
import gov.nasa.worldwindx.jgt.FileStoreDataSet;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.utils.cache.CacheUtils;

public class CacheUtilities {

	/**
	 * Utility method to clear the cache by source name
	 * 
	 * @param sourceName the part of the cache name to look for
	 */
	public static void clearCacheBySourceName(String sourceName) {
		try {
			FileStore store = new BasicDataFileStore();
			File cacheRoot = store.getWriteLocation();

			// Data sets are listed fresh on each call, so only folders present under the write
			// location at this moment are considered.
			List<FileStoreDataSet> dataSets = FileStoreDataSet.getDataSets(cacheRoot);
			for (FileStoreDataSet fileStoreDataSet : dataSets) {
				String cacheName = fileStoreDataSet.getName();
				// Matching is by substring, and the loop stops at the first match, so at most one
				// data set is deleted even when several names contain sourceName.
				if (cacheName.contains(sourceName)) {
					fileStoreDataSet.delete(false);
					break;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Clear all cache files
	 */
	public static void clearAllCache() {
		boolean failed_to_delete_cache = false;
		try {
			FileStore store = new BasicDataFileStore();
			File cacheRoot = store.getWriteLocation();

			List<FileStoreDataSet> dataSets = FileStoreDataSet.getDataSets(cacheRoot);
			for (FileStoreDataSet fileStoreDataSet : dataSets) {
				// The path is captured before deletion so the folder can be checked for
				// afterwards.
				File test = new File(fileStoreDataSet.getPath());
				Log.getLog().trace(Log.DEBUG, "Try to delete %s", test.getAbsolutePath());
				fileStoreDataSet.delete(false);
				// The folder still existing after delete is taken as a failure. The flag lets the
				// loop carry on through the remaining data sets and report them all with one
				// dialog.
				if (test.exists()) {
					Log.getLog().trace(Log.ERRORS, "Failed to delete %s", test.getAbsolutePath());
					failed_to_delete_cache = true;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (failed_to_delete_cache) {
			CommonDialogs.show_ERROR_MESSAGE(
					null,
					SeltetraApplication.getInstance().getStringTranslation(
							"Failed to delete one or more cache folders. Please refer to the application log file."));
		}
	}

	/**
	 * Load a dialog to clear the cache (single layer or all)
	 * 
	 * @param parent the parent component of the dialog
	 */
	public static void openClearCacheOptionsDialog(Component parent) {
		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		String databasePath = db.getDatabasePath();
		String dbName = FileUtilities.getNameWithoutExtention(new File(databasePath));

		// The pipes layer cache is found by this name pattern; for a database name of site it is
		// pipes-site-tiles.
		String dbTilesPattern = "pipes-" + dbName + "-tiles";

		int response = CommonDialogs.show_YES_NO_CANCEL_OPTION(parent, "Do you want to clear only the cache for the pipes layer?");

		if (response == JOptionPane.YES_OPTION) {
			clearCacheBySourceName(dbTilesPattern);
			// The success message is shown even when no data set name matched the pattern and
			// nothing was deleted.
			CommonDialogs.show_INFORMATION_MESSAGE(parent,
					SeltetraApplication.getInstance().getStringTranslation("Layer cache successfully cleared."));
		} else if (response == JOptionPane.NO_OPTION) {
			openCachManager();
		}

	}

	// -------------------------------------- HELPERS ----------------------------------//

	private static void openCachManager() {
		CacheUtils.openCacheManager();
	}

}
