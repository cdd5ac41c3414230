/*
 * Holds one record made of a window of indices, a scale and offset, a checksum and an array of
 * short values, and moves it between an AudioBuffer, a ByteBuffer and its own fields. setFrom
 * fills the record from audio data, writeTo stores it at a given byte position, and readFrom loads
 * it back from the same layout. Each method reads the shared FlagHolder.stopFlag once on entry and
 * cuts its value loop short when it is set. Failures in every method are logged through ErrorLog
 * and never thrown to the caller.
 */
import java.nio.ByteBuffer;

public class DataRecord
   {
   /**
    * The three index fields start at -9999 until setFrom or readFrom stores real bounds.
    */
   public int minIndex ;
   public int maxIndex ;
   public int centerIndex ;
   public int count ;
   public float scale ;
   public float offset ;
   public float checksum ;
   public short[] values ;
   
   /**
    * Values start this many bytes past the record's position, so a record with count n spans
    * HEADER_SIZE + 2n bytes; with count 3 at offset 100 the values sit at 140, 142 and 144.
    */
   public final static int HEADER_SIZE = 40 ;
   public final static int OFFSET_MIN = 0 ;
   public final static int OFFSET_MAX = 4 ;
   public final static int OFFSET_CENTER = 8 ;
   public final static int OFFSET_COUNT = 12 ;
   public final static int OFFSET_SCALE = 16 ;
   public final static int OFFSET_BIAS = 20 ;
   public final static int OFFSET_VALUES = 24 ;
   
   public DataRecord (int ndValues)
      {
      this.minIndex = -9999 ; 
      this.maxIndex = -9999 ; 
      this.centerIndex = -9999 ; 
      this.count = 0 ; 
      this.scale = 4.0f ;
      this.offset = 0 ;
      this.checksum = 0 ;
      this.values = null ;
      // A negative ndValues makes the allocation throw; the error is logged and values stays null.
      try
         {
         values = new short[ndValues] ;
         }
      catch (Exception e)
         {
         ErrorLog.log (e) ;
         }
      }
   
   public void setFrom (int windowMin, int windowMax, int baselineIndex, AudioBuffer data)
      {
      // The flag is sampled once here, so a change during the call has no effect on it.
      boolean stop = FlagHolder.stopFlag ;
      try
         {
         this.minIndex = windowMin ;
         this.maxIndex = windowMax ;
         this.centerIndex = baselineIndex ;
         this.scale = data.getScale() ;
         this.offset = data.getOffset() ;
         this.count = data.getCount() ;
         // Clearing first means slots that fillValues does not write end up as zero; with the stop
         // flag set only the first slot is cleared.
         for (int index = 0 ; index < values.length ; ++index)
            {
            values[index] = 0 ;
            if (stop)
               break ;
            }
         // The checksum is whatever fillValues returns after writing into the array.
         this.checksum = data.fillValues (values) ;
         }
      catch (Exception e)
         {
         ErrorLog.log (e) ;
         }
      }
   
   /**
    * Uses absolute getInt, getFloat and getShort calls, so the buffer's position is left unchanged
    * and the byte order is the buffer's own.
    */
   public void readFrom (ByteBuffer buffer, int offset)
      {
      boolean stop = FlagHolder.stopFlag ;
      try
         {
         this.minIndex = buffer.getInt (offset + OFFSET_MIN) ;
         this.maxIndex = buffer.getInt (offset + OFFSET_MAX) ;
         this.centerIndex = buffer.getInt (offset + OFFSET_CENTER) ;
         this.count = buffer.getInt (offset + OFFSET_COUNT) ;
         this.scale = buffer.getFloat (offset + OFFSET_SCALE) ;
         // The parameter offset is the byte position in the buffer, while this.offset is the
         // stored field.
         this.offset = buffer.getFloat (offset + OFFSET_BIAS) ;
         // The checksum is read from byte 24 of the record.
         this.checksum = buffer.getFloat (offset + 24) ;
         if (count > 0)
            {
            // The array is sized from the stored count, replacing the one made by the constructor.
            values = new short[count] ;
            int valueOffset = offset + HEADER_SIZE ;
            for (int ndx = 0 ; ndx < count ; ++ndx)
               {
               values[ndx] = buffer.getShort (valueOffset) ;
               valueOffset += 2 ;
               if (stop)
                  break ;
               }
            // Only a full read keeps the array; a count of zero or less, or a set stop flag,
            // leaves values null.
            if (!stop)
               return ;
            }
         this.values = null ;
         }
      catch (Exception e)
         {
         ErrorLog.log (e) ;
         }
      }
   
   public void writeTo (ByteBuffer buffer, int offset) 
      {
      boolean stop = FlagHolder.stopFlag ;
      try
         {
         buffer.putInt (offset + OFFSET_MIN, minIndex) ;
         buffer.putInt (offset + OFFSET_MAX, maxIndex) ;
         buffer.putInt (offset + OFFSET_CENTER, centerIndex) ;
         buffer.putInt (offset + OFFSET_COUNT, count) ;
         buffer.putFloat (offset + OFFSET_SCALE, scale) ;
         // Here this.offset is the field value and plain offset is the buffer position.
         buffer.putFloat (offset + OFFSET_BIAS, this.offset) ;
         buffer.putFloat (offset + 24, checksum) ;
         // The values array must hold at least count entries, or the loop throws and the error is
         // logged after the header is already written.
         if (count > 0)
            {
            int valueOffset = offset + HEADER_SIZE ;
            for (int ndx = 0 ; ndx < count ; ++ndx)
               {
               buffer.putShort (valueOffset, values[ndx]) ;
               valueOffset += 2 ;
               if (stop)
                  break ;
               }
            }
         }
      catch (Exception e)
         {
         ErrorLog.log (e) ;
         }
      }
   }
