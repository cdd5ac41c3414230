import java.util.ArrayList;

// What the import wizard's steps edit and Launcher reads afterwards. The header layout serves as the
// steps' settings, their document (a file of it) and the import mode.
public class DocumentHost
{
	public static int loopGuard;
	public static int state;

	public String projectPath;
	public String sourceName;
	public String sourceFormat;
	public ArrayList<String> files = new ArrayList<String>();
	public ArrayList<String> inputFiles = files;
	public FileTypes fileTypes = new FileTypes();
	public FileTypes settings = fileTypes;
	public FileTypes document = fileTypes;
	public FileTypes mode = fileTypes;
	public boolean reversed, useSignSplit, passFlag;
	public float scale = 1.0f, binSizeA = 100.0f, binSizeB = 100.0f, projectionA = 1111.0f, projectionB = 1111.0f;
	public float stepX, stepY, offset, extraA, extraB, extraC, extraD, extraE, extraF, extraG;

	public DocumentHost()
	{
		fileTypes.initDefaults();
	}
}
