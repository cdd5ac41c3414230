/**
 * Holds one SpectrumPanel's placement: origin, angle, alpha, scale and bounds. While traceEnabled
 * is nonzero, each construction increments AppContext.counter.
 */
public class RenderState
{

	public static int traceEnabled;

	final SpectrumPanel owner;

	public boolean visible;

	public float originX, originY, angle, alpha, scaleX = 1.0f, scaleY = 1.0f;

	public Bounds bounds;

	public float[] matrix;



	protected RenderState(SpectrumPanel sp)
	{
		int pX = traceEnabled;

		owner = sp;
		visible = false;
		scaleX = 1; scaleY = 1;
		bounds = new Bounds();

		if(pX != 0)
		{
			int count = AppContext.counter;
			count++;
			AppContext.counter = count;
		}
	}




}
