// Hidden-name decoder: the names stay as given.
public class NameCodec
{
	/**
	 * Returns its argument unchanged, null included.
	 */
	public static String decode(String s) { return s; }
}
