// Azimuth binning of an orientation analysis, the host of its AngularKernel models.
public class OrientationAnalyzer
{
	/**
	 * Number of azimuth bins; 0 until set.
	 */
	public int binCount;
}
