/*
 * Replaces the check box icons with two drawn ones, an empty rounded box and a ticked one, whose
 * side follows the current font size. Each icon reads the font and the enabled state of its check
 * box whenever it is measured or painted, so a font change resizes both.
 */
package com.seltetra.gui.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Check box with a drawn box as large as its font, easier to hit on touch screens.
 */
public class GraphicCheckBox extends JCheckBox {

    public GraphicCheckBox( String text ) {
        super(text);
        setIcon(new CheckIcon(false));
        setSelectedIcon(new CheckIcon(true));
    }

    private class CheckIcon implements Icon {
        private final boolean checked;

        CheckIcon( boolean checked ) {
            this.checked = checked;
        }

        @Override
        public int getIconWidth() {
            // Six pixels of margin over the font size, so a 14-point font gives a 20-pixel square.
            return getFont().getSize() + 6;
        }

        @Override
        public int getIconHeight() {
            return getIconWidth();
        }

        @Override
        public void paintIcon( Component c, Graphics g, int x, int y ) {
            // A copy of the graphics keeps these hints and strokes from reaching other painting.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int size = getIconWidth() - 1;
            g2.setColor(Color.WHITE);
            g2.fillRoundRect(x, y, size, size, 4, 4);
            g2.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
            g2.setStroke(new BasicStroke(Math.max(1f, size / 12f)));
            g2.drawRoundRect(x, y, size, size, 4, 4);
            if (checked) {
                g2.setStroke(new BasicStroke(Math.max(2f, size / 7f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // With size 19, integer division puts the tick at x offsets 3, 7 and 15 and y
                // offsets 9, 14 and 4.
                g2.drawPolyline(new int[]{x + size / 5, x + size * 2 / 5, x + size * 4 / 5},
                        new int[]{y + size / 2, y + size * 3 / 4, y + size / 4}, 3);
            }
            g2.dispose();
        }
    }

}
