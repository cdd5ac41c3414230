import java.util.ArrayList;

// What the import wizard's steps edit and Launcher reads afterwards. The header layout serves as the
// steps' settings (the load step checks it) and as the import mode (Launcher commits and describes it);
// the document is the layout's file, kept apart so that a browse for a new file clears only the document.
public class DocumentHost
{
	public static int loopGuard;
	public static int state;

	public String projectPath;
	public String sourceName;
	public String sourceFormat;
	public ArrayList<String> files = new ArrayList<String>();
	/**
	 * This is the same list as files, so a change through either name shows in both.
	 */
	public ArrayList<String> inputFiles = files;
	public FileTypes fileTypes = new FileTypes();
	/**
	 * settings and mode are the same object as fileTypes.
	 */
	public FileTypes settings = fileTypes;
	public FileTypes mode = fileTypes;
	// opening a file loads the layout from it; the file named is where the layout is saved
	public FileTypes document = new FileTypes()
	{
		@Override
		public void setPath(String path)
		{
			super.setPath(path);
			// Also sets the layout's path, so the layout is saved to the chosen file.
			mode.setPath(path);
		}

		@Override
		public void load(String file)
		{
			// Reads into the shared layout, then takes the path the layout ended with.
			mode.load(file);
			setPath(mode.getPath());
		}
	};
	public boolean reversed, useSignSplit, passFlag;
	public float scale = 1.0f, binSizeA = 100.0f, binSizeB = 100.0f, projectionA = 1111.0f, projectionB = 1111.0f;
	public float stepX, stepY, offset, extraA, extraB, extraC, extraD, extraE, extraF, extraG;

	public DocumentHost()
	{
		// The defaults go into the shared object, so settings and mode see them too.
		fileTypes.initDefaults();
	}
}
