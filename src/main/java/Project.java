import java.util.ArrayList;
import java.util.Map;

// A batch of projects to build: the named values describing each.
public class Project
{
    public ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    // The project to build when the values don't name it (a merge).
    public String name;

    public void setData(ProjectData item)
    {
        data.add(item.attributes);
    }

    public void setParameters(Parameters parameters)
    {
        data.add(parameters.values);
    }
}
