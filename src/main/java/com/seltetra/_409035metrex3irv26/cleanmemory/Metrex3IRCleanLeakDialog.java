/*
 * Clears a Metrex3IR's stored measurements in two chained device writes after the user confirms.
 * setVisible opens a Yes/No prompt. On Yes, a RAM command write is queued. When that write reports
 * back through commandNotification, an EEPROM write that resets the GPS log page follows. When
 * that write reports back, a success dialog appears.
 */
package com.seltetra._409035metrex3irv26.cleanmemory;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra._409035metrex3irv26.parameters.Metrex3IRParameters;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.ICleanMemoryFrame;

import java.nio.ByteBuffer;

import javax.swing.JOptionPane;

public class Metrex3IRCleanLeakDialog implements ICommandEventListener,ICleanMemoryFrame {

	/**
	 * Used only to encode the EEPROM value written by cleanParameters.
	 */
	final Metrex3IRParameters parameters = new Metrex3IRParameters();
	final Metrex3IR instrument ;
	final SeltetraApplication application;
	
	public Metrex3IRCleanLeakDialog(SeltetraApplication application){
		this.application = application;
		// The cast fails at construction if the application's instrument is not a Metrex3IR.
		instrument = (Metrex3IR) application.getInstrumentFromApplication();
	}
	
	
	protected void cleanMemory(){
		
		String[] options = new String[]{
				SeltetraApplication.getInstance().getStringTranslation("Yes").toUpperCase(),
				SeltetraApplication.getInstance().getStringTranslation("No").toUpperCase()
		};
		
		int res=CommonDialogs.show_CUSTOM_DIALOG(null, 
				SeltetraApplication.getInstance().getStringTranslation("Do you want to clear the stored measurements from the device?"), 
				SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()), 
				0, 
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		
		// Only index 0, the Yes option, continues; any other result leaves the device untouched.
		if (res != 0 )
			return;
			
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0xC);data.put(1, (byte)0x0);
		// Passing this as listener with CLEAN_COMMAND is what makes commandNotification start the
		// second write once this one completes.
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(), instrument.getCommandAddress()+6L, 2, data, application.getLoggedUser(),FUNCTION_TYPE.CLEAN_COMMAND,this));
		
		
	}
	
	protected void cleanParameters(){
		
		// Tagged CLEAN_PARAMETERS, so its completion leads to the success dialog rather than
		// another write.
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "HUwriteEEPROM_BE", instrument.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE("0"), application.getLoggedUser(),FUNCTION_TYPE.CLEAN_PARAMETERS,this));

	}
		

	@Override
	public void commandNotification(CommandEvent event) {

		try{
			
			// A failed reply ends the chain silently, so the success dialog is never shown.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				return;
			}
			
			switch(event.getOpType()){
				case CLEAN_COMMAND:
					cleanParameters();
					break;
				case CLEAN_PARAMETERS:
					String[] option = new String[]{SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase()};
					CommonDialogs.show_CUSTOM_DIALOG(null, 
							SeltetraApplication.getInstance().getStringTranslation("Data cleared successfully"), 
							SeltetraApplication.getInstance().getStringTranslation(instrument.getCommercialName()), 
							0, 
							JOptionPane.INFORMATION_MESSAGE, null, option, option[0]);
					break;
				default:
					break;
			
			}
						
		}catch(Exception e){
			// Errors are only printed; the user sees no message.
			e.printStackTrace();
		}
		
	}


	@Override
	public void setVisible(boolean valore) {

		// The flag is ignored, so even setVisible(false) opens the prompt.
		cleanMemory();
	}
	
	

}
