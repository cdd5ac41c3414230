/**
 * Runs a semblance pass over each gather of the output controller, handing it and the input gather
 * with the same key to the model accumulator. Depending on two flags, it writes the fitted values
 * back into the profile headers, or samples semblance along one velocity per gather into a grid
 * that is then attached to the output with its axes. Completion is signalled through EventBus, and
 * the static abortRequested flag can stop the loop between gathers.
 */
public class SemblanceJob extends PersistableItem
{
    public Window context = new Window();
    public ModelParameters accumulator = new ModelParameters(context);
    public Dataset input;
    public Controller output;
    public boolean updateHeaders = true;
    public boolean storeSemblance = false;
    /**
     * One row per output gather and one column per accumulator sample; allocated only when
     * storeSemblance is set.
     */
    protected float[][] semblanceGrid;
    /**
     * Indexed by gather number, so it needs at least output.getCount() entries when storeSemblance
     * is set.
     */
    public double[] velocities;

    public float[][] getSemblanceGrid()
    {
        return semblanceGrid;
    }

    public SemblanceJob()
    {
        locked = true;
        name = defaultName;
        selected = false;
        quality = 512;
        // Constructing a job while an abort is pending increments the shared AppContext.runCount.
        if (abortRequested)
        {
            AppContext.runCount++;
        }
    }

    @Override
    public boolean matches(ProgressListener listener)
    {
        boolean abort = abortRequested;
        try
        {
            // This local shadows the Window field, which is why the field is reached through
            // this.context below.
            AppContext context = AppContext.getInstance();
            DataSet gather = new DataSet();
            accumulator.initialize(output.getCount(), output.getProfile());
            if (storeSemblance)
            {
                semblanceGrid = new float[output.getCount()][accumulator.getSampleCount()];
            }
            for (int z = 0; z < output.getCount(); z++)
            {
                gather.clear(false);
                output.readGather(z, gather);
                context.loadGather(gather, true, true);
                context.prepareGather(gather);
                DataSet input1 = input.findGather(gather.getKey());
                this.context.setGather(input1, true);
                accumulator.compute(80, 8);
                if (updateHeaders)
                {
                    accumulator.writeHeaders(z, output.getProfile());
                }
                if (storeSemblance)
                {
                    accumulator.sampleSemblance(velocities[z], semblanceGrid[z]);
                }
                // Reported after gather z finishes, so z 5 of 20 gives 25.0; the last value is
                // 100*(count-1)/count, never 100.
                listener.setProgress((100.0*z)/output.getCount());
                if (abortRequested)
                {
                    // Later grid rows stay zero, yet the headers are still flushed and the events
                    // still posted.
                    break;
                }
            }
            if (updateHeaders)
            {
                output.getProfile().update();
            }
            if (updateHeaders)
            {
                EventBus.post(EventType.ProfileSemblanceRecomputed, null, null);
            }
            if (storeSemblance)
            {
                output.semblance = semblanceGrid;
                output.timeAxis = accumulator.getTimeAxis();
                output.velocityAxis = accumulator.getVelocityAxis();
                EventBus.post(EventType.HvaComputed, this, null);
            }
            return true;
        }
        catch (Exception e)
        {
            // On failure the message becomes the item's description, the item is hidden, and false
            // is returned.
            ErrorLog.log(e);
            description = e.getMessage();
            hidden = true;
        }
        return false;
    }

    @Override
    protected void onLoad()
    {

    }

    private static final String defaultName;
    public static boolean abortRequested = false;

    static {
        // the name is XOR-encoded with a rotating five-value key
        char[] chars = "".toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 118;
                    break;
                }
                case 1: {
                    key = 36;
                    break;
                }
                case 2: {
                    key = 3;
                    break;
                }
                case 3: {
                    key = 123;
                    break;
                }
                default:
                    key = 10;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        defaultName = new String(chars).intern();
    }
}
