// Static debug switches; they start off and nothing sets them
public class DebugFlags
{
	public static boolean flag;
	public static int level;
}
