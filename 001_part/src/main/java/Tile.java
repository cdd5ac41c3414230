/*
 * Holds one grid cell of records and moves them between memory and a binary file. The file starts
 * with a 36-byte header: the tag 838383, version 1000, the point count, world X and Y as doubles,
 * and grid X and Y. The records follow the header. appendRecords writes the buffered records, adds
 * them to pointCount and empties the list, and writeHeader then rewrites the header so its count
 * matches. The file constructor reads either the header alone or the records too, and fillScene
 * turns loaded records into scene elements.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Tile
{
	public double worldX;
	public double worldY;
	public int gridX;
	public int gridY;
	/**
	 * Number of records in the file, read from the header or grown by appendRecords.
	 */
	public int pointCount;
	/**
	 * Records held in memory: buffered ones awaiting appendRecords, or those read from disk when
	 * loaded fully.
	 */
	public ArrayList<TileRecord> records;
	public boolean loaded;
	final TileStore owner;
	
// -------------------------------------------------------	
	
	public Tile(TileStore s)
	{
		owner = s;
		pointCount = 0;
		records = new ArrayList<TileRecord>();
		loaded = true;
	}

// -------------------------------------------------------	
	
	// construct from file
	
	public Tile(TileStore w,String dummy,boolean fully)
	{
		int guard = TileStore.loopGuard;
		owner=w;
		pointCount = 0;
		records =new ArrayList<TileRecord>();
		loaded =true;
		
		try
		{
			// Stays false unless the header checks pass and reading finishes, so callers can drop
			// files with a wrong tag or version.
			loaded=false;
			RandomAccessFile file =new RandomAccessFile(dummy,strings[1]);
			
			// check tag
			if (file.readInt() != 838383)
			{
				file.close();
				return;
			}
			
			// check version
			int version = file.readInt();
			if (version == 1000)
			{
				// read metadata
				pointCount = file.readInt();
				worldX = file.readDouble();
				worldY = file.readDouble();
				gridX = file.readInt();
				gridY = file.readInt();
				
				if (guard != 0)
				{
					file.close();
					return;
				}
				
				// Without fully only the header is read, which is enough for listing tiles.
				if (fully)
				{
					String message = String.format(strings[2],gridX,gridY,pointCount);
					System.out.println(message);

					int index = 0;
					for (; index < pointCount; index++)
					{
						long position = file.getFilePointer();
						// When the file ends before pointCount records have been read, each
						// remaining index is reported instead of read.
						if (position < file.length())
						{
							records.add(new TileRecord(file));
							if (guard == 0)
								continue;
						}
						message = String.format(strings[3],index,pointCount);				
						System.out.println(message);
						if (guard != 0)
							break;
					}
				}
				
				file.close();
				
				loaded = true;
			}
			else
			{
				// unknown version				
				file.close();
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			loaded = false;
		}
	}
	
// -------------------------------------------------------	
	
	public void fillScene(DataSource scene)
	{
		int guard = TileStore.loopGuard;
		try
		{
			scene.clear(false);

			// create attribute columns
			
			int traceColumn = scene.columns().add(strings[6],strings[4],ColumnType.Int);
			int lineColumn = scene.columns().add(strings[6],strings[7],ColumnType.Int);
			int channelColumn = scene.columns().add(strings[6],strings[5],ColumnType.Int);
			
			float[] values = new float[10];
			for(TileRecord record:records)
			{
				Element2 element = scene.addElement();
				element.attributes().setInt(traceColumn,record.trace);
				element.attributes().setInt(lineColumn,record.line);
				element.attributes().setInt(channelColumn,record.channel);
				
				// The buffer is reused and is reallocated only when a record's sample count
				// differs from the last one.
				if(record.values.length != values.length)
				{
					values = new float[record.values.length];
				}
				
				record.copyValues(values);				
				
				element.raster().setSamples(values,values.length);				
				element.raster().setOrigin(record.origin);
				element.raster().setSpacing(record.spacing);
				if (guard != 0)
					break;
			}
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}	
	}
	
// -------------------------------------------------------	
	
	public void writeHeader()
	{
		try
		{
			int version = 1000;
			int v = 838383;
			String dummy = owner.tilePath(gridX,gridY);
			
			// An empty tile keeps no file, so any old one is removed.
			if (pointCount < 1)
			{
				// nothing to write
				
				if (FileUtil.exists(dummy))
				{
					FileUtil.delete(dummy);
				}
				return;
			}
			
			// Writing from offset zero replaces only the 36 header bytes; RandomAccessFile does
			// not truncate, so the records after them stay.
			RandomAccessFile file = new RandomAccessFile(dummy,strings[1]);
			file.writeInt(v);
			file.writeInt(version);
			
			file.writeInt(pointCount);
			file.writeDouble(worldX);
			file.writeDouble(worldY);
			file.writeInt(gridX);
			file.writeInt(gridY);
			
			file.close();
			
			String message = String.format(strings[8],gridX,gridY,pointCount,records.size());
			System.out.println(message);
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}	
	}
	
// -------------------------------------------------------	
		
	public void appendRecords()
	{
		int guard = TileStore.loopGuard;
		try
		{
			if(records.size() < 1)
				return;
			int version = 1000;int v = 838383;
			
			String dummy =owner.tilePath(gridX,gridY);				
			
			// A missing file first gets a header so the records land after it; its count is
			// corrected later by writeHeader.
			if(!FileUtil.exists(dummy))
			{					
				RandomAccessFile header =new RandomAccessFile(dummy,strings[1]);
				
				header.writeInt(v);
				header.writeInt(version);
				header.writeInt(pointCount);
				header.writeDouble(worldX);
				header.writeDouble(worldY);
				header.writeInt(gridX);
				header.writeInt(gridY);
				
				header.close();
			}
				
			File infile =  new File(dummy);
			
			RandomAccessFile output = new RandomAccessFile(dummy, strings[1]);
			
			// Seeking to the current length appends the records behind both the header and any
			// earlier records.
			output.seek(infile.length());
			
			for(TileRecord record: records)
			{
				record.write(output);
				if (guard != 0)
					break;
			}

			output.close();
			
			// Counted only after the write so pointCount matches the file; clearing the list keeps
			// the same records from being appended twice.
			pointCount += records.size();
			
			String message = String.format(strings[0],gridX,gridY,pointCount,records.size());
			System.out.println(message);
						
			records.clear();
		}
		catch(Exception e)
		{
			ErrorLog.log(e);
		}	
	}
	
// -------------------------------------------------------
	
	private static final String[] strings;

	static
	{
		// Each entry is rebuilt by XOR-ing its characters with the five key values in turn and
		// interning the result.
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		int[] key = { 83, 21, 25, 17, 78 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key[i % 5];
			strings[n] = new String(chars).intern();
		}
	}
}
