/*
 * Runs the frame's read() on a worker thread instead of the Swing event thread; parametersFrame
 * must be assigned before execute().
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {
	
	ProtheoOneV2LM1PTU2T1C_ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
    	parametersFrame.read();
        return null;
    }

}
