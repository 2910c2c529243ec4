/*
 * Offers two checkboxes, one per process, and reports a selection of at least one as valid by
 * firing a "PanelValid" property change to its listeners. Validity is recomputed only when a
 * checkbox fires an action, so it is false until the user clicks one. When valid, the selection is
 * packed into a small bitmask. The mask's decimal text is written into the configuration DTO, and
 * that DTO's byte buffer and address are returned together.
 */
package com.seltetra._411101metrex.configuration;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.configuration.TargetedByteBuffer;
import com.seltetra.main.utils.MenuStringAndMnemonic;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import uk.co.zensavia.instrument.configuration.AJPanelWithConfigurator;
import uk.co.zensavia.instrument.configuration.IPanelActivator;
import uk.co.zensavia.instrument.configuration.IPanelValidator;

/**
 * Config panel unique to this instrument; it reflects the instrument's selectable processes.
 */
@SuppressWarnings("serial")
public class ActiveProcessesPanel_CH4_C3H8 extends AJPanelWithConfigurator implements IPanelValidator, IPanelActivator {
	/**
	 * Changes only in setStatus, which runs on checkbox actions, so calling setSelected from code
	 * does not update it.
	 */
	private boolean valid = false;
	private final String title = SeltetraApplication.getInstance().getStringTranslation("Active Processes");

	private final JCheckBox methane;
	private final JCheckBox propane;
	
	public ActiveProcessesPanel_CH4_C3H8 () {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{0.1, 0.1};
		gridBagLayout.columnWidths = new int[]{50, 50};
		setLayout(gridBagLayout);
		
		MenuStringAndMnemonic meth = SeltetraApplication.getInstance().getMenuStringTranslation("Methane (CH4)", KeyEvent.VK_M);
		MenuStringAndMnemonic prop = SeltetraApplication.getInstance().getMenuStringTranslation("Propane (C3H8)", KeyEvent.VK_P);
		
		methane = new JCheckBox(meth.getString());
		methane.setMnemonic(meth.getVkey());
		propane = new JCheckBox(prop.getString());
		propane.setMnemonic(prop.getVkey());
		
		// The same translated title names the component and fills its label, so a container that
		// reads getName, such as a tab host, shows it as the caption.
		setName(title);
		add(new JLabel(title), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		addTextBox(methane, 1, 0);
		addTextBox(propane, 1, 1);
		methane.addActionListener (new ActionListener(){
			public void actionPerformed (ActionEvent e) {
				setStatus ();
			}
		});
		propane.addActionListener (new ActionListener(){
			public void actionPerformed (ActionEvent e) {
				setStatus ();
			}
		});
	}
	
	protected void setStatus() {
		valid = methane.isSelected() || propane.isSelected();
		// Passing !valid as the old value keeps old and new values different, so the event is
		// delivered on every click even when validity did not change.
		firePropertyChange("PanelValid", !valid, valid);
	}
	
	/**
	 * Places any component in the given column and row, stretched horizontally; here the
	 * checkboxes go in column 1, rows 0 and 1, beside the label.
	 */
	private void addTextBox (JComponent object, int x, int y) {
		add(object, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public boolean isPanelValid() {
		return valid;
	}

	@Override
	public Object getPanelData() {
		if (isPanelValid()) {
			// Bit 0 is methane and bit 1 is propane: both ticked gives 1 | 2 = 3, and propane
			// alone gives 2. Null is returned while nothing is ticked.
			Integer value = new Integer(0);
			value|= methane.isSelected() ? 1 : 0;
			value|= propane.isSelected() ? 1 << 1 : 0;
			return value;
		}
		return null;
	}

	@Override
	public void setPanelActive(boolean active) {
		// The argument is ignored. Focusing the methane box is deferred to the event queue, so it
		// runs after the current event has finished.
		if (methane != null) {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					methane.requestFocusInWindow();
				}
			});
		}
	}

	@Override
	public TargetedByteBuffer getPanelDataAsBuffer () {
		if (!isPanelValid()) return null;
		Integer value = (Integer)getPanelData();
		// The mask is stored as its decimal string, for example "3", and the DTO then supplies the
		// encoded buffer and its target address; the buffer's full capacity is given as the
		// length.
		getDTO().setValue(String.valueOf(value));
		ByteBuffer bb = getDTO().getByteBuffer();
		return new TargetedByteBuffer(getDTO().getAddress(), bb.capacity(), bb);
	}
}
