// A response (membership) of a value, such as a frequency; dirty tells its user to read it again.
public abstract class FuzzyFunction
{
    public static int flag;
    /**
     * starts true so the first user reads the response
     */
    protected boolean dirty = true;

    public abstract float membership(float value);
}
