/*
 * Runs parametersFrame.read() on a SwingWorker background thread; parametersFrame must be assigned
 * before execute() is called.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters;

import javax.swing.SwingWorker;

public class ProtheoOneV2LM1PTT2T_ReadSwingWorker extends SwingWorker<Void,Void> {
    ProtheoOneV2LM1PTT2T_ParametersFrame parametersFrame;

    @Override
    protected synchronized Void doInBackground() throws Exception {
        parametersFrame.read();
        return null;
    }
}
