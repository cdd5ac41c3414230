/**
 * Pairs a DataSet reference with one int counter shared by all instances.
 */
public class Holder{
	public DataSet model;
	public static int counter = 0;
}
