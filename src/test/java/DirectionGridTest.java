/*
 * Tests the per-direction linear fits of DirectionGrid and the projection of a point onto a
 * least-squares line.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class DirectionGridTest
{
    // times of a 2500 m/s refractor with a 5 ms intercept, shot along one azimuth
    @Test
    public void fitsVelocityPerDirection()
    {
        DirectionGrid grid = new DirectionGrid(new Calibration(), 1000, 100, 10);
        for (int d = 50; d <= 1000; d += 25)
            grid.accumulateSample(d, 0.3, 5 + 1000.0 * d / 2500, 1);
        // The row index is the angle 0.3 divided by the grid's angle step, and the column is fixed
        // at 5.
        LinearFit cell = grid.cells[(int) (0.3 / grid.angleStep)][5];
        cell.solve();
        assertTrue(cell.ok);
        // A slope of 1000/2500 ms per metre inverts to the 2500 m/s velocity, and the 5 ms
        // intercept becomes the bias.
        assertEquals(2500, cell.origin, 1e-6);
        assertEquals(5, cell.bias, 1e-9);
        assertEquals(550, cell.distance, 1e-9);
    }

    @Test
    public void regressionProjectsOntoLine()
    {
        LinearRegression r = new LinearRegression();
        // With no points added, fit reports failure.
        assertFalse(r.fit());
        r.addPoint(0, 1);
        r.addPoint(1, 3);
        r.addPoint(2, 5);
        assertTrue(r.fit());
        assertEquals(2, r.slope, 1e-12);
        assertEquals(1, r.intercept, 1e-12);
        // The points lie on y = 2x + 1. Projecting (2, 0) onto that line gives its foot (0, 1),
        // because the offset (2, -1) is at right angles to the direction (1, 2).
        r.projectPoint(2, 0);
        assertEquals(0, r.projectedX, 1e-12);
        assertEquals(1, r.projectedY, 1e-12);
    }
}
