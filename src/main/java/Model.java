// One entry of a project layer (its elevation or velocity column), with its tree label.
public class Model
{
    protected final Holding parent;
    protected final ChildItem kind;
    protected final ModelLabel label;

    public Model(Holding parent, ChildItem kind)
    {
        this.parent = parent;
        this.kind = kind;
        // The label is built from this entry and the parent's owner.
        label = new ModelLabel(this, parent.getOwner());
    }

    public Holding getParent() { return parent; }
    /**
     * Returns the parent, just as getParent does.
     */
    public Holding getOwner() { return parent; }
    public ChildItem getKind() { return kind; }
    public ChildItem getKey() { return kind; }
    public ChildItem labelItem() { return kind; }
    public ModelLabel node() { return label; }

    public String getColumn() { return parent.getOwner().getColumnName(parent.getIndex(), kind); }
    public Item getItem() throws Exception { return parent.getOwner().getItem(getColumn()); }

    // the entry's value at a row of the primary or secondary table, and the number of rows it has values in
    protected double score(DataTable t, int row) throws Exception { return t.hasColumn(getColumn()) ? t.getDouble(row, t.getColumnIndex(getColumn())) : 0; }
    protected int length(DataTable t) throws Exception
    {
        int n = 0;
        // Counts only numeric cells; a missing column gives 0.
        for (int r = 0, c = t.getColumnIndex(getColumn()); c >= 0 && r < t.getRowCount(); r++) if (t.isNumber(r, c)) n++;
        return n;
    }
    /**
     * A missing column scores 0 rather than throwing.
     */
    public double primaryScore(int row) throws Exception { return score(parent.getOwner().getPrimaryTable(), row); }
    public double secondaryScore(int row) throws Exception { return score(parent.getOwner().getSecondaryTable(), row); }
    /**
     * The row argument is not used; the count covers the whole table.
     */
    public int primaryLength(int row) throws Exception { return length(parent.getOwner().getPrimaryTable()); }
    public int secondaryLength(int row) throws Exception { return length(parent.getOwner().getSecondaryTable()); }

    @Override
    public String toString() { return label.toString(); }
}
