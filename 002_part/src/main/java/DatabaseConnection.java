/*
 * Opens a JDBC connection through DriverManager when constructed, building the URL from one of two
 * prefixes, the given path and a fixed suffix, and storing the path, URL and connection in fields
 * this class does not declare. Auto-commit is switched off, so work on the connection stays in one
 * transaction until the caller commits or rolls back. Any failure while connecting ends the
 * program after an error dialog.
 */
import java.sql.DriverManager;

import javax.swing.JOptionPane;

/*******************************************************************************
 * This class creates and manages a database connection
 ******************************************************************************/
public class DatabaseConnection extends Database
{
	/**
	 * Entries are used by position below: 0 is the URL suffix, 1 and 4 make up the error dialog,
	 * and 2 and 3 are the two possible URL prefixes.
	 */
	private static final String [ ] strings = {
		StringCodec .decode ( new char [ ] { 116, (char) 94, (char) 8 } ),
		StringCodec .decode ( new char [ ] { 66, (char) 78, (char) 48, (char) 65, (char) 91, (char) 71, (char) 90, (char) 94, (char) 93, (char) 48, (char) 93, (char) 81, (char) 73, (char) 94, (char) 60, (char) 87, (char) 86, (char) 83, (char) 93, (char) 65, (char) 30, (char) 87, (char) 86, (char) 83, (char) 49, (char) 67, (char) 77, (char) 71, (char) 90, (char) 64, (char) 68, (char) 81, (char) 82, (char) 48, (char) 69, (char) 67, (char) 81, (char) 70, (char) 48 } ),
		StringCodec .decode ( new char [ ] { 51, (char) 41, (char) 37 } ),
		StringCodec .decode ( new char [ ] { 74, (char) 45, (char) 34, (char) 75, (char) 50, (char) 116, (char) 54, (char) 88, (char) 52, (char) 60, (char) 40 } ),
		StringCodec .decode ( new char [ ] { 84, (char) 58, (char) 19, (char) 86, (char) 87, (char) 123, (char) 86, (char) 71, (char) 87, (char) 21, (char) 48, (char) 19, (char) 56, (char) 8, (char) 80, (char) 117, (char) 96, (char) 65, (char) 75, (char) 2, (char) 42, (char) 83, (char) 15, (char) 29, (char) 69, (char) 61, (char) 22, (char) 67, (char) 44, (char) 10, (char) 15, (char) 1, (char) 56, (char) 56, (char) 113, (char) 69, (char) 37, (char) 13, (char) 81, (char) 116, (char) 85, (char) 4, (char) 0, (char) 39, (char) 30, (char) 48, (char) 0, (char) 41, (char) 74, (char) 42 } )
	} ;

	/**************************************************************************
	* Connects to a database
	**************************************************************************/
	public DatabaseConnection ( boolean buildConnection , String path ) throws Exception
	{
		try
		{
			// Prefix strings[3] is used only when a connection is to be built and
			// ColumnTypes.typeCounter is still zero; every other case ends with strings[2].
			if ( buildConnection )
			{
				prefix = strings [ 3 ] ;
				
				if ( ColumnTypes . typeCounter != 0 )
				{
					prefix = strings [ 2 ] ;
				}
			}
			
			else
			{
				prefix = strings [ 2 ] ;
			}
			
			location = path ;
			// The URL is always prefix, then path, then strings[0], in that order.
			url = prefix + path ;
			url += strings [ 0 ] ;
			
			connection = DriverManager . getConnection ( url ) ;
			connection . setAutoCommit ( false ) ;
			// Set last, so connected becomes true only once getConnection has returned and
			// auto-commit has been turned off.
			connected = true ;
		}
		
		catch ( Exception e )
		{
			e . printStackTrace ( ) ;
			
			// The dialog message is strings[4], and its title is strings[1] followed by the path
			// that failed.
			javax . swing . JOptionPane . showMessageDialog (
				null ,
				strings [ 4 ] ,
				strings [ 1 ] + path ,
				JOptionPane . ERROR_MESSAGE ) ;
			
			// Exits the JVM with status 1, so a failed connection never hands a half-built object
			// back to the caller.
			System . exit ( 1 ) ;
		}
	}
}
