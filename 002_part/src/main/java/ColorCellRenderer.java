/*
 * Table cell renderer that draws each cell as a button showing the value's text. Selected cells
 * use the table's selection colors unless ColorFlag.state is nonzero; otherwise cells use the
 * UIManager color looked up by colorKey.
 */
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends JButton implements TableCellRenderer {
    private static final String colorKey;

    public ColorCellRenderer() {
        // Opaque, so the background set for each cell is actually painted.
        this.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
            // A nonzero ColorFlag.state replaces the selection colors with the unselected ones.
            if (ColorFlag.state != 0) {
                this.setForeground(table.getForeground());
                this.setBackground(UIManager.getColor(colorKey));
            }
        } else {
            this.setForeground(table.getForeground());
            this.setBackground(UIManager.getColor(colorKey));
        }
        // Null values render as empty text; the same instance is returned and reconfigured for
        // every cell.
        String label = value == null ? "" : value.toString();
        this.setText(label);
        return this;
    }

    // Decodes the XOR-encoded UIManager key.
    static {
        char[] array = "".toCharArray();
        for (int j = 0; j < array.length; j++) {
            char key;
            switch (j % 5) {
                case 0: key = 87; break;
                case 1: key = 9; break;
                case 2: key = 14; break;
                case 3: key = 31; break;
                default: key = 110; break;
            }
            array[j] = (char) (array[j] ^ key);
        }
        colorKey = new String(array).intern();
    }
}
