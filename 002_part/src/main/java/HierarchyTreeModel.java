/*
 * Adapts a hierarchy of ColorFlag and Holding objects to Swing's TreeModel so a JTree can show it.
 * Every ColorFlag node reports the same DataPointLabel summary, built from the root, as child 0,
 * so its real children sit one index higher than in childAt. Holding nodes expose one child per
 * key, in keys() order, through entryFor(key).node(); Model, ModelLabel and other nodes report no
 * children. Listeners are stored, but nothing in this class notifies them.
 */
import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class HierarchyTreeModel implements TreeModel {


    ColorFlag rootNode;
    DataPointLabel summaryNode;

    ArrayList<TreeModelListener> listeners = new ArrayList<>();

    public ColorFlag getRootNode() {
        return rootNode;
    }

    public HierarchyTreeModel(ColorFlag root) {
        try {
            rootNode = root;
            // If building the summary throws, the error is logged and summaryNode stays null,
            // while rootNode is already set.
            summaryNode = new DataPointLabel(rootNode);
        } catch (Exception exception) {
            ErrorLog.report(exception);
        }
    }

    @Override
    public Object getRoot() {
        return rootNode;
    }

    @Override
    public Object getChild(Object node, int index) {
        if (node instanceof ColorFlag) {
            if (index == 0) {
                return summaryNode;
            }
            // Real children are shifted by one because of the summary, so tree index 3 maps to
            // childAt(2).
            return (( ColorFlag) node).childAt(index - 1);
        }
        if (node instanceof Holding) {
            Holding holding = (Holding) node;
            // Child order follows keys(), so keys() must return the same order on every call for
            // getIndexOfChild to give matching indices.
            return holding.entryFor(holding.keys()[index]).node();
        }
        if (node instanceof Model) {
            return null;
        }
        return null;
    }

    @Override
    public int getChildCount(Object node) {
        if (node instanceof ColorFlag) {
            // The extra 1 counts the summary, so a flag with no real children still reports one
            // child, although isLeaf treats that flag as a leaf.
            return (( ColorFlag) node).childCount() + 1;
        }
        if (node instanceof Holding) {
            return (( Holding) node).keys().length;
        }
        if (node instanceof Model) {
            return 0;
        }
        if (node instanceof ModelLabel) {
            return 0;
        }
        return 0;
    }

    @Override
    public boolean isLeaf(Object node) {
        if (node instanceof DataPointLabel) {
            return true;
        }
        if (node instanceof ColorFlag) {
            if ((( ColorFlag) node).childCount() == 0) {
                return true;
            }
            return false;
        }
        if (node instanceof Holding) {
            return false;
        }
        if (node instanceof Model) {
            return true;
        }
        if (node instanceof ModelLabel) {
            return true;
        }
        return true;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object node) {
    }

    /**
     * Children are found by identity (==), not equals, and -1 means the child is not found under
     * that parent.
     */
    @Override
    public int getIndexOfChild(Object parent, Object child) {
        int guard = ColorFlag.loopGuard;
        // Any DataPointLabel is reported at index 0 whatever the parent, matching getChild's
        // placement of the summary.
        if (child instanceof DataPointLabel) {
            return 0;
        }
        if (parent instanceof ColorFlag) {
            ColorFlag parent2 = (ColorFlag) parent;
            int count = parent2 .childCount();

            for (int i = 0; i < count; i++) {
                if (child == parent2 .childAt(i)) {
                    // Adds 1 for the same summary offset as getChild, so childAt(0) is reported at
                    // tree index 1.
                    return i + 1;
                }
                if (guard != 0) {
                    break;
                }
            }
            return -1;
        }
        if (parent instanceof Holding) {
            Holding holding2 = (Holding) parent;
            ChildItem[] arr = holding2.keys();
            for (int i = 0; i < arr.length; i++) {
                ChildItem key = arr[i];
                // A child matches either the entry itself or the node it wraps, since getChild
                // hands out the node.
                if (holding2.entryFor(key) == child) {
                    return i;
                }
                if (holding2.entryFor(key).node() == child) {
                    return i;
                }
                if (guard != 0) {
                    break;
                }
            }
            return -1;
        }
        if (parent instanceof Model) {
            return -1;
        }
        return -1;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }

}
