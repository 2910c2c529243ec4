/*
 * Runs ParametersFrame.read() off the Swing event thread; set parametersFrame before calling
 * execute().
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }

}
