/*
 * A selection in the combo must set the session's solver type, and a change of the session's type
 * must move the combo and notify its presenter's listener.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The solver combo and the session's solver type follow each other. */
public class SolverComboBoxTest
{
    @Test
    public void choiceSetsSessionAndSessionSetsChoice()
    {
        SolverComboBox box = new SolverComboBox();
        box.setSelectedIndex(2);
        assertEquals(SolverType.values()[2], Session.get().getSolverType());

        Object[] told = new Object[1];
        ValueListener listener = (source, value) -> told[0] = source;
        box.getPresenter().addListener(listener);
        // The session's type returns to the first value, so the box shows that value's name and
        // the presenter reports the box as source.
        Session.get().setSolverType(SolverType.values()[0]);
        assertEquals(SolverType.values()[0].name(), box.getSelectedItem());
        assertSame(box, told[0]);
    }
}
