package uk.co.zensavia.instrument.configuration;

import com.seltetra.main.instrument.configuration.MandatoryConfigElementDTO;

/**
 * Interface that allows setting of the configuration object.
 *
 */
public interface IPanelConfigurator
{
    /**
     * Supplies the config element that the panel writes its value into.
     */
    public void setConfigObject(MandatoryConfigElementDTO dto);
}
