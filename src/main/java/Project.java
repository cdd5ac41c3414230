import java.util.ArrayList;

// A batch of projects to build: what describes each, its named values with the typed fields of its kind.
public class Project
{
    public ArrayList<ProjectData> data = new ArrayList<ProjectData>();
    // The project to build when the values don't name it (a merge).
    public String name;

    public void setData(ProjectData item)
    {
        // Appends rather than replaces; each call adds another project.
        data.add(item);
    }

    public void setParameters(Parameters parameters)
    {
        ProjectData item = new ProjectData();
        // Shares the parameters' map, not a copy, so later changes to it show here.
        item.attributes = parameters.values;
        data.add(item);
    }
}
