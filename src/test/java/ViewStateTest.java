/*
 * Checks that with visiblePanelCount set to 2, setAllVisible(true) shows panel 1 but leaves panel
 * 2 hidden.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ViewStateTest
{
	@Test
	void viewShowsTheSetNumberOfPanels()
	{
		DataSet ds = new DataSet();
		ViewPanel vp = new ViewPanel(new DebugFlags());
		vp.setSession(ds);
		vp.visiblePanelCount = 2;
		vp.setAllVisible(true);
		assertTrue(vp.panels.get(1).isVisible());
		assertFalse(vp.panels.get(2).isVisible());
	}
}
