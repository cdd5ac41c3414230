// Display options of a plot view
public class ViewOptions
{
}
