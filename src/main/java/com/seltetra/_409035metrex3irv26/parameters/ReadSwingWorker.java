package com.seltetra._409035metrex3irv26.parameters;

import javax.swing.SwingWorker;

/**
 * Classe che esegue la lettura dei parametri nel background
 */
public class ReadSwingWorker extends SwingWorker<Void, Void>{

    ParametersFrame parametersFrame;
    /**
     * Runs the parameter read off the Swing event thread; parametersFrame must be set before
     * execute, or read fails with a null pointer.
     */
    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
   
}
