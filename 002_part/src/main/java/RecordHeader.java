/*
 * Holds one header record: an offset, a label, a visibility flag and an int array, written to and
 * read back from a RandomAccessFile in a fixed binary layout that starts with the tag 1000. The
 * reading constructor mirrors the write order field by field and reports through valid whether a
 * whole record was read. getPeak scans the same array for its largest entry. index and dirty are
 * not part of the stored record.
 */
import java.io.RandomAccessFile;

public class RecordHeader 
{
    public int index ;
    /**
     * -9999 remains here when no record was read, for example when the file holds a tag other than
     * 1000.
     */
    public int offset = -9999 ;
    public int [ ] values ;
    public String label ;
    public boolean  visible ;
    public boolean dirty = false ;
    public boolean valid = true ;
   
    /**************************************************************************
    * Saves this object to file
    *************************************************************************/
    public void write ( RandomAccessFile f ) throws Exception
    {
    	int mc = ChartFactory . mode ;
        
    	try
    	{
            // Layout after the tag: offset, array length, visible, label in modified UTF-8 with a
            // two-byte length prefix, then each int; the reading constructor must follow the same
            // order.
            int tag = 1000 ;
    		
            f . writeInt ( tag ) ;
            if ( tag == 1000 )
            {
	            f . writeInt ( offset ) ;
	            f . writeInt ( values . length ) ;
	            f . writeBoolean ( visible ) ;
	            // label must be non-null here, since writeUTF throws NullPointerException on null,
	            // which is then logged and rethrown.
	            f . writeUTF ( label ) ;
	            
	            for ( int i = 0 ; i < values . length ; i++ )
	            {
	                f . writeInt ( values [ i ] ) ;
	                
	                // When ChartFactory.mode was nonzero on entry, only the first value is written
	                // even though the full length was recorded above.
	                if ( mc != 0 )
	                {
	                	break ;
	                }
	            }
            }
        }
        
    	catch ( Exception e )
    	{
    		ErrorLog . log ( e ) ;
    		throw e ;
    	}
    }
    
   /*************************************************************************
    * Gets the maximum value in this header
    *************************************************************************/
    public int getPeak ( )
    {
        int mc = ChartFactory . mode ;
        // Starting at 1 makes 1 the smallest possible result: values {0, -3} give 1, {5, 2} give
        // 5, and an empty array gives 1.
        int peak = 1 ;
        
        for ( int i = 0 ; i < values . length ; i++ )
        {
            peak = Math . max ( peak , values [ i ] ) ;
            
            if ( mc != 0 )
            {
            	break ;
            }
        }
        
        return peak ;
    }
    
   /*************************************************************************
    * Creates an empty header
    ************************************************************************/
    public RecordHeader ( )
    {
        // A fresh header holds 100 zeros and a null label.
        values = new int [ 100 ] ;
    }
    
    /*************************************************************************
     * Reads a header from the file
     ************************************************************************/
     public RecordHeader ( RandomAccessFile f )
     {
         int mc = ChartFactory . mode ;
         values = new int [ 100 ] ;
         
         try 
         {
             // Cleared first, so any exception or a tag other than 1000 leaves the header marked
             // invalid with its default fields.
             valid = false ;
             
             int tag = f . readInt ( ) ;
             if ( tag == 1000 )
             {
                 offset = f . readInt ( ) ;
                 int length = f . readInt ( ) ;
                 
                 // The array takes the stored length: a stored 3 gives a three-element array,
                 // while a negative length throws and leaves valid false.
                 if ( length != values . length )
                 {
                     values = new int [ length ] ;
                 }
                 
                 visible = f . readBoolean ( ) ;
                 label = f . readUTF ( ) ;
                 
                 for( int i = 0 ; i < values.length; i++ )
                 {
                	 values [ i ] = f . readInt ( ) ;
                	 if ( mc != 0 )
                	 {
                		 break ;
                	 }
                 }
                 
                 // Reached only after every field has been read, so valid means a complete record.
                 valid = true ;
             }
         }
         
         catch ( Exception e )
         {
        	 valid = false ;
         }
     }
}
