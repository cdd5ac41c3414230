// Resets the layer sums and states of the session's tables.
public class ResetDialog
{
	public ResetDialog()
	{
		try
		{
			// The work runs in the constructor; a failure is only logged.
			AppContext.getInstance().getOptimizer().syncTables();
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
}
