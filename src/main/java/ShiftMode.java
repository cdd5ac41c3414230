// How a statics solution is shifted at the end: not at all, to zero mean, or tied to another column.
public enum ShiftMode
{
	None, ZeroMean, TieToAnother
}
