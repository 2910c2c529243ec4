/*
 * Callback that a point collection's traversal calls once per visited entry.
 */
package com.seltetra._707074.main.monitoringpoints.instrument;

public interface IInstrumentPointCollectionIter {
	public void visit(InstrumentPointEntry entry);
}
