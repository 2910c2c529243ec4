package com.seltetra._409035r15v40metrex3atexgreadhu.cleanmemory;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import javax.swing.JOptionPane;

/**
 * Drives a two-step device memory clear: a confirmed prompt queues a read of the absolute address,
 * whose reply sets the start address and queues the clean write, whose reply shows a success
 * message.
 */
public class Metrex3_GRHU_CleanMemoryDialog implements ICommandEventListener, ICleanMemoryFrame {
	final Metrex3_GRHU instrument;
	final SeltetraApplication application;

	
	/**
	 * Casts the application's instrument to Metrex3_GRHU, so a different instrument type throws
	 * ClassCastException here.
	 */
	public Metrex3_GRHU_CleanMemoryDialog(SeltetraApplication application) {
		this.application = application;
		this.instrument = (Metrex3_GRHU)application.getInstrumentFromApplication();
	}
	
	protected void cleanMemory() {
		String[] options = {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(), SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase()};               
		int res = CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance().getStringTranslation("Do you want to clear the stored measurements from the device?"), SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		 // Index 0 is the translated "Yes" option; any other result, such as closing the dialog,
		 // leaves the device untouched.
		 if (res==0)
		 instrument.addCallToCheckConnection(new Call(false, instrument.getProductCode(), instrument.HUreadRAM_BE(), instrument.getAbsoluteAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSOLUTEADDRESS, this)); 
	}
	
	protected void cleanParameters() {
		// Clean command written at start address + 6
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0, so remaining() still reports both bytes.
		data.put(0,(byte)0x05);
		data.put(1,(byte)0x00);
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(), instrument.getStartAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.CLEAN_COMMAND, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		Debugger.logDaniele(this, "HO risposto a clean memory");
		try {
			// Connection, license or timeout failures end silently with no dialog.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case CLEAN_COMMAND:
					break;
				// The start address must be stored before cleanParameters, since the write target
				// is computed from it; returning here skips the success dialog.
				case READ_ABSOLUTEADDRESS:
					instrument.setStartaddress(event.getData());
					cleanParameters();
					return;
				// Other operation types are ignored without a message.
				default:
					return;
				}
				// Reached only after CLEAN_COMMAND breaks out of the switch.
				String[] option = {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
				CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance().getStringTranslation("Data cleared successfully"), SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, option, option[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Showing this frame starts the clear flow instead of displaying a window; passing false also
	 * triggers it.
	 */
	@Override
	public void setVisible(boolean valore) {
		cleanMemory();
	}

}
