/*
 * Orders Element2 records by the long at column primaryKey and breaks ties with the long at
 * secondaryKey. For example, (5,2) sorts before (5,7) and after (4,9).
 */
import java.util.Comparator;

public class RecordComparator implements Comparator<Element2>
{
    public int primaryKey = 0;
    public int secondaryKey = 0;
    @Override
    public int compare(Element2 o1, Element2 o2)
    {
        try
        {
            long value1 = o1.getValues().getLong(primaryKey);
            long value2 = o2.getValues().getLong(primaryKey);
            // Uses explicit comparisons instead of subtraction, so extreme long values cannot
            // overflow the result. Any exception is logged and the pair is treated as equal.
            if (value1 > value2)
                return 1;
            else if (value1 < value2)
                return -1;
            else
            {
                value1 = o1.getValues().getLong(secondaryKey);
                value2 = o2.getValues().getLong(secondaryKey);
                if (value1 > value2)
                    return 1;
                else if (value1 < value2)
                    return -1;
                else
                    return 0;
            }
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
            return 0;
        }
    }
}
