// Host of BaseItems and of the image put on the clipboard (ImageTransferable).
public class Owner
{
}
