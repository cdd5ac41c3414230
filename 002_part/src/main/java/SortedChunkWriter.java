/*
 * Writes one sorted run to a temporary file: the constructor copies the first count records from
 * the owner's sort buffer, orders them with ByOrderComparator, packs them into the owner's byte
 * buffer and writes those bytes to a file named from the token and chunk number.
 */
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

public class SortedChunkWriter
{
    public String path;
    public int count;
    final ExternalSorter owner;

    public SortedChunkWriter(ExternalSorter owner, String token, int chunkNumber, int count)
    {
        int breakFlag = ExternalSorter.batchCounter;
        this.owner = owner;
        try
        {
            this.count = count;

            // Sort a copy of the buffered records
            ArrayList<DataRecord> copy = new ArrayList<DataRecord>();
            // count must not exceed the buffered records; otherwise the failure is logged, no file
            // is written and path stays null.
            for (int index = 0; index < this.count; index++)
            {
                copy.add(owner.sortBuffers.get(index));
                if (breakFlag != 0) break;
            }
            Collections.sort(copy, new ByOrderComparator());
            for (int index = 0; index < this.count; index++)
            {
                // Fixed-size slots: with recordLength 16 and count 3, records go at offsets 0, 16
                // and 32 and 48 bytes are written.
                copy.get(index).writeTo(owner.inputBuffer, index * owner.recordLength);
                if (breakFlag != 0) break;
            }

            // For example, token run and chunk 4 give tempPrefix followed by /run4.
            path = owner.tempPrefix + "/" + token + Integer.toString(chunkNumber);

            RandomAccessFile file = new RandomAccessFile(path, mode);
            file.write(owner.inputBuffer.array(), 0, owner.recordLength * this.count);
            file.close();
        }
        catch (Exception error)
        {
            ErrorLog.log(error);
        }
    }

    private static final String mode = decode("");

    static String decode(String enc)
    {
        char[] r = enc.toCharArray();
        for(int i=0;i<r.length;i++){r[i]=(char)(r[i]^(((i%5==3)?84:(i%5==2)?3:(i%5==1)?117:(i%5==0)?101:118)));}
        return new String(r).intern();
    }
}
