/*
 * Runs the parameters frame's read on a SwingWorker background thread, off the Swing event thread.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }

}
