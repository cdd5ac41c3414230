/*
 * Builds a velocity function point by point and checks its interval velocity, the table text and
 * one grid value, then checks that adding a time out of order clears computed.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Interval (Dix) velocities of a velocity function; a time that does not increase is refused. */
public class CalibrationCurveModelTest
{
    static void add(CalibrationCurveModel m, double t, double v)
    {
        DataPoint p = new DataPoint(m);
        p.x = t;
        p.y = v;
        m.points.add(p);
    }

    @Test
    public void intervalVelocities()
    {
        CalibrationCurveModel m = new CalibrationCurveModel();
        add(m, 1000, 2000);
        add(m, 2000, 2500);
        m.recalculate();
        assertTrue(m.computed);
        // sqrt((2500²·2000 − 2000²·1000) / (2000 − 1000)) = sqrt((12.5e9 − 4e9) / 1000) =
        // sqrt(8.5e6), about 2915.5, which the table shows as 2915.
        assertEquals(Math.sqrt(8.5e6), m.points.get(1).value, 1e-6);
        assertEquals("2915", m.getValueAt(1, 2));
        m.initGrid(1000, 500, 3);
        // 2250 lies halfway between the velocities 2000 and 2500.
        assertEquals(2250, m.ys[1], 1e-3);

        // A time of 1500 after 2000 breaks the increasing order, so computed must turn false.
        add(m, 1500, 2600);
        m.recalculate();
        assertFalse(m.computed);
    }
}
