/*
 * Mutable holder for an index range, item count, value bounds, step, offset and a sample list that
 * starts out empty.
 */
import java.util.ArrayList;

public class ProfileData  {

    public int startIndex;

    public int endIndex;

    public int itemCount;

    public double minValue;

    public double maxValue;
    
    public double stepValue;
    
    public double offsetValue;

    public ArrayList<Sample> samples;

    public ProfileData() {
        samples = new ArrayList<Sample>();
    }
}
