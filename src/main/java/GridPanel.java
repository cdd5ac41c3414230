/*
 * Builds Swing forms by placing each added component in the next cell of a single GridBagLayout
 * column or row, counted by `next`. Nearly every public add method is a renamed call that ends in
 * addItem, addSubPanel, addLabeled, addGap or addFiller, so all placement rules live in addItem.
 * Sub-panels are FormLayout children, which are themselves GridPanels. Their direction defaults to
 * the opposite of this panel, which is how addLabeled puts a label beside its field inside a
 * vertical panel.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel that lays its children out in one row or column (GridBagLayout); each add takes a stretch weight. */
public class GridPanel extends JPanel implements PanelOwner
{
    /**
     * True stacks children down column 0; false lays them across row 0.
     */
    protected boolean vertical;
    /**
     * Pixel inset put on all four sides of each child, so two neighbouring children end up 2*gap
     * apart.
     */
    protected int gap;
    /**
     * Index of the next free cell. It is only ever incremented, in addItem, so children keep the
     * order in which they were added.
     */
    protected int next;

    public GridPanel(Orientation orientation, int gap, String title)
    {
        super(new GridBagLayout());
        // Any orientation other than Vertical, null included, gives a horizontal panel.
        vertical = orientation == Orientation.Vertical;
        this.gap = gap;
        if (title != null)
            setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * create, vertical and createVertical all return the same kind of vertical panel; horizontal
     * and createHorizontal return the row form.
     */
    public static GridPanel create(int gap, String title) { return new GridPanel(Orientation.Vertical, gap, title); }
    public static GridPanel vertical(int gap, String title) { return create(gap, title); }
    public static GridPanel createVertical(int gap, String title) { return create(gap, title); }
    public static GridPanel horizontal(int gap, String title) { return new GridPanel(Orientation.Horizontal, gap, title); }
    public static GridPanel createHorizontal(int gap, String title) { return horizontal(gap, title); }

    /** Adds c at the next place; weight is its share of the spare room. */
    public <T extends Component> T addItem(T c, int weight)
    {
        GridBagConstraints g = new GridBagConstraints();
        // Example: in a vertical panel the third child added (next = 2) lands at gridx 0, gridy 2;
        // in a horizontal panel it lands at gridx 2, gridy 0.
        g.gridx = vertical ? 0 : next;
        g.gridy = vertical ? next : 0;
        next++;
        // In a vertical panel every child gets weightx 1, so it spans the panel width, and weight
        // shares out the spare height. For example, weights 1 and 3 split about 100 spare pixels
        // as 25 and 75. A horizontal panel gives every child weighty 0, so no child takes extra
        // height.
        g.weightx = vertical ? 1 : weight;
        g.weighty = vertical ? weight : 0;
        // A positive weight fills both ways. A weight-0 child still fills horizontally in a
        // vertical panel, so fields line up in width, but keeps its preferred size in a horizontal
        // panel.
        g.fill = weight > 0 ? GridBagConstraints.BOTH : vertical ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        g.insets = new Insets(gap, gap, gap, gap);
        super.add(c, g);
        return c;
    }

    /**
     * This overrides Container's index-taking add(Component, int), so an int passed to add on this
     * panel is read as a weight, not as a position.
     */
    public Component add(Component c, int weight) { return addItem(c, weight); }
    /**
     * These differ only in name and each places its component exactly as addItem does;
     * addIfHasSpace adds its component unconditionally.
     */
    public <T extends Component> T addComponent(T c, int weight) { return addItem(c, weight); }
    public <T extends Component> T addControl(T c, int weight) { return addItem(c, weight); }
    public <T extends Component> T addCell(T c, int weight) { return addItem(c, weight); }
    public <T extends Component> T addField(T c, int weight) { return addItem(c, weight); }
    public <T extends Component> T addRow(T c, int weight) { return addItem(c, weight); }
    public <T extends Component> T addIfHasSpace(T c, int weight) { return addItem(c, weight); }

    /** Adds a child panel (a form grid); orientation null means across this panel. */
    public FormLayout addSubPanel(Orientation o, int gap, String title, int weight)
    {
        FormLayout p = new FormLayout(gap, title);
        // A null orientation flips the parent's direction, so a child of a vertical panel becomes
        // a row. The value set here replaces whatever the FormLayout constructor chose.
        p.vertical = o == null ? !vertical : o == Orientation.Vertical;
        return addItem(p, weight);
    }

    /**
     * The overloads that take no orientation, addSeparator among them, all build a sub-panel
     * across this panel's direction.
     */
    public FormLayout addSubPanel(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addSection(Orientation o, int gap, String title, int weight) { return addSubPanel(o, gap, title, weight); }
    public FormLayout addGroup(Orientation o, int gap, String title, int weight) { return addSubPanel(o, gap, title, weight); }
    public FormLayout addPanel(Orientation o, int gap, String title, int weight) { return addSubPanel(o, gap, title, weight); }
    public FormLayout addGrid(Orientation o, int gap, String title, int weight) { return addSubPanel(o, gap, title, weight); }
    public FormLayout addSection(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addGroup(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addGroupPanel(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addPanel(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addRowPanel(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addRow(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout createChild(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addGridSection(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    public FormLayout addSeparator(int gap, String title, int weight) { return addSubPanel(null, gap, title, weight); }
    /**
     * addForm and the methods that call it always build a vertical sub-panel, whatever this
     * panel's direction.
     */
    public FormLayout addForm(int gap, String title, int weight) { return addSubPanel(Orientation.Vertical, gap, title, weight); }
    public FormLayout addFormSection(int gap, String title, int weight) { return addForm(gap, title, weight); }
    public FormLayout addTitledForm(int gap, String title, int weight) { return addForm(gap, title, weight); }
    public FormLayout addGridPanel(int gap, String title, int weight) { return addForm(gap, title, weight); }
    public FormLayout addForm(int gap, int weight) { return addForm(gap, null, weight); }
    public FormLayout addGrid(int gap, int weight) { return addForm(gap, null, weight); }

    /** Adds a label and its field side by side. */
    public void addLabeled(JLabel label, int labelWeight, Component c, int weight)
    {
        // In a vertical panel the pair needs its own horizontal sub-panel, with gap 0 and weight
        // 0, to share one line. A horizontal panel just takes both as its next two cells.
        GridPanel row = vertical ? addSubPanel(Orientation.Horizontal, 0, null, 0) : this;
        row.addItem(label, labelWeight);
        row.addItem(c, weight);
    }

    public void addLabeledComponent(JLabel l, int lw, Component c, int w) { addLabeled(l, lw, c, w); }
    public void addLabeledField(JLabel l, int lw, Component c, int w) { addLabeled(l, lw, c, w); }
    public void addComponentPair(JLabel l, int lw, Component c, int w) { addLabeled(l, lw, c, w); }

    public JLabel addLabel(String text, int align, int weight) { return addItem(new JLabel(text, align), weight); }
    public JLabel addText(String text, int align, int weight) { return addLabel(text, align, weight); }
    public JLabel addTitle(String text, int align, int weight) { return addLabel(text, align, weight); }

    public JButton addButton(String text, ActionListener l, int weight)
    {
        JButton b = addItem(new JButton(text), weight);
        b.addActionListener(l);
        return b;
    }

    public JButton createButton(String text, ActionListener l, int weight) { return addButton(text, l, weight); }

    public JTextField addTextField(String text, ActionListener l, int weight)
    {
        JTextField f = addItem(new JTextField(text), weight);
        // The listener is registered only when it is non-null, while addButton and addComboBox
        // register whatever they are given.
        if (l != null)
            f.addActionListener(l);
        return f;
    }

    public JTextField addTextField(String label, String text, ActionListener l)
    {
        JTextField f = new JTextField(text);
        // Label weight 0 against field weight 10 gives all spare row width to the field.
        addLabeled(new JLabel(label), 0, f, 10);
        if (l != null)
            f.addActionListener(l);
        return f;
    }

    public JComboBox<String> addComboBox(String label, ActionListener l)
    {
        JComboBox<String> b = new JComboBox<String>();
        // Weight 0 keeps the box at its preferred width. The box starts with no items, so the
        // caller must fill it.
        addLabeled(new JLabel(label), 0, b, 0);
        b.addActionListener(l);
        return b;
    }

    /** Adds a fixed gap of n pixels. */
    public void addGap(int n) { addItem(vertical ? Box.createVerticalStrut(n) : Box.createHorizontalStrut(n), 0); }
    /**
     * The strut also gets addItem's insets. Space between its neighbours therefore grows by n +
     * 2*gap; for example, n = 10 with gap = 3 adds 16 pixels.
     */
    public void addSpace(int n) { addGap(n); }
    public void addSpacing(int n) { addGap(n); }
    public void addPadding(int n) { addGap(n); }
    public void addTrailingGap(int n) { addGap(n); }

    /** Adds empty room that takes the given share of the spare space. */
    public void addFiller(int weight) { addItem(Box.createGlue(), weight); }
    /**
     * Glue with weight 0 takes no room. Called last with a positive weight, finishLayout pushes
     * the earlier children to the start.
     */
    public void addGlue(int weight) { addFiller(weight); }
    public void finishLayout(int weight) { addFiller(weight); }

    /**
     * The gap is copied into each child's constraints when it is added, so changing it affects
     * only children added afterwards.
     */
    public void setGap(int gap) { this.gap = gap; }
    public void setSpacing(int gap) { setGap(gap); }
    public void setInset(int gap) { setGap(gap); }
    public void setMargin(int gap) { setGap(gap); }
    public void setPadding(int gap) { setGap(gap); }
}
