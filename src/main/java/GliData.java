// A GLI or marine 2D data set to import into a project.
public class GliData extends ProjectData
{
}
