// A rectangle in drawing units
public class Bounds
{
}
