/**
 * Loads a fixed set of integer settings and per-channel values from a session's FormatTemplate
 * into public fields, using -9999 to mark a missing entry. readChannels gets the template from the
 * DataSet and reads the scalar fields. It then refreshes SystemContext to learn the channel count
 * and fills the four per-channel arrays that the constructor creates. readValue does every single
 * lookup, and section and key names come from a static table built when the class loads.
 */
public class SensorReadings
{
   public int xMin;
   public int yMin;
   public int zMin;
   public int wMin;
   public int xMax;
   public int yMax;
   public int zMax;
   public int wMax;
   public int tMin;
   public int tMax;

   public int count;
   public int lastValue;

   public int[] xValues;
   public int[] yValues;
   public int[] zValues;
   public int[] wValues;

   public void readChannels(DataSet session) throws Exception
   {
      try
      {
         // Set to the -9999 missing marker; nothing else in this method assigns it.
         lastValue =- 9999;

         FormatTemplate params = session.getTemplate();

         count = readValue(params, strings[9], strings[10]);

         xMin = readValue(params, strings[8], strings[0]);
         yMin = readValue(params, strings[8], strings[7]);
         zMin = readValue(params, strings[8], strings[5]);
         wMin = readValue(params, strings[8], strings[4]);
         xMax = readValue(params, strings[8], strings[6]);
         yMax = readValue(params, strings[1], strings[0]);
         zMax = readValue(params, strings[1], strings[7]);
         wMax = readValue(params, strings[1], strings[5]);
         tMin = readValue(params, strings[9], strings[3]);
         tMax = readValue(params, strings[9], strings[2]);

         // Refreshed first so that the settings read on the next line come from the refreshed
         // context.
         SystemContext.refresh();

         int channelCount = SystemContext.getInstance().getSettings().getChannelCount();

         // Resets every slot, including index 0 and any slot above the channel count, to -9999.
         // The bound uses yValues.length, so all four arrays must share one length, which is 10
         // from the constructor.
         for(int i = 0 ; i < yValues.length; i++)
         {
            xValues[i] =- 9999;
            yValues[i] =- 9999;
            zValues[i] =- 9999;
            wValues[i] =- 9999;
         }

         // Channels are numbered from 1, so index 0 keeps -9999; a channel count of 3 fills
         // indexes 1 to 3 and leaves 0 and 4 to 9 at -9999. The x and y arrays use one section and
         // the z and w arrays another, each with the primary and secondary key for channel i.
         for(int i = 1; i <= channelCount; i++)
         {
            xValues[i] = readValue(params, strings[8], ColumnNames.primaryKey(i));
            yValues[i] = readValue(params, strings[8], ColumnNames.secondaryKey(i));
            zValues[i] = readValue(params, strings[1], ColumnNames.primaryKey(i));
            wValues[i] = readValue(params, strings[1], ColumnNames.secondaryKey(i));
         }
      }
      catch ( Exception ex )
      {
         // A failure stops the remaining reads; fields already assigned keep their new values and
         // the rest keep their earlier ones.
         ErrorLog.report(ex);
      }
   }

   ///<summary>Reads an integer value; returns -9999 when it is missing and 0 on error.</summary>
   public int readValue(FormatTemplate params, String section, String key)
   {
      try
      {
         if (!params.contains(section, key))
         {
            return -9999;
         }

         return params.getInt(section, key);
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }

      // Reached only when contains or getInt throws, after the exception has been reported.
      return 0;
   }

   public SensorReadings()
   {
      // Ten slots hold index 0 plus channels 1 to 9 as readChannels fills them.
      xValues = new int[10];
      yValues = new int[10];
      zValues = new int[10];
      wValues = new int[10];
   }
   private static final String strings[];
   static
   {
      // Decodes the XOR-masked string table.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];

      // Each entry is decoded on its own, and the XOR key cycles through five values by character
      // position, so position 7 uses 7 % 5 = 2, key 12.
      for (int n = 0; n < encoded.length; n++)
      {
         char[] chars = encoded[n].toCharArray();
         int pos = 0;

         while (pos < chars.length)
         {
            int key;

            switch (pos % 5)
            {
               case 0:
                  key = 36;
                  break;

               case 1:
                  key = 121;
                  break;

               case 2:
                  key = 12;
                  break;

               case 3:
                  key = 96;
                  break;

               default:
                  key = 61;
                  break;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }

         // Interned so that equal decoded names share one String instance.
         decoded[n] = new String(chars).intern();
      }

      strings = decoded;
   }
}
