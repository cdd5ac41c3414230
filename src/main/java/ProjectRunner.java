import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

// Builds each project of a Project: a folder in Application.workDir() holding copies of its input files and a
// survey's header layout. An input named relative to that folder is a project being merged: its files are copied.
public class ProjectRunner
{
    // The keys of the project name and of its inputs (the Launcher's hidden ones).
    static final String NAME = "", FILES = "";
    // The header layout file in a project's folder.
    static final String LAYOUT = "layout.hdr";

    public ProjectRunner(Project project)
    {
        this(project, project.name);
    }

    public ProjectRunner(Project project, String name)
    {
        for (ProjectData item : project.data)
        {
            try
            {
                // The folder name is the given name, else the item's name, else its NAME
                // attribute. It is joined to workDir with no separator added.
                File folder = new File(Application.workDir() + (name != null ? name : item.name != null ? item.name : (String) item.attributes.get(NAME)));
                folder.mkdirs();
                // FILES must hold a List. When it is missing, the item fails and goes to the catch
                // below.
                for (Object input : (List<?>) item.attributes.get(FILES))
                {
                    File in = new File(input.toString());
                    // An absolute input is one file. A relative one is a folder under workDir, and
                    // every entry in it is copied. A relative name that is not a folder yields
                    // null, and the item fails into the log.
                    File[] files = in.isAbsolute() ? new File[] { in } : new File(Application.workDir() + input).listFiles();
                    // REPLACE_EXISTING lets a rerun overwrite earlier copies.
                    for (File f : files) Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // Only surveys get a layout file.
                if (item instanceof SurveyData) ((SurveyData) item).saveLayout(new File(folder, LAYOUT).getPath());
            }
            catch (Exception e)
            {
                // A failing item is logged and the other items still build. Files copied before
                // the failure stay in place.
                ErrorLog.log(e);
            }
        }
    }
}
