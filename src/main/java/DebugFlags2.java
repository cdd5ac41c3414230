// A named row of five counts; the static flag stops loops after one pass.
public class DebugFlags2
{
	public static boolean enabled;
	public String name = "";
	public int firstValue, secondValue, thirdValue, fourthValue, fifthValue;
}
