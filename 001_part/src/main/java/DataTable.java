/*
 * Provides the shared behaviour of an abstract table whose cell, column and row storage comes from
 * subclasses through the abstract accessors. The concrete methods move data between the table and
 * a DataSource record set, find the row nearest a point using two coordinate columns and an id
 * column, and write the table as XML, delimited text or fixed-width text, or read it back from
 * XML. Most of them catch exceptions, pass them to ErrorLog and return normally. The nearest-point
 * searches, the constant-column check and saveNamed log and then rethrow. Each method with loops
 * reads the static abortFlag once on entry and breaks out early if it was set then.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class DataTable {
	/**
	 * Row index and id value found by the last successful selectNearest; -9999 means no row has
	 * been chosen yet.
	 */
	public int nearestRow   = -9999;
	public int nearestValue = -9999;
	/**
	 * Set by selectNearest to whether the chosen row differs from the previous nearestRow.
	 */
	public boolean changed    = false;
	/**
	 * Row and id found by locateNearest, which resets both to -9999 before each search and leaves
	 * nearestRow and changed untouched.
	 */
	public int closestRow   = -9999;
	public int closestValue = -9999;
	public static String defaultLabel = decode("");
	protected boolean ready = false;
	/**
	 * Static, so one flag is shared by every table; each loop method copies it into a local at
	 * entry, and when it is set each loop stops after its first pass.
	 */
	public static boolean abortFlag = false;
	/**
	 * Lookup table of decoded constants used as column names, XML element and attribute names, a
	 * file suffix, the text delimiter and log messages; the methods address it only by index, so
	 * its order must not change.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
	// XOR-decodes an embedded string literal
	private static String decode(String s)
	{
		// Each char is XORed with a key that repeats every five positions, chosen by i % 5;
		// because XOR undoes itself, running the result through again gives back the input, and
		// interning makes equal results share one instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			switch (i % 5)
			{
				case 0: k = 104; break;
				case 1: k = 75; break;
				case 2: k = 6; break;
				case 3: k = 36; break;
				default: k = 99; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Creates one record per table row first, so that ds.getRecord(r) exists in the column pass.
	 * Each column then becomes a schema field registered under this table's name, and its values
	 * are written by type. Short goes through getInt, and a Text column gets a field but no
	 * values.
	 */
	public void copyInto(DataSource ds)
	{
		boolean af = abortFlag;
		try
		{			
			
			for (int i = 0; i < getRowCount(); i++)
			{
				ds.addRecord();
				if (af) break;
			}
			
			for (int i = 0; i < getColumnCount(); i++)
			{
				String colName = getColumnName(i);  
				ColumnType t = getColumnType(i);				
				int idx = ds.getSchema().addField(getName(), colName, t);
				
				for (int r = 0; r < getRowCount(); r++)
				{
					ValueSink vs = ds.getRecord(r).getValues();
					
					try { if (t == ColumnType.Double) vs.setValue(idx, getDouble(r,i)); } catch (Exception er) { throw er; } 
					try { if (t == ColumnType.Float) vs.setValue(idx, getFloat(r,i)); } catch (Exception er) { throw er; }
					try { if (t == ColumnType.Int) vs.setValue(idx, getInt(r,i)); } catch (Exception er) { throw er; }
					try { if (t == ColumnType.Short) vs.setValue(idx, getInt(r,i)); } catch (Exception er) { throw er; }
					try { if (t == ColumnType.Bool) vs.setValue(idx, getBool(r,i)); } catch (Exception er) { throw er; }					
					
					if (af) break;
				}				
				
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}
	}
	
	/**
	 * Unlocks the table, adds one row per source record, then finds each column's field type and
	 * index by table name and column name. Int and Short are read as int, Bool as boolean, and
	 * every other type as double.
	 */
	public void loadFrom(DataSource ds)
	{
		boolean af = abortFlag;
		try
		{
			setLocked(false);
			
			for (int i = 0; i < ds.getRecordCount(); i++)
			{
				addRow();
				if (af) break;
			}
			
			String sn = getName();
			for (int i = 0; i < getColumnCount(); i++)
			{
				String colName = getColumnName(i);				
				ds.getSchema().hasField(sn, colName);
				
				ColumnType t = ds.getSchema().getFieldType(sn, colName);
				int idx = ds.getSchema().getFieldIndex(sn, colName);				
				for (int r = 0; r < ds.getRecordCount(); r++)
				{
					try { if (t == ColumnType.Int || t == ColumnType.Short)
						setInt(r,i,ds.getRecord(r).getValues().getInt(idx));
					else if (t == ColumnType.Bool)
						setBool(r,i,ds.getRecord(r).getValues().getBool(idx));
					else
						setDouble(r,i,ds.getRecord(r).getValues().getDouble(idx)); }
					catch (Exception er) { throw er; }
					if (af) break;
				}				
				
				if (af) break;
			}
			
		}
		catch (Exception er) { ErrorLog.log(er); }		
	}
	
	/**
	 * Scans every row for the smallest squared distance from (xLoc, yLoc). Skipping the square
	 * root keeps the same order, for example (3,4) away gives 25 and (1,1) gives 2, so the second
	 * wins. Because the test is strict, ties keep the earlier row. It throws if either coordinate
	 * column or the id column named getName() plus strings[0] is missing, and returns false with
	 * nothing updated on an empty table.
	 */
	public boolean selectNearest(double xLoc, double yLoc) throws Exception
	{
		boolean af = abortFlag;
		boolean result = false;
		try
		{
			String idcol = this.getName() + strings[0];
			try { if (!hasColumn(strings[1])) throw new Exception(strings[3]); } 
			catch (Exception er) { throw er; }
			try { if (!hasColumn(strings[5])) throw new Exception(strings[2]); } 
			catch (Exception er) { throw er; }
			try { if (!hasColumn(idcol)) throw new Exception(strings[4]); } 
			catch (Exception er) { throw er; }
			if (getRowCount() < 1) return false;
			double dx, dy;
			double dist;
			// 1.0e40 works as infinity, so the first row with a finite distance always replaces
			// it.
			double minDist = 1.0e40;
			int minIndex = -9999;
			int xcol = getColumnIndex(strings[1]);
			int ycol = getColumnIndex(strings[5]);
			int idcol2 = getColumnIndex(idcol);
			for (int r = 0; r < getRowCount(); r++)
			{
				dx = xLoc - getDouble(r,xcol);
				dy = yLoc - getDouble(r,ycol);
				dist = dx*dx+dy*dy;
				if (dist < minDist) { minDist = dist; minIndex = r; }
				if (af) break;
			}
			// Compared before nearestRow is overwritten, so it reports whether the selection
			// moved.
			try { changed = minIndex != nearestRow; } catch (Exception er) { throw er; }
			nearestRow   = minIndex;
			nearestValue = getInt(nearestRow,idcol2);
			result = true;
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
			throw er;
		}
		return result;
	}
	
	/**
	 * Same search as selectNearest, but it stores the result in closestRow and closestValue and
	 * does not set changed.
	 */
	public boolean locateNearest(double xLoc, double yLoc) throws Exception
	{
		boolean af = abortFlag;
		boolean result = false;
		try
		{
			closestRow = -9999;
			closestValue = -9999;
			String idcol = this.getName() + strings[0];
			try { if (!hasColumn(strings[1])) throw new Exception(strings[3]); } 
			catch (Exception er) { throw er; }
			try { if (!hasColumn(strings[5])) throw new Exception(strings[2]); } 
			catch (Exception er) { throw er; }
			try { if (!hasColumn(idcol)) throw new Exception(strings[4]); } 
			catch (Exception er) { throw er; }
			if (getRowCount() < 1) return false;
			double dx, dy;
			double dist;
			double minDist = 1.0e40;
			int minIndex = -9999;
			int xcol = getColumnIndex(strings[1]);
			int ycol = getColumnIndex(strings[5]);
			int idcol2 = getColumnIndex(idcol);
			for (int r = 0; r < getRowCount(); r++)
			{
				dx = xLoc - getDouble(r,xcol);
				dy = yLoc - getDouble(r,ycol);
				dist = dx*dx+dy*dy;
				if (dist < minDist) { minDist = dist; minIndex = r; closestRow = minIndex; }
				if (af) break;
			}
			closestValue = getInt(closestRow, idcol2);
			result = true;
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
			throw er;
		}
		return result;
	}
	
	/**
	 * Writes a header of every column name joined by strings[18]. It then writes each row whose
	 * value in colName lies within min and max, both ends included; min 2 and max 5 keep the
	 * values 2, 3.5 and 5 but drop 5.01.
	 */
	public void exportRange(String filename, String colName, double min, double max)
	{
		boolean af = abortFlag;		
		BufferedWriter os = null;
		try
		{
			int col = getColumnIndex(colName);
			os = new BufferedWriter(new FileWriter(filename));
			for (int i = 0; i < getColumnCount(); i++)
			{
				if (i >= 1) 
					try { os.write(strings[18]); } catch (Exception er) { throw er; }
				os.write(getColumnName(i));
				if (af) break;				
			}			
			os.newLine();
			for (int i = 0; i < getRowCount(); i++)
			{
				double val = getDouble(i,col);				
				try { if (val >= min && val <= max)
				{								
					for (int j = 0; j < getColumnCount(); j++)
					{
						if (j >= 1) 
							try { os.write(strings[18]); } catch (Exception er) { throw er; }
						os.write(this.getText(i,j));
						if (af) break;
					}
					os.newLine();				
				} } catch (Exception er) { throw er; }
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}	
		// Closing sits outside the main try, so the file is still flushed and closed after a write
		// failure has been logged.
		try 
		{
			if (os != null)
			{
				os.flush();
				os.close();
			}
		} 
		catch (Exception er) { ErrorLog.log(er); }
	}
	
	/**
	 * The reset comes before the existence check, so a missing file leaves an empty, locked table.
	 * The layout read here matches saveXml: a root carrying name and row count, one child per
	 * column with name and type, and under it cells that each carry their row index and text.
	 */
	public void loadXml(String filename)
	{
		boolean af = abortFlag;
		try
		{	
			this.reset();
			setLocked(true);
			if (!FileUtil.exists(filename)) return;			
			Document doc = XmlUtil.parse(filename);			
			Element table = (Element)doc.getFirstChild();
			setName(table.getAttribute(strings[8]));
			// Rows are sized from the stored count before any cell is set, because setText
			// addresses rows by the saved index.
			setRowCount(Integer.parseInt(table.getAttribute(strings[11])));			
			for (Element el : XmlUtil.getChildElements(table,strings[7]))
			{
				int col = this.addColumn(el.getAttribute(strings[8]),
						ColumnType.typeFromDescription(el.getAttribute(strings[13])));
				for (Element el2 : XmlUtil.getChildElements(el, strings[15]))
				{
					int row = Integer.parseInt(el2.getAttribute(strings[17]));
					this.setText(row,col,el2.getAttribute(strings[9]));
					if (af) break;
				}
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}
	}

	/**
	 * The XML is column-major: every column element holds one cell per row, tagged with its row
	 * number, so loadXml can place cells whatever their order. Progress messages go to standard
	 * output before building, before saving and after saving.
	 */
	public void saveXml(String filename)
	{
		boolean af = abortFlag;
		try
		{	
			System.out.println(strings[16] + filename);
			Document doc = XmlUtil.newDocument();
			Element root = doc.createElement(strings[12]);	
			doc.appendChild(root);
			root.setAttribute(strings[8], getName());
			root.setAttribute(strings[11], Integer.toString(getRowCount()));
			Element col;
			for (int i = 0; i < getColumnCount(); i++)
			{
				col = root.getOwnerDocument().createElement(strings[7]);
				root.appendChild(col);
				col.setAttribute(strings[8], getColumnName(i));
				col.setAttribute(strings[13], getColumnType(i).Description);
				Element cell;
				for (int j = 0; j < getRowCount(); j++)
				{
					cell = root.getOwnerDocument().createElement(strings[15]);
					col.appendChild(cell);
					cell.setAttribute(strings[17], Integer.toString(j));
					cell.setAttribute(strings[9], this.getText(j,i));
					if (af) break;
				}
				if (af) break;
			}
			System.out.println(strings[14] + filename);
			XmlUtil.save(doc,filename);	
			System.out.println(strings[10] + filename);
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}	
	}
	
	/**
	 * Writes a header line and then every row, each cell's getText value separated by strings[18],
	 * with no quoting applied.
	 */
	public void saveCsv(String filename)
	{
		boolean af = abortFlag;
		BufferedWriter os = null;
		try
		{
			os = new BufferedWriter(new FileWriter(filename));
			for (int i = 0; i < getColumnCount(); i++)
			{
				if (i >= 1) 
					try { os.write(strings[18]); } catch (Exception er) { throw er; }
				os.write(getColumnName(i));
				if (af) break;				
			}			
			os.newLine();			
			for (int i = 0; i < getRowCount(); i++)
			{
				for (int j = 0; j < getColumnCount(); j++)
				{
					if (j >= 1) 
						try { os.write(strings[18]); } catch (Exception er) { throw er; }
					os.write(this.getText(i,j));
					if (af) break;
				}
				os.newLine();
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}	
		try 
		{
			if (os != null)
			{
				os.flush();
				os.close();
			}
		} 
		catch (Exception er) { ErrorLog.log(er); }
	}

	/**
	 * Fixed-width text: every column gets the width of the longest column name, at least 11, plus
	 * 2.
	 */
	public void saveFormatted(String filename)
	{
		boolean af = abortFlag;
		BufferedWriter os = null;
		try
		{
			os = new BufferedWriter(new FileWriter(filename));
			int maxLen = 11;
			for (int i = 0; i < getColumnCount(); i++)
			{
				maxLen = Math.max(maxLen,getColumnName(i).length());
				if (af) break;
			}
			int cellLen = 2 + maxLen;			
			int target;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < getColumnCount(); i++)
			{
				// The padding target is cumulative, (i+1)*cellLen, not per cell. With cellLen 18,
				// a 20-character first cell is left unpadded and the next cell is padded up to
				// position 36, so later columns line up again.
				target = (i+1)*cellLen;
				sb.append(getColumnName(i));
				while (sb.length() < target) { sb.append(" "); if (af) break; }
				if (af) break;
			}
			os.write(sb.toString());
			os.newLine();
			for (int i = 0; i < getRowCount(); i++)
			{
				sb = new StringBuilder();
				for (int j = 0; j < getColumnCount(); j++)
				{
					target = (j+1)*cellLen;
					sb.append(getText(i,j));
					while (sb.length() < target) { sb.append(" "); if (af) break; }
					if (af) break;
				}
				os.write(sb.toString());
				os.newLine();
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}	
		try 
		{
			if (os != null)
			{
				os.flush();
				os.close();
			}
		} 
		catch (Exception er) { ErrorLog.log(er); }
	}
	
	/**
	 * Adds each column of copy through addColumn and keeps the returned index in colIndex. It then
	 * appends one row per source row and copies each cell with the setter for its type; Short goes
	 * through int, and types not listed are skipped. With 5 existing rows and 3 copied it returns
	 * 5, and the new rows are 5 to 7. After a failure it logs and returns the current row count.
	 */
	public int appendRows(DataTable copy)
	{
		boolean af = abortFlag;
		try
		{
			int firstRow = this.getRowCount();
			int[] colIndex = new int[copy.getColumnCount()];
			for (int col = 0; col < copy.getColumnCount(); col++)
			{
				colIndex[col] = this.addColumn(copy.getColumnName(col),
					copy.getColumnType(col));
				if (af) break;
			}
			for (int row = 0; row < copy.getRowCount(); row++)
			{
				int trow = addRow();
				for (int col = 0; col < copy.getColumnCount(); col++)
				{
					ColumnType ct = copy.getColumnType(col);
					try { if (ct == ColumnType.Bool) setBool(trow, colIndex[col], copy.getBool(row, col)); } 
					catch (Exception er) { throw er; }
					try { if (ct == ColumnType.Double) setDouble(trow, colIndex[col], copy.getDouble(row, col)); } 
					catch (Exception er) { throw er; }
					try { if (ct == ColumnType.Float) setFloat(trow, colIndex[col], copy.getFloat(row, col)); } 
					catch (Exception er) { throw er; }
					try { if (ct == ColumnType.Int) setInt(trow, colIndex[col], copy.getInt(row, col)); } 
					catch (Exception er) { throw er; }
					try { if (ct == ColumnType.Short) setInt(trow, colIndex[col], copy.getInt(row, col)); } 
					catch (Exception er) { throw er; }
					try { if (ct == ColumnType.Text) setText(trow, colIndex[col], copy.getText(row, col)); }
					catch (Exception er) { throw er; }
					if (af) break;
				}
				if (af) break;
			}
			return firstRow;
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}
		return getRowCount();
	}
	
	
	public boolean isReady() { return ready; }
	
	public abstract void loadFile(String filename)	throws Exception;
	public abstract void saveFile(String filename) throws Exception;
	
	/**
	 * The directory is joined to the name with nothing in between, so dir must already end with
	 * its separator; strings[6] is added as the suffix.
	 */
	public void saveNamed(String dir) throws Exception {
		try { saveXml(dir + "" + getName() + strings[6]); } catch (Exception er) { ErrorLog.log(er); throw er; }
	}
			
	public abstract TableMetadata getMetadata()				throws Exception;
	public abstract String getName()    					throws Exception;
	public abstract void   setName	      (String name);
	public abstract void   clearRows();
	public abstract void   clearColumns();
	public abstract int    getCellCount  (int row)			throws Exception;		
	public abstract void   setRowCount   (int rows) 		throws Exception;
	public abstract void   resize(int rows, int cols)    throws Exception;
	
	/**
	 * True only for a non-negative column whose text is non-empty and parses as a double. A
	 * failure in getText is logged and gives false.
	 */
	public boolean isNumber(int row, int col)
	{
		try 
		{
			if (col < 0) return false;
			String text = getText(row, col);
			if (text.length() < 1) return false;
			try { Double.parseDouble(text); return true; } catch (Exception er) {}
			return false;
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
		}
		return false;
	}
	
	/**
	 * Compares every row's getInt value with row 0 and returns false at the first difference; an
	 * empty table counts as constant.
	 */
	public boolean isConstantColumn(String name) throws Exception
	{
		boolean af = abortFlag;
		try
		{
			if (getRowCount() < 1) return true;
			int col = getColumnIndex(name);
			int checkValue = getInt(0,col);			
			for (int i = 1; i < getRowCount(); i++)
			{
				if (checkValue != getInt(i,col)) return false;
				if (af) break;
			}
		}
		catch (Exception er)
		{
			ErrorLog.log(er);
			throw er;
		}
		return true;
	}
	
	public abstract void setBool  (int row, int col, boolean value) 	throws Exception;
	public abstract boolean getBool(int row, int col)  				 	throws Exception;
	public abstract void setInt   (int row, int col, int value)		 	throws Exception;
	public abstract int     getInt(int row, int col)			 		throws Exception;
	public abstract void    setFloat(int row, int col, float value)     throws Exception;
	public abstract float   getFloat(int row, int col)			 		throws Exception;
	public abstract void    setDouble(int row, int col, double value)   throws Exception;
	public abstract double  getDouble(int row, int col)			 		throws Exception;
	public abstract void    setText    (int row, int col, String value)    throws Exception;
	public abstract String  getText    (int row, int col)  				throws Exception;
	public abstract String       getFormatted(int row, int col, int dec) throws Exception;
	public abstract void 		 renameColumn(String oldName, String newName) throws Exception;
	
	public abstract int         getColumnCount();
	public abstract boolean     hasColumn(String name)     throws Exception; 
	public abstract int         addColumn(String name, ColumnType ct) throws Exception; 
	public abstract ArrayList<String> getColumnNames() throws Exception;
	public abstract String      getColumnName(int col) 	   throws Exception;
	public abstract ColumnType  getColumnType(int col)	   throws Exception;
	public abstract int         getColumnIndex(String name) throws Exception;
	
	public abstract void        setRowValue(int row, double value) throws Exception;
	public abstract void        reset() throws Exception;
	
	public abstract void        loadFromSource(String name, ColumnSource source) throws Exception;
	
	public abstract int getRowCount();
	
	public abstract void setLocked (boolean locked) throws Exception;	
	public abstract void removeRow (int idx)        throws Exception;	
	public abstract void removeColumn(int idx)      throws Exception;
	
	public abstract int  addRow()                   throws Exception;

	// the names the callers use for the members above
	public int rowCount() { return getRowCount(); }
	/**
	 * Each alias from here down forwards directly to the member it calls and adds no checks of its
	 * own.
	 */
	public int columnIndex(String name) throws Exception { return getColumnIndex(name); }
	public int columnOf(String name) throws Exception { return getColumnIndex(name); }
	public int findColumn(String name) throws Exception { return getColumnIndex(name); }
	public int getColumn(String name) throws Exception { return getColumnIndex(name); }
	public int getFieldIndex(String name) throws Exception { return getColumnIndex(name); }
	public boolean contains(String name) throws Exception { return hasColumn(name); }
	public ArrayList<String> getFieldNames() throws Exception { return getColumnNames(); }
	public ArrayList<String> getNames() throws Exception { return getColumnNames(); }
	public ColumnType getColumnInfo(int col) throws Exception { return getColumnType(col); }
	public double value(int row, int col) throws Exception { return getDouble(row, col); }
	public double valueAt(int row, int col) throws Exception { return getDouble(row, col); }
	/**
	 * Unlike value and valueAt, this alias returns the float accessor.
	 */
	public float getValue(int row, int col) throws Exception { return getFloat(row, col); }
	public boolean getBoolean(int row, int col) throws Exception { return getBool(row, col); }
	public String getString(int row, int col) throws Exception { return getText(row, col); }
	public String getValueText(int row, int col) throws Exception { return getText(row, col); }
	public boolean hasValue(int row, int col) { return isNumber(row, col); }
	public void set(int row, int col, double value) throws Exception { setDouble(row, col, value); }
	public void setValue(int row, int col, double value) throws Exception { setDouble(row, col, value); }
	public void setValue(int row, int col, float value) throws Exception { setFloat(row, col, value); }
	public void setValue(int row, int col, String value) throws Exception { setText(row, col, value); }
	/**
	 * Writes the same int into every existing row of the column.
	 */
	public void fillColumn(int col, int value) throws Exception { for (int r = 0; r < getRowCount(); r++) setInt(r, col, value); }
	/**
	 * Rows are always cleared; columns only when the argument is true.
	 */
	public void clear(boolean columns) { clearRows(); if (columns) clearColumns(); }
	/**
	 * Always writes delimited text through saveCsv, not the subclass's saveFile.
	 */
	public void saveAs(String filename) { saveCsv(filename); }
	public void save(String dir) throws Exception { saveNamed(dir); }
	/**
	 * True when every cell's text in the column is empty. It is also true when getColumnIndex
	 * returns a negative index, because the loop then never runs.
	 */
	public boolean isColumnEmpty(String name) throws Exception
	{
		int col = getColumnIndex(name);
		for (int r = 0; col >= 0 && r < getRowCount(); r++) if (getText(r, col).length() > 0) return false;
		return true;
	}
}
