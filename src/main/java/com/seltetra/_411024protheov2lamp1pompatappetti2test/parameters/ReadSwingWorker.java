/*
 * Runs the frame's read() on a SwingWorker background thread; parametersFrame must be assigned
 * before execute() is called.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }

}
