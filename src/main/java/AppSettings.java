// Static guard flag of the table tools.
public class AppSettings
{
	/**
	 * Static: one value shared across all tools.
	 */
	public static int flowFlag;
}
