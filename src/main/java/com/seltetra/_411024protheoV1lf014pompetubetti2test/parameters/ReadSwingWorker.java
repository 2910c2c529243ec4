/*
 * Calls parametersFrame.read() off the Swing event thread; the package-private field must be set
 * before execute().
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ParametersFrame parametersFrame;

    @Override
    protected   synchronized  Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
}
