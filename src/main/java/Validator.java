// Checks a scene before it is binned into tiles.
public class Validator
{
    public static void validate(DataSource data) throws Exception
    {
        // Only null is refused; the scene's contents are not checked.
        if (data == null || data.columns() == null)
            throw new Exception("no scene");
    }
}
