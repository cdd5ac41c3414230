// Data a PersistableItem carries along for its owner.
public class Attachment
{
}
