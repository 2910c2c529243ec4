/*
 * Asks the user to confirm clearing the device's stored measurements, then queues a two-byte write
 * to the instrument's command address plus 6, with this object as the listener. Before queuing, it
 * saves the instrument's period and raises it to 2500. commandNotification restores that saved
 * period, and shows a success dialog only for a WRITE event with no bad connection, bad license or
 * timeout. setVisible just starts this flow.
 */
package com.seltetra._411101metrex.cleanmemory;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;

import java.nio.ByteBuffer;

import javax.swing.JOptionPane;

public class MetrexCleanMemoryFrame implements ICommandEventListener, ICleanMemoryFrame {
	final Metrex instrument;

	/**
	 * Restored by commandNotification; this default is what gets restored if a notification
	 * arrives before cleanMemory has saved the real period.
	 */
	int instrumentPeriod = 750;
	final SeltetraApplication application;
	
	public MetrexCleanMemoryFrame(SeltetraApplication application) {
		this.application = application;
		instrument = (Metrex) application.getInstrumentFromApplication();
	}

	protected void cleanMemory() {

		String[] options = { SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),
				SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase() };

		int res = CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance()
				.getStringTranslation("Do you want to clear the stored measurements from the device?"), 
				SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// Any other answer leaves the device and the period untouched.
		if (res == JOptionPane.YES_OPTION) {
			// clear command code 0x0C followed by a zero byte
			ByteBuffer data = ByteBuffer.allocate(2);
			// Absolute puts leave the buffer position at 0, so both bytes stay readable from the
			// start.
			data.put(0, (byte) 12);
			data.put(1, (byte) 0);
			// Saved before raising the period so the listener can put it back.
			instrumentPeriod = instrument.getPeriod();
			instrument.setPeriod(2500);
			instrument.addCallToProcessingQueue(new Call(true, 
			instrument.getProductCode(),
			instrument.HUwriteRAM_BE(), 
			instrument.getCommandAddress() + 6L,
			(short)2, 
			data,
			application.getLoggedUser(),
			FUNCTION_TYPE.WRITE,
			this
			));
			
		}
	}


	@Override
	public void commandNotification(CommandEvent event) {
		try {

			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {

				case WRITE: {

					String[] option = { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };
					CommonDialogs.show_CUSTOM_DIALOG(null,
							SeltetraApplication.getInstance().getStringTranslation("Data cleared successfully"),
							SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null, option, option[0]);
					break;
				}

				default: {
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try/catch, so the period is restored even when the event reports a
		// failure or the dialog throws.
		instrument.setPeriod(instrumentPeriod);

	}

	@Override
	public void setVisible(boolean valore) {
		cleanMemory();
		
	}

}
