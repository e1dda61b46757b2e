package garmetix.da.iprange;

import garmetix.exception.DataIncorrectException;

/*
 * Range of IPv4 addresses between a first and a last address, both included
 */
public class AddressRange {

	private long first;
	private long last;

	public AddressRange(String first, String last) throws DataIncorrectException {
		this.first = toNumber(first);
		this.last = toNumber(last);
	}

	/*
	 * Determine if the address lies inside the range
	 */
	public boolean belongs(String ip) throws DataIncorrectException {
		long address = toNumber(ip);
		return address >= first && address <= last;
	}

	/*
	 * Convert a dotted IPv4 address to its numeric value
	 */
	private static long toNumber(String ip) throws DataIncorrectException {
		String[] parts = ip == null ? new String[0] : ip.split("\\.", -1);
		if (parts.length != 4)
			throw new DataIncorrectException("Incorrect IP address: " + ip);
		long value = 0;
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255)
				throw new DataIncorrectException("Incorrect IP address: " + ip);
			value = value * 256 + Integer.parseInt(part);
		}
		return value;
	}
}
