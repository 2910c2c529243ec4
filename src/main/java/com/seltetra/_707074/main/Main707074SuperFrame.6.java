package com.seltetra._707074.main;

import com.seltetra._409035metrex3irv26.cleanmemory.Metrex3IRCleanLeakDialog;
import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra._409035metrex3irv26.instrument.Metrex3IRMenu;
import com.seltetra._409035r15v40metrex3atexgreadhu.cleanmemory.Metrex3_GRHU_CleanMemoryDialog;
import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU_Menu;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1TMenu;
import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1TMenu;
import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2TMenu;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2TMenu;
import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
import com.seltetra._411024protheoonev2.instrument.ProtheoV2Menu;
import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2TMenu;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2TMenu;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2TMenu;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1TMenu;
import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2TMenu;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1TMenu;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2TMenu;
import com.seltetra._411101laseronev2.cleanmemory.LaseroneV2CleanMemoryFrame;
import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev2.instrument.Laseronev2_Menu;
import com.seltetra._411101laseronev3.cleanmemory.LaseroneV3CleanMemoryFrame;
import com.seltetra._411101laseronev3.instrument.Laseronev3;
import com.seltetra._411101laseronev3.instrument.Laseronev3_Menu;
import com.seltetra._411101metrex.cleanmemory.MetrexCleanMemoryFrame;
import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra._411101metrex.instrument.Metrex_Menu;
import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2Menu;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2TMenu;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1CMenu;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2TMenu;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;
import com.seltetra.main.instrument.instrument.IDeviceMenu;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.HUProtocol;
import com.seltetra.main.utils.Log;
import com.seltetra.office.instrument.Office;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants,
		ICommandEventListener, IMain707074Frame, IGraphFrameNotification {

	private ToolBarIcons icons;
    private boolean waitCalDate;
	protected IDeviceMenu deviceMenu;
	public Instrument instrument;
	protected JButton btnInstrument;

	public abstract void setCurrentSession(Session session, H707074_SessionProperties sessionProperties, boolean withSuspend);

	/**
	 * Returns a clean-memory dialog only for Metrex3IR, Metrex3_GRHU, Laseronev2, Laseronev3 and
	 * Metrex. For any other instrument, or a null one, it returns null, so callers must check for
	 * null. The instanceof tests run in order and the first match wins, which matters if any of
	 * these classes extend one another.
	 */
	public ICleanMemoryFrame getCleanMemoryFrame() {
		ICleanMemoryFrame cleanMemoryFrame = null;
		// The check uses this.instrument, the field on this frame, not the instrument registered
		// in the application.
		if (this.instrument instanceof Metrex3IR) {
			cleanMemoryFrame = new Metrex3IRCleanLeakDialog(application);
		} else if (this.instrument instanceof Metrex3_GRHU) {
			cleanMemoryFrame = new Metrex3_GRHU_CleanMemoryDialog(application);
		} else if (this.instrument instanceof Laseronev2) {
			cleanMemoryFrame = new LaseroneV2CleanMemoryFrame(application);
		} else if (this.instrument instanceof Laseronev3) {
			cleanMemoryFrame = new LaseroneV3CleanMemoryFrame(application);
		} else if (this.instrument instanceof Metrex) {
			cleanMemoryFrame = new MetrexCleanMemoryFrame(application);
		}
		return cleanMemoryFrame;
	}
	
	public Instrument getInstrument() {
		return instrument;
	}
	
	/**
	 * Swaps the application's instrument for the model chosen by a numeric string code ("0" to
	 * "23") and rebuilds the matching device menu. The current instrument's connector is reused,
	 * so the application must already hold an instrument when this is called.
	 */
	public void setInstrumentToApplication(Office rdbs, String instrument) {
		// The icon is set from the raw code before the switch runs, so it changes even when the
		// code matches no case.
		btnInstrument.setIcon(rdbs.getIcon(instrument, iconSize));
		SeltetraApplication app = SeltetraApplication.getInstance();

		// The serial number is read from the instrument that is registered before the switch runs.
		// Only the Laseronev3 case copies it onto the new instance; every other case builds its
		// instrument without it.
		String sn = app.getInstrumentFromApplication().getSerialNumber();

		// Switch instrument module
		switch (instrument) {
		case "0": // ProtheoV2
			// Each case builds the new instrument on the connector of the instrument that is
			// registered now, then registers the new one. The connector must therefore be read
			// before addInstrumentToApplication replaces the current instrument.
			ProtheoV2 tmpInstrumentP = new ProtheoV2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentP);
			deviceMenu = new ProtheoV2Menu(SeltetraApplication.getInstance(), this);
			break;	
		case "1": // Metrex3IR
			Metrex3IR tmpInstrumentM3IR = new Metrex3IR(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentM3IR);
			deviceMenu = new Metrex3IRMenu(SeltetraApplication.getInstance(), this);
			break;
		case "2": // Laseronev2
			Laseronev2 tmpInstrumentLv2 = new Laseronev2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLv2);
			deviceMenu = new Laseronev2_Menu(SeltetraApplication.getInstance(), this);
			break;
		case "3": // Laseronev3
			Laseronev3 tmpInstrumentLv3 = new Laseronev3(app.getInstrumentFromApplication().getConnector());
			tmpInstrumentLv3.setSerialNumber(sn);
			app.addInstrumentToApplication(tmpInstrumentLv3);
			deviceMenu = new Laseronev3_Menu(SeltetraApplication.getInstance(), this);
			break;
		case "4": // ProtheoOneV2
			ProtheoOneV2 tmpInstrumentOne = new ProtheoOneV2(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentOne);
			deviceMenu = new ProtheoOneV2Menu(SeltetraApplication.getInstance(), this);
			break;		
		case "5": // ProtheoV1LF4PTU1T
			ProtheoV1LF4PTU1T tmpInstrumentLF4PTU1T = new ProtheoV1LF4PTU1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLF4PTU1T);
			deviceMenu = new ProtheoV1LF4PTU1TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "6": // ProtheoV1LF4PTT1T
			ProtheoV1LF4PTT1T tmpInstrumentLF4PTT1T = new ProtheoV1LF4PTT1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLF4PTT1T);
			deviceMenu = new ProtheoV1LF4PTT1TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "7": // ProtheoV2LM1PTA2T
			ProtheoV2LM1PTA2T tmpInstrumentLM1PTA2T = new ProtheoV2LM1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLM1PTA2T);
			deviceMenu = new ProtheoV2LM1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "8": // ProtheoV2LM1PTT2T
			ProtheoV2LM1PTT2T tmpInstrumentLM1PTT2T = new ProtheoV2LM1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentLM1PTT2T);
			deviceMenu = new ProtheoV2LM1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "9": // ProtheoV1LF4PTU2T
			ProtheoV1LF4PTU2T tmpInstrumentProtheoV1LF4PTU2T = new ProtheoV1LF4PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTU2T);
			deviceMenu = new ProtheoV1LF4PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		// Codes "10" and "12" both select ProtheoV1LF4PTT2T.
		case "10":
		case "12": // ProtheoV1LF4PTT2T
			ProtheoV1LF4PTT2T tmpInstrumentProtheoV1LF4PTT2T = new ProtheoV1LF4PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTT2T);
			deviceMenu = new ProtheoV1LF4PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "11": // ProtheoV1LF1PTA2T
			ProtheoV1LF1PTA2T tmpInstrumentProtheoV1LF1PTA2T = new ProtheoV1LF1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTA2T);
			deviceMenu = new ProtheoV1LF1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;	
		case "13": // ProtheoV2LM1PTT1T
			ProtheoV2LM1PTT1T tmpInstrumentProtheoV2LM1PTT1T = new ProtheoV2LM1PTT1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV2LM1PTT1T);
			deviceMenu = new ProtheoV2LM1PTT1TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "14": // ProtheoV1LF1PTT2T
			ProtheoV1LF1PTT2T tmpInstrumentProtheoV1LF1PTT2T = new ProtheoV1LF1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTT2T);
			deviceMenu = new ProtheoV1LF1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "15": // ProtheoOneV2LM1PTA2T
			ProtheoOneV2LM1PTA2T tmpInstrumentProtheoOneV2LM1PTA2T = new ProtheoOneV2LM1PTA2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTA2T);
			deviceMenu = new ProtheoOneV2LM1PTA2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "16": // ProtheoOneV2LM1PTU2T
			ProtheoOneV2LM1PTU2T tmpInstrumentProtheoOneV2LM1PTU2T = new ProtheoOneV2LM1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTU2T);
			deviceMenu = new ProtheoOneV2LM1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "17": // ProtheoV1LF1PTU2T
			ProtheoV1LF1PTU2T tmpInstrumentProtheoV1LF1PTU2T = new ProtheoV1LF1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF1PTU2T);
			deviceMenu = new ProtheoV1LF1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "18": // ProtheoOneV2LM1PTT2T
			ProtheoOneV2LM1PTT2T tmpInstrumentProtheoOneV2LM1PTT2T = new ProtheoOneV2LM1PTT2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTT2T);
			deviceMenu = new ProtheoOneV2LM1PTT2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "19": // Metrex3_GRHU
			Metrex3_GRHU tmpInstrumentMetrex3_GRHU = new Metrex3_GRHU(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentMetrex3_GRHU);
			// This is the only case that catches a menu constructor failure. If Metrex3_GRHU_Menu
			// throws, the exception is logged, deviceMenu keeps its previous menu, and the new
			// instrument stays registered.
			try {
				deviceMenu =  new Metrex3_GRHU_Menu(SeltetraApplication.getInstance(), this);
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
			break;
		case "20": // ProtheoOneV2CELLELM1PTU2T
			ProtheoOneV2CELLELM1PTU2T tmpInstrumentProtheoOneV2CELLELM1PTU2T = new ProtheoOneV2CELLELM1PTU2T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2CELLELM1PTU2T);
			deviceMenu = new ProtheoOneV2CELLELM1PTU2TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "21": // ProtheoOneV2LM1PTU2T - Test : 1 Clean Cycle
			ProtheoOneV2LM1PTU2T1C tmpInstrumentProtheoOneV2LM1PTU2T1C = new ProtheoOneV2LM1PTU2T1C(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoOneV2LM1PTU2T1C);
			deviceMenu = new ProtheoOneV2LM1PTU2T1CMenu(SeltetraApplication.getInstance(), this);
			break;
		case "22": // ProtheoV1LF4PTA1T
			ProtheoV1LF4PTA1T tmpInstrumentProtheoV1LF4PTA1T = new ProtheoV1LF4PTA1T(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentProtheoV1LF4PTA1T);
			deviceMenu = new ProtheoV1LF4PTA1TMenu(SeltetraApplication.getInstance(), this);
			break;
		case "23": // Metrex
			Metrex tmpInstrumentMetrex = new Metrex(app.getInstrumentFromApplication().getConnector());
			app.addInstrumentToApplication(tmpInstrumentMetrex);
			deviceMenu =  new Metrex_Menu(SeltetraApplication.getInstance(), this);
			// A code that matches no case leaves both the registered instrument and deviceMenu
			// unchanged. The init call below then runs on the instrument that was already there.
			break;
		}

		// New application's instrument is added to application. Initialize
		// instrument.
		Instrument newDevice = app.getInstrumentFromApplication();
		// The instrument is fetched from the application again, not from the local in the switch,
		// so that init runs on whatever is registered now, including in the no-match case.
		newDevice.init(newDevice.getName());

	}

	/**
			  * Returns toggle state of buzzer button
			  * 
			  * @return boolean state of buzzer button
			  */
			 public boolean isAlarmActive() {
			  // If the buzzer button does not exist, this returns false.
			  if (btgBuz != null && btgBuz.isSelected()) {
			   return true;
			  }
			  return false;
			 }
			
			 /**
			  * Toggles the button with doClick only when its state differs from the requested one.
			  * doClick also fires the button's action listeners. If the button has not been
			  * created, nothing happens.
			  */
			 public void toggleAlarmActive(boolean selected) {
			  if (btgBuz != null) {
			   if (btgBuz.isSelected() != selected) {
			    btgBuz.doClick();
			   }
			  }
			 }
	
	protected void readCalibrationExpiration() {

        // Only instruments that use HUProtocol get a calibration read. With no instrument, or any
        // other protocol, the method returns at once and waitCalDate keeps its old value.
        if ((instrument != null) && (instrument.getProtocol() instanceof HUProtocol)) {
            this.waitCalDate = true;
            ReadCalibrationExpirationTask calibrationExpirationTask = new ReadCalibrationExpirationTask();
            calibrationExpirationTask.execute();
            // wait until either up to 2 s have elapsed or task is done
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms until the calibration task clears waitCalDate or 2000 ms pass,
            // whichever comes first. Because the loop sleeps on the calling thread, a call from
            // the Swing event thread freezes the UI for up to 2 s. The task must reset waitCalDate
            // to false when it finishes, or the full 2 s is always spent.
            while ((this.waitCalDate) && (System.currentTimeMillis() < (startTime + 2000))) {
                try {
                    // An interrupt is swallowed here, so the loop keeps going until the flag
                    // clears or the deadline passes. Interrupting the caller never shortens the
                    // wait.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // do nothing here
                }
            }
            // Clearing the local reference does not stop the task. If it is still running after
            // the timeout, it keeps going in the background.
            calibrationExpirationTask = null;
        }
    }

	/**
	 * This does nothing here; subclasses may override it.
	 */
	public void check_SessionProperties(long landfillId, long timestamp) {}

	public boolean isManualSessionManagement() {
		return _manualSessionManagement;
	}
	/**
	 * Defaults to false. Subclasses set it to switch to manual session management.
	 */
	protected boolean _manualSessionManagement = false;
	
	 /**
	  * Sets the selection with setSelected, which fires no action event, unlike toggleAlarmActive.
	  * A null image keeps the current icon. If the button is missing, the call is ignored.
	  */
	 public void setPump_Update(boolean selected, EToolBarIcons image) {
		  if (btgPump != null) {
		   btgPump.setSelected(selected);
		   if (image != null)
		    btgPump.setIcon(icons.getIcon(image));
		  }
		 }

		 /**
		  * Same as setPump_Update, but for the buzzer button. The alarm state changes without
		  * firing the button's action.
		  */
		 public void setBuz_Update(boolean selected, EToolBarIcons image) {
		  if (btgBuz != null) {
		   btgBuz.setSelected(selected);
		   if (image != null)
		    btgBuz.setIcon(icons.getIcon(image));
		  }
		 }

		 /**
		  * Same as setPump_Update, but for the abs/rel button.
		  */
		 public void setAbsRel_Update(boolean selected, EToolBarIcons image) {
		  if (btgAbsRel != null) {
		   btgAbsRel.setSelected(selected);
		   if (image != null)
		    btgAbsRel.setIcon(icons.getIcon(image));
		  }
		 }

		 /**
		  * If the abs/rel button has not been created, the call is ignored.
		  */
		 public void setAbsRel_Enable(boolean flag) {
		  if (btgAbsRel != null)
		   btgAbsRel.setEnabled(flag);
		 }
		 protected JToggleButton btgPump;
		 protected JToggleButton btgBuz;
		 protected JToggleButton btgAbsRel;
		
}
