/**
 * Describes one output column (record number, name, units and storage types) and serializes it
 * into a fixed-width header record. writeHeader fills 40 bytes at a given offset with the name,
 * units, 1-based record number and a type code, and toString formats name and units. All text
 * comes from the 14-entry strings table that the static initializer fills at class load, before
 * any instance field initializer reads it.
 */
public class UnitSettings
{
	public int recordNumber = 0;
	public ColumnType dataType = ColumnType.Int;
	public Mode3 mode = Mode3.None;
	public int length = 0;
	/**
	 * name and units start as the same table entry that toString falls back to.
	 */
	public String name = strings[1];
	public String units = strings[1];
	public ColumnType displayType = ColumnType.Int;
	public int offset = 0;
	public ColumnType outputType = ColumnType.Int;
	public boolean enabled = false;
	public boolean visible = true;
	public double scale;

	protected String prefix = "";
	protected String suffix = "";

	/**
	 * Layout relative to pos: name at 0, a space at 3, units from 4, a space at 25, record number
	 * from 26 and the type code from 31. A name longer than three bytes is overwritten by the
	 * space and by units, so only its first three bytes remain. The byte array must hold at least
	 * pos+40 entries.
	 */
	public void writeHeader(byte[] header, int pos)
	{
		try
		{
			int i;
			// Blank the whole 40-byte field first so that fields shorter than their slot end in
			// spaces, not leftover bytes.
			for (i = 0; i < 40; i++)
				header[pos + i] = (byte) ' ';

			String attr = name;
			// Some names are matched case-insensitively against table entries and written as a
			// different entry; each later match overrides an earlier one.
			if (name.equalsIgnoreCase(strings[9]))
				attr = strings[5];
			if (name.equalsIgnoreCase(strings[8]))
				attr = strings[13];
			if (name.equalsIgnoreCase(strings[2]))
				attr = strings[3];
			if (name.equalsIgnoreCase(strings[11]))
				attr = strings[10];

			// getBytes uses the platform default charset, so non-ASCII text can take more than one
			// byte per character.
			byte[] b1 = attr.getBytes();
			for (i = 0; i < b1.length; i++)
				header[pos + +i] = b1[i];

			pos += 4;
			header[pos - 1] = (byte) ' ';
			b1 = units.getBytes();
			for (i = 0; i < b1.length; i++)
				header[pos + +i] = b1[i];

			pos += 22;
			header[pos - 1] = (byte) ' ';
			// Record numbers are stored 0-based but written 1-based; recordNumber 0 is written as
			// "1".
			attr = Integer.toString(recordNumber + 1);
			b1 = attr.getBytes();
			for (i = 0; i < b1.length; i++)
				header[pos + +i] = b1[i];

			pos += 5;
			{
				// Maps the four handled ColumnType values to their type codes from the strings
				// table.
				if (dataType == ColumnType.Int)
					attr = strings[7];
				if (dataType == ColumnType.Float)
					attr = strings[4];
				if (dataType == ColumnType.Short)
					attr = strings[6];
				if (dataType == ColumnType.FloatIBM)
					attr = strings[12];
				byte[] b2 = attr.getBytes();
				for (i = 0; i < b2.length; i++)
					header[pos + +i] = b2[i];
			}
		}
		catch (Exception e)
		{
			// A header array that is too short is reported and swallowed here, leaving the bytes
			// written before the failure in place.
			e.printStackTrace();
		}
	}

	private static final String[] strings;

	@Override
	public String toString()
	{
		// Formats name and units with the pattern in entry 0; a formatting failure returns entry 1
		// instead of propagating.
		try
		{
			return String.format(strings[0], name, units);
		}
		catch (Exception e1)
		{
			return strings[1];
		}
	}

	/**
	 * Fills the strings table once at class load, setting entries 0 through 13 one per pass of the
	 * outer loop before storing the array in strings.
	 */
	static
	{
		String[] decoded = new String[14];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true)
		{
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1)
				phase = 0;
			else
				phase = 1;
			while (true)
			{
				if (phase == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int mask;
						switch (pos % 5)
						{
						case 0:
							mask = 87;
							break;
						case 1:
							mask = 122;
							break;
						case 2:
							mask = 112;
							break;
						case 3:
							mask = 82;
							break;
						default:
							mask = 107;
							break;
						}
						work[at] = (char) (ch ^ mask);
						pos++;
						if (limit != 0)
							break;
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					switch (current)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						state = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						state = 3;
						continue outer;
					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						encoded = "";
						state = 4;
						continue outer;
					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						encoded = "";
						state = 5;
						continue outer;
					case 5:
						target[index] = value;
						target = decoded;
						index = 7;
						encoded = "";
						state = 6;
						continue outer;
					case 6:
						target[index] = value;
						target = decoded;
						index = 8;
						encoded = "";
						state = 7;
						continue outer;
					case 7:
						target[index] = value;
						target = decoded;
						index = 9;
						encoded = "";
						state = 8;
						continue outer;
					case 8:
						target[index] = value;
						target = decoded;
						index = 10;
						encoded = "";
						state = 9;
						continue outer;
					case 9:
						target[index] = value;
						target = decoded;
						index = 11;
						encoded = "";
						state = 10;
						continue outer;
					case 10:
						target[index] = value;
						target = decoded;
						index = 12;
						encoded = "";
						state = 11;
						continue outer;
					case 11:
						target[index] = value;
						target = decoded;
						index = 13;
						encoded = "";
						state = 12;
						continue outer;
					case 12:
						target[index] = value;
						strings = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				phase = 0;
			}
		}
	}
}
