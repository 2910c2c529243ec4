/*
 * Abstract base panel whose constructor accepts a database handle but does nothing with it.
 */
package com.seltetra._707074.main.legend;

import com.seltetra.database.spatial.ASeltetraDb;

import javax.swing.JPanel;

public abstract class LegendSuperPanel extends JPanel {

	public LegendSuperPanel(ASeltetraDb db) {
	}
}
