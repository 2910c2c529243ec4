package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
import com.seltetra.main.connection.serial.JSSerialConnector;

/**
 * Single-cell Protheo One V2 with lamp, one pump and tube and carpet test lines: same memory map,
 * protocol and test lines as ProtheoOneV2LM1PTT2T, under its own name.
 */
public class ProtheoOneV2_1CELLA extends ProtheoOneV2LM1PTT2T {

	/**
	 * Returned by getName, so this variant reports its own name while sharing everything else with
	 * its parent.
	 */
	public static final String NAME = "ProtheoOneV2_1CELLA";

	public ProtheoOneV2_1CELLA() {
		super();
	}

	public ProtheoOneV2_1CELLA(JSSerialConnector jsSerialConnector) {
		super(jsSerialConnector);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
