/**
 * Callbacks for list entries being moved, added or removed by index.
 */
public interface ItemListener2 {
	public void onItemMoved(ListEntry source, int oldIndex, int newIndex);
	
	public void onItemAdded(ListEntry addedItem, int index);
	public void onItemRemoved(ListEntry removedItem);
	
}
