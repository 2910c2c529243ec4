package uk.co.zensavia.instrument.configuration;

import com.seltetra.main.instrument.configuration.MandatoryConfigElementDTO;

import javax.swing.JPanel;

/**
 * Simple base class for panels that want to configure an instrument
 * via config elements.
 *
 */
public abstract class AJPanelWithConfigurator extends JPanel implements IPanelConfigurator
{
	/**
	 * Holds the config element given to setConfigObject; it stays null until then, so getDTO
	 * callers need it set first.
	 */
	private MandatoryConfigElementDTO dto;
	
    @Override
    public void setConfigObject(MandatoryConfigElementDTO dto)
    {
        this.dto = dto;
    }
    
    /**
     * Returns the element last passed to setConfigObject, or null if none was set.
     */
    public MandatoryConfigElementDTO getDTO()
    {
    	return dto;
    }
}
