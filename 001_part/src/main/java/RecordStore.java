/*
 * Stores rows of four int columns and maps each row's last three values to its first value, so a
 * three-part key resolves to one number. Rows arrive through addRow or load and are written out by
 * save. combineValues looks a key up, and computeDerivedColumns applies that lookup to every row
 * of a DataSource, writing the result into two new columns. The two flags decide whether the
 * second and fourth values take part in keys. A masked part becomes -9999, and the same masking on
 * insert and on lookup keeps the two matching.
 */
import java.io.RandomAccessFile;

public class RecordStore
{
    public int getCount()
    {
        return count;
    }

    protected int count = 0;
    protected IntColumn firstColumn;
    protected IntColumn secondColumn;
    protected IntColumn thirdColumn;
    protected IntColumn fourthColumn;
    /**
     * Keyed by the second, third and fourth column values and holding the first column value. load
     * rebuilds it from the columns.
     */
    protected TripleMap<Integer> rowsByKey = new TripleMap<Integer>();

    /**
     * These flags are saved and loaded with the data, because stored key values were masked under
     * these settings when they were added.
     */
    public boolean useFirstColumn = true;
    public boolean useLastColumn = true;

    public RecordStore()
    {
        try
        {
            // Column names come from the decoded string table.
            firstColumn = new IntColumn(strings[2]);
            secondColumn = new IntColumn(strings[3]);
            thirdColumn = new IntColumn(strings[1]);
            fourthColumn = new IntColumn(strings[0]);
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }
    public void computeDerivedColumns(DataSource dataSource, String name)
    {
      try
      {
        // Adds two Int columns, one under the group strings[9] and one under the given name, both
        // named name + strings[2], and keeps the index of each.
        int derivedIndex =
          dataSource.getSchema().addColumn(strings[9],name + strings[2],ColumnType.Int);
        int index = dataSource.getSchema().addColumn(name,name + strings[2],ColumnType.Int);
        // A source column missing from the schema leaves its index at -9999, so every row passes
        // -9999 for that key part.
        int o1Index = -9999;
        if (dataSource.getSchema().hasColumn(name,strings[6]))
            o1Index = dataSource.getSchema().getColumnIndex(name,strings[6]);
        int o2Index = -9999;
        if (dataSource.getSchema().hasColumn(name,strings[8]))
            o2Index = dataSource.getSchema().getColumnIndex(name,strings[8]);
        int o3Index = -9999;
        if (dataSource.getSchema().hasColumn(name,strings[7]))
            o3Index = dataSource.getSchema().getColumnIndex(name,strings[7]);

        for (int i = 0; i < dataSource.getRowCount(); i++)
        {
          ValueSink output = dataSource.getRow(i).getValues();

          int o1 = -9999;
          if (o1Index >= 0)
              o1 = output.getInt(o1Index);
          int o2 = -9999;
          if (o2Index >= 0)
              o2 = output.getInt(o2Index);
          int o3 = -9999;
          if (o3Index >= 0)
              o3 = output.getInt(o3Index);

          // o2 fills the first key position and o1 the second, matching the second and third
          // stored columns. An exception from combineValues ends the whole pass and is logged, so
          // later rows are not written.
          int value = combineValues(o2, o1, o3);

          output.setInt(derivedIndex, value);
          output.setInt(index, value);
        }
      }
      catch (Exception ex)
      {
        ErrorLog.log(ex);
      }
    }

    public void load(String filename)
    {
      try
      {
        RandomAccessFile file;
        file = new RandomAccessFile(filename,strings[4]);
        int version = file.readInt();
        // File layout: an int version, then, for version 1000 only, the row count, the two flags
        // and the four columns in order. Any other version reads nothing more and keeps the
        // current state.
        if (version == 1000)
        {
            count = file.readInt();

            useFirstColumn = file.readBoolean();
            useLastColumn = file.readBoolean();

            firstColumn.read(file);
            secondColumn.read(file);
            thirdColumn.read(file);
            fourthColumn.read(file);
        }
        file.close();

        // Entries are added to rowsByKey on top of any already there. The column values were
        // masked when added, so no masking is applied here.
        for (int i = 0; i < count; i++)
        {
          int value1 = firstColumn.get(i);
          int value2 = secondColumn.get(i);
          int value3 = thirdColumn.get(i);
          int value4 = fourthColumn.get(i);

          rowsByKey.put(new Integer(value1),value2,value3,value4);
        }
      }
      catch (Exception ex)
      {
        ErrorLog.log(ex);
      }
    }

    public void save(String filename)
    {
        try
        {
            // Must write fields in exactly the order load reads them, or the file cannot be read
            // back.
            RandomAccessFile file = new RandomAccessFile(filename,strings[4]);
            int version = 1000;
            file.writeInt(version);
            if (version == 1000)
            {
                file.writeInt(count);

                file.writeBoolean(useFirstColumn);
                file.writeBoolean(useLastColumn);

                firstColumn.write(file);
                secondColumn.write(file);
                thirdColumn.write(file);
                fourthColumn.write(file);
            }
            file.close();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    public int combineValues(int group2,int group1,int newGroup) throws Exception
    {
        try
        {
            // -9999 marks a key part that is ignored
            if (! useFirstColumn)
              group2 = -9999;
            if (! useLastColumn)
              newGroup = -9999;

            // Example: with useFirstColumn false, a lookup of (7, 3, 12) becomes (-9999, 3, 12),
            // which matches rows added while the flag was false.
            return rowsByKey.get(group2,group1,newGroup).intValue();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            throw ex;
        }
    }

    public void addRow(int value1,int value2,int value3,int value4) throws Exception
    {
        try
        {
            if (! useFirstColumn)
              value2 = -9999;
            if (! useLastColumn)
              value4 = -9999;

            // A duplicate masked key is rejected before any column is written, so a failed add
            // leaves the count and columns unchanged. strings[5] supplies the message.
            if (rowsByKey.contains(value2,value3,value4))
                throw new Exception(strings[5]);
            firstColumn.set(count,value1);
            secondColumn.set(count,value2);
            thirdColumn.set(count,value3);
            fourthColumn.set(count,value4);
            count++;
            rowsByKey.put(new Integer(value1),value2,value3,value4);
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            throw ex;
        }
    }

    private static final String[] strings;
    // Decodes the XOR-obfuscated string table
    static
    {
        String[] temp = new String[10];
        int tempIndex = 0;
        int offset = 0;
        String prev = "";
        for (;;)
        {
            char[] a = prev.toCharArray();
            int keyindex = 0;
            for (int i = 0; i < a.length; i++)
            {
                char c = a[i];
                int l = c;
                int key;
                key = (keyindex % 5);
                if (key == 0)
                    l ^= 0x71;
                else if (key == 1)
                    l ^= 0x53;
                else if (key == 2)
                    l ^= 0x67;
                else if (key == 3)
                    l ^= 0x71;
                else
                    l ^= 0x3C;
                a[i] = (char)l;
                keyindex++;
            }
            String decrypt = new String(a).intern();
            switch (offset)
            {
                case 0:
                  temp[tempIndex] = decrypt;
                  tempIndex = 1;
                  break;
                case 1:
                  temp[tempIndex] = decrypt;
                  tempIndex = 2;
                  break;
                case 2:
                  temp[tempIndex] = decrypt;
                  tempIndex = 3;
                  break;
                case 3:
                  temp[tempIndex] = decrypt;
                  tempIndex = 4;
                  break;
                case 4:
                  temp[tempIndex] = decrypt;
                  tempIndex = 5;
                  break;
                case 5:
                  temp[tempIndex] = decrypt;
                  tempIndex = 6;
                  break;
                case 6:
                  temp[tempIndex] = decrypt;
                  tempIndex = 7;
                  break;
                case 7:
                  temp[tempIndex] = decrypt;
                  tempIndex = 8;
                  break;
                case 8:
                  temp[tempIndex] = decrypt;
                  tempIndex = 9;
                  break;
                case 9:
                  temp[tempIndex] = decrypt;
                  tempIndex = 0;
                  break;
            }
            if (offset == 9)
              break;

            prev = "";
            offset++;
        }
        strings = temp;
    };
}
