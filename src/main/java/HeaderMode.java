// Which header a plot view labels its traces from
public enum HeaderMode
{
	/**
	 * TraceHeader is the only mode.
	 */
	TraceHeader
}
