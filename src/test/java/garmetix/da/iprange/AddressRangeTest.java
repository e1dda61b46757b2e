/*
 * Checks that AddressRange compares whole addresses numerically, bounds included, and rejects
 * malformed input.
 */
package garmetix.da.iprange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import garmetix.exception.DataIncorrectException;

public class AddressRangeTest {

	@Test
	public void comparesAddressesAsNumbers() throws Exception {
		AddressRange range = new AddressRange("10.0.2.0", "10.0.10.255");
		assertTrue(range.belongs("10.0.2.0"));
		assertTrue(range.belongs("10.0.10.255"));
		assertTrue(range.belongs("10.0.9.7"));
		assertFalse(range.belongs("10.0.1.255"));
		assertFalse(range.belongs("10.0.11.0"));
	}

	@Test(expected = DataIncorrectException.class)
	public void refusesMalformedAddress() throws Exception {
		// Three parts fail the four-part check in belongs, after the constructor accepted both
		// bounds.
		new AddressRange("127.0.0.0", "127.255.255.255").belongs("127.0.0");
	}

	@Test(expected = DataIncorrectException.class)
	public void refusesOutOfRangeOctet() throws Exception {
		// The octet 256 exceeds 255, so the constructor already throws.
		new AddressRange("127.0.0.0", "127.255.256.255");
	}
}
