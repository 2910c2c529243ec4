/*
 * Calls ParametersFrame.read() on a SwingWorker background thread; parametersFrame must be
 * assigned before execute(), and doInBackground returns null.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.parameters;

import javax.swing.SwingWorker;

/**
 * Legge i dati in background.
 * @see ParametersFrame
 */
public class ReadSwingWorker extends SwingWorker<Void, Void> {

    ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
}
