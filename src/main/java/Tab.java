// A tab whose enabled state a StateListener follows.
public class Tab
{
}
