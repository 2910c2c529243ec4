/*
 * C3H8 variant of the CxHy process frame, differing only in its translated title and its ADDRESS
 * and SIZE values.
 */
package com.seltetra._411101metrex.process;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

public class C3H8ProcessFrame extends CxHyProcessFrame{

	public C3H8ProcessFrame(SeltetraApplication App, SeltetraMainFrame MainFrame) {
		super(App, MainFrame);
		
		setTitle(App.getStringTranslation("C3H8 Process"));
		
	}
	
	@Override
	public int ADDRESS(){
		// 0x8C2A lies exactly 72 bytes past the CH4 frame's 0x8BE2.
		return 0x8C2A;
	}
	
	@Override
	public int SIZE(){
		return 72;
	}

}
