/*
 * Lays out the tool buttons left to right in one row at the top, in the order of the fields, with
 * the layers panel filling the space below. The buttons get no text, icon or action here; they are
 * set up through these protected fields.
 */
package com.seltetra.gis.mappanel.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The view of the map tools panel: a row of tool buttons above the layers panel. The actions are
 * set by {@link MainToolsController}.
 */
public class MainToolsView extends JPanel
{

	private static final long	serialVersionUID		= 1L;

	/**
	 * Sits in the CENTER slot, so it takes all the room left under the button row; whatever is put
	 * into it later appears there.
	 */
	protected JPanel			_mainLayersPanel		= new JPanel();
	protected JButton			_loadShpButton			= new JButton();
	protected JToggleButton		_editShpButton			= new JToggleButton();
	protected JToggleButton		_addShpButton			= new JToggleButton();
	protected JToggleButton		_deleteShpButton		= new JToggleButton();
	protected JButton			_exportKMZButton		= new JButton();
	protected JToggleButton		_toggleWorkButton		= new JToggleButton();
	protected JToggleButton		_togglePanelsButton		= new JToggleButton();
	protected JButton			_openCacheButton		= new JButton();
	protected JButton			_selectMapButton		= new JButton();

	public MainToolsView()
	{
		setLayout(new BorderLayout());
		// A left-aligned FlowLayout wraps the buttons onto further rows when the panel is too
		// narrow for one.
		JPanel toolsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolsPanel.add(_loadShpButton);
		toolsPanel.add(_editShpButton);
		toolsPanel.add(_addShpButton);
		toolsPanel.add(_deleteShpButton);
		toolsPanel.add(_exportKMZButton);
		toolsPanel.add(_toggleWorkButton);
		toolsPanel.add(_togglePanelsButton);
		toolsPanel.add(_openCacheButton);
		toolsPanel.add(_selectMapButton);
		add(toolsPanel, BorderLayout.NORTH);
		add(_mainLayersPanel, BorderLayout.CENTER);
	}

}
