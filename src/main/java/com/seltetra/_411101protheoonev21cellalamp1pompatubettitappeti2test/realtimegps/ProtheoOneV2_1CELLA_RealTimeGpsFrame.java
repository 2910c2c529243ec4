package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimegps;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps.ProtheoOneV2LM1PTT2T_RealTimeGpsFrame;

/**
 * GPS real-time window of the single-cell variant, on the application's current instrument.
 */
public class ProtheoOneV2_1CELLA_RealTimeGpsFrame extends ProtheoOneV2LM1PTT2T_RealTimeGpsFrame {
}
