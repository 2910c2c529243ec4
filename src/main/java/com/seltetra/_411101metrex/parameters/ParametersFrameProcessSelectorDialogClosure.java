/*
 * Keeps a process selector dialog's bitmask in step with one check box: each click ORs the linked
 * item's value into the dialog's value when the box is checked and XORs it when unchecked.
 */
package com.seltetra._411101metrex.parameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ParametersFrameProcessSelectorDialogClosure implements ActionListener{

	final ParametersFrame.ProcessSelectorDialog dialog;
	private final JCheckBox checkBox;
	private final ParametersFrame.ProcessSelectorDialog.Processes item;
	ParametersFrameProcessSelectorDialogClosure(ParametersFrame.ProcessSelectorDialog dialog, JCheckBox checkBox, ParametersFrame.ProcessSelectorDialog.Processes item) {
		this.dialog = dialog;
		this.checkBox = checkBox;
		this.item = item;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if( checkBox.isSelected() ){
			dialog.value|=item.getVal();
		}else{
			// XOR flips the item's bits, so bits set by an earlier check are cleared again.
			dialog.value^=item.getVal();
		}
		
	}
}
