/**
 * Per-sample accumulated numerators, denominators and counts, and the ratios derived from them
 */
public class RunningStats {
    
    /**
     * Parallel per-index arrays, all sized by allocate; ratios holds numerators[i] /
     * denominators[i] only for indices whose count exceeds 20, and other entries keep whatever
     * value they already had.
     */
    public double[] ratios;
    public double[] numerators;
    public double[] denominators;
    public int[] counts;
    
    public int index;
    public double maxRatio;
    public double primaryValue;
    public double secondaryValue;
    public double sum;
    public boolean valid;
    final RatioAnalysis owner;
    /**
     * Shared by every instance; the constructor increments it only while AppContext.flagCount is
     * non-zero, and computeRatios and reset read it, stopping their loops after the first index
     * when it is non-zero.
     */
    public static int instanceCount = 0;
    
    // --------------------------------------------------------------------------------
    protected RunningStats(RatioAnalysis owner) {
        super();
        this.owner = owner;
        index = 0;
        maxRatio = 0.0d;
        sum = 0.0d;
        valid = false;
        if (AppContext.flagCount != 0) {
            instanceCount++;
        }
    }
    
    // --------------------------------------------------------------------------------
    public void allocate(int capacity) {
        // Must run before computeRatios or reset, which walk ratios.length and index the other
        // three arrays with the same i, so all four must share this capacity.
        ratios = new double[capacity];
        numerators = new double[capacity];
        denominators = new double[capacity];
        counts = new int[capacity];
    }

    // --------------------------------------------------------------------------------
    public void computeRatios() {
        int flag = instanceCount;
        
        // Running maximum of the ratios accepted so far; for example, counts 25, 10, 30 with
        // quotients 0.5, 0.9, 0.3 give 0.5, the untouched old value, then max(0.3, 0.5) = 0.5.
        double a = 0.0d;
        
        for (int i = 0; i < ratios.length; i++) {
            // Compute ratios where enough samples exist, keeping them non-decreasing
            if (counts[i] > 20) {
                ratios[i] = numerators[i] / denominators[i];
                
                ratios[i] = Math.max(ratios[i], a);
                a = ratios[i];
            }//--end if valid
            
            if (flag != 0) {
                break;
            }
        }//--end for each sample
    }
    
    // --------------------------------------------------------------------------------
    public void reset() {
        int flag = instanceCount;
        
        for (int i = 0; i < ratios.length; i++) {
            counts[i] = 0;
            numerators[i] = 0;
            // A tiny positive denominator instead of zero keeps numerators[i] / denominators[i]
            // from dividing by zero even when nothing was added to the denominator.
            denominators[i] = 1e-40;
            
            if (flag != 0) {
                break;
            }
        }
    }
}
