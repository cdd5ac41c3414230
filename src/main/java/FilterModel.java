// A low-pass frequency response: full below the primary level (Hz), falling off more steeply the higher the secondary level.
public class FilterModel extends FuzzyFunction
{
    protected float primary = 60f, secondary = 2f;

    /**
     * dirty is only set here, never cleared, so it stays true until the user resets it
     */
    public void setPrimaryLevel(float level) { dirty |= level != primary; primary = level; }
    public void setSecondaryLevel(float level) { dirty |= level != secondary; secondary = level; }

    /**
     * gives 0.5 at f = primary; e.g. primary 60, secondary 2, f = 120 gives 1 / (1 + 2^4) = 1/17,
     * about 0.059
     */
    public float membership(float f) { return (float) (1 / (1 + Math.pow(f / primary, 2 * secondary))); }
}
