/**
 * Adapts a SampleOwner to the Action interface: reset runs the worker's execute, and apply passes
 * the inherited source, target, from, to, weight and scale (narrowed to float) to the worker,
 * doing nothing when weight is negative. Each failure is logged and then rethrown.
 */
public class DelegatingStep extends Action
{

    protected SampleOwner worker;

    public DelegatingStep(SampleOwner worker)
    {
        try
        {
            this.worker = worker;
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    @Override
    public void reset() throws Exception
    {
        try
        {
            worker.execute();
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            throw err;
        }
    }

    @Override
    public void apply() throws Exception
    {
        try
        {
            if (weight < 0)
            {
                return;
            }
            worker.apply(source, target, from, to, weight, (float)scale);
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            throw err;
        }
    }

}
