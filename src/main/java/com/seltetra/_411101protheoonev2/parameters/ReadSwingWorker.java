/*
 * Runs the parameters frame's read off the Swing event dispatch thread.
 */
package com.seltetra._411101protheoonev2.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

	/**
	 * Must be assigned before execute(), since doInBackground dereferences it without a null
	 * check.
	 */
	ParametersFrame parametersFrame;
	
	
	@Override
	protected synchronized Void doInBackground() throws Exception {
		parametersFrame.read();
		return null;
	}

}
