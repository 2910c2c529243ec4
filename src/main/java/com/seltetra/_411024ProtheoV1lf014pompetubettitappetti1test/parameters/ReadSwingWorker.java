/*
 * Runs parametersFrame.read off the Swing event thread via SwingWorker; parametersFrame must be
 * set before execute().
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.parameters;

import javax.swing.SwingWorker;

public class ReadSwingWorker extends SwingWorker<Void, Void> {
    ParametersFrame parametersFrame;
  
    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
}
