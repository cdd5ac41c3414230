// The context a BaseItem belongs to.
public class Context2
{
}
