// A seismic survey to import into a project.
public class SurveyData extends ProjectData
{
    public boolean reversed, useSignSplit, passFlag;
    public float scale, binSizeA, binSizeB, projectionA, projectionB;
    public float stepX, stepY, offset, extraA, extraB, extraC, extraD, extraE, extraF, extraG;
    public FileTypes fileTypes;
}
