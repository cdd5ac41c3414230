// The header values of one trace row, under the name the row readers use.
public class DataRow extends ValueSink
{
    public void setFloat(int i, float v)
    {
        // Widened to double; every float converts exactly.
        setValue(i, (double) v);
    }
}
