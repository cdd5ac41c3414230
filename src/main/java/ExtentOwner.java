// Owner of an extent record
public class ExtentOwner
{
}
