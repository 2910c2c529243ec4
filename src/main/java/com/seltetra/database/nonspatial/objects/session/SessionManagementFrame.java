/*
 * Builds a resizable window that lists every session returned by DbSessionHandler.getAllListed in
 * a single-selection table. One shared event list feeds the table model, and the cell renderer and
 * the popup action also read it directly by row index. Right-clicking a row selects it, and the
 * popup's only item flips that session between valid and deleted through the handler. The whole
 * list is then reloaded so the table shows the stored state. Invalid sessions are drawn in red.
 */
package com.seltetra.database.nonspatial.objects.session;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SessionManagementFrame extends JFrame {

    private final JTable tableSession;
    public static String workingDirFilePath;
    private DbSessionHandler dbSessionHandler;
    private EventList<Session> sessionsList;

    public SessionManagementFrame() {

        setTitle(SeltetraApplication.getInstance().getStringTranslation("Session management"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // A single grid cell with weight 1.0 in both directions, so the scroll pane takes all
        // extra space when the window is resized.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowHeights = new int[]{300};
        gridBagLayout.rowWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[]{800};
        gridBagLayout.columnWeights = new double[]{1.0};
        getContentPane().setLayout(gridBagLayout);

        // Create table model for the Table
        getContentPane().setLayout(gridBagLayout);
        dbSessionHandler = new DbSessionHandler();

        // Shared by the table model, the renderer and the popup action. Row numbers are list
        // indexes, since no sorting or filtering list sits between this list and the table.
        sessionsList = new BasicEventList<>();

        // A failed load is only logged, leaving the list empty, so the window still opens with an
        // empty table.
        try {
            sessionsList.addAll(dbSessionHandler.getAllListed());
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
        }

        // The thread proxy list passes list changes on to the Swing event thread, and
        // SessionTableFormat supplies the eight columns and their values.
        AdvancedTableModel<Session> sessionTableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(sessionsList, new SessionTableFormat());

        // Create the table
        JScrollPane scrollPane = new JScrollPane();
        tableSession = new JTable(sessionTableModel);

        // Indexes 0 to 7 follow the order of SessionTableFormat's names, so adding or removing a
        // column there means changing these widths too.
        tableSession.getColumnModel().getColumn(0).setPreferredWidth(50);
        tableSession.getColumnModel().getColumn(1).setPreferredWidth(50);
        tableSession.getColumnModel().getColumn(2).setPreferredWidth(50);
        tableSession.getColumnModel().getColumn(3).setPreferredWidth(290);
        tableSession.getColumnModel().getColumn(4).setPreferredWidth(140);
        tableSession.getColumnModel().getColumn(5).setPreferredWidth(140);
        tableSession.getColumnModel().getColumn(6).setPreferredWidth(40);
        tableSession.getColumnModel().getColumn(7).setPreferredWidth(40);
        tableSession.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableSession.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int col) {

                super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, col);

                // Selected rows keep the selection colors set by super. Both branches set a color
                // because the one renderer component is reused for every cell and would otherwise
                // keep the previous cell's color.
                if (!isSelected) {

                    // The view row is used directly as the list index, which holds because the
                    // model shows sessionsList in its own order.
                    Session session = sessionsList.get(row);

                    if (session.isValid()) {
                        setForeground(Color.BLACK);
                    } else {
                        setForeground(Color.RED);
                    }
                }

                return this;
            }
        });

        final JPopupMenu popupMenu = new JPopupMenu();

        final JMenuItem deleteItem = new JMenuItem("Toggle Valid");

        // Moves the selection to the row under a mouse press, so a right-click selects the row the
        // popup opens on and the action below acts on that row. Presses outside any row give -1
        // and leave the selection unchanged.
        tableSession.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mousePressed(MouseEvent evt) {
                        int row = tableSession.rowAtPoint(evt.getPoint());
                        int col = tableSession.columnAtPoint(evt.getPoint());
                        if (row >= 0 && col >= 0) {
                            tableSession.changeSelection(row, col, false, false);
                        }
                    }
                });

        deleteItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Walks from the menu item to its popup, then to the table that opened it,
                        // and uses that table's selected row.
                        Component c = (Component) e.getSource();
                        JPopupMenu popup = (JPopupMenu) c.getParent();
                        JTable table = (JTable) popup.getInvoker();
                        Session session = sessionsList.get(table.getSelectedRow());
                        // Valid sessions are marked deleted, and invalid ones are marked valid.
                        if (session.isValid()) {
                            dbSessionHandler.markDeleteSession(session);
                        } else {
                            dbSessionHandler.markValidSession(session);
                        }

                        // Reloading the whole list, instead of editing one element, makes the
                        // table show the stored state after the change. A failed reload is logged
                        // and leaves the table empty.
                        sessionsList.clear();

                        try {
                            sessionsList.addAll(dbSessionHandler.getAllListed());
                        } catch (Exception ex) {
                            Log.getLog().traceException(ex);
                        }
                    }
                });

        popupMenu.add(deleteItem);
        tableSession.setComponentPopupMenu(popupMenu);

        scrollPane.setViewportView(tableSession);
        // A vertical weight of 1.0 with fill BOTH lets the table stretch both ways inside the
        // single cell, with a two-pixel margin on each side.
        getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        setResizable(true);
        pack();
    }
}
