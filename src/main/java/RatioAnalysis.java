// Host of the running ratio statistics.
public class RatioAnalysis
{
}
