// The open project's options: enabled unless the project was opened read-only.
public class Options
{
    /**
     * Public, so isEnabled reads whatever was set; false by default.
     */
    public boolean enabled;

    public boolean isEnabled()
    {
        return enabled;
    }
}
