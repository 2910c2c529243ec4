package uk.co.zensavia.instrument.configuration;

import com.seltetra.main.instrument.configuration.TargetedByteBuffer;

/**
 * Interface to objects that collect and validate data from
 * an object.
 *
 */
public interface IPanelValidator
{
	/**
	 * Property name fired each time validity is rechecked, with the old value passed as the
	 * negation of the new one.
	 */
	public static final String PANEL_VALID = "PanelValid"; //$NON-NLS-1$
	/**
	 * Is the current data in the panel valid?
	 * @return  true, if yes.
	 */
	public boolean isPanelValid();

	/**
	 * Returns the current data in stored in the panel. Returns null if 
	 * the data is not valid. The type of the returned object is dependant
	 * on the panel itself.
	 * @return current data
	 */
	public Object getPanelData();

	/**
	 * Returns the panel data packed for the instrument, or null when the panel is not valid.
	 */
	public TargetedByteBuffer getPanelDataAsBuffer();
}
