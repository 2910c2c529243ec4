package com.seltetra._411024protheov1lf014pompatappeti1test.parameters;

import javax.swing.SwingWorker;

/**
 * Runs the parameter read off the Swing event thread.
 */
public class ProtheoV1LF4PTA1T_ReadSwingWorker extends SwingWorker< Void, Void >
{

	/**
	 * Must be set before execute(), otherwise doInBackground throws NullPointerException.
	 */
	ProtheoV1LF4PTA1T_ParametersFrame parametersFrame;

	@Override
	protected synchronized Void doInBackground() throws Exception
	{
		// lo swing worker fa partire la funzione nel proprio thread e si fa carico degli update per interagire con il dispatcher thread a seguito dell'esecuzione di questa funzione

		// mantenere fuori dal thread di update del display tutte le operazioni che impiegano tempo per non intasare il rendering e non avere
		// incertezze temporali

		parametersFrame.read();

		return null;
	}

}
