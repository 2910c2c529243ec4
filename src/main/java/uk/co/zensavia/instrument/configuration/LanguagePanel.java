/*
 * Offers a translated list of seven languages in a combo box and reports the chosen position as
 * the panel's data. Nothing is selected at first, so the panel starts invalid. Each selection
 * recomputes the valid flag and fires a PANEL_VALID property change that listeners can use to
 * enable or disable navigation. When the panel is valid, getPanelDataAsBuffer writes the selected
 * index into the configuration DTO set through setConfigObject and wraps that DTO's byte buffer
 * with its address, so the DTO must be supplied before the buffer is requested.
 */
package uk.co.zensavia.instrument.configuration;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.configuration.TargetedByteBuffer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A simple panel that contains a combo box that lists the languages
 *
 */
public class LanguagePanel extends AJPanelWithConfigurator implements IPanelValidator, IPanelActivator
{
    /**
     * Set only by the combo box listener, so it stays false until a language is picked.
     */
    private boolean valid = false;
    private final String title = SeltetraApplication.getInstance().getStringTranslation("Language"); //$NON-NLS-1$
	private JComboBox<String> comboLanguage;

	/**
     * Create the Wizard Panel.
     */
    public LanguagePanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] { 0.1, 0.1 };
        gridBagLayout.columnWidths = new int[] { 50, 50 };
        setLayout(gridBagLayout);
        
		comboLanguage = new JComboBox<String>(new String[]
        { SeltetraApplication.getInstance().getStringTranslation("Italian"),
          SeltetraApplication.getInstance().getStringTranslation("German"),
          SeltetraApplication.getInstance().getStringTranslation("English"),
          SeltetraApplication.getInstance().getStringTranslation("French"),
          SeltetraApplication.getInstance().getStringTranslation("Spanish"),
          SeltetraApplication.getInstance().getStringTranslation("Dutch"),
          SeltetraApplication.getInstance().getStringTranslation("Polish") });

		// Index -1 clears the selection, so the user must choose explicitly before the panel
		// becomes valid.
		comboLanguage.setSelectedIndex(-1);
		
		comboLanguage.setName("Language");
		((JLabel) comboLanguage.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		comboLanguage.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The old value is passed as !valid so that old and new always differ and the
				// event is delivered on every selection, even when validity did not change.
				valid = comboLanguage.getSelectedIndex()!=-1;
				firePropertyChange(PANEL_VALID, !valid, valid);
			} 
		});
        

        
        setName(title);
        add(new JLabel(title), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        addTextBox(comboLanguage, 1, 0);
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
                // The index follows the order of the array above: picking the third entry, the
                // English translation, yields 2.
                return new Integer(comboLanguage.getSelectedIndex());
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
		if(comboLanguage!=null)
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					comboLanguage.requestFocusInWindow();
				}
			});
	}
    @Override
    public TargetedByteBuffer getPanelDataAsBuffer()
    {
        if(!isPanelValid())
            return null;
        Integer value = (Integer)getPanelData();
        // The index is stored as a decimal string, so 2 becomes "2". The DTO then produces the
        // bytes, which are wrapped with its address and use the buffer's capacity as the length.
        getDTO().setValue(String.valueOf(value));
        ByteBuffer bb = getDTO().getByteBuffer();
        return new TargetedByteBuffer(getDTO().getAddress(), bb.capacity(), bb);
    }

}
