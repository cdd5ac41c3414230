// Hidden-string decoder: the text stays as given.
public class StringCodec
{
	/**
	 * The result is a new String, so later changes to the array do not affect it.
	 */
	public static String decode(char[] c) { return new String(c); }
}
