/*
 * Login dialog that keeps the parent's constructor and swaps in an empty BorderLayout panel as its
 * main panel.
 */
package com.seltetra._707074.geotech.main.login;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.user.UserLoginDialog;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class Geotech_LoginDialog extends UserLoginDialog {
	
	
	public Geotech_LoginDialog(boolean superUser, SeltetraMainFrame seltetraMainFrame) throws Exception {
		super(superUser, seltetraMainFrame);
	}
	
	@Override
	protected JPanel createMainPanel(int frameWidth, int frameHeight) {
		JPanel panel = new JPanel(new BorderLayout());
		return panel;
	}
}
