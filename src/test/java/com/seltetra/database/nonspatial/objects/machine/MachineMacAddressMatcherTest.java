/*
 * Checks that a FilterList using MachineMacAddressMatcher keeps only the machine whose unique id
 * equals the given one: of two machines, only "33-44-55" remains, so the size becomes 1.
 */
package com.seltetra.database.nonspatial.objects.machine;

import static org.junit.Assert.assertEquals;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.seltetra.database.nonspatial.objects.Machine;

import org.junit.Test;

public class MachineMacAddressMatcherTest {

	@Test
	public void aMachineListKeepsOnlyTheGivenUniqueId() {
		EventList<Machine> machines = new BasicEventList<Machine>();
		for (String id : new String[] { "00-11-22", "33-44-55" }) {
			Machine machine = new Machine();
			machine.setUniqueId(id);
			machines.add(machine);
		}
		// FilterList applies the matcher to each source element.
		FilterList<Machine> filtered = new FilterList<Machine>(machines, new MachineMacAddressMatcher("33-44-55"));
		assertEquals(1, filtered.size());
		assertEquals("33-44-55", filtered.get(0).getUniqueId());
	}
}
