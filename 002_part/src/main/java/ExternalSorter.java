import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 
 * Sort the records into an index with the given keys.
 * 
 * Sorting is done with an external merge sort, so the sort
 * does not need to fit in memory. Sorted runs are written to
 * disk and merged back through fixed size read and write buffers.
 *
 */
public class ExternalSorter extends PersistableItem
{
	//incremented after a merge pass while AppContext.stateCounter is non-zero
	public static int batchCounter = 0;
	
	/**
	 * Primary key of the index.
	 */
	public String primaryKey = null;
	
	/**
	 * Secondary key of the index, or null if it does not have one.
	 */
	public String secondaryKey = null;
	
	/**
	 * 1 when only the primary key is used, 2 when a secondary key is used as well.
	 */
	public int mode = 2;
	
	/**
	 * Base for path for working files.
	 */
	protected String basePath = "";
	
	/**
	 * Path of the merged and sorted record file.
	 */
	protected String outputPath = "";
	
	/**
	 * Output path of the complete index file.
	 */
	protected String indexPath = "";
	
	/**
	 * Path base for interim file to be written.
	 */
	protected String tempPrefix = "";
	
	/**
	 * Size of the largest item written to disk.
	 */
	protected int maxValueSize = 0;
	
	/**
	 * Base index record length.
	 */
	protected int recordLength = 0;
	
	/**
	 * Input buffer size, bytes.
	 */
	protected int inputBufferBytes;
	
	/**
	 * All the data records needed to add a batch to the main run file.
	 * Each will be reset and reused as needed.
	 */
	protected ArrayList<DataRecord> sortBuffers = new ArrayList<DataRecord>();
	
	/**
	 * Buffer for reading the merged output back in.
	 */
	protected ByteBuffer inputBuffer;
	
	/**
	 * How many total rows do we have to write?
	 */
	protected long totalRows;
	
	/**
	 * How much work is on the merge steps, for progress reporting.
	 */
	protected long totalWork;
	
	/**
	 * How much merging work has been completed? For progress reporting.
	 */
	protected long mergedRows = 0;
	
	/**
	 * How much to have in the output buffer, bytes.
	 */
	protected int outputBufferBytes;
	
	/**
	 * How many rows are going into each output buffer?
	 */
	protected int outputBufferRows;
	
	/**
	 * Output merge buffer.
	 */
	protected OutputBuffer outputBuffer = new OutputBuffer(this);
	
	/**
	 * How much to read into each buffer, bytes.
	 */
	protected int runBufferBytes;
	
	/**
	 * How many rows to read into each buffer?
	 */
	protected int runBufferRows;
	
	/**
	 * Read buffers for each file.
	 */
	protected ArrayList<RunBuffer> runBuffers = new ArrayList<RunBuffer>();
	
	/**
	 * List of sorted run files.
	 */
	protected ArrayList<SortedChunkWriter> runFiles = new ArrayList<SortedChunkWriter>();
	
	/**
	 * 
	 * @param indexKey1 primary key
	 * @param indexKey2 secondary key, or null
	 */
	public ExternalSorter(String indexKey1, String indexKey2)
	{
		try
		{	
			this.primaryKey = indexKey1;
			
			if (indexKey2 == null)
			{
				this.mode = 1;
				this.secondaryKey = null;
			}
			else
			{
				this.mode = 2;
				this.secondaryKey = indexKey2;
			}
			
			this.locked = true;
			this.name = STRINGS[10];
			this.selected = false;
			this.quality = 1024;
		}
		catch(Exception ex)
		{
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Find the size of the largest value over all items.
	 * 
	 * @throws Exception
	 */
	public void computeRecordSize(ProgressListener l) throws Exception
	{
		try
		{
			AppContext lib = AppContext.getInstance();
			ArrayList<SizedItem> values = lib.getItems();
			
			//compute maximum text value length
			this.maxValueSize = 0;
			for(SizedItem obs : values)
			{
				this.maxValueSize = Math.max(obs.value.getLength(), this.maxValueSize);
			}
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Build presorted runs on disk from the incoming data set.
	 * 
	 * @throws Exception
	 */
	public void buildRuns(ProgressListener l) throws Exception
	{
		try
		{
			AppContext lib = AppContext.getInstance();
			DataTable2 table = lib.getDataSource().getTable();
			this.totalRows = table.getRowCount();
			
			DataSet temp = new DataSet();
			int subsetSize = 1000;
			l.setStatus(STRINGS[2]);
			
			int fileIndex = 1;
			int startRow = 0;
			int rowIndex = 0;
			
			//how full are we?
			int recordCount = 0;
			
			//total records handed to run files
			int totalWritten = 0;
			
			//keep writing large subsets that get sorted and saved
			while ((this.cached == false) 
					&& (startRow < table.getRowCount()))
			{
				l.setProgress(100.0 * startRow / table.getRowCount());
				
				//get a subset, making sure to release the copy we have now
				temp.reset(false);
				System.gc();
				System.gc();
				lib.loadRows(temp, startRow, subsetSize, true);
				
				//fill the records from the temp data set, tracking which one we wrote to last
				int obsPrimaryKey = temp.getSchema().getColumnIndex(STRINGS[1], this.primaryKey);
				int obsSecondaryKey = -9999;
				if (this.mode == 2)
				{
					obsSecondaryKey = temp.getSchema().getColumnIndex(STRINGS[1], this.secondaryKey);
				}
				for (rowIndex = 0; rowIndex < temp.size(); rowIndex += 1)
				{
					//set the data for the current record
					Trace obs = temp.getRow(rowIndex);
					int allRowIndex = rowIndex + startRow;
					int primaryCodeIndex = obs.getValues().getInt(obsPrimaryKey);
					
					int secondaryCodeIndex = 0;
					if (obsSecondaryKey >= 0)
					{
						secondaryCodeIndex = obs.getValues().getInt(obsSecondaryKey);
					}
					
					this.sortBuffers.get(recordCount).setFrom(
							primaryCodeIndex, 
							secondaryCodeIndex, 
							allRowIndex, 
							obs.getBuffer());
						
					//write a run once all record buffers are filled
					recordCount += 1;
					if (recordCount >= this.sortBuffers.size())
					{
						//write the run, incrementing the file index
						totalWritten += recordCount;
						SortedChunkWriter csw = new SortedChunkWriter(
							this,
							STRINGS[0], 
							fileIndex, 
							recordCount);
						runFiles.add(csw);
						fileIndex += 1;
						
						//reset counters
						recordCount = 0;
					}
				}
				
				//increment buffers
				startRow += subsetSize;
			}
			
			//if we still have some left, write it out
			if (recordCount > 0)
			{
				//write the run, incrementing the file index
				totalWritten += recordCount;
				SortedChunkWriter csw = new SortedChunkWriter(
					this,
					STRINGS[0],
					fileIndex, 
					recordCount);
				runFiles.add(csw);
				fileIndex += 1;
			}
			System.out.println(STRINGS[3] + totalWritten);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Run the merge of a single pass for n files.
	 * 
	 * @param mergeFiles
	 */
	public void mergeRuns(ArrayList<RunBuffer> mergeFiles, ProgressListener l) throws Exception
	{
		try
		{
			//prepare all of the read buffers
			int minKey = 0;
			int minValue = 0;
			int minOrigin = 0;
			byte[] readArray;
			byte[] writeArray;
			int readStartPoint;
			int writeStartPoint;
			int outputCount = 0;
		
			//count the rows in all input files
			int totalRowCount = 0;
			for (RunBuffer fb : mergeFiles)
			{
				fb.file = new RandomAccessFile(fb.path, STRINGS[5]);
				fb.rowCount = (int)(fb.file.length() / this.recordLength);
				fb.file.close();
				
				fb.readRows = 0;
				fb.load();
				totalRowCount += fb.rowCount;
			}
			
			
			//setup the file to save output in
			this.outputBuffer.rowCount = 0;
			this.outputBuffer.file = new RandomAccessFile(this.outputBuffer.path, STRINGS[5]);
			this.outputBuffer.file.setLength(0);
			
			//purge empty files
			for (int fileIndex2 = (mergeFiles.size() - 1); fileIndex2 >= 0; fileIndex2 -= 1)
			{
				RunBuffer fb = mergeFiles.get(fileIndex2);
				if (fb.loadedRows < 1)
				{
					mergeFiles.remove(fileIndex2);
				}
			}
			
			
			//repeat until all files have been checked for all rows
			while (mergeFiles.size() > 0)
			{
				//reset the minimum
				minKey = -9999;
				minValue = Integer.MAX_VALUE;
				minOrigin = Integer.MAX_VALUE;
				
				//check files, find the beginning row of each, take the minimum
				for (int fileIndex2 = (mergeFiles.size() - 1); fileIndex2 >= 0; fileIndex2 -= 1)
				{
					RunBuffer fb = mergeFiles.get(fileIndex2);
					if ((fb.loadedRows <= 0) || (fb.position >= fb.loadedRows)) continue;
					
					int xrow = (fb.position * this.recordLength);
					int xvalue = fb.buffer.getInt(xrow + 0);
					int xorigin = fb.buffer.getInt(xrow + 4);
					
					if (xvalue < minValue)
					{
						minKey = fileIndex2;
						minValue = xvalue;
						minOrigin = xorigin;
					}
					else if (xvalue == minValue)
					{
						if (xorigin < minOrigin)
						{
							minKey = fileIndex2;
							minValue = xvalue;
							minOrigin = xorigin;
						}
					}
				}
				if (minKey < 0) throw new Exception(STRINGS[7]);
				
				//get the file buffer with the lowest record
				RunBuffer fb = mergeFiles.get(minKey);
				
				//copy that row to the output
				readStartPoint = fb.position * this.recordLength;
				writeStartPoint = this.outputBuffer.rowCount * this.recordLength;
				readArray = fb.buffer.array();
				writeArray = this.outputBuffer.buffer.array();
				
				for (int byteNum = 0; byteNum < this.recordLength; byteNum += 1)
				{
					writeArray[byteNum + writeStartPoint] = readArray[byteNum + readStartPoint];
				}
				
				//record block write and dump output buffer as needed
				this.outputBuffer.rowCount += 1;
				if (this.outputBuffer.rowCount >= this.outputBufferRows)
				{
					//stop when cancelled
					if (this.cached) return;
					
					outputCount += this.outputBuffer.rowCount;
					this.outputBuffer.file.write(
							this.outputBuffer.buffer.array(), 
							0, 
							this.outputBufferBytes);
					
					this.mergedRows += this.outputBuffer.rowCount;
					l.setProgress(100.0 * mergedRows / totalWork);
					
					this.outputBuffer.rowCount = 0;
				}
				
				//update the file buffer counter
				fb.position += 1;
				
				//purge dead file buffers, reload as needed, and mark complete as needed
				for(int fileIndex2 = (mergeFiles.size() - 1); fileIndex2 >= 0; fileIndex2 -= 1)
				{
					fb = mergeFiles.get(fileIndex2);
					if (fb.position >= fb.loadedRows) fb.load();
					if (fb.loadedRows < 1) mergeFiles.remove(fileIndex2);
				}
				
			}//end main while more files to merge
			
			//dump any remaining output
			if (this.outputBuffer.rowCount > 0)
			{
				outputCount += this.outputBuffer.rowCount;
				this.outputBuffer.file.write(
						this.outputBuffer.buffer.array(), 
						0, 
						this.outputBuffer.rowCount * this.recordLength);
				
				this.mergedRows += this.outputBuffer.rowCount;
				l.setProgress(100.0 * mergedRows / totalWork);
				
				this.outputBuffer.rowCount = 0;
			}
			
			//done
			this.outputBuffer.file.close();
			if (outputCount != totalRowCount) throw new Exception(STRINGS[8]);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
		
		try
		{
		if (AppContext.stateCounter != 0)
		{
			batchCounter += 1;
		}
		}
		catch (Exception ex) { throw ex; }
	}
	
	/**
	 * Build or reuse a run buffer.
	 * 
	 * @param index position of the buffer
	 * @return the run buffer at that position
	 */
	protected RunBuffer getRunBuffer(int index) throws Exception
	{
		try
		{
		while (index >= this.runBuffers.size())
		{
			RunBuffer fb = new RunBuffer(this);
			fb.buffer = ByteBuffer.allocate(this.runBufferBytes);
			runBuffers.add(fb);
		}
		
		return runBuffers.get(index);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Merge all runs directly into the output file.
	 * 
	 * @throws Exception
	 */
	public void mergeFirstRuns(ProgressListener l) throws Exception
	{
		try
		{
		this.totalWork = this.totalRows;
		
		//size buffers as needed and prepare for sort
		ArrayList<RunBuffer> mergeFiles = new ArrayList<RunBuffer>();
		for (int index = 0; index < this.runFiles.size(); index += 1)
		{
			RunBuffer fb = getRunBuffer(index);
			
			fb.path = this.runFiles.get(index).path;
			mergeFiles.add(fb);
		}
		
		//setup the output file buffer
		this.outputBuffer.path = this.outputPath;
		
		//merge them down!
		mergeRuns(mergeFiles, l);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Merge the runs in groups into intermediate files,
	 * then merge those into the output file.
	 * 
	 * @throws Exception
	 */
	public void mergeRunGroups(ProgressListener l) throws Exception
	{
		try
		{
		this.totalWork = 2L * this.totalRows;
		ArrayList<RunBuffer> mergeFiles;
		RunBuffer fb;
		
		//each group holds the square root of the run count
		int filesPerGroup = (int)Math.sqrt(this.runFiles.size());
		mergeFiles = new ArrayList<RunBuffer>();
		ArrayList<String> intermediate = new ArrayList<String>();
		
		////merge the runs group by group to intermediate files
		for (int index = 0; index < this.runFiles.size();)
		{
			//setup the filebuffers to merge
			mergeFiles.clear();
			for (int index2 = 0; index2 < filesPerGroup; index2 += 1)
			{
				int index3 = index + index2;
				if (index3 >= this.runFiles.size()) continue;
				
				fb = getRunBuffer(index2);
				fb.path = this.runFiles.get(index3).path;
				mergeFiles.add(fb);
			}
			
			//setup the output filebuffer
			this.outputBuffer.path = this.tempPrefix + "" + STRINGS[9] + Integer.toString(index);
			intermediate.add(this.outputBuffer.path);
			
			//increment the source files to the next set
			index += mergeFiles.size();
			
			//run the merge
			mergeRuns(mergeFiles, l);
		}
		
		
		////merge the intermediate files into the output
		mergeFiles.clear();
		for (int index = 0; index < intermediate.size(); index += 1)
		{
			fb = getRunBuffer(index);
			fb.path = intermediate.get(index);
			mergeFiles.add(fb);
		}
		
		//prepare the output and merge!
		this.outputBuffer.path = this.outputPath;
		mergeRuns(mergeFiles, l);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}
	
	/**
	 * Walk the sorted output and write the index file.
	 * 
	 * @throws Exception
	 */
	public void writeIndex(ProgressListener l) throws Exception
	{
		try
		{
		//reopen the output file for index creation
		AppContext.getInstance();
		RandomAccessFile output = new RandomAccessFile(this.outputPath, STRINGS[5]);
		
		//the block of shared key values currently being counted
		FlagHolder ci1 = null;
		
		//track row count based on how much actually got written,
		//instead of what was sent out.
		int totalRows2 = (int)(output.length() / this.recordLength);
		if (this.totalRows != totalRows2)
		{
			System.out.println(STRINGS[6]);
		}
		
		//track file offset and amount to read
		int rowsPerRead = this.inputBufferBytes / this.recordLength;
		int bytesPerRead = rowsPerRead * this.recordLength;
		int totalRowsRead = 0;
		boolean firstObs = true;
		int rowIndex = 0;
		int readRows = 0;
		
		//get the new index
		IndexBuilder index = new IndexBuilder();
		
		//walk the output for breaks in our key values
		while (this.cached == false 
			&& totalRowsRead < totalRows2)
		{
			//read up to a full buffer of rows
			readRows = Math.min(totalRows2 - totalRowsRead, rowsPerRead);
			
			//read
			output.read(this.inputBuffer.array(), 0, readRows * this.recordLength);
			
			//look at each row
			for (rowIndex = 0; rowIndex < readRows; rowIndex += 1)
			{
				//get the observation data
				int offset = rowIndex * this.recordLength;
				int xval = inputBuffer.getInt(offset + 0);
				int xval2 = inputBuffer.getInt(offset + 4);
				
				//check for the start of a new block.
				if (firstObs)
				{
					firstObs = false;
					ci1 = new FlagHolder(xval, xval2);
					ci1.count = 1;
					ci1.startRow = rowIndex + totalRowsRead;
					index.add(ci1, xval, xval2);
				}
				else if ((xval != ci1.primary)
						|| (xval2 != ci1.secondary))
				{
					//if this key pair is seen more than once,
					//then we have an error (duplicated data points),
					//and need to throw an exception.
					if(index.contains(xval, xval2))
					{
						throw new Exception(STRINGS[4]);
					}
					
					//start a new block
					ci1 = new FlagHolder(xval, xval2);
					ci1.count = 1;
					ci1.startRow = (rowIndex + totalRowsRead);
					index.add(ci1, xval, xval2);
				}
				else
				{
					ci1.count += 1;
				}
			}
			
			//increment and loop back
			totalRowsRead += readRows;
			
			//update progress 
			l.setProgress(100.0 * (totalRowsRead) / totalRows2);
		}
		
		//finalize
		output.close();
		
		//the blocks found in the output
		ArrayList<FlagHolder> fullIndex = index.getEntries();
		
		//open the index file for writing
		RandomAccessFile indexFile = new RandomAccessFile(this.indexPath, STRINGS[5]);
		int formatVersion = 1000;
		indexFile.writeInt(formatVersion);//version
		
		if (formatVersion == 1000)
		{
			indexFile.writeInt(this.maxValueSize);
			indexFile.writeInt(this.recordLength);
			indexFile.writeInt(fullIndex.size());
			for (FlagHolder unit : fullIndex)
			{
				unit.write(indexFile);
			}
		}
		indexFile.close();
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			throw ex;
		}
	}

	@Override
	public boolean matches(ProgressListener l)
	{
		try
		{
		//prepare the work
		AppContext lib = AppContext.getInstance();
		String safeName = "";
		if (this.mode == 1) 
		{
			safeName = STRINGS[12] + this.primaryKey;
		}
		else
		{
			safeName = STRINGS[12] + this.primaryKey + "" + this.secondaryKey;
		}
		this.basePath = FileUtil.combine(lib.getWorkFolder(), safeName);
		this.tempPrefix = FileUtil.combine(basePath, STRINGS[17]);
		this.outputPath = basePath + "" + STRINGS[18];
		this.indexPath = basePath + "" + STRINGS[13];
		
		//get the size needed for index record values
		this.computeRecordSize(l);
		if (this.maxValueSize < 1)
		{
			this.description = STRINGS[11];
			this.hidden = true;
			return false;
		}
		
		l.setStatus(STRINGS[16]);
		
		//input buffer holds a whole number of records
		this.recordLength = 40 + (2 * this.maxValueSize);
		this.inputBufferBytes = 60000000;
		int bufferRows = this.inputBufferBytes / this.recordLength;
		this.inputBufferBytes = bufferRows * this.recordLength;
		this.inputBuffer = ByteBuffer.allocate(this.inputBufferBytes);
		
		//one sort record per buffered row
		for (int index = 0; index < bufferRows; index += 1)
		{
			sortBuffers.add(new DataRecord(this.maxValueSize));
		}
		
		//Sort the observations into runs.
		if (!this.cached)
		{
			this.buildRuns(l);
		}
		
		//get the run buffer initialized
		this.runBufferBytes = 10000000;
		this.runBufferRows = this.runBufferBytes / this.recordLength;
		this.runBufferBytes = this.runBufferRows * this.recordLength;
		
		//get the output buffer initialized
		this.outputBufferBytes = 40000000;
		this.outputBufferRows = this.outputBufferBytes / this.recordLength;
		this.outputBufferBytes = this.outputBufferRows * this.recordLength;
		this.outputBuffer.buffer = ByteBuffer.allocate(this.outputBufferBytes);
		
		l.setStatus(STRINGS[15]);
		if (this.runFiles.size() > 1)
		{
			if ((this.runFiles.size() <= 12) && (this.cached == false))
			{
				//just merge
				mergeFirstRuns(l);
			}
			else if (this.cached == false)
			{
				//merge in groups first
				mergeRunGroups(l);
			}
		}
		else
		{
			//copy the only run over to the output file
			FileUtil.copy(this.runFiles.get(0).path, this.outputPath);
		}
		
		//write the index from the sorted output
		l.setStatus(STRINGS[14]);
		if (this.cached == false)
		{
			this.writeIndex(l);
		}
		
		//if the job was stopped, purge the output data
		if (this.cached)
		{
			FileUtil.delete(this.basePath);
		}
		
		//cleanup intermediate files
		FileUtil.delete(this.tempPrefix);
		}
		catch (Exception ex)
		{
			ErrorLog.log(ex);
			return false;
		}
		
		return true;
	}

	/**
	 * Encrypted strings.
	 */
	private static final String[] STRINGS = decryptStrings();
	private static String[] decryptStrings()
	{
		int key0 = 78;  //'N'
		int key1 = 60;  //'<'
		int key2 = 66;  //'B'
		int key3 = 25;  //'\031'
		int key4 = 86;  //'V'
		
		char[] q;
		String s;
		
		String[] strings = new String[19];
		strings[0] = "";
		q = strings[0].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[0] = s.intern();
		strings[1] = "";
		q = strings[1].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[1] = s.intern();
		strings[2] = "";
		q = strings[2].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[2] = s.intern();
		strings[3] = "";
		q = strings[3].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[3] = s.intern();
		strings[4] = "";
		q = strings[4].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[4] = s.intern();
		strings[5] = "";
		q = strings[5].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[5] = s.intern();
		strings[6] = "";
		q = strings[6].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[6] = s.intern();
		strings[7] = "";
		q = strings[7].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[7] = s.intern();
		strings[8] = "";
		q = strings[8].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[8] = s.intern();
		strings[9] = "";
		q = strings[9].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[9] = s.intern();
		strings[10] = "";
		q = strings[10].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[10] = s.intern();
		strings[11] = "";
		q = strings[11].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[11] = s.intern();
		strings[12] = "";
		q = strings[12].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[12] = s.intern();
		strings[13] = "";
		q = strings[13].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[13] = s.intern();
		strings[14] = "";
		q = strings[14].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[14] = s.intern();
		strings[15] = "";
		q = strings[15].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[15] = s.intern();
		strings[16] = "";
		q = strings[16].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[16] = s.intern();
		strings[17] = "";
		q = strings[17].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[17] = s.intern();
		strings[18] = "";
		q = strings[18].toCharArray();
		for (int x = 0; x < q.length; x += 1)
		{
			switch (x % 5)
			{
				case 0: q[x] ^= key0; break;
				case 1: q[x] ^= key1; break;
				case 2: q[x] ^= key2; break;
				case 3: q[x] ^= key3; break;
				default: q[x] ^= key4;
			}
		}
		s = new String(q);
		strings[18] = s.intern();
		
		return strings;
	}
}
