/*
 * Calls the parameters frame's read() on a SwingWorker background thread; the frame field must be
 * set before execute().
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker< Void, Void> {

	Metrex3_HU_ParametersFrame metrex3_HU_ParametersFrame;
	
	protected synchronized Void doInBackground() throws Exception {
		metrex3_HU_ParametersFrame.read();
		return null;
	}

}
