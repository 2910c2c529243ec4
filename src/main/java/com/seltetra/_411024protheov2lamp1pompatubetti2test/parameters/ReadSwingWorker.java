/*
 * When executed, runs the frame's read() off the Swing event thread, with no result and no interim
 * values.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {
	
	//---------------------------------------------------------------------------------
	ParametersFrame parametersFrame;

	//---------------------------------------------------------------------------------
	@Override
	protected synchronized Void doInBackground() throws Exception {
		// parametersFrame must be assigned before execute(), or this call throws
		// NullPointerException.
		this.parametersFrame.read();
		return null;
	}

	//---------------------------------------------------------------------------------

}
