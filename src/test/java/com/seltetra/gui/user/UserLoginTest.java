package com.seltetra.gui.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.SpatialDataHandler;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.reflect.ReflectionFactory;

/**
 * The Login button's login on a new database: the first login creates that user and no account
 * from credentials the program doesn't hold, and a user deleted in the user editor can't log in.
 */
public class UserLoginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void firstLoginCreatesOnlyThatUserAndADeletedUserCannotLogIn() throws Exception {
		// The test runs without a screen.
		System.setProperty("java.awt.headless", "true");
		// the login saves the configuration into ToolBox's workspace, which goes under user.dir
		System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
		H707074ConfigurationXml configuration = new H707074ConfigurationXml();
		configuration.setApplicationName("Landfill control");
		// The configuration is put into the application singleton's private field.
		Field field = SeltetraApplication.class.getDeclaredField("configurationXml");
		field.setAccessible(true);
		field.set(SeltetraApplication.getInstance(), configuration);
		// Every run gets a new database in the temporary folder.
		SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(), EDatabaseFactory.DATABASE_LANDFILL);

		// the dialog's window needs a screen, its login doesn't: the dialog without its window,
		// given the handlers and the info label its constructor makes
		UserLoginDialog login = (UserLoginDialog) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(UserLoginDialog.class, Object.class.getDeclaredConstructor()).newInstance();
		// These are the handlers and the label that the skipped constructor would have set.
		login.dbUserHandler = new DbUserHandler();
		login.dbUserLevelHandler = new DbUserLevelHandler();
		// The user level table has to exist before the first login.
		login.dbUserLevelHandler.createTable();
		login.lblInfoLabel = new JLabel();

		// The first login on a new database creates this user.
		assertTrue(login.doLogin(false, "anna", "1234", false));
		// Credentials that no user was created with must be refused.
		assertFalse(login.doLogin(false, "null", "null", false));
		// The user created by the first login can log in again.
		assertTrue(login.doLogin(false, "anna", "1234", false));

		// Delete in the user editor
		login.dbUserHandler.markDeleteUser(login.dbUserHandler.getUserByName("anna"));
		// A user marked as deleted must be refused.
		assertFalse(login.doLogin(false, "anna", "1234", false));
	}
}
