import java.awt.Color;
import java.util.ArrayList;

// A named series: its samples and value, and how it is drawn.
public class Series
{
    public String name;
    public double value;
    /**
     * Starts empty.
     */
    public ArrayList<Sample> samples = new ArrayList<Sample>();
    public Color color;
    public int width;
    public SeriesStyle style;
}
