// The chosen kind of table store, from the setting "table.driver".
public class ConnectionSettings
{
	protected static ConnectionSettings instance = new ConnectionSettings();

	public static ConnectionSettings getInstance() { return instance; }

	/**
	 * A JVM system property, not the settings file; the empty string when it is unset.
	 */
	public String getDriver() { return System.getProperty("table.driver", ""); }
}
