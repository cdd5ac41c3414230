/*
 * Draws a filled, black-outlined circle for each marker whose record index is present in the
 * primary or secondary data buffer, chosen by the layer's name. Callers add (index, color) pairs
 * with addMarker and drop them all with clear. On pass 0, paint maps each marker through the
 * buffer to a table row, reads two columns and turns them into screen coordinates with the
 * viewport's scale and offset. Selection, priority and change notifications do nothing.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class MarkerLayer implements Drawable {

	/**
	 * Kept in insertion order and drawn in that order, so a later marker covers an earlier one at
	 * the same spot.
	 */
	protected ArrayList<MarkerEntry> entries = new ArrayList<MarkerEntry>();
	
	protected String name;
	
	protected String key;
	
	public void clear()
	{
		entries.clear();
	}
	
	/**
	 * Appends without checking for an existing index, so adding the same index twice draws two
	 * circles there, the later on top.
	 */
	public void addMarker(int index, Color color)
	{
		MarkerEntry entry = new MarkerEntry(this);
		entry.index = index;
		entry.color = color;
		
		entries.add(entry);
		
	}
	
	public MarkerLayer(String name)
	{
		this.name = name;
		// The name decides which table and buffer paint uses; key is the name with strings[0]
		// appended.
		key = name + strings[0]; //$NON-NLS-1$
	}
	
	@Override
	public boolean isSelected(int index)
	{
		return false;
	}
	
	@Override
	public int getPriority(int index)
	{
		return 0;
	}
	
	@Override
	public void paint(DrawContext c, int flags)
	{
		try
		{
			if (c.pass != 0) return;
			
			Axis2 axis = c.axis;
			Viewport viewport = c.viewport;
			Graphics2D g = c.graphics;
			
			double sx = viewport.getScaleX();
			double ox = viewport.getOffsetX();
			double sz = viewport.getScaleZ();
			double oz = viewport.getOffsetZ();
			
			DataTable table = null;
			Buffer buffer = null;
			
			// The name is compared case-insensitively; if it matches neither text, table stays
			// null and nothing is drawn.
			if (name.equalsIgnoreCase(strings[4])) //$NON-NLS-1$
			{
				table = AppContext.getInstance().getPrimaryTable();
				buffer = AppContext.getInstance().getPrimaryBuffer();
			}
				
			if (name.equalsIgnoreCase(strings[2])) //$NON-NLS-1$
			{
				table = AppContext.getInstance().getSecondaryTable();
				buffer = AppContext.getInstance().getSecondaryBuffer();
			}
			
			if (table == null) return;
			
			table.getColumnIndex(key);
			int colX = table.getColumnIndex(strings[3]); //$NON-NLS-1$
			int colZ = table.getColumnIndex(strings[1]); //$NON-NLS-1$
			
			double unit = 60;
			
			if (AppContext.getInstance().isAlternateScale()) unit = 205;
			
			// The diameter is unit * sx clamped to 13..33 pixels: with sx 0.2, unit 60 gives 12,
			// raised to 13, and unit 205 gives 41, cut to 33.
			int size = Math.max((int) (unit * sx), 13);
			
			size = Math.min(size, 33);
			
			// Offsetting by half centres the circle on the point; size 24 starts the box 12 pixels
			// left of and above it.
			int half = size / 2;
			
			g.setStroke(ColorWrapper.DEFAULT_STROKE);
			
			for (MarkerEntry entry : entries)
			{
				// Markers whose index is not in the buffer are skipped; indexOf turns the index
				// into the table row.
				if (buffer.contains(entry.index))
				{
					int row = buffer.indexOf(entry.index);
					
					double value1 = table.getValue(row, colX);
					double value2 = table.getValue(row, colZ);
					
					int px = (int) (sx * value1 + ox);
					int py = (int) (sz * value2 + oz);
					
					g.setColor(entry.color);
					g.fillOval(px - half, py - half, size, size);
					
					g.setColor(Color.BLACK);
					g.drawOval(px - half, py - half, size, size);
				}
			}
		}
		catch (Exception ex)
		{
			// A failure logs here and skips the remaining markers for this paint call.
			ErrorLog.report(ex);
		}
		
	}

	@Override
	public void onItemChanged(Item item, int index) {		
		
	}
	
	@Override
	public void onRangeChanged(Item item, Item parent, int flags)
	{
		
	}

	private static final String[] strings;

	// the texts are stored XOR-masked and unmasked once on class load
	static
	{
		String[] b = { "", "", "", "", "" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		
		// Character i is XORed with the mask for position i % 5, so characters 0 and 5 share the
		// first mask and every string keeps its length.
		for (int a=0; a<b.length; a++)
		{
			char[] s = b[a].toCharArray();
			
			for (int i=0; i<s.length; i++)
			{
				int mask;
				
				switch (i % 5)
				{
				case 0: mask = 19; break;
				case 1: mask = 50; break;
				case 2: mask = 76; break;
				case 3: mask = 6; break;
				default: mask = 101; break;
				}
				
				s[i] = (char) (s[i] ^ mask);
			}
			
			b[a] = new String(s).intern();
		}
		
		strings = b;
	}
	
}
