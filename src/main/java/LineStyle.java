// The line style a draw context carries for its layers
public class LineStyle
{
}
