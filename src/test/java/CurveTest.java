import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class CurveTest
{
    @Test
    public void interpolatesUpToLastBreakpoint()
    {
        Curve c = new Curve(new CurveModel());
        c.breakpoints = new double[] { 0, 10, 20 };
        c.outputs = new double[] { 0, 100, 50 };
        c.pointCount = 3;
        assertEquals(50, c.interpolate(5), 1e-12);
        assertEquals(75, c.interpolate(15), 1e-12);
        assertEquals(50, c.interpolate(20), 1e-12);
        assertEquals(-9999, c.interpolate(25), 1e-12);
    }
}
