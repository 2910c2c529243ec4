package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.parameters;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters.ProtheoOneV2LM1PTT2T_ParametersFrame;
import com.seltetra.main.application.SeltetraApplication;

/**
 * Parameters window of the single-cell variant, on the application's current instrument.
 */
public class ProtheoOneV2_1CELLA_ParametersFrame extends ProtheoOneV2LM1PTT2T_ParametersFrame {

	/**
	 * Always binds to the application singleton; callers cannot pass another application.
	 */
	public ProtheoOneV2_1CELLA_ParametersFrame() {
		super(SeltetraApplication.getInstance());
	}
}
