import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The layer step refuses a field outside the 240-byte trace header and keep what passes. */
public class WizardStepsTest
{
	@Test
	public void headerPositionsAndTypes()
	{
		DocumentHost host = new DocumentHost();
		ImportStepG layer = new ImportStepG("", host);
		layer.enter();
		layer.positionFields[0].setText("0");
		assertFalse(layer.ready());
		layer.positionFields[0].setText("239");
		layer.typeCombos[0].setSelectedItem(ColumnType.Float);
		assertFalse(layer.ready());
		layer.positionFields[0].setText("181");
		assertTrue(layer.ready());
		layer.leave();
		assertEquals(180, host.fileTypes.lookup("", "X").recordNumber);
		assertEquals(ColumnType.Float, host.fileTypes.lookup("", "X").dataType);
	}
}
