// The statistics of an item of a data set: how many values it has, and their measure.
public class ItemStats
{
	/**
	 * count is the number of values, and value is their measure.
	 */
	public int count;
	public double value;
}
