package uk.co.zensavia.instrument.configuration;

/**
 * Indicates GUI object can be started in the active state.
 *
 */
public interface IPanelActivator
{
    /**
     * Called when the panel is made active; b gives the new state.
     */
    public void setPanelActive(boolean b);
}
