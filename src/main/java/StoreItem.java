// An item of a SortedItemStore, kept in value order.
public class StoreItem extends ValuedItem
{
}
