/*
 * Runs parametersFrame.read() on a SwingWorker background thread; parametersFrame must be set
 * before execute().
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {
	ParametersFrame parametersFrame;	
	@Override
	synchronized protected Void doInBackground() throws Exception {
    parametersFrame.read();
		return null;
	}
}
