/*
 * Writes one column of each incoming data set as plain text, one value per line, to a file whose
 * path joins a key from the shared context values with the name that setPrefix stores in
 * preferences. writeData looks up that name, opens a new writer whenever the context key changes,
 * and keeps appending to the open writer while the key stays the same. load clears the remembered
 * key so the next write starts a fresh file. The input accessors report the last data set passed
 * to writeData.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;

/**
 *  A node for text output of data to a
 *  file with a configurable name.
 */
public class FileExportNode extends BasePanel {
	/**
	 * Last data set passed to writeData; hasInput and getInput report it, and it stays null until
	 * the first write.
	 */
	protected DataSet table;
	/**
	 * Context key the open writer belongs to, compared case-insensitively, so only a real change
	 * of key closes the old file and opens another.
	 */
	protected String lastKey;
	protected String filePath;
	/**
	 * Stays open between calls so rows from successive data sets with the same key go into one
	 * file; it is replaced only when the key changes.
	 */
	protected PrintWriter writer;
	/**
	 * Static, so every instance shares it; writeData reads it on entry and inverts it afterwards
	 * when AppContext.flipMode is non-zero.
	 */
	public static boolean flipped;

	/*----------------------------------------------------------------
     * Constructor
     *---------------------------------------------------------------*/
	public FileExportNode(){        
        try {        	
        	table = null;
        	lastKey = "";
        	filePath = "";
            shortName = strings[2];
            longName = strings[3];
            category = strings[1];
            topLevel = true;
            modal = false;
        }
        catch (Exception x) {
            // A failure while filling the labels is reported and swallowed, so the node is still
            // created.
            ErrorLog.report( x );
        }
    }
	
	/**
	 * Return a suitable title for this panel.
	 */
	@Override
	public String getTitle(){
		return strings[0];
	}
	
	public void setPrefix( String prefix )
	{
		try {
			// writeData reads this value back both as the column to export and as the name
			// appended to the file path.
			Prefs2.putString(strings[6], prefix);
		}
		catch ( Exception x ) { ErrorLog.report( x ); }
	}
	
	/**
     * Nothing to save, this node has no settings panel.
     */
    @Override
    public void saveSettings(){
    }

    /*--------------------------------------------------------------------
     * Persistence of user specified settings
     *-------------------------------------------------------------------*/
	@Override
	public boolean isSaveable(){
		return false;
	}

	/**
	 * A run writes its files anew.
	 */
	@Override
	public boolean load(){
		// With the key cleared, the next writeData call treats any context key as new, so it
		// deletes and recreates the file.
		lastKey = "";
		return false;
	}
	
	/**
	 * Construct and return the default swing panel for this node.
	 */
	@Override
	public JComponent buildPanel()throws Exception{
		return null;
	}

	
	/**
	 * Send out the data set to a text file
	 */
	protected void writeData( DataSet table )throws Exception{
		// The value seen on entry drives the loop below and is the one inverted at the end.
		boolean flip = flipped;
		try {
			this.table = table;
			
			String fileName = Prefs2.getString(strings[6], "");
			// Returns without writing anything when the header has no column matching the stored
			// name.
			if ( !table.getHeader().contains(strings[7], fileName ) )
				return;

			// check for active data key
			if ( !Context3.values.containsKey(strings[8]))
				return;

			String key = (String)Context3.values.get(strings[8]);

			// On a new key the old writer is closed first, and any existing file at the new path
			// is deleted, so each key's file starts empty.
			if ( !key.equalsIgnoreCase( lastKey ) ) {
				if ( writer != null )
					writer.close();
				
				lastKey = key;
				filePath = key + ""  + fileName;
				
				if ( FileUtil.exists( filePath ) )
					FileUtil.delete( filePath );
				
				FileWriter out = new FileWriter( filePath );
				writer = new PrintWriter( new BufferedWriter(out) );
			}
			
			// Index and type come from the header; integer and short columns print as ints, all
			// other types as doubles.
			int ch = table.getHeader().indexOf( strings[7], fileName );
			ColumnType ctype = table.getHeader().typeOf( strings[7], fileName );
			
			for ( int i = 0; i < table.size(); ++i ) {
				Trace trace = table.get(i);
				if( ctype == ColumnType.Int || ctype == ColumnType.Short ) {
					int sample = trace.getFields().getInt(ch);
					writer.println(sample);
					if( !flip ) continue;
				}
				double sample = trace.getFields().getDouble(ch);
				writer.println(sample);
				if( flip ) break;
			}
			// Flushed after every data set, so the file holds all rows written so far even though
			// the writer stays open.
			writer.flush();
		}
		catch ( Exception x ) {
			// Failures mark the node invalid and show the exception message in the status label
			// instead of propagating.
			ErrorLog.report( x );
			valid = false;
			statusLabel = x.getMessage();
		}
		// Reached only when the method did not return early, so a missing column or context key
		// leaves the flag unchanged.
		if(AppContext.flipMode != 0) flipped = !flip;
	}

	public int getNumInputs(){
		return 1;
	}

	public boolean hasInput( int i ) throws Exception {
		try {
			if ( i != 0 )
				return false;  // no such input
			// Input 0 counts as present once writeData has stored a data set.
			return table != null;
		}
		catch ( Exception x ) { throw x; }
	}

	public String getName( int i ) throws Exception {
		try {
			if ( i == 0 )
				return strings[4];
			return strings[5];
		}
		catch ( Exception x ) { throw x; }
	}

	@Override
	public DataSet getInput( int i )throws Exception{
		try {
			if ( i == 0 )
				return table;
			return null;
		}
		catch ( Exception x ) { throw x; }
	}
	private static final String[] strings;
    static {
        // Filled once at class load; the indexes used throughout the class are positions in this
        // array.
        String[] sPlainElements = new String[9];
        int   n = -1;
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        strings = sPlainElements;
    }

    // strings are stored XOR-masked with a five character key
    private static String decode( String s ) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // running the method on its own output gives back the input; the result is interned.
        char[] chars = s.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String( chars ).intern();
    }
}
