/*
 * CH4 variant of the CxHy process frame, differing only in its translated title and its ADDRESS
 * and SIZE values.
 */
package com.seltetra._411101metrex.process;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

public class CH4ProcessFrame extends CxHyProcessFrame{

	public CH4ProcessFrame(SeltetraApplication App, SeltetraMainFrame MainFrame) {
		super(App, MainFrame);
		
		setTitle(App.getStringTranslation("CH4 Process"));
	}
	
	@Override
	public int ADDRESS(){
		// 0x8BE2 plus 72 bytes ends at 0x8C29, just before the C3H8 block.
		return 0x8BE2;
	}
	
	@Override
	public int SIZE(){
		return 72;
	}

}
