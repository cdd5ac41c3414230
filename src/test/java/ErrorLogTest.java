import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** An exception caught in a panel ends in the error sink. */
public class ErrorLogTest
{
    @Test
    public void recordsException()
    {
        int before = ErrorLog.getEntries().size();
        new ChoicePanel(Orientation.Horizontal, null, "a", "b").selectButton(5);
        List<String> entries = ErrorLog.getEntries();
        assertEquals(before + 1, entries.size());
        assertTrue(entries.get(before).contains("IndexOutOfBounds"));
    }
}
