// A piecewise model over breakpoints: evaluate(k) is the share of inputs[0] that falls in segment k,
// over the span inputs[1].
public class CurveModel
{
    public static int maxPoints = 100;

    public int order = 1;
    public double[] breakpoints = new double[maxPoints];
    public double[] inputs = new double[maxPoints];

    public double evaluate(int k)
    {
        // k must be at least 1: segment k runs from breakpoint k-1 to breakpoint k.
        double low = breakpoints[k - 1], high = breakpoints[k];
        // inputs[0] 5 over breakpoints 2 and 4 gives part 2; with inputs[1] 10, evaluate returns
        // 0.2.
        double part = Math.max(0.0, Math.min(inputs[0], high) - low);
        // A zero span gives 0 instead of a division by zero.
        return inputs[1] == 0.0 ? 0.0 : part / inputs[1];
    }
}
