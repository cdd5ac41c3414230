// The base of a holder: ViewHolder hands it a kind number and a value that nothing reads
public class BaseHolder
{
	/**
	 * Both arguments are ignored; the object holds no state.
	 */
	public BaseHolder(int kind, Object value)
	{
	}
}
