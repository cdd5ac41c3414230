// Loads a named horizon of the workspace as a grid of its points with values in [min, max].
public class GridLoader
{
    public static Feature load(double max, double min, String name, boolean smooth)
    {
        AppContext app = AppContext.getInstance();
        Feature grid = app.createFeature();
        // This method takes max before min, but RangeJob receives min first.
        new RangeJob(null, min, max, smooth, grid).execute(app.getWorkspace().get(name), null);
        return grid;
    }
}
