// The component a view holder draws into
public class RenderTarget
{
}
