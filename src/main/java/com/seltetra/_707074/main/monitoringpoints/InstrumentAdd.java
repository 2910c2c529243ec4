/*
 * An abstract base for instrument dialogs that adds an optional geofence setting: a checkbox turns
 * a numeric text field on and off. getSelectedGeoFence reports the entered value, or 0 while the
 * field is disabled. The field starts disabled with text "5", the shared integer document filter
 * limits what can be typed, and its text is fully selected on focus so new input replaces it.
 */
package com.seltetra._707074.main.monitoringpoints;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public abstract class InstrumentAdd extends MonitoringPointDialogCommon {

    protected JCheckBox enabledGeoFence = new JCheckBox(getStringTranslation("Enable GeoFence radius (metres)"));
    protected JTextField geoFence;

    protected InstrumentAdd() {
        super();

        enabledGeoFence.setFont(enabledGeoFence.getFont().deriveFont(Font.BOLD, 14.0f));
        enabledGeoFence.setMnemonic(KeyEvent.VK_G);

        geoFence = new JTextField();
        ((AbstractDocument)geoFence.getDocument()).setDocumentFilter(new MonitoringPointDialogCommon.IntegerDocumentFilter(1, 101));
        geoFence.setText("5");
        geoFence.setEnabled(false);
        geoFence.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                if (e.getSource() instanceof JTextField) {
                    JTextField f = (JTextField)e.getSource();
                    // Clears the selection on focus loss, undoing the select-all done on focus
                    // gain.
                    f.select(0,0);
                }

            }
            @Override
            public void focusGained(FocusEvent e) {
                if (e.getSource() instanceof JTextField) {
                    JTextField f = (JTextField)e.getSource();
                    f.select(0,f.getText().length());
                }
            }
        });
        enabledGeoFence.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The field's enabled state follows the checkbox, and focus is requested both when
                // the box is checked and when it is unchecked.
                geoFence.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                geoFence.requestFocusInWindow();
            }

        });

        final String tooltip = getStringTranslation("GeoFence diameter in metres. Minimum 1, maximum 100.");
        geoFence.setToolTipText(tooltip);

    };

    public int getSelectedGeoFence() {
        // The text is parsed as it is, so while enabled it must hold a whole number. A disabled
        // field returns 0 whatever its text: the initial "5" gives 0 until the box is checked.
        if (geoFence.isEnabled())
            return Integer.parseInt(geoFence.getText());
        return 0;
    }
}
