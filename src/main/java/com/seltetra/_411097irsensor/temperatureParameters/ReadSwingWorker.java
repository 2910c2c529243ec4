package com.seltetra._411097irsensor.temperatureParameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker  extends SwingWorker<Void, Void>{

	TemperatureParametersFrame parametersFrame;
	
	/**
	 * Calls the frame's read off the event thread. parametersFrame must be set before execute,
	 * because it is dereferenced here.
	 */
	@Override
	protected synchronized Void doInBackground() throws Exception {
		parametersFrame.read();
		return null;
	}

	
	
}
