/*
 * Stacks a fixed set of chart panels vertically in equal-height rows and shows only the first
 * visibleCount of them. Each panel draws one ViewLayer tied to the shared host, plus a GridPainter
 * added at order -9999. The layer and overlay lists stay index-aligned with panelList. Layout is
 * manual: relayout sets the bounds and runs at construction, on every resize and from
 * setVisibleCount.
 */
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class MultiViewPanel extends JPanel implements ComponentListener
{
	public int visibleCount;
	public ArrayList<ViewLayer> itemList;
	public ArrayList<ChartPanel2> panelList;
	public ArrayList<GridPainter> overlayList;
	final MultiViewHost owner;
	
	public MultiViewPanel(final MultiViewHost owner,int panels)
	{
		super();
		
		this.visibleCount=1;
		this.itemList=new ArrayList<ViewLayer>();
		this.panelList=new ArrayList<ChartPanel2>();
		this.overlayList=new ArrayList<GridPainter>();
		
		this.owner=owner;
		
		boolean flag=MultiViewHost.flag;
		try
		{
			// With a null layout, relayout's setBounds calls alone place the panels.
			setLayout(null);
			
			for(int i=0;i<panels;i++)
			{
				ViewLayer item=new ViewLayer(owner);
				item.index=i;
				
				ChartPanel2 panel=new ChartPanel2(false);
				overlayList.add(new GridPainter());
				panel.getDrawingContext().addLayer(item,item.order);
				panel.getDrawingContext().addLayer(overlayList.get(i),-9999);
				// Colours follow the slot: red, blue, magenta, yellow and cyan for 0 to 4, black
				// beyond.
				Color color=Color.BLACK;
				if(i==0)
				{
					color=Color.RED;
				}
				if(i==1)
				{
					color=Color.BLUE;
				}
				if(i==2)
				{
					color=Color.MAGENTA;
				}
				if(i==3)
				{
					color=Color.YELLOW;
				}
				if(i==4)
				{
					color=Color.CYAN;
				}
				item.color=color;
				panel.setFrameColor(ColorWrapper.of(color));
				panelList.add(panel);
				itemList.add(item);
				
				add(panel);
				
				if(flag)break;
			}
			
			addComponentListener(this);
			relayout();
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	public void setOverlaysEnabled(boolean value)
	{
		boolean flag=MultiViewHost.flag;
		try
		{
			// Indexes panelList with the overlay index, relying on both lists having been filled
			// together in the constructor.
			for(int i=0;i<overlayList.size();i++)
			{
				overlayList.get(i).horizontalGrid=value;
				panelList.get(i).getDrawingContext().refresh();
				
				if(flag)break;
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public void componentResized(ComponentEvent e){try{relayout();}catch(Exception error){ErrorLog.report(error);}}
	@Override
	public void componentMoved(ComponentEvent e){}
	@Override
	public void componentShown(ComponentEvent e){}
	@Override
	public void componentHidden(ComponentEvent e){}
	
	public void relayout()
	{
		boolean flag=MultiViewHost.flag;
		try
		{
			int width=getSize().width;
			int height=getSize().height;
			
			// Clamped to 1..panel count: setVisibleCount(7) with 5 panels shows 5, and 0 shows 1.
			// With no panels the count becomes 0, and the division below throws an exception that
			// the catch reports.
			visibleCount=Math.max(1, visibleCount);
			visibleCount=Math.min(visibleCount, panelList.size());
			
			// Integer division: a height of 601 with 3 visible gives rows at y 0, 200 and 400,
			// leaving the last pixel empty.
			int panelHeight=height/visibleCount;
			
			for(int i=0;i<panelList.size();i++)
			{
				ChartPanel2 panel=null;boolean b=false;
				try
				{
					panel=panelList.get(i);b=i<visibleCount;
				}
				catch(Exception e)
				{
					throw e;
				}
				panel.setVisible(b);
				if(flag)break;
			}
			
			int[] y=new int[1];
			int i=0;
			do
			{
				if(i>=visibleCount)break;
				
				panelList.get(i).setBounds(0,y[0],width,panelHeight);
				y[0]+=panelHeight;
				i++;
			}while(!flag);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	public void setVisibleCount(int value)
	{
		try
		{
			// Stored unclamped; relayout brings it into range.
			visibleCount=value;
			relayout();
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
}
