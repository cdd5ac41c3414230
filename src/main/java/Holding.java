/*
 * A project layer row that keeps a licence type, a status text and one Model for each ChildItem
 * constant, all built in the constructor. Its index and displayed name are not stored; they come
 * from its position in the owner's layers list.
 */
import java.util.EnumMap;

// A layer of a project, shown as a table row: its licence type, status and one entry per ChildItem.
public class Holding
{
    protected String status;
    protected LicenseType type;
    protected final ColorFlag owner;
    protected final EnumMap<ChildItem, Model> entries = new EnumMap<>(ChildItem.class);

    public Holding(LicenseType type, ColorFlag owner)
    {
        this.type = type;
        this.owner = owner;
        // Each Model is given this Holding and its key, so after construction entryFor finds a
        // Model for every constant.
        for (ChildItem k : ChildItem.values()) entries.put(k, new Model(this, k));
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus() { return status; }
    public LicenseType getType() { return type; }
    public void setType(LicenseType type) { this.type = type; }
    public ColorFlag getOwner() { return owner; }
    /**
     * The name follows list position: the third layer has index 2 and is named "3". When this
     * holding is not in owner.layers, indexOf gives -1 and the name is "0".
     */
    public int getIndex() { return owner.layers.indexOf(this); }
    public int getId() { return getIndex(); }
    public String getName() { return Integer.toString(getIndex() + 1); }
    public String getDisplayName() { return getName(); }
    /**
     * Valid just means a licence type has been set.
     */
    public boolean isValid() { return type != null; }
    public ChildItem[] keys() { return ChildItem.values(); }
    public ChildItem[] getFeatureTypes() { return keys(); }
    public Model entryFor(ChildItem k) { return entries.get(k); }
    public Model getChild(ChildItem k) { return entries.get(k); }
    public Model getFeature(ChildItem k) { return entries.get(k); }

    @Override
    public String toString() { return getName() + " " + type; }
}
