// A holder of a kind number and a value
public class BaseHolder
{
	public int kind;
	public Object value;

	public BaseHolder(int kind, Object value)
	{
		this.kind = kind;
		this.value = value;
	}
}
