import java.util.Comparator;

// Orders sort records by primary then secondary key, as the run merge does.
public class ByOrderComparator implements Comparator<DataRecord>
{
    @Override
    public int compare(DataRecord a, DataRecord b)
    {
        if (a.minIndex != b.minIndex)
            return Integer.compare(a.minIndex, b.minIndex);
        // Ties on minIndex fall to maxIndex; Integer.compare avoids subtraction overflow.
        return Integer.compare(a.maxIndex, b.maxIndex);
    }
}
