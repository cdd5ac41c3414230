import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Each window picked on the profile becomes the next model curve, below the water layer; picks being dragged are not taken. */
public class DelayTimeModelProfileWidgetTest
{
    @Test
    public void picksBecomeModelCurves()
    {
        DelayTimeModelProfileWidget w = new DelayTimeModelProfileWidget();
        AnglePicker pick = w.profileSettings;
        pick.minX = 0; pick.maxX = 1000; pick.minY = 10; pick.maxY = 1000;
        w.valueField.setText("50");
        // While a pick is being dragged, the series stays empty.
        pick.adjusting = true;
        w.onValueChanged(pick, null);
        assertEquals(0, w.chartModel.series.get(0).ys.length);

        pick.adjusting = false;
        w.onValueChanged(pick, null);
        ChartSeries s = w.chartModel.series.get(0);
        // Fifty points, each raised by the value 50: y runs 60 to 1050 (pick y 10 to 1000) and x
        // ends at maxX.
        assertEquals(60, s.ys[0], 1e-9);
        assertEquals(1050, s.ys[49], 1e-9);
        assertEquals(1000, s.xs[49], 1e-9);
        // At the middle the curve lies below the straight line, whose value there would be 50 +
        // 505.
        assertTrue(s.ys[25] < 50 + 505);
        // A second pick adds series 1 instead of replacing series 0.
        w.onValueChanged(pick, null);
        assertEquals(50, w.chartModel.series.get(1).xs.length);
    }
}
