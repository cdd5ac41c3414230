import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

// Builds each project of a Project: a folder in Application.workDir() holding copies of its input files.
// An input named relative to that folder is a project being merged: its files are copied.
public class ProjectRunner
{
    // The keys of the project name and of its inputs (the Launcher's hidden ones).
    static final String NAME = "", FILES = "";

    public ProjectRunner(Project project)
    {
        this(project, project.name);
    }

    public ProjectRunner(Project project, String name)
    {
        for (Map<String, Object> values : project.data)
        {
            try
            {
                File folder = new File(Application.workDir() + (name != null ? name : (String) values.get(NAME)));
                folder.mkdirs();
                for (Object input : (List<?>) values.get(FILES))
                {
                    File in = new File(input.toString());
                    File[] files = in.isAbsolute() ? new File[] { in } : new File(Application.workDir() + input).listFiles();
                    for (File f : files) Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            catch (Exception e)
            {
                ErrorLog.log(e);
            }
        }
    }
}
