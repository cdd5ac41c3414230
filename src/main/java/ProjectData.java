import java.util.HashMap;
import java.util.Map;

// What an import hands ProjectRunner for one project.
public class ProjectData
{
    public Map<String, Object> attributes = new HashMap<String, Object>();
}
