// An item held in an ItemSlot.
public class SlotItem
{
}
