// An entry of a list watched by an ItemListener2.
public class ListEntry
{
}
