import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ViewOptions3DTest
{
	// the dialog stops at its hidden layout constraint before OK and the timer exist (see README), so it shows the options only
	@Test
	void dialogLoadsTheCurrentViewOptions()
	{
		AppContext.getInstance().setWidth(640);
		AppContext.getInstance().setAngle(Math.PI);
		SettingsDialog2 d = new SettingsDialog2();
		// Both values show as doubles, and an angle of π shows as 180.0.
		assertEquals("640.0", d.widthField.getText());
		assertEquals("180.0", d.angleField.getText());
		// The refresh timer must not be running.
		assertFalse(d.refreshTimer.isRunning());
		d.dispose();
	}
}
