/*
 * Stand-in for nachocalendar DateField (not served by any registry here): a Swing field holding a
 * java.util.Date (or null when empty), typed as dd/MM/yyyy. Change listeners hear of every new
 * value, typed or set.
 */
package net.sf.nachocalendar.components;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.RenderingHints;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateField extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JFormattedTextField textField;

    public DateField() {
        super(new BorderLayout());
        textField = new JFormattedTextField(new JFormattedTextField.AbstractFormatter(){
            private static final long serialVersionUID = 1L;

            public Object stringToValue( String text ) throws ParseException {
                if (text == null || text.trim().isEmpty()) {
                    return null;
                }
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                format.setLenient(false);
                return format.parse(text.trim());
            }

            public String valueToString( Object value ) {
                return value == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format((Date) value);
            }
        });
        textField.setColumns(10);
        textField.addPropertyChangeListener("value", e -> fireStateChanged());
        add(textField, BorderLayout.CENTER);
    }

    /** @return the date shown, or <code>null</code>. */
    public Object getValue() {
        return textField.getValue();
    }

    /** Shows the date (a java.util.Date, or <code>null</code> for none). */
    public void setValue( Object value ) {
        textField.setValue(value);
    }

    public void addChangeListener( ChangeListener listener ) {
        listenerList.add(ChangeListener.class, listener);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for( ChangeListener l : listenerList.getListeners(ChangeListener.class) ) {
            l.stateChanged(event);
        }
    }

    /** Turns text anti-aliasing on or off. */
    public void setAntiAliased( boolean antiAliased ) {
        textField.putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING,
                antiAliased ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void setEnabled( boolean enabled ) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    public void setFont( Font font ) {
        super.setFont(font);
        if (textField != null) {
            textField.setFont(font);
        }
    }
}
