// A block of samples read from a track: where it starts and how many samples it holds.
public class Block
{
    public long start;
    public int length;
}
