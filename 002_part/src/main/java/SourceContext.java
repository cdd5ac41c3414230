/*
 * Holds the track and list of blocks tied to a SampleTrackSource; the constructor starts with no
 * track and an empty list.
 */
import java.util.ArrayList;

public class SourceContext
{
  public Track track;
  public ArrayList<Block> blocks;
  final SampleTrackSource owner;

  protected SourceContext(SampleTrackSource source)
  {
    int n = ModeTask.breakFlag;owner = source;
    this.track = null;
    this.blocks = new ArrayList<>();if (AppContext.counterFlag != 0)
      ModeTask.breakFlag = (++n);
  }
}
