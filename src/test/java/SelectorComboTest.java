/*
 * A SelectorCombo's change notifier is checked: after choosing index 2, the listener must have
 * been called with the combo as source, and the selection must read "c".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A listener on a SelectorCombo's notifier hears when the choice changes. */
public class SelectorComboTest
{
    @Test
    public void choiceReachesListener() throws Exception
    {
        SelectorCombo combo = new SelectorCombo();
        combo.setItems(new ArrayList<String>(Arrays.asList("a", "b", "c")));
        Object[] told = new Object[1];
        ValueListener listener = (source, value) -> told[0] = source;
        combo.getChangeNotifier().addListener(listener);
        combo.setSelectedIndex(2);
        assertSame(combo, told[0]);
        assertEquals("c", combo.getSelection());
        // The fence keeps the listener strongly reachable up to here, so the check still holds if
        // the notifier keeps its listeners only weakly.
        java.lang.ref.Reference.reachabilityFence(listener);
    }
}
