// What a LayeredSolver finds for one trace: the time shift (ms), summed from its solve calls until finish.
public class SolverResult
{
    public double shift;
    protected double sum;

    /**
     * Publishes the summed solves as the shift and zeroes the sum, so the next trace starts from
     * nothing.
     */
    public void finish()
    {
        shift = sum;
        sum = 0;
    }
}
