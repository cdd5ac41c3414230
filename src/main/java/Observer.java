// Told when the range it watches changes: refresh its fields, pass the change on
public interface Observer
{
	/**
	 * Both calls get the same context object the watched range passes on.
	 */
	void refreshFields(Object context);

	void onChanged(Object context);
}
