/*
 * Orders ValuedItem objects ascending by value; equal values, and any exception during comparison,
 * yield zero.
 */
import java.util.Comparator;

public class ValueComparator implements Comparator<ValuedItem>
{

	@Override
	public int compare(ValuedItem a, ValuedItem b)
	{
		try
		{
			if (a.value < b.value)
			{
				return -1;
			}
			else if (a.value > b.value)
			{
				return 1;
			}
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
		return 0;
	}
}
