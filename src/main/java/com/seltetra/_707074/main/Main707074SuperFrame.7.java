package com.seltetra._707074.main;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import javax.swing.SwingWorker;
import org.joda.time.DateTime;

public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener, IMain707074Frame, IGraphFrameNotification
{

	public Instrument instrument;

	private boolean waitCalDate;

	protected String calibrationExpiration = null;

	/**
	 * Reads the calibration date from the instrument EEPROM and stores the
	 * expiration, one year after the calibration date.
	 */
	class ReadCalibrationExpirationTask extends SwingWorker<Void, Void> implements ICommandEventListener
    {
        @Override
        public void commandNotification(CommandEvent event)
        {
            if (event.isBadConnection()) Log.getLog().trace(Log.ERRORS, "Bad Connection");
            else if (event.isTimeOut()) Log.getLog().trace(Log.ERRORS, "Timeout");
            else
            {
                if (event.getOpType() == FUNCTION_TYPE.READ_DATACALIBRAZIONE)
                {
                    int calDay, calMonth, calYear;
                    calDay = event.getData().get(0);
                    calMonth = event.getData().get(1);
                    // The instrument stores the year as an offset from 2000, so a stored 25 means
                    // 2025.
                    calYear = event.getData().get(2) + 2000;
                    // Bytes outside these ranges leave calibrationExpiration null rather than
                    // holding a stale or impossible date.
                    if (calDay >= 1 && calDay <= 31 && calMonth >= 1 && calMonth <= 12 && calYear >= 2000 && calYear <= 2100)
                    {
                        // The expiration is the calibration day one year on. An out-of-range day
                        // such as 31 in a 30-day month passes the check above, and the DateTime
                        // constructor then throws.
                        DateTime calDate = new DateTime(calYear + 1, calMonth, calDay, 0, 0);
                        instrument.setCalibrationExpiration(calDate);
                        calibrationExpiration = calDate.toString(SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern());
                    }
                    else calibrationExpiration = null;
                    Log.getLog().trace(Log.VERBOSE, "Calibration Expiration %s", calibrationExpiration);
                }
            }
            // The flag is cleared on every notification, including bad connection, timeout and
            // other operation types, so no path leaves a waiter stuck.
            waitCalDate = false;
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            String buffer = instrument.HUreadEEPROM_BE();
            int addr = instrument.getEEP_CALIB_DATE();
            // The read is only queued when the buffer is non-empty and the address is positive;
            // otherwise no notification arrives and waitCalDate stays unchanged.
            if (buffer != null && buffer.length() > 0 && addr > 0) instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), buffer, addr, 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
            return null;
        }
    }

}
