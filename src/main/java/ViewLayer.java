// A chart series of a multi-view panel
public class ViewLayer extends LayerInfo
{
	public ViewLayer(MultiViewHost owner)
	{
		// The owner goes to LayerInfo unchanged.
		super(owner);
	}
}
