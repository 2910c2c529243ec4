/*
 * Calls ParametersFrame.read() off the Swing event thread; parametersFrame must be assigned before
 * execute() is called.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void,Void> {
    ParametersFrame parametersFrame;
    
    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
}
