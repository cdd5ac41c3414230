// One element (trace) of a DataSource scene: its attribute values and its sample raster.
public class Element2
{
    protected ValueSink values = new ValueSink();
    protected Raster raster = new Raster();

    public ValueSink getValues()
    {
        return values;
    }

    /**
     * The same ValueSink as getValues, so a change through one shows in the other.
     */
    public ValueSink attributes()
    {
        return values;
    }

    public Raster raster()
    {
        return raster;
    }
}
