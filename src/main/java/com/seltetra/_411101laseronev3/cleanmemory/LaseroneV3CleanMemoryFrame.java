/*
 * Asks the user to confirm clearing the measurements stored on the device and, on "Yes", queues a
 * two-byte write to the instrument's command address plus 6. The result comes back through
 * commandNotification, which shows a success dialog only for a completed write. The instrument is
 * read from the application once, at construction.
 */
package com.seltetra._411101laseronev3.cleanmemory;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;

import java.nio.ByteBuffer;

public class LaseroneV3CleanMemoryFrame implements ICommandEventListener, ICleanMemoryFrame {

	final Laseronev3 instrument;
	final SeltetraApplication application;

	public LaseroneV3CleanMemoryFrame(SeltetraApplication application) {
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a Laseronev3.
		instrument = (Laseronev3) application.getInstrumentFromApplication();
	}

	protected void cleanMemory() {
		int res;
		String options[] = new String[] { SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),
				SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase() };
		res = CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance()
				.getStringTranslation("Do you want to clear the stored measurements from the device?"),
				SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()), 0, // Options
				3, // Message type
				null, // Don't use a custom Icon
				options, // the titles of buttons
				options[0]); // default button title

		// the first button ("Yes") confirms the clearing
		if (res == 0) {
			// The absolute puts fill indexes 0 and 1 without moving the buffer's position, which
			// stays at 0.
			ByteBuffer data = ByteBuffer.allocate(2);
			data.put(0, (byte) 12);
			data.put(1, (byte) 0);
			// Passing this as the listener routes the write's outcome to commandNotification.
			instrument.addCallToProcessingQueue(
					new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(),
							instrument.getCommandAddress() + 6L, 2, data, application.getLoggedUser(),
							FUNCTION_TYPE.WRITE, this));
		}
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A bad connection, bad licence or timeout skips the dialog, so failures give the user
			// no message.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case WRITE:
					String[] option = new String[] { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };
					CommonDialogs.show_CUSTOM_DIALOG(null,
							SeltetraApplication.getInstance().getStringTranslation("Data cleared successfully"),
							SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()),
							0, // Options
							1, // Message type
							null, // Don't use a custom Icon
							option, // the titles of buttons
							option[0]); // default button title
					break;
				default:
				}
			}
		} catch (Exception e) {
			// Any exception from building or showing the dialog is only printed.
			e.printStackTrace();
		}

	}

	@Override
	public void setVisible(boolean b) {
		// The argument is ignored, so both true and false open the confirmation dialog.
		cleanMemory();
	}

}
