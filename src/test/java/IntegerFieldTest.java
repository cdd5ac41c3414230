/*
 * Checks IntegerField range validation and the values clampValue returns for in-range,
 * out-of-range, non-numeric and empty text.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** IntegerField checks its text against its range; letters or an empty field fall back to the default. */
public class IntegerFieldTest
{
    @Test
    public void checksRangeAndRefusesNonNumbers()
    {
        IntegerField field = new IntegerField();
        field.setRange(1, 10);
        field.setText("5");
        assertTrue(field.checkValid());
        // In range, clampValue returns the parsed 5 and ignores the default 3.
        assertEquals(5, field.clampValue(3));

        field.setText("20");
        assertFalse(field.checkValid());
        // Here 20 is clamped to the upper bound 10, and the field's text is rewritten to match.
        assertEquals(10, field.clampValue(3));
        assertEquals("10", field.getText());

        field.setText("abc");
        assertFalse(field.checkValid());
        // Text that does not parse gives the default, and the text becomes "3".
        assertEquals(3, field.clampValue(3));
        assertEquals("3", field.getText());

        field.setText("");
        assertFalse(field.checkValid());
        // An empty field also yields the given default, here 7.
        assertEquals(7, field.clampValue(7));
    }
}
