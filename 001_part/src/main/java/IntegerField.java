/*
 * A text field holding an int, with an optional inclusive range. checkValid parses the text and
 * sets a red foreground with a message from the decoded table when the text fails to parse or lies
 * outside the range, and a black foreground otherwise. setRange runs that check at once.
 * clampValue replaces unparseable text with a default, or an out-of-range value with the nearest
 * bound, and returns the value it settled on.
 */
import java.awt.Color;

public class IntegerField extends BaseTextField
{
    public void setRange(int min,int max)
    {
        this.min = min;
        this.max = max;
        rangeEnabled = true;
        checkValid();
    }

    public int getMax()
    {
        return max;
    }

    public int getMin()
    {
        return min;
    }

    public boolean isRangeEnabled()
    {
        return rangeEnabled;
    }

    public void disableRange()
    {
        // Does not re-run checkValid, so a red foreground from an earlier range failure stays
        // until the next check.
        rangeEnabled = false;
    }

    protected int min = 0;
    protected int max = 0;
    protected boolean rangeEnabled = false;

    public IntegerField()
    {
        super(ColumnType.Int);
        try
        {
            setText("");
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    public int clampValue(int defaultValue)
    {
        try
        {
            checkValid();
            if (! valid)
            {
                // updating is raised only while the text is rewritten here and lowered afterwards.
                // valid and the black color are set directly instead of calling checkValid again.
                updating = true;
                setText(Integer.toString(defaultValue));
                valid = true;
                setForeground(Color.black);
                updating = false;

                return defaultValue;
            }
            else
            {
                int value = Integer.parseInt(getText());
                if (rangeEnabled)
                {
                    // Example: with range 1..10, text "15" is rewritten to "10" and 10 is
                    // returned, while "-3" becomes "1" and returns 1.
                    if (value < min)
                    {
                        updating = true;
                        setText(Integer.toString(min));
                        valid = true;
                        setForeground(Color.black);
                        updating = false;

                        return min;
                    }

                    if (value > max)
                    {
                        updating = true;
                        setText(Integer.toString(max));
                        valid = true;
                        setForeground(Color.black);
                        updating = false;

                        return max;
                    }

                }

                return value;
            }

        }
        catch (Exception ex)
        {
            // On any exception the default is returned and the text is left as it was.
            ErrorLog.log(ex);
            return defaultValue;
        }
    }
    @Override
    public boolean checkValid()
    {
      boolean ok = true;
      int value = 0;
      try
      {
        value = Integer.parseInt(getText());
      }
      catch (Exception ex)
      {
        ok = false;
        errorMessage = strings[1];
        setForeground(Color.red);
      }

      // The range is checked only after a successful parse, so strings[1] reports parse failures
      // and strings[0] reports range failures.
      if (ok)
      {
          if (rangeEnabled)
          {
              if ((value < min) || (value > max))
              {
                  setForeground(Color.red);
                  errorMessage = strings[0];
                  ok = false;
              }
              else
                  setForeground(Color.black);
          }
          else
              setForeground(Color.black);
      }

      return ok;
    }

    private static final String[] strings;
    // Decodes the XOR-obfuscated string table
    static
    {
        String[] temp = new String[2];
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
                    l ^= 0x54;
                else if (key == 1)
                    l ^= 0x2C;
                else if (key == 2)
                    l ^= 0x48;
                else if (key == 3)
                    l ^= 0x35;
                else
                    l ^= 0x10;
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
                  tempIndex = 0;
                  break;
            }
            if (offset == 1)
              break;

            prev = "";
            offset++;
        }
        strings = temp;
    };
}
