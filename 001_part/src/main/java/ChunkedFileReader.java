/*
 * Reads a file of fixed-size records in chunks of up to 50000 records into one reused ByteBuffer.
 * The constructor opens the file, works out the record count, sizes the buffer to hold one full
 * chunk and rewinds. Each readChunk call copies the next chunk into the buffer's backing array and
 * advances position. After each call that returns true, callers read getBuffer and use
 * getChunkCount to know how many records it holds, and they call close when finished.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ChunkedFileReader
{
    public ChunkedFileReader(String filename,int rowSize) throws Exception
    {
        try
        {
            path = filename;
            file = new RandomAccessFile(path,"");
            length = file.length();
            recordSize = rowSize;
            // Integer division drops a trailing partial record: 1030 bytes with 100-byte rows
            // gives 10 records.
            recordCount = (int)(length / recordSize);

            bufferCapacity = recordSize * chunkRecordLimit;
            buffer = ByteBuffer.allocate(bufferCapacity);

            rewind();
        }
        catch (Exception ex)
        {
          ErrorLog.log(ex);
          throw ex;
        }
    }

    public ByteBuffer getBuffer()
    {
        return buffer;
    }

    public int getChunkCount()
    {
        return chunkCount;
    }

    public boolean readChunk() throws Exception
    {
        try
        {
            if (position >= recordCount)
              return false;
            // With 120000 records, successive calls load 50000, 50000 and 20000 records, then
            // return false.
            int available = recordCount - position;
            chunkCount = chunkRecordLimit;
            chunkCount = Math.min(chunkCount,available);
            int readCount = chunkCount * recordSize;

            // Only the first chunkCount * recordSize bytes are refreshed; later bytes keep the
            // previous chunk's data, and the buffer's own position and limit are not touched.
            file.read(buffer.array(),0,readCount);
            position += chunkCount;

            return true;
        }
        catch (Exception ex)
        {
          ErrorLog.log(ex);
          throw ex;
        }
    }

    public void rewind() throws Exception
    {
        try
        {
            file.seek(0);
            position = 0;
        }
        catch (Exception ex)
        {
          ErrorLog.log(ex);
          throw ex;
        }
    }

    public void close() throws Exception
    {
        try
        {
            file.close();
        }
        catch (Exception ex)
        {
          ErrorLog.log(ex);
          throw ex;
        }
    }

    protected String path = "";
    protected long length;
    protected int recordSize = 1;
    protected int recordCount;
    protected int chunkRecordLimit = 50000;
    protected int bufferCapacity;
    protected ByteBuffer buffer;
    protected RandomAccessFile file;

    public int position = 0;
    public int chunkCount = 0;
}
