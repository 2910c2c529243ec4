package com.seltetra.gui.nimbus;

import javax.swing.JComponent;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthStyleFactory;

/**
 * Style factory put in front of the Nimbus one, which it asks for every style.
 */
public class MySynthStyleFactory extends SynthStyleFactory {

	private final SynthStyleFactory delegate;

	public MySynthStyleFactory(SynthStyleFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public SynthStyle getStyle(JComponent c, Region id) {
		// Every component and region gets the wrapped factory's style unchanged.
		return delegate.getStyle(c, id);
	}

}
