import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;

// The trace header layout of a survey: field definitions and layer styles (UnitSettings) by section and key,
// kept in a text file (one definition per line) that the import wizard opens, edits and saves.
public class FileTypes
{
	public static String[] extensions = { "hdr" };

	/**
	 * keys are section, tab, key; insertion order sets the field order and the saved line order,
	 * and putting an existing key replaces its value in place
	 */
	protected LinkedHashMap<String, UnitSettings> entries = new LinkedHashMap<String, UnitSettings>();
	protected String path;
	protected int[] fields = new int[0];
	protected ChangeNotifier notifier = new ChangeNotifier();
	public boolean editable = true;

	// the SEG-Y trace header positions of the source and group coordinates
	public void initDefaults()
	{
		clear();
		addUnitSettings("", "SourceX", ColumnType.Int, ColumnType.Int, 4, HatchStyle.None, 72);
		addUnitSettings("", "SourceY", ColumnType.Int, ColumnType.Int, 4, HatchStyle.None, 76);
		addUnitSettings("", "GroupX", ColumnType.Int, ColumnType.Int, 4, HatchStyle.None, 80);
		addUnitSettings("", "GroupY", ColumnType.Int, ColumnType.Int, 4, HatchStyle.None, 84);
	}

	public UnitSettings addUnitSettings(String section, String key, ColumnType type, ColumnType displayType, int length, HatchStyle style, int position)
	{
		UnitSettings s = new UnitSettings();
		s.name = key;
		s.dataType = type;
		s.displayType = displayType;
		s.length = length;
		s.recordNumber = position;
		s.enabled = true;
		entries.put(section + "\t" + key, s);
		// listeners hear every addition, including each line read by load
		notifier.fire(this, s);
		return s;
	}

	public void define(String section, String key, ColumnType type, ColumnType displayType, int position, FieldMode mode, int length)
	{
		addUnitSettings(section, key, type, displayType, length, HatchStyle.None, position);
	}

	public boolean hasUnitSettings(String section, String key)
	{
		return entries.containsKey(section + "\t" + key);
	}

	public UnitSettings lookup(String section, String key)
	{
		// a missing entry is created (Int, 4 bytes, position 0, enabled), so a lookup can add a
		// definition and notify listeners
		if (!hasUnitSettings(section, key)) return addUnitSettings(section, key, ColumnType.Int, ColumnType.Int, 4, HatchStyle.None, 0);
		return entries.get(section + "\t" + key);
	}

	public UnitSettings getUnitSettings(String section, String key)
	{
		return lookup(section, key);
	}

	// a style is kept as a definition that is not read from the trace header
	public UnitSettings getStyle(String section, String key)
	{
		boolean created = !hasUnitSettings(section, key);
		UnitSettings s = lookup(section, key);
		// only a newly created style is disabled; an existing definition keeps its enabled flag
		if (created) s.enabled = false;
		return s;
	}

	public ChangeNotifier getNotifier()
	{
		return notifier;
	}

	// adds a header field to the schema for each enabled definition
	public void configure(FieldSchema headers)
	{
		// fields runs parallel to entries in iteration order; configure must run again after
		// entries change, or decode pairs indices with the wrong definitions
		fields = new int[entries.size()];
		int i = 0;
		for (String key : entries.keySet())
		{
			UnitSettings s = entries.get(key);
			// limit -1 keeps empty parts, so the key "\t" splits to an empty section and name
			// instead of an empty array
			fields[i++] = s.enabled ? headers.addField(key.split("\t", -1)[0], s.name, s.dataType) : -1;
		}
	}

	// reads the configured fields of the trace header at pos
	public void decode(ByteBuffer buffer, int pos, ValueSink values)
	{
		int i = 0;
		for (UnitSettings s : entries.values())
		{
			// stops at definitions added after the last configure
			if (i >= fields.length) break;
			int field = fields[i++], at = pos + s.recordNumber;
			if (field < 0) continue;
			// the absolute byte index is pos plus the field position; the byte order is whatever
			// the caller set on the buffer
			double v = s.dataType == ColumnType.Short ? buffer.getShort(at) : s.dataType == ColumnType.Float ? buffer.getFloat(at) : s.dataType == ColumnType.FloatIBM ? Track.ibmToFloat(buffer.getInt(at)) : buffer.getInt(at);
			values.setValue(field, v);
		}
	}

	// every enabled field lies inside the 240-byte trace header and has a type the header can hold
	public boolean isValid()
	{
		for (UnitSettings s : entries.values())
		{
			if (!s.enabled) continue;
			if (s.dataType != ColumnType.Short && s.dataType != ColumnType.Int && s.dataType != ColumnType.Float && s.dataType != ColumnType.FloatIBM) return false;
			// the field must end within byte 240, e.g. an Int at 236 ends at 240 and passes, one
			// at 237 fails
			if (s.recordNumber < 0 || s.recordNumber + (s.dataType == ColumnType.Short ? 2 : 4) > 240) return false;
		}
		return true;
	}

	public boolean isComplete()
	{
		for (UnitSettings s : entries.values())
			if (s.enabled) return true;
		return false;
	}

	// the document: a file of definitions
	public boolean isReady()
	{
		// ready once a file is loaded or a path set
		return path != null;
	}

	public boolean isSaveable()
	{
		// the file itself need not exist, only a writable parent folder
		File dir = path == null ? null : new File(path).getAbsoluteFile().getParentFile();
		return dir != null && dir.canWrite();
	}

	public void reset()
	{
		path = null;
	}

	public void clear()
	{
		entries.clear();
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public void add(String file)
	{
		load(file);
	}

	public void load(String file)
	{
		// a copy to restore if any line fails, so a bad file leaves the previous definitions
		// rather than part of the new ones; the path also stays unchanged
		LinkedHashMap<String, UnitSettings> previous = new LinkedHashMap<String, UnitSettings>(entries);
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			clear();
			for (String line; (line = in.readLine()) != null;)
			{
				// limit -1 keeps trailing empty columns such as empty units; a line with fewer
				// than 11 columns throws and triggers the restore
				String[] f = line.split("\t", -1);
				UnitSettings s = addUnitSettings(f[0], f[1], ColumnType.valueOf(f[2]), ColumnType.valueOf(f[3]), Integer.parseInt(f[4]), HatchStyle.None, Integer.parseInt(f[5]));
				s.enabled = Boolean.parseBoolean(f[6]);
				s.units = f[7];
				s.scale = Double.parseDouble(f[8]);
				s.visible = Boolean.parseBoolean(f[9]);
				s.offset = Integer.parseInt(f[10]);
			}
			path = file;
		}
		catch (Exception e)
		{
			entries.clear();
			entries.putAll(previous);
			ErrorLog.log(e);
		}
	}

	// saves the definitions to the document's file
	public void commit()
	{
		if (path == null) return;
		// PrintWriter creates or truncates the file; errors are logged and the path is kept
		try (PrintWriter out = new PrintWriter(path))
		{
			for (String key : entries.keySet())
			{
				UnitSettings s = entries.get(key);
				// the key already holds section, tab and name, so each line has the 11 columns
				// load reads, with length before position as f[4] and f[5]
				out.println(String.join("\t", key, s.dataType.name(), s.displayType.name(), "" + s.length, "" + s.recordNumber, "" + s.enabled, s.units, "" + s.scale, "" + s.visible, "" + s.offset));
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	// the 40-byte text description of each definition, as UnitSettings writes it
	public Object describe()
	{
		// 40 bytes per definition
		byte[] text = new byte[40 * entries.size()];
		int pos = 0;
		for (UnitSettings s : entries.values())
		{
			s.writeHeader(text, pos);
			pos += 40;
		}
		// the default charset decodes the bytes; trim also drops the zero bytes of unused space,
		// since they are below the space character
		return new String(text).trim();
	}
}
