// A block of samples read from a track.
public class Block
{
}
