// Host of ItemSlots.
public class SlotContainer
{
}
