/*
 * Combo box that lists MarkerType constants by their toString, in values() order, so a list index
 * maps to the constant at that position. selectMode and getSelectedMode translate between a
 * MarkerType and that index, and exceptions go to ErrorLog instead of being thrown.
 */
import javax.swing.JComboBox;

public class ModeComboBox extends JComboBox<String> {

    public ModeComboBox() {
        super();
        int guard = Viewport.loopGuard;
        try {
            MarkerType[] modes = MarkerType.values();
            for (MarkerType mode : modes) {
                this.addItem(mode.toString());
                if (guard != 0)
                    break;
            }
            // Selects the first constant and fails if nothing was added; that failure is caught
            // and logged below.
            this.setSelectedIndex(0);
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
    }

    public void selectMode(MarkerType in) {
        int guard = Viewport.loopGuard;
        try {
            MarkerType[] modeList = MarkerType.values();
            for (int i = 0; i < modeList.length; i++) {
                try {
                    if (modeList[i] == in) {
                        // A null or unmatched argument leaves the current selection unchanged.
                        setSelectedIndex(i);
                    }
                } catch (Exception localException) {
                    throw localException;
                }
                if (guard != 0)
                    break;
            }
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
    }

    public MarkerType getSelectedMode() {
        try {
            MarkerType[] modeList = MarkerType.values();
            return modeList[getSelectedIndex()];
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
        // This fallback is reached when getSelectedIndex is -1 with no selection, because
        // values()[-1] throws.
        return MarkerType.X;
    }
}
