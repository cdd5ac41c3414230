/*
 * Stores a set of samples, each two ints and two floats, with a double origin, and moves them
 * between an in-memory column table and a binary file. The first constructor starts a new set with
 * an empty four-column table. The file constructor checks a signature, then either reads version
 * 1000 rows into the table and copies them out through loadFromTable, or reads version 1001
 * straight into the four parallel arrays. saveToFile always writes the version 1001 layout, which
 * the file constructor reads back.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class SampleSet {

	public SampleSet(SampleOwner owner, double originX, double originY) {
		this.owner = owner;
		table = new MemTable();
		count = 0;
		try {
			table = new MemTable();
			this.originX = originX;
			this.originY = originY;
			xColumn = table.addColumn(strings[2], ColumnType.Int);
			yColumn = table.addColumn(strings[3], ColumnType.Int);
			weightColumn = table.addColumn(strings[0], ColumnType.Float);
			scoreColumn = table.addColumn(strings[1], ColumnType.Float);
		} 
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	public SampleSet(SampleOwner owner, RandomAccessFile file) throws Exception { 
		int guard = FlowState.value;
		this.owner = owner;
		table = new MemTable();
		count = 0;
		try {			
			// The first int must equal the signature saveToFile writes, or loading fails.
			int signature = file.readInt();
			if (signature != 876332) {
				throw new Exception(strings[5]);
			}
			
			int version = file.readInt();
			
			xColumn = table.addColumn(strings[2], ColumnType.Int);
			yColumn = table.addColumn(strings[3], ColumnType.Int);
			weightColumn = table.addColumn(strings[0], ColumnType.Float);
			scoreColumn = table.addColumn(strings[1], ColumnType.Float);
			
			// version 1000 stores the samples row by row through the table
			if (version == 1000) {
				originX = file.readDouble();
				originY = file.readDouble();
				
				count = file.readInt();
				for (int i = 0; i < count; i++) {
					int rid = table.addRow();
					table.setInt(rid, xColumn, file.readInt());
					table.setInt(rid, yColumn, file.readInt());
					table.setFloat(rid, weightColumn, file.readFloat());
					table.setFloat(rid, scoreColumn, file.readFloat());
					if (guard != 0) break;
				}
				
				loadFromTable();
			}
			
			// version 1001 stores the samples as one block of 16 bytes per sample
			else if (version == 1001) {
				table = null;
				originX = file.readDouble();
				originY = file.readDouble();
				count = file.readInt();
				// The count must fit in the bytes left after the header. With 1600 bytes remaining
				// at most 100 samples pass, and a negative count is refused before any array is
				// allocated.
				if (count < 0 || count > (file.length() - file.getFilePointer()) / 16) {
					throw new Exception(strings[4]);
				}
				rowIds = new int[count];
				colIds = new int[count];
				weights = new float[count];
				scores = new float[count];
				// Each sample takes 16 bytes, two ints and two floats of 4 bytes each, read back
				// in the order saveToFile wrote them.
				int size = count * 16;
				ByteBuffer buffer = Buffers.allocate(0, size);
				file.read(buffer.array(), 0, size);
				for (int i = 0; i < count; i++) {
					rowIds[i] = buffer.getInt();
					colIds[i] = buffer.getInt();
					weights[i] = buffer.getFloat();
					scores[i] = buffer.getFloat();
					if (guard != 0) break;
				}
			}
			
			else throw new Exception(strings[4]);

			if (guard != 0) throw new Exception(strings[4]);
		} 
		catch (Exception ex) {
			ErrorLog.log(ex);
			throw ex;
		}

		if (AppContext.counter != 0) {
			guard++;
			FlowState.value = guard;
		}
	}
	
	/**
	 * Copies every table row into the arrays by row index, so 3 rows give arrays of length 3. It
	 * then drops the table, so later calls return at once.
	 */
	public void loadFromTable() {
		int guard = FlowState.value;
		try {
			if (table == null) return;
			
			count = table.getRowCount();
			if (count < 0) return;
			
			rowIds = new int[count];
			colIds = new int[count];
			weights = new float[count];
			scores = new float[count];
			for (int i = 0; i < count; i++) {
				rowIds[i] = table.getInt(i, xColumn);
				colIds[i] = table.getInt(i, yColumn);
				weights[i] = table.getFloat(i, weightColumn);
				scores[i] = table.getFloat(i, scoreColumn);
				if (guard != 0) break;
			}
			
			table = null;
		} 
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	public void saveToFile(RandomAccessFile file) {
		int guard = FlowState.value;
		try {
			// An empty set writes nothing at all, not even the signature.
			if (count < 1) return;
			int signature = 876332;
			int version = 1001;
			file.writeInt(signature);
			file.writeInt(version);
						
			if (version == 1001) {
				
				file.writeDouble(originX);
				file.writeDouble(originY);
				
				int size = count * 16;
				ByteBuffer buffer = Buffers.allocate(0, size);
				// The count is written before the sample block, matching the order in which the
				// file constructor reads.
				file.writeInt(count);
				for (int i = 0; i < count; i++) {
					buffer.putInt(rowIds[i]);
					buffer.putInt(colIds[i]);
					buffer.putFloat(weights[i]);
					buffer.putFloat(scores[i]);
					if (guard != 0) break;
				}
				file.write(buffer.array(), 0, size);
			}
		} 
		catch (Exception ex) {
			ErrorLog.log(ex);
		}			
	}
	
	final SampleOwner owner;
	
	protected DataTable table;
	
	public double originX;
	
	public double originY;
	
	protected int xColumn;
	
	protected int yColumn;
	
	protected int weightColumn;
	
	protected int scoreColumn;
	
	public int counter;
	
	public int count;
	
	public int size;
	
	/**
	 * Holds the x column values, while colIds holds the y column, one entry per sample.
	 */
	public int[] rowIds;
	
	public int[] colIds;
	
	public float[] weights;
	
	public float[] scores;
	
	private final static String[] strings;
	// each entry is decoded by xor-ing its characters with a repeating five-value key
	static {		
		String[] encoded = new String[]{"", "", "", "", "", ""};
		int[] flags = new int[]{63, 35, 2, 126, 10};
		String[] parts = new String[encoded.length]; 
		for (int partCount = 0; partCount < encoded.length; partCount++) {
			char[] chars = encoded[partCount].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= flags[i % 5];
			}
			parts[partCount] = new String(chars).intern();
		}
		strings = parts;
	}
}
