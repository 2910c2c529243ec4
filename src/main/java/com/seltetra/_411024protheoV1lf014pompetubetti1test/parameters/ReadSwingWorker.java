/*
 * Runs parametersFrame.read() off the Swing event thread; parametersFrame must be assigned before
 * execute().
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

	ParametersFrame parametersFrame;

	@Override
	protected synchronized Void doInBackground() throws Exception {
		parametersFrame.read();		
		return null;
	}

}
