import java.util.ArrayList;

// A processing flow: its steps in order (the first one a source), the gathers it hands out,
// and the semblance computed over them; listeners hear when that profile is updated.
public class Controller extends ArrayList<BasePanel>
{
    protected int type;
    protected ChangeNotifier listeners = new ChangeNotifier();
    protected ArrayList<DataSet> gathers = new ArrayList<DataSet>();
    public float[][] semblance;
    public double[] timeAxis, velocityAxis;

    public int getType()
    {
        return type;
    }

    public void addListener(ValueListener listener)
    {
        listeners.addListener(listener);
    }

    // Builds each step's settings panel (as the flow editor shows it) and applies what it holds.
    public void applySettings()
    {
        for (BasePanel step : this)
        {
            try
            {
                // The panel is built before applying; a step that throws is logged and the
                // remaining steps still apply.
                step.getSettingsPanel();
                step.applySettings();
            }
            catch (Exception e)
            {
                ErrorLog.log(e);
            }
        }
    }

    // Runs the steps, their settings applied, and keeps each gather the last one hands out.
    public void prepare()
    {
        // Cleared first so a rerun keeps no gathers from the last one; after an error, gathers
        // handed out so far stay.
        gathers.clear();
        applySettings();
        try
        {
            // Nothing runs when the flow is empty or the source fails to start; later steps'
            // initialize results are ignored.
            if (isEmpty() || !get(0).initialize()) return;
            for (int i = 1; i < size(); i++) get(i).initialize();
            while (get(0).hasNext())
            {
                // Each gather passes through steps 1 onward in order, each step taking the
                // previous step's output 0.
                DataSet gather = get(0).next();
                for (int i = 1; i < size(); i++)
                {
                    get(i).process(gather);
                    gather = get(i).getOutput(0);
                }
                gathers.add(gather);
            }
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    public int getCount()
    {
        return gathers.size();
    }

    public void readGather(int index, DataSet gather)
    {
        // Schema and key are shared references and the traces are appended, so traces already in
        // gather are kept and the stored ones are shared, not cloned.
        gather.schema = gathers.get(index).schema;
        gather.key = gathers.get(index).key;
        gather.traces.addAll(gathers.get(index).traces);
    }

    // The flow carries its own semblance profile.
    public Controller getProfile()
    {
        return this;
    }

    public void update()
    {
        listeners.fire(this, semblance);
    }

    public void reset()
    {
        semblance = null;
        // Clears the profile and both axes together.
        timeAxis = velocityAxis = null;
    }

    public void setState(int state)
    {
    }
}
