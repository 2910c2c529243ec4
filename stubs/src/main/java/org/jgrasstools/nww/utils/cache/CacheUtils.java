/*
 * Stand-in for jgrasstools CacheUtils (not served by any registry here): the WorldWind tile cache
 * folder and a window (WorldWind's DataCacheViewer) to inspect and clear it.
 */
package org.jgrasstools.nww.utils.cache;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwindx.examples.util.cachecleaner.DataCacheViewer;

public class CacheUtils {

    public static File getCacheRoot() {
        return WorldWind.getDataFileStore().getWriteLocation();
    }

    public static void openCacheManager() {
        JFrame frame = new JFrame("Cache");
        JPanel panel = new DataCacheViewer(getCacheRoot()){
            JPanel getPanel() {
                // the viewer's Quit button (next to Delete) ends the JVM: here it closes the window
                JButton quit = (JButton) delBtn.getParent().getComponent(1);
                quit.removeActionListener(quit.getActionListeners()[0]);
                quit.addActionListener(e -> frame.dispose());
                return panel;
            }
        }.getPanel();
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
