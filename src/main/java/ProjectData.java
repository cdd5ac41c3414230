import java.util.HashMap;
import java.util.Map;

// What an import hands ProjectRunner for one project.
public class ProjectData
{
    /**
     * Starts as an empty HashMap; assigning another map shares the caller's.
     */
    public Map<String, Object> attributes = new HashMap<String, Object>();
    // The project's name when the attributes can't hold it beside the files (their hidden keys are one).
    public String name;
}
