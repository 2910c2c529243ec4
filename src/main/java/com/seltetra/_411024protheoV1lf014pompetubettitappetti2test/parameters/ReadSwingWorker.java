/*
 * Runs the frame's read() on a SwingWorker background thread, which keeps the Swing event thread
 * free. parametersFrame must be assigned before execute() is called.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ProtheoV1LF4PTT2T_ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }

}
