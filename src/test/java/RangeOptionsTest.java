/*
 * Two option widgets are checked. A range editor fixes a typed range and reports itself to its
 * listener, and a style panel copies widths and outline and fill flags into a DataModel.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class RangeOptionsTest
{
	RangeEditor changed;

	@Test
	void rangeEditorFixesTheTypedRangeAndResets()
	{
		RangeEditor ed = new RangeEditor(e -> changed = e);
		ed.getModel().setRange(0, 100);
		ed.minField.setText("20");
		// The unparsable maximum leaves the model's maximum at 100, while the typed minimum 20 is
		// still taken.
		ed.maxField.setText("oops");
		ed.actionPerformed(new ActionEvent(ed.minField, 0, ""));
		assertSame(ed, changed);
		assertEquals(20, ed.getModel().getMinimum(), 1e-9);
		assertEquals(100, ed.getModel().getMaximum(), 1e-9);
		// With the range fixed, data spanning 0..50 does not move the minimum. The reset button
		// then lets the maximum follow the data, to 50.
		ed.getModel().setRange(0, 50);
		assertEquals(20, ed.getModel().getMinimum(), 1e-9, "fixed range ignores new data");
		ed.actionPerformed(new ActionEvent(ed.resetButton, 0, ""));
		assertEquals(50, ed.getModel().getMaximum(), 1e-9);
	}

	@Test
	void styleOptionsApplyToTheModel()
	{
		StyleOptionsPanel p = new StyleOptionsPanel("");
		p.setWidthFields(2, 8);
		p.setOutlineAndFill(true, false);
		DataModel m = new DataModel();
		p.applyStyle(m);
		assertEquals(2, m.minWidth, 1e-6);
		assertEquals(8, m.maxWidth, 1e-6);
		assertTrue(m.fill);
		assertFalse(m.drawOutline);
	}
}
