/*
 * Shows a modal dialog of checkboxes, one for each grid cell of a landfill read through
 * DbGridHandler, with buttons that tick all or none. The caller builds the dialog and then calls
 * chooseGridCells, which blocks until Confirm, Cancel or a close, and returns the ticked cells or
 * null.
 */
package com.seltetra._707074.geotech.main.dataagregator;

import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Geotech_GridSelectorDialog extends JDialog
{
	/**
	 * Number of cells loaded. It is 0 when the query throws, which leaves gridCellList null and
	 * gives both loops nothing to do.
	 */
	private int listSize=0;

    private List<GridCell> gridCellList =null;
	/**
	 * Checkbox i always matches gridCellList element i, and chooseGridCells relies on that
	 * pairing.
	 */
	private List<JCheckBox> chkList=new Vector<JCheckBox>();

    /**
     * Starts true, so closing the window without pressing a button counts as a cancel.
     */
    private boolean isCanceled=true;

	public Geotech_GridSelectorDialog(JDialog owner, DbGridHandler dbGridHandler, long landfillID)
	{
		super(owner);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Select the desired Grid Cells"));

		GridBagLayout gridBagLayout=new GridBagLayout();
			gridBagLayout.rowHeights=new int[]{20, 0, 40};
            gridBagLayout.rowWeights=new double[]{0.0, 1.0, 0.0};

		setLayout(gridBagLayout);
		
		try
		{
			gridCellList=dbGridHandler.getList(landfillID, true);

			listSize=gridCellList.size();
		}
		catch (Exception e)
		{
			Log.getLog().traceException(e);
			listSize=0;
			}		

		JPanel pnlSelection=new JPanel(new GridLayout(1, 4));
			pnlSelection.add( new JLabel() );
			pnlSelection.add( new JLabel() );
			JButton btnSelectAll=new JButton(SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
			btnSelectAll.addActionListener((ActionEvent e) -> chkList.forEach((JCheckBox box) -> {
				box.setSelected(true);
			}));
			pnlSelection.add(btnSelectAll);
			JButton btnSelectNone=new JButton(SeltetraApplication.getInstance().getStringTranslation("Select NONE"));
			btnSelectNone.addActionListener((ActionEvent e) -> chkList.forEach((JCheckBox box) -> {
				box.setSelected(false);
			}));
			pnlSelection.add(btnSelectNone);

		add(pnlSelection, new GridBagConstraints(0,0,1,1, 0,0, GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,10,0,10), 0,0));
		
        // One column for every 30 cells, with at least one: 20 cells give 1 column, and 95 give 3
        // columns of up to 32 rows. Columns are 30 px apart and rows 2 px apart.
        JPanel gridCellsPanel=new JPanel(new GridLayout(0, Math.max(1, listSize/30), 30, 2));

			for (int i=0; i<listSize; i++)
			{
				GridCell gc=gridCellList.get(i);

				JCheckBox tmpChk=new JCheckBox(gc.name);

					tmpChk.setName(String.valueOf(i));

					chkList.add(i, tmpChk);

					gridCellsPanel.add(tmpChk);
				}

		add(gridCellsPanel, new GridBagConstraints(0,1,1,1, 0,0, GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(5,10,0,10), 0,0));
			
		JPanel pnlButtons=new JPanel(new GridLayout());

			JButton btnConfirm=new JButton( SeltetraApplication.getInstance().getStringTranslation("Confirm"));
			btnConfirm.addActionListener((ActionEvent e) -> {
				isCanceled=false;
				dispose();
			});
			pnlButtons.add(btnConfirm);

			JButton btnCancel=new JButton( SeltetraApplication.getInstance().getStringTranslation("Cancel") );
			btnCancel.addActionListener((ActionEvent e) -> {
				isCanceled=true;
				dispose();
			});
			pnlButtons.add(btnCancel);

		add(pnlButtons, new GridBagConstraints(0,2,1,1, 0,0, GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(5,10,5,10), 0,0));

        pack();
        setModal(true);
        // Puts the dialog's right edge on the owner's right edge, level with the owner's top.
        setLocation(owner.getLocation().x+owner.getWidth()-getWidth(), owner.getLocation().y);
}

    public List<GridCell> chooseGridCells()
    {
        // The dialog is modal, so this call returns only after Confirm or Cancel disposes it or
        // the window is closed.
        setVisible(true);

        List<GridCell> outList=new Vector<GridCell>();

		for (int i=0; i<listSize; i++)
		{
			if( chkList.get(i).isSelected() ) outList.add(gridCellList.get(i));
		}

        // Returns null both on cancel and when nothing is ticked, so callers cannot tell the two
        // cases apart.
        if (outList.size()>0 && !isCanceled)
            return outList;
        else
            return null;
	}
}
