// The chart canvas a ChartPanel2 shows
public class Plot extends MapCanvas
{
}
