/*
 * The numerator, denominator and count arrays are filled by hand, then computeRatios turns them
 * into the ratios array.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Ratios are formed only where more than 20 samples were counted, and never decrease. */
public class RunningStatsTest
{
    @Test
    public void ratiosFromCounts()
    {
        RunningStats s = new RunningStats(new RatioAnalysis());
        s.allocate(3);
        s.reset();
        double[][] acc = { { 6, 2, 30 }, { 1, 1, 5 }, { 4, 2, 25 } };
        for (int i = 0; i < 3; i++)
        {
            s.numerators[i] = acc[i][0];
            s.denominators[i] = acc[i][1];
            s.counts[i] = (int) acc[i][2];
        }
        s.computeRatios();
        // Row 0 has count 30, so 6/2 gives 3. Row 1 has count 5 and stays 0. Row 2's own 4/2 is 2,
        // but it is raised to the earlier 3.
        assertEquals(3.0, s.ratios[0]);
        assertEquals(0.0, s.ratios[1]);
        assertEquals(3.0, s.ratios[2]);
    }
}
