import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Ordinary kriging with a spherical variogram honours the data and reproduces a plane between the points. */
public class KrigingLayerTest
{
    @Test
    public void sphericalKrigingInterpolates()
    {
        double[] x = { 0, 100, 0, 100, 50 }, y = { 0, 0, 100, 100, 50 }, z = new double[5];
        for (int i = 0; i < 5; i++) z[i] = 2 * x[i] + y[i];
        SphericalLayer layer = new SphericalLayer();
        layer.setData(x, y, z);
        layer.setParameters(0, 500, 100);
        layer.compute(2000, 1000);
        assertEquals(z[1], layer.evaluate(100, 0), 1e-6);
        assertEquals(125, layer.evaluate(50, 25), 1.0);
        assertTrue(Double.isNaN(layer.evaluate(5000, 5000)));
    }
}
