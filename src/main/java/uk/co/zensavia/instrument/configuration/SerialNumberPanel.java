/*
 * Collects a serial number in a text field and accepts it only when the whole text parses as an
 * int from 1 to 65534. A document listener rechecks the text on every insert, removal or attribute
 * change, updates a red or blank status line under the field and fires a PANEL_VALID property
 * change. getPanelData parses the text again to return an Integer. getPanelDataAsBuffer hands the
 * raw text to the configuration DTO set through setConfigObject, then wraps the DTO's byte buffer
 * with its address. Both return null while the text is invalid.
 */
package uk.co.zensavia.instrument.configuration;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.configuration.TargetedByteBuffer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * A simple panel that contains a text panel for the serial number to be validated. It checks the serial number to be a
 * number between 1 and 65534.
 * 
 * 
 */
public class SerialNumberPanel extends AJPanelWithConfigurator implements IPanelValidator, IPanelActivator
{
    /**
     * Updated only by the document listener, so an untouched empty field stays invalid.
     */
    private boolean valid = false;
    private final String title = SeltetraApplication.getInstance().getStringTranslation("Serial Number"); //$NON-NLS-1$
    private final JTextField serialNumber;
    private JLabel statusMessage;

    /**
     * Create the Wizard Panel.
     */
    public SerialNumberPanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[] { 0.0, 0, 0.0 };
        gridBagLayout.rowHeights = new int[3];
        gridBagLayout.columnWeights = new double[] { 0.1, 0.1 };
        gridBagLayout.columnWidths = new int[] { 50, 50 };
        setLayout(gridBagLayout);

        serialNumber = new JTextField();
        statusMessage = new JLabel("", JLabel.CENTER);

        // Check the content to be legal
        serialNumber.getDocument().addDocumentListener(new DocumentListener() {

            private void handleAllChanges(DocumentEvent e)
            {
                // Reset first so that any parse failure, including empty text, leaves the panel
                // invalid.
                valid = false;
                try
                {
                    String svalue = e.getDocument().getText(0, e.getDocument().getLength());
                    int ivalue = Integer.parseInt(svalue);
                    // Both bounds are exclusive: "1" and "65534" pass, while "0", "65535" and "-3"
                    // fail. Text such as "12a" throws NumberFormatException and keeps valid false.
                    valid = (ivalue > 0 && ivalue < 65535);

                }
                catch (BadLocationException e1)
                {
                    e1.printStackTrace();
                }
                catch (NumberFormatException nfe)
                {
                    // Ignore it
                }

                // Tell the user what is wrong
                statusMessage
                        .setText(valid ? ""
                                : SeltetraApplication.getInstance().getStringTranslation(
                                        "Serial number must be a whole number between 1 and 65534") //$NON-NLS-1$
                        );
                // Red marks the error text. Black is set on success even though the text is then
                // empty.
                if(!valid)
                    statusMessage.setForeground(Color.RED);
                else
                    statusMessage.setForeground(Color.BLACK);
                
                // Passing !valid as the old value makes the two values differ, so a change event
                // fires on every edit.
                firePropertyChange(PANEL_VALID, !valid, valid);
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                handleAllChanges(e);
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                handleAllChanges(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                handleAllChanges(e);
            }
        });

        setName(title);
        add(new JLabel(title), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        addTextBox(serialNumber, 1, 0);
        add(statusMessage, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        // The focus is asked for here during construction, and setPanelActive repeats the request
        // later through the event queue.
        serialNumber.requestFocusInWindow();
    }

    private void addTextBox(JComponent object, int x, int y)
    {
        add(object, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Is the current data in the panel valid?
     * 
     * @return true, if yes.
     */
    @Override
    public boolean isPanelValid()
    {
        return valid;
    }

    /**
     * Returns the value stored in this panel.
     * 
     * @return reference value or null if invalid data.
     */
    @Override
    public Object getPanelData()
    {
        if (isPanelValid())
        {
            try
            {
                // Parsed again because only the flag, not the number, is kept from validation.
                return Integer.parseInt(serialNumber.getText());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public void setPanelActive(boolean active)
    {
        if (serialNumber != null)
        {
            // Deferred with invokeLater so the focus request runs on the event thread after
            // pending events have been handled.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    serialNumber.requestFocusInWindow();
                }
            });
        }
    }

    @Override
    public TargetedByteBuffer getPanelDataAsBuffer()
    {
        if (isPanelValid())
        {
            // The unparsed text is passed on, so "00042" is accepted as 42 by the check but
            // reaches the DTO as "00042".
            getDTO().setValue(serialNumber.getText());
            ByteBuffer bb = getDTO().getByteBuffer();
            return new TargetedByteBuffer(getDTO().getAddress(), bb.capacity(), bb);
        }
        return null;
    }

}
