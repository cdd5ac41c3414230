/*
 * A SettingsTablePanel gets one row per trace of a DataSet. A colour edited in its table must
 * reach the model and fire the panel's dispatcher.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class SettingsTableTest
{
	Object told;

	@Test
	void seriesColoursEditedInTheTableReachTheClient()
	{
		DataSet ds = new DataSet();
		ds.addTrace().name = "a";
		ds.addTrace().name = "b";
		SettingsTablePanel p = new SettingsTablePanel();
		p.getDispatcher().addListener((src, v) -> told = src);
		p.setSettings(ds);
		assertEquals(2, p.table.getRowCount());
		assertEquals("b", p.table.getValueAt(1, 0));
		assertEquals(Color.class, p.table.getColumnClass(2));
		// The edit goes through the table view, not the model, with the panel as the listener's
		// source.
		p.table.setValueAt(Color.GREEN, 1, 2);
		assertSame(p, told);
		assertEquals(Color.GREEN, p.model.getValueAt(1, 2));
	}
}
