// The three choices ChoiceDialog offers; the project keeps the chosen one.
public enum ChoiceItem
{
	/**
	 * ChoiceResolver maps by ordinal, so reordering these changes their dialog positions.
	 */
	First, Second, Third;

	public final String Description = name();
}
