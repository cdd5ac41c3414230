/*
 * Presents a list of DebugFlags2 items as a six-column Swing table: a read-only name followed by
 * five integer values shown as text. Edits arrive as strings in setValueAt and are parsed back
 * into the matching field. Column titles and fallback text come from the decoded strings array.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ItemTableModel extends AbstractTableModel
{

 
	public ArrayList<DebugFlags2> rows = new ArrayList<DebugFlags2>();


	private static final String[] strings;

	static
	{
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++) strings[i] = decode(encoded[i]);
	}



	/**
	 * Strings are kept XOR-ed with a repeating five-value key.
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 33; break;
			case 1: key = 118; break;
			case 2: key = 53; break;
			case 3: key = 71; break;
			default: key = 52; break;
			}
			// Same position-modulo-5 XOR as the other decoders, with this class's own five values.
			cs[i] = (char)(cs[i] ^ key);
		}
		return(new String(cs).intern());
	}



	public boolean isDefaultName(String n)
	{
		try
		{
			return(n.equalsIgnoreCase(strings[8]));
		}
		catch(Exception ex) { ErrorLog.log(ex); }
		// Reached only when the comparison throws, for example on a null name, which then counts
		// as the default.
		return(true);
	}



	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		try
		{
			if(aValue == null) return;
			// Values that are not strings are ignored, so only text from the cell editor changes a
			// row.
			if(!(aValue instanceof String)) return;

			String s = (String)aValue;
			DebugFlags2 row = rows.get(rowIndex);
			if(columnIndex == 0) return;	// name not editable

			// Negative numbers are clamped, so "-5" stores 0. Text that is not an integer throws,
			// is logged and leaves the row unchanged.
			int d = Math.max(0, Integer.parseInt(s));

			try { if(columnIndex == 1) row.firstValue = d; }
			catch(Exception ex) { throw ex; }

			try { if(columnIndex == 2) row.secondValue = d; }
			catch(Exception ex) { throw ex; }

			try { if(columnIndex == 3) row.thirdValue = d; }
			catch(Exception ex) { throw ex; }

			try { if(columnIndex == 4) row.fourthValue = d; }
			catch(Exception ex) { throw ex; }

			try { if(columnIndex == 5) row.fifthValue = d; }
			catch(Exception ex) { throw ex; }
		}
		catch(Exception ex) { ErrorLog.log(ex); }
	}



	/**
	 * Flags that the name column is un-editable.  Subclasses may override when appropriate.
	 */
	@Override public boolean isCellEditable(int rowIndex, int columnIndex)	{ return(columnIndex == 0 ? false : true); }



	@Override public String getColumnName(int column)
	{
		try
		{
			// Columns 0 to 5 map to entries 5, 6, 0, 2, 4 and 7, and any other index gets entry 1.
			if(column == 0) return(strings[5]);
			if(column == 1) return(strings[6]);
			if(column == 2) return(strings[0]);
			if(column == 3) return(strings[2]);
			if(column == 4) return(strings[4]);
			if(column == 5) return(strings[7]);
			return(strings[1]);
		}
		catch(Exception ex) { ErrorLog.log(ex); }
		return(strings[3]);
	}



	/**
	 * Reports the number of rows/items in the list.
	 */
	@Override public int getRowCount() { return(rows.size()); }



	/**
	 * The name column plus five value columns.
	 */
	@Override public int getColumnCount() 
	{
		return(6); 
	}




	@Override public Object getValueAt(int r, int c)
	{
		try
		{
			DebugFlags2 ret = rows.get(r);
			if(c == 0) return(ret.name);
			if(c == 1) return(Integer.toString(ret.firstValue));
			if(c == 2) return(Integer.toString(ret.secondValue));
			if(c == 3) return(Integer.toString(ret.thirdValue));
			if(c == 4) return(Integer.toString(ret.fourthValue));
			if(c == 5) return(Integer.toString(ret.fifthValue));
		}
		catch(Exception ex) { ErrorLog.log(ex); }
		// Entry 3 is returned for a column past 5, or when the row index is out of range and get
		// throws.
		return(strings[3]);
	}



}
