import java.util.ArrayList;

// A folder of an index: its id, first and last key, size and files.
public class IndexFolder
{
	public int id;
	public int start;
	public int end;
	public int size;
	/**
	 * files starts empty and is never null on a new folder.
	 */
	public ArrayList<IndexFile> files = new ArrayList<IndexFile>();
}
