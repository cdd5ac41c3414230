// A layered model of a dip angle (radians) and a dominant frequency (Hz) whose targets are the layers of its pick set;
// it turns a trace's shale volume and saturation misfit to the targets into a time shift along the dip.
public class LayeredSolver
{
    protected double angle, frequency;
    protected Config pickSet;

    public LayeredSolver(double angle, double frequency)
    {
        this.angle = angle;
        this.frequency = frequency;
    }

    public void setName(String name) { }
    public void setPickSet(Config pickSet) { this.pickSet = pickSet; }
    /**
     * Without a pick set there are no targets.
     */
    public int getTargetCount() { return pickSet == null ? 0 : pickSet.getCount(); }
    public SolverResult createResult() { return new SolverResult(); }

    // one period (ms) per unit of misfit, weighted by the porosity (%), along the dip
    public void solve(SolverResult result, double vsh, double sw, double vshTarget, double swTarget, double porosity)
    {
        // Adds to the running sum. E.g. 25 Hz gives 40 ms; misfit (0.3-0.2)+(0.5-0.4) = 0.2;
        // porosity 20 gives 0.2; angle 0 gives cos 1: 40*0.2*0.2 = 1.6 ms. A zero frequency gives
        // an infinite shift.
        result.sum += 1000 / frequency * (vshTarget - vsh + swTarget - sw) * porosity / 100 / Math.cos(angle);
    }
}
