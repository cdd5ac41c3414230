/*
 * Holds a gridded float dataset with its row and column counts, origin and cell size, and reads or
 * writes it as one binary record through a RandomAccessFile. A record starts with the owner's
 * formatId and a version from 1000 to 1003, and the version decides which header fields follow and
 * how the floats are stored. load accepts the four versions, while save writes version 1003; the
 * owning AppConfig supplies the format id and, for versions 1000 to 1002, the number of floats.
 */
import java.io.RandomAccessFile;

public class ProfileData2
{
  public int rows;
  public int cols;
  public float[] values;
  public float nullValue;
  public double originX;
  public double originY;
  public double cellSize;
  public long lastModified;
  /**
   * Supplies formatId, checked and written at the start of every record, and valueCount, the array
   * length used by clearValues and the older load versions.
   */
  final AppConfig owner;
  private static final String[] strings;

  /**
   * These defaults matter for loading: version 1000 stores neither cellSize nor originY and
   * version 1001 stores no originY, so a fresh object keeps 1.0 and 0.0 for them, while a reused
   * one keeps its earlier values; originX starts at 0.0.
   */
  public ProfileData2(AppConfig paramAppConfig)
  {
    this.owner = paramAppConfig;
    this.nullValue = -9999.0F;
    this.originY = 0.0D;
    this.cellSize = 1.0D;
    this.lastModified = -9999L;
  }

  /**
   * Zeroes the first owner.valueCount entries of values and sets cols to 0, leaving rows and the
   * header fields as they are; if values is null or shorter than valueCount, the exception is
   * reported and the entries already zeroed stay zeroed.
   */
  public void clearValues() {
    boolean bool = AppConfig.flag;
    try
    {
      this.cols = 0;
      int i = 0;
      while (true)
      {
        if (i >= this.owner.valueCount)
          break;
        this.values[i] = 0.0F;
        i++;
        if (bool)
          break;
      }
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  public void load(RandomAccessFile paramRandomAccessFile)
    throws Exception
  {
    boolean bool1 = AppConfig.flag;
    try
    {
      // A formatId that differs from the owner's stops the load with an exception carrying
      // strings[1].
      int i = paramRandomAccessFile.readInt();
      try
      {
        if (i != this.owner.formatId)
          throw new Exception(strings[1]);
      }
      catch (Exception localException2)
      {
        throw localException2;
      }

      // Format version of the stored record
      int j = paramRandomAccessFile.readInt();
      try
      {
        if (j == 1000)
        {
          // Version 1000 reads rows and cols (4 bytes each) and originX (8 bytes), then valueCount
          // floats; with valueCount 100 the whole record is 4+4+4+4+8+400 = 424 bytes. The array
          // length comes from valueCount, not from the rows and cols just read.
          this.rows = paramRandomAccessFile.readInt();
          this.cols = paramRandomAccessFile.readInt();
          this.originX = paramRandomAccessFile.readDouble();
          this.values = new float[this.owner.valueCount];
          int k = 0;
          while (true)
          {
            if (k >= this.owner.valueCount)
              break;
            this.values[k] = paramRandomAccessFile.readFloat();
            k++;
            if (bool1)
            {
              Counters.count += 1;
              break;
            }
          }
          if (!bool1)
            return;
        }
      }
      catch (Exception localException7)
      {
        throw localException7;
      }

      try
      {
        // Version 1001 adds cellSize after originX.
        if (j == 1001)
        {
          this.rows = paramRandomAccessFile.readInt();
          this.cols = paramRandomAccessFile.readInt();
          this.originX = paramRandomAccessFile.readDouble();
          this.cellSize = paramRandomAccessFile.readDouble();
          this.values = new float[this.owner.valueCount];
          int m = 0;
          while (true)
          {
            if (m >= this.owner.valueCount)
              break;
            this.values[m] = paramRandomAccessFile.readFloat();
            m++;
            if (bool1)
              break;
          }
          if (!bool1)
            return;
        }
      }
      catch (Exception localException6)
      {
        throw localException6;
      }

      try
      {
        // Version 1002 adds originY after cellSize, giving a 40-byte prefix before the floats.
        if (j == 1002)
        {
          this.rows = paramRandomAccessFile.readInt();
          this.cols = paramRandomAccessFile.readInt();
          this.originX = paramRandomAccessFile.readDouble();
          this.cellSize = paramRandomAccessFile.readDouble();
          this.originY = paramRandomAccessFile.readDouble();
          this.values = new float[this.owner.valueCount];
          int n = 0;
          while (true)
          {
            if (n >= this.owner.valueCount)
              break;
            this.values[n] = paramRandomAccessFile.readFloat();
            n++;
            if (bool1)
              break;
          }
          if (!bool1)
            return;
        }
      }
      catch (Exception localException5)
      {
        throw localException5;
      }

      try
      {
        if (j == 1003)
        {
          this.rows = paramRandomAccessFile.readInt();
          this.cols = paramRandomAccessFile.readInt();
          this.originX = paramRandomAccessFile.readDouble();
          this.cellSize = paramRandomAccessFile.readDouble();
          this.originY = paramRandomAccessFile.readDouble();
          // Version 1003 has the same header as 1002, but FileUtil.readFloatArray decides the
          // float count instead of owner.valueCount.
          this.values = FileUtil.readFloatArray(paramRandomAccessFile);
          if (!bool1)
            return;
        }
        // A version outside 1000 to 1003 matches no branch and reaches this throw with message
        // strings[0].
        throw new Exception(strings[0]);
      }
      catch (Exception localException4)
      {
        throw localException4;
      }
    }
    catch (Exception localException1)
    {
      // Failures from the format and version checks and from reading are reported here once and
      // rethrown to the caller.
      ErrorLog.report(localException1);
      throw localException1;
    }
  }

  public void save(RandomAccessFile paramRandomAccessFile)
  {
    boolean bool1 = AppConfig.flag;
    try
    {
      paramRandomAccessFile.writeInt(this.owner.formatId);
      // The version is fixed at 1003, so the last branch does the writing: formatId, 1003, rows,
      // cols, originX, cellSize, originY, then values through FileUtil.writeFloatArray with
      // values.length as its count.
      int i = 1003;
      paramRandomAccessFile.writeInt(i);
      if (i == 1000)
      {
        paramRandomAccessFile.writeInt(this.rows);
        paramRandomAccessFile.writeInt(this.cols);
        paramRandomAccessFile.writeDouble(this.originX);
        int j = 0;
        while (true)
        {
          if (j >= this.values.length)
            break;
          paramRandomAccessFile.writeFloat(this.values[j]);
          j++;
          if (bool1)
            break;
        }
      }
      if (i == 1001)
      {
        paramRandomAccessFile.writeInt(this.rows);
        paramRandomAccessFile.writeInt(this.cols);
        paramRandomAccessFile.writeDouble(this.originX);
        paramRandomAccessFile.writeDouble(this.cellSize);
        int k = 0;
        while (true)
        {
          if (k >= this.values.length)
            break;
          paramRandomAccessFile.writeFloat(this.values[k]);
          k++;
          if (bool1)
            break;
        }
      }
      if (i == 1002)
      {
        paramRandomAccessFile.writeInt(this.rows);
        paramRandomAccessFile.writeInt(this.cols);
        paramRandomAccessFile.writeDouble(this.originX);
        paramRandomAccessFile.writeDouble(this.cellSize);
        paramRandomAccessFile.writeDouble(this.originY);
        int m = 0;
        while (true)
        {
          if (m >= this.values.length)
            break;
          paramRandomAccessFile.writeFloat(this.values[m]);
          m++;
          if (bool1)
            break;
        }
      }
      if (i == 1003)
      {
        paramRandomAccessFile.writeInt(this.rows);
        paramRandomAccessFile.writeInt(this.cols);
        paramRandomAccessFile.writeDouble(this.originX);
        paramRandomAccessFile.writeDouble(this.cellSize);
        paramRandomAccessFile.writeDouble(this.originY);
        FileUtil.writeFloatArray(paramRandomAccessFile, this.values, this.values.length);
      }
    }
    catch (Exception localException)
    {
      // Write failures, including a null values array, are reported to ErrorLog and not passed to
      // the caller.
      ErrorLog.report(localException);
    }
  }

  // Decodes an obfuscated string constant
  private static String decrypt(String paramString)
  {
    // Uses the same five-key XOR by index modulo 5 with this class's own keys; index 5 wraps back
    // to key 0x1D.
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 0x1D; break;
      case 1:
        key = 0x12; break;
      case 2:
        key = 0x7B; break;
      case 3:
        key = 0x20; break;
      default:
        key = 0x5F; break;
      }
      arrayOfChar[i] = (char) (arrayOfChar[i] ^ key);
      i++;
    }
    return new String(arrayOfChar).intern();
  }

  static
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = decrypt("");
    arrayOfString[1] = decrypt("");
    strings = arrayOfString;
  }
}
