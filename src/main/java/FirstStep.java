// Step 1 of the statics wizard: the name of the solution column (the ValueInput step).
public class FirstStep extends ValueInput
{
	public FirstStep(SeepageProfile target)
	{
		// behaves exactly as ValueInput with this target
		super(target);
	}
}
