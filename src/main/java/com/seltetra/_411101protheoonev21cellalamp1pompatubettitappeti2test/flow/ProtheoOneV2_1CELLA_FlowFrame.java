package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.flow;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.flow.ProtheoOneV2LM1PTT2T_FlowFrame;
import com.seltetra.main.application.SeltetraApplication;

/**
 * Flow window of the single-cell variant, on the application's current instrument.
 */
public class ProtheoOneV2_1CELLA_FlowFrame extends ProtheoOneV2LM1PTT2T_FlowFrame {

	/**
	 * Always binds to the application singleton; callers cannot pass another application.
	 */
	public ProtheoOneV2_1CELLA_FlowFrame() {
		super(SeltetraApplication.getInstance());
	}
}
