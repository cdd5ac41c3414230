/*
 * Keeps two independent lists. One holds names, compared without regard to case and accepted only
 * when they start with a decoded prefix. The other holds Series objects, found by name without
 * regard to case and created on first request. configureSeries builds on getOrCreateSeries, so
 * styling an unknown name adds a new series for it.
 */
import java.awt.Color;
import java.util.ArrayList;

public class SeriesRegistry
{

    public boolean containsName(String name)
    {
      try
      {
        for (String cur : seriesNames)
        {
          if (cur.equalsIgnoreCase(name))
            return true;
        }
        return false;
      }
      catch (Exception ex)
      {
        ErrorLog.log(ex);
        return false;
      }
    }

    public void removeName(String name)
    {
      try
      {
        // startsWith is case-sensitive, unlike the name comparisons that follow.
        if (! name.startsWith(prefix))
            return;
        // Walks backwards so that removing an entry does not shift entries still to be visited.
        // Every case-insensitive match is removed.
        for (int i = seriesNames.size() - 1; i >= 0; i--)
        {
          try
          {
            String cur = seriesNames.get(i);
            if (cur.equalsIgnoreCase(name))
              seriesNames.remove(i);
          }
          catch (Exception ex3) {throw ex3;}
        }
      }
      catch (Exception ex2)
      {
        ErrorLog.log(ex2);
      }
    }

    public void addName(String name)
    {
      try
      {
        if (! name.startsWith(prefix))
            return;
        boolean found = false;
        for (String cur : seriesNames)
        {
          if (cur.equalsIgnoreCase(name))
          {
            found = true;
            break;
          }
        }
        // The spelling added first is kept: "Abc" added after "abc" is ignored.
        if (! found)
        {
           seriesNames.add(name);
        }
      }
      catch (Exception ex)
      {
        ErrorLog.log(ex);
      }
    }

    public void clearNames()
    {
        seriesNames.clear();
    }

    protected ArrayList<Series> series = new ArrayList<Series>();
    protected ArrayList<String> seriesNames = new ArrayList<String>();

    public Series getOrCreateSeries(String name)
    {
      try
      {
          for (Series cur : series)
          {
            if (cur.name.equalsIgnoreCase(name))
            {
              return cur;
            }
          }

          // The new series is appended, so its index equals the earlier seriesCount.
          Series ret = new Series();
          series.add(ret);
          ret.name = name;
          return ret;
      }
      catch (Exception ex)
      {
          ErrorLog.log(ex);
          return null;
      }
    }

    public void configureSeries(String name,Color color,int width,SeriesStyle style)
    {
        try
        {
            Series s = getOrCreateSeries(name);
            // If getOrCreateSeries returned null, these assignments throw and the error is logged
            // below.
            s.style = style;
            s.color = color;
            s.width = width;
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    public void clearSeries()
    {
        series.clear();
    }

    public int seriesCount()
    {
        return series.size();
    }

    public Series getSeries(int index)
    {
        return series.get(index);
    }

    private static final String prefix;
    // Decodes the XOR-obfuscated prefix
    static
    {
        // Decodes the prefix once by XORing each character with one of five key values chosen by
        // its position modulo 5.
        String prev = "";
        char[] a = prev.toCharArray();
        int keyindex = 0;
        for (int i = 0; i < a.length; i++)
        {
            char c = a[i];
            int l = c;
            int key;
            key = (keyindex % 5);
            if (key == 0)
                l ^= 0x6;
            else if (key == 1)
                l ^= 0xF;
            else if (key == 2)
                l ^= 0x37;
            else if (key == 3)
                l ^= 0x6;
            else
                l ^= 0x3E;
            a[i] = (char)l;
            keyindex++;
        }
        String decrypt = new String(a).intern();
        prefix = decrypt;
    };
}
