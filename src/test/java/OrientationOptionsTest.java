/*
 * Gives four traces the values 0, 90, 180 and 270 in one double field, then applies the
 * orientation panel with azimuth 90 and elevation 60 and reads each trace's visible flag.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OrientationOptionsTest
{
	@Test
	void tracesOutsideTheSectorAreHidden()
	{
		DataSet ds = new DataSet();
		ds.getSchema().addField("", "", ColumnType.Double);
		for (int a = 0; a < 360; a += 90)
			ds.addTrace().getValues().setValue(0, a);
		OrientationPanel p = new OrientationPanel();
		p.enableCheckBox.setSelected(true);
		p.azimuthField.setText("90");
		p.elevationField.setText("60");
		// Only the trace at 90 is inside the sector. With invert on, 270 is shown as well, and the
		// sphere view is mirrored.
		p.applyOrientation(ds, false);
		assertArrayEquals(new boolean[] { false, true, false, false }, visible(ds));
		p.invertCheckBox.setSelected(true);
		p.applyOrientation(ds, false);
		assertArrayEquals(new boolean[] { false, true, false, true }, visible(ds));
		assertTrue(p.sphereView.mirrored);
	}

	/**
	 * Collects the visible flags in trace order, for comparing with assertArrayEquals.
	 */
	static boolean[] visible(DataSet ds)
	{
		boolean[] v = new boolean[ds.getTraceCount()];
		for (int i = 0; i < v.length; i++)
			v[i] = ds.getTrace(i).visible;
		return v;
	}
}
