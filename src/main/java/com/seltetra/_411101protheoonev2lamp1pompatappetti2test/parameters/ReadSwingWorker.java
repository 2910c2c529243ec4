/*
 * Runs parametersFrame.read() on a SwingWorker background thread; parametersFrame must be assigned
 * before execute.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void>{

	ParametersFrame parametersFrame;
	
	@Override
	protected  synchronized Void doInBackground() throws Exception {
		parametersFrame.read();
		return null;
	}

}
