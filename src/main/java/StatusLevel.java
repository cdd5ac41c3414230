// Level of a status message.
public enum StatusLevel
{
}
