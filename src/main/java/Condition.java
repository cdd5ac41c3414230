// One condition of a trigger, met or not.
public class Condition
{
	public boolean met;
}
