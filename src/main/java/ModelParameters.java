// Semblance velocity analysis of the gather shown in a Window: NMO-corrected coherence over a velocity and time grid.
public class ModelParameters
{
    /**
     * Gather source for compute(int, int).
     */
    final Window context;
    public boolean active = true;
    /**
     * Offsets outside minOffset..maxOffset are skipped for each trace. By default minOffset is 0
     * and maxOffset is unbounded, so only negative offsets drop out.
     */
    protected double minOffset, maxOffset = Double.MAX_VALUE;
    protected double minVelocity = 1000, maxVelocity = 7000;
    protected double minTime = 100, maxTime = 2000;
    /**
     * ratio caps NMO stretch: a sample is used only while its moveout time is at most ratio times
     * t0. size is the summing window length in ms, stepped 1 ms at a time.
     */
    protected double ratio = 8, size = 25;
    /**
     * count is the number of scanned velocities, and timeCount the number of times; each compute
     * call replaces timeCount.
     */
    protected int count = 50, timeCount = 80;
    /**
     * Indexed [time][velocity] and empty until compute runs, so writeHeaders and sampleSemblance
     * see no rows before then.
     */
    protected float[][] semblance = new float[0][0];
    /**
     * One picked velocity per gather, sized by initialize; compute with a velocity field cuts it
     * to a single slot.
     */
    protected double[] picks = new double[0];
    public int offsetField;
    public String semblanceField = "";

    public ModelParameters(Window context)
    {
        this.context = context;
    }

    public void setRangeA(double min, double max)
    {
        minOffset = min;
        maxOffset = max;
    }

    public void setRangeB(double min, double max)
    {
        minVelocity = min;
        maxVelocity = max;
    }

    public void setRangeC(double min, double max)
    {
        minTime = min;
        maxTime = max;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public void setSize(double size)
    {
        this.size = size;
    }

    public void initialize(int gathers, Object profile)
    {
        // Only the gather count is used, and every pick starts at 0.
        picks = new double[gathers];
    }

    public int getSampleCount()
    {
        return timeCount;
    }

    public double[] getTimeAxis()
    {
        // Evenly spaced from minTime to maxTime inclusive; Math.max guards timeCount 1, which
        // yields just minTime. With the defaults 100..2000 and 80 samples the step is 1900/79,
        // about 24.05 ms.
        double[] t = new double[timeCount];
        for (int i = 0; i < timeCount; i++)
            t[i] = minTime + i * (maxTime - minTime) / Math.max(1, timeCount - 1);
        return t;
    }

    public double[] getVelocityAxis()
    {
        // Same spacing rule: the defaults 1000..7000 over 50 values step by 6000/49, about 122.4.
        double[] v = new double[count];
        for (int i = 0; i < count; i++)
            v[i] = minVelocity + i * (maxVelocity - minVelocity) / Math.max(1, count - 1);
        return v;
    }

    // Semblance for timeCount times (ms) and each velocity, summed over a window of size ms, from at least
    // minTraces live traces within the offset range and the stretch ratio; offsets are the source-group distances where
    // the gather holds the positions, else header field offsetField.
    public void compute(int timeCount, int minTraces)
    {
        compute(context.getGather(), timeCount, minTraces);
    }

    protected void compute(DataSet gather, int timeCount, int minTraces)
    {
        // Stored first because getTimeAxis reads this field.
        this.timeCount = timeCount;
        double[] times = getTimeAxis(), velocities = getVelocityAxis();
        int offset = Bootstrap.refresh(gather) ? gather.getSchema().indexOf("", "Offset") : offsetField;
        // Each trace's samples are read once here, so the nested loops below index arrays instead
        // of buffers.
        float[][] samples = new float[gather.size()][];
        for (int i = 0; i < gather.size(); i++)
        {
            samples[i] = new float[gather.get(i).getBuffer().getLength()];
            gather.get(i).getBuffer().read(samples[i]);
        }
        // Replaced on every run, sized to the new time count and the current velocity count.
        semblance = new float[timeCount][count];
        for (int t = 0; t < timeCount; t++)
            for (int v = 0; v < count; v++)
            {
                double stacked = 0, energy = 0;
                int live = 0;
                // w steps 1 ms from -size/2 to +size/2: size 25 gives 26 steps, -12.5 through
                // 12.5.
                for (double w = -size / 2; w <= size / 2; w++)
                {
                    double stack = 0;
                    int n = 0;
                    for (int i = 0; i < samples.length; i++)
                    {
                        double x = gather.get(i).getValues().getDouble(offset), t0 = times[t] + w;
                        // Hyperbolic moveout with t in ms and x/v in seconds, hence the 1e6 (1000
                        // squared): t0 1000, x 1000, v 2000 gives sqrt(1e6 + 250000), about 1118
                        // ms.
                        double tx = Math.sqrt(t0 * t0 + 1e6 * x * x / (velocities[v] * velocities[v]));
                        // Nearest sample index; this takes the sample interval to be in the time
                        // axis's unit.
                        int k = (int) Math.round(tx / gather.get(i).getBuffer().getSampleInterval());
                        // A trace is left out of this window step when its offset is out of range,
                        // its stretch exceeds ratio, or the sample falls outside its data.
                        if (x < minOffset || x > maxOffset || tx > ratio * t0 || k < 0 || k >= samples[i].length)
                            continue;
                        stack += samples[i][k];
                        energy += samples[i][k] * samples[i][k];
                        n++;
                    }
                    // The squared stack is summed over the window, while energy sums every squared
                    // sample and live keeps the most traces any single step used.
                    stacked += stack * stack;
                    live = Math.max(live, n);
                }
                // Two traces of equal amplitude a give (2a)^2 / (2 * 2a^2) = 1. Too few traces or
                // zero energy give 0, which also avoids dividing by zero.
                semblance[t][v] = live < minTraces || energy == 0 ? 0f : (float) (stacked / (live * energy));
            }
    }

    // As the source-search engine: the gather's semblance peak and its velocity written into every trace's semblanceField and velocityField.
    public void compute(DataSet gather, String velocityField, boolean show)
    {
        // Reuses the last time count and asks for at least two traces per cell. picks is then cut
        // to one slot so writeHeaders stores this gather's velocity at index 0.
        compute(gather, timeCount, 2);
        picks = new double[1];
        writeHeaders(0, null);
        // The peak of the whole grid; starting at 0 is enough since stacked and energy are never
        // negative.
        float best = 0;
        for (float[] row : semblance)
            for (float s : row)
                best = Math.max(best, s);
        // The indices addField returns are the columns written below.
        int s = gather.getSchema().addField("", semblanceField, ColumnType.Double), v = gather.getSchema().addField("", velocityField, ColumnType.Double);
        for (int i = 0; i < gather.size(); i++)
        {
            gather.get(i).getValues().setDouble(s, best);
            gather.get(i).getValues().setDouble(v, picks[0]);
        }
    }

    // Keeps the velocity of the strongest semblance as gather z's pick.
    public void writeHeaders(int z, Object profile)
    {
        double[] velocities = getVelocityAxis();
        // Starting below 0 means even an all-zero grid picks a velocity (the first one), and the
        // strict > keeps the earliest cell on ties. An empty grid leaves picks[z] unchanged.
        float best = -1f;
        for (float[] row : semblance)
            for (int v = 0; v < row.length; v++)
                if (row[v] > best)
                {
                    best = row[v];
                    picks[z] = velocities[v];
                }
    }

    // The semblance along time at the scanned velocity nearest to velocity.
    public void sampleSemblance(double velocity, float[] out)
    {
        // Rounds the distance from minVelocity in grid steps: 4000 with the defaults is
        // 3000/122.45 = 24.5, rounded to 25, then clamped to 0..count-1.
        int v = (int) Math.round((velocity - minVelocity) / ((maxVelocity - minVelocity) / Math.max(1, count - 1)));
        v = Math.max(0, Math.min(count - 1, v));
        // Fills only as many times as both out and the grid hold; the rest of out is left as it
        // was.
        for (int t = 0; t < Math.min(out.length, semblance.length); t++)
            out[t] = semblance[t][v];
    }
}
