// A data set that sample series belong to.
public class Dataset2
{
}
