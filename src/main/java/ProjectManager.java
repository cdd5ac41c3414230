// Keeps the current project's table store; unless one is set, a writable store in the project's data folder.
public class ProjectManager
{
	protected static ProjectManager instance = new ProjectManager();
	public DataProcessor processor;

	public static ProjectManager current() { return instance; }
	public static ProjectManager getInstance() { return instance; }
	public DataProcessor processor()
	{
		// Created lazily on first use, in the data directory of the current AppContext at that
		// moment. Later context changes keep this store.
		if (processor == null) processor = new BoolValueConverter(AppContext.current().getDataDirectory());
		return processor;
	}

	public DataProcessor getDataProcessor() { return processor(); }

	// The catalogue of projects: the folders in the projects folder.
	public ProjectManager getCatalog() { return this; }

	public java.util.ArrayList<String> getNames()
	{
		// Only directories count as projects. list gives null when workDir cannot be listed.
		String[] names = new java.io.File(Application.workDir()).list((dir, name) -> new java.io.File(dir, name).isDirectory());
		// A null listing becomes an empty list.
		java.util.ArrayList<String> list = new java.util.ArrayList<String>(java.util.Arrays.asList(names == null ? new String[0] : names));
		// Sorted by name.
		java.util.Collections.sort(list);
		return list;
	}

	// Makes the named project the current one, under the name the Launcher opens.
	public void open(String name, boolean readOnly)
	{
		// The name is stored under ProjectRunner.NAME for the Launcher and also set on the
		// context; readOnly turns the options off.
		Application.instance().values.put(ProjectRunner.NAME, name);
		AppContext.current().setName(name);
		AppContext.current().getOptions().enabled = !readOnly;
	}
}
