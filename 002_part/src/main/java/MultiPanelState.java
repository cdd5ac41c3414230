/**
 * Bundles the working state of a BasicPickWidget_MultiplePanel: three DataSet lists, two item
 * pools, two markers, a MouseKeyState and a MouseCoordinateTracker. Each is freshly constructed by
 * the constructor, and defaultIndex starts at -9999.
 */
public class MultiPanelState {

	protected MultiPanelState(BasicPickWidget_MultiplePanel panel) {
		int guard = PanelState.value;
		this.panel = panel;
		defaultIndex = -9999;
		leftList = new DataSet();
		rightList = new DataSet();
		spareList = new DataSet();
		primaryPool = new ItemPool();
		secondaryPool = new ItemPool(true);
		itemIndex = new MouseKeyState();
		firstSlots = new Marker(1);
		selection = new MouseCoordinateTracker();
		secondSlots = new Marker(2);
		if (guard != 0) {
			AppContext.counter++;
		}
	}
	
	final BasicPickWidget_MultiplePanel panel;
	
	public int defaultIndex;
	
	public DataSet leftList;
	
	public DataSet rightList;
	
	public DataSet spareList;
	
	public ItemPool primaryPool;
	
	public ItemPool secondaryPool;
	
	public MouseKeyState itemIndex;
	
	public Marker firstSlots;
	
	public MouseCoordinateTracker selection;
	
	public Marker secondSlots;
	
	/**
	 * The constructor leaves listener and layout null.
	 */
	public Config3 listener;
	
	public Controller layout;
}
