import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/** A GridPanel whose children sit in given rows and columns (a label and its fields per row). */
public class FormLayout extends GridPanel
{
    public FormLayout(int gap, String title)
    {
        super(Orientation.Vertical, gap, title);
    }

    public void addCell(Component c, int row, int col, double weightX, double weightY)
    {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = col;
        g.gridy = row;
        g.weightx = weightX;
        g.weighty = weightY;
        g.fill = GridBagConstraints.BOTH;
        // the same gap on all sides puts neighbouring cells 2 * gap apart
        g.insets = new Insets(gap, gap, gap, gap);
        add(c, g);
        // keeps next past the last row used, so later GridPanel additions go below the form
        next = Math.max(next, row + 1);
    }

    /** Puts the cells in the row, the first as a label, the others stretching. */
    public void addRow(int row, Component... cells)
    {
        for (int i = 0; i < cells.length; i++)
            addCell(cells[i], row, i, i == 0 ? 0 : 1, 0);
    }

    public void addField(int row, JLabel label, Component c) { addRow(row, label, c); }
}
