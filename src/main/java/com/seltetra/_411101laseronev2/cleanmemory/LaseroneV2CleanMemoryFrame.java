/*
 * Asks the user to confirm clearing the stored measurements. On confirmation it queues a two-byte
 * write to the instrument and raises the instrument's period to 2500 while the write is pending.
 * The frame receives the command result as a listener: a good write shows a success dialog, and
 * every notification restores the saved period. Calling setVisible starts the confirmation.
 */
package com.seltetra._411101laseronev2.cleanmemory;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;

import java.nio.ByteBuffer;

public class LaseroneV2CleanMemoryFrame implements ICommandEventListener, ICleanMemoryFrame {

    final Laseronev2 instrument;
    /**
     * Holds the period to restore after the write; stays 750 until cleanMemory saves the
     * instrument's current period.
     */
    int instrumentPeriod = 750;
    final SeltetraApplication application;

    public LaseroneV2CleanMemoryFrame(SeltetraApplication application) {
        super();
        this.application = application;
        instrument = (Laseronev2) application.getInstrumentFromApplication();
    }

    protected void cleanMemory() {
        String[] options = {SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(), SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase()};

        int res = CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance().getStringTranslation("Do you want to clear the stored measurements from the device?"),
                SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()),
                0, 3, null, options, options[0]);

        // Only option 0 (Yes) sends the write; any other result leaves the instrument and its
        // period unchanged.
        if (res == 0) {
            ByteBuffer data = ByteBuffer.allocate(2);
            data.put(0, (byte) 0x0C);
            data.put(1, (byte) 0x00);
            // Saved before the override so commandNotification can put it back.
            instrumentPeriod = instrument.getPeriod();
            instrument.setPeriod(2500);
            // Writes the bytes 0x0C, 0x00 at the command address plus 6, and passes this frame so
            // the result comes back to commandNotification.
            instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(), instrument.getCommandAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        }
    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // Connection, license or timeout failures skip the dialog but still reach the period
            // restore below.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                switch (event.getOpType()) {                    
                    case WRITE:
                        String []option = {SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
                        CommonDialogs.show_CUSTOM_DIALOG(null, SeltetraApplication.getInstance().getStringTranslation("Data cleared successfully"),
                                SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()),
                                0, 1, null, option, option[0]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the period is restored even after a failure or a caught exception.
        instrument.setPeriod(instrumentPeriod);
    }
    
    @Override
    public void setVisible(boolean valore){
        // The argument is ignored, so even false opens the confirmation dialog.
        cleanMemory();
    }

}
