import java.util.ArrayList;

// Grids the points whose value lies in [min, max] into a Feature, as cell means; smoothed once when asked.
public class RangeJob
{
    protected double min;
    protected double max;
    protected boolean smooth;
    protected Feature result;

    public RangeJob(ApplyListener listener, double min, double max, boolean smooth, Feature result)
    {
        this.min = min;
        this.max = max;
        this.smooth = smooth;
        this.result = result;
    }

    public void execute(ArrayList<double[]> points, ApplyListener progress)
    {
        for (int i = 0; i < points.size(); i++)
        {
            double[] p = points.get(i);
            // Both bounds are inclusive. A NaN value never passes.
            if (p[2] >= min && p[2] <= max)
                result.addPoint(p[0], p[1], (float) p[2], 1f);
            // Reports progress every 1000 points, as a percentage. The last report is below 100.
            if (progress != null && i % 1000 == 0)
                progress.setProgress(100.0 * i / points.size());
        }
        // Always called: 1 smoothing pass when asked, 0 otherwise.
        result.smooth(smooth ? 1 : 0);
    }
}
