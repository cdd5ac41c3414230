// A seismic survey to import into a project.
public class SurveyData extends ProjectData
{
    public boolean reversed, useSignSplit, passFlag;
    public float scale, binSizeA, binSizeB, projectionA, projectionB;
    public float stepX, stepY, offset, extraA, extraB, extraC, extraD, extraE, extraF, extraG;
    public FileTypes fileTypes;

    // Keeps the header layout, with the amplitude scale (negative when reversed), as the file the project's traces are read with.
    public void saveLayout(String path)
    {
        // Without file types there is no layout, so nothing is saved.
        if (fileTypes == null) return;
        // When reversed, the polarity flips: a scale of 2 is stored as -2.
        fileTypes.getStyle("", "Scale").scale = reversed ? -scale : scale;
        fileTypes.setPath(path);
        fileTypes.commit();
    }
}
