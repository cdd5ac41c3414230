/*
 * Stores a polygon as parallel x and y coordinate arrays, fills it on screen through a viewport
 * mapping, saves and loads it in a small binary format, and tests whether a point lies inside.
 * contains first checks nearness to a vertex and the bounding box, then turns a test line until it
 * passes through no vertex, and counts how many edges that line crosses ahead of the point; an odd
 * count means inside. crossesEdge reads the angle and test point that contains stores in fields,
 * so it depends on contains having set them first.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.RandomAccessFile;

public class Polygon implements Drawable
{
	public Color	color;
	protected	int[]	screenX;
	protected	int[]	screenY;
	public	double[] xs;
	public	double[] ys;
	public double sinAngle;
	public double cosAngle;
	/**
	 * Test point and test line direction, written by contains and read by crossesEdge.
	 */
	public	double testX;
	public	double testY;
	/**
	 * With fewer than three points the coordinate arrays stay null, so the polygon is empty and
	 * isValid returns false.
	 */
	public	Polygon(int pointCount)
	{
		screenX	= new int[3];
		screenY	= new int[3];
		
		this.color =
			new Color(0xc0, 0xff, 0xc0);
			
		try
		{
				if (pointCount<3)
				{
					return;
				}
			
				xs	= new double[pointCount];
				ys	= new double[pointCount];
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Copies the input coordinates into new arrays and needs ysIn to have at least as many entries
	 * as xsIn; fewer than three points leave the polygon empty.
	 */
	public Polygon(double[] xsIn, double[] ysIn)
	{
		int flag = Polygon.flag;
		
		screenX	= new int[3];
		screenY	= new int[3];
		
		this.color =
			new Color(0xc0, 0xff, 0xc0);
			
		try
		{
					if (xsIn.length<3)
					{
						return;
					}
				
					xs = new double[xsIn.length];
					ys = new double[xsIn.length];
					
					for (int i=0; i<xsIn.length; i++)
					{
						xs[i] = xsIn[i];
						ys[i] = ysIn[i];
						if (flag != 0)
						{
							break;
						}
					}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	public Polygon()
	{
		screenX	= new int[3];
		screenY	= new int[3];
		
		this.color =
			new Color(0xc0, 0xff, 0xc0);
	}

	public static int	flag;
	
	public static void selfTest()
	{
		try
		{
			// Builds a 100 by 100 square and uses its centre as the test point, which contains
			// should report as inside.
			Polygon square = new Polygon(4);
			
			square.xs[0] = 0.0;
			square.ys[0] = 0.0;
			square.xs[1] = 100.0;
			square.ys[1] = 0.0;
			square.xs[2] = 100.0;
			square.ys[2] = 100.0;
			square.xs[3] = 0.0;
			square.ys[3] = 100.0;
			
			if (square.contains(50.0, 50.0))
			{
				System.out.println(strings[0]);
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	public void clear()
	{
			xs=null;
			ys=null;
	}
	
	/**
	 * A usable polygon needs both coordinate arrays, each with at least three entries.
	 */
	public boolean isValid()
	{
			if (xs==null || ys==null)
			{
				return false;
			}
			
			if (xs.length<3 || ys.length<3)
			{
				return false;
			}
			
			return true;
	}
	
		static private final String[] strings= {
			unscramble(""),
			unscramble(""),
			unscramble("")
		};
		
	// strings are stored XOR-scrambled with a five-step key
	static private String unscramble(String text)
	{
		char[] chars = text.toCharArray();
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Reads the layout that save writes: a magic int, a version int, a point count, then one x,y
	 * pair of doubles per point. Coordinates are cleared first, so a missing file, an unknown
	 * version or a count below three leaves the polygon empty, while a wrong magic value is logged
	 * and rethrown.
	 */
	public void load(final String	path)
		throws Exception	
	{
		int flag = Polygon.flag;
		try
		{
				xs = null;
				ys = null;
				
				if (!FileUtil.exists(path))
				{
					return;
				}
				
				RandomAccessFile fileHandle = new RandomAccessFile(path,strings[1]);
	
				int fileType = fileHandle.readInt();
	
				try
				{
					if (fileType!=0x000E5F1E)
					{
						throw new Exception(strings[2]);
					}
				}
				catch (Exception e)
				{
					throw e;
				}
				
							int version = fileHandle.readInt();
							
							if (version==1000)
							{
								int pointCount = fileHandle.readInt();
								
								if (pointCount<3)
								{
									fileHandle.close();
									return;
								}
								
								this.xs = new double[pointCount];
								ys = new double[pointCount];
								
								for (int i=0; i<pointCount; i++)
								{
									xs[i] = fileHandle.readDouble();
									ys[i] = fileHandle.readDouble();
									if (flag != 0)
									{
										break;
									}
								}
							}
				fileHandle.close();
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw e;
		}
	}

	/**
	 * A null xs is written as count 0, which load turns back into an empty polygon because 0 is
	 * below three.
	 */
	public void save(final String	path)
		throws Exception	
	{
		int flag = Polygon.flag;
		try
		{
			RandomAccessFile fileHandle = new RandomAccessFile(path,strings[1]);
	
			int fileType = 0x000E5F1E;
	
			try
			{
				fileHandle.writeInt(fileType);
				
						int version = 1000;
						fileHandle.writeInt(version);
						
						try
						{
										if (version == 1000) 
										{
												if (xs==null)
												{
													fileHandle.writeInt(0);
													fileHandle.close();
													return;
												}
												
												fileHandle.writeInt(xs.length);
		
												for (int i = 0; i < xs.length; i++) 
												{
													fileHandle.writeDouble(xs[i]);
													fileHandle.writeDouble(ys[i]);
													if (flag != 0)
													{
														break;
													}
												}
										}
						}
						catch (Exception e)
						{
							throw e;
						}
						
						fileHandle.close();
			}
			catch (Exception e)
			{
				throw e;
			}
			
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw e;
		}
	}
		
	/**
	 * Goes through the array constructor, so the copy gets its own coordinate arrays; an empty
	 * polygon copies to an empty one.
	 */
	public Polygon copy()
	{
		try
		{
			return (	xs!=null? new Polygon(xs,ys) : new Polygon());
		} 
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		
		return	new Polygon();
	}
	
	//========================================================================
	public boolean contains(double pointX, double pointY)
	{
		int flag = Polygon.flag;
		try
		{
			if (xs==null) return false;			

			testX	= pointX;
			testY	= pointY;
			
			//compute the bounding box
			double	maxX	= -Double.MAX_VALUE;
			double	minX	= Double.MAX_VALUE;
			double	maxY	= -Double.MAX_VALUE;
			double	minY	= Double.MAX_VALUE;
			// The nearest vertex, measured by Manhattan distance, is tracked in the same pass that
			// builds the bounding box.
			double	minDiff	= Double.MAX_VALUE;
			int	minIndex	= -9999;
					
			for	(int	i=0; i<xs.length; i++)
			{
				minX	= Math.min(xs[i], minX);
				maxX	= Math.max(xs[i], maxX);
				
				minY	= Math.min(ys[i], minY);
				maxY	= Math.max(ys[i], maxY);
				
				double	diff= Math.abs(testX-xs[i])+Math.abs(testY-ys[i]); 
				if (diff<minDiff)
				{	
					minIndex= i;
					minDiff	= diff;
				}
				if (flag != 0)
				{
					break;
				}
			}
			
	
			double	epsilon	= 0.00001*Math.min(maxX-minX, maxY-minY);
			// The tolerance is a hundred-thousandth of the larger box side; for a 100 by 100
			// square it is 0.001.
			epsilon	= 0.00001*Math.max(maxX-minX, maxY-minY);
	
			// if the point is close to a vertex, then return true
			if (minDiff < epsilon)
			{
				return	true;
			}
		
			// Points on or beyond the box edges count as outside unless they already matched a
			// vertex above.
			if (pointY>=maxY)
			{
				return	false;
			}
			if (pointY<=minY)
			{
				return	false;
			}
			if (pointX>=maxX)
			{
				return	false;
			}
			if (pointX<=minX)
			{
				return	false;
			}
	
			// find a test line that does not go through any vertex
	
			boolean	voteAgain	= true;
			
			// Starting at angle 0, the direction turns by du each round until no vertex ahead of
			// the point lies within 1e-7 of the larger box side from the line. crossesEdge rejects
			// crossings at edge endpoints, so a line through a vertex would miss both edges that
			// meet there.
			double	du	= 0.00031415558973857936;
			double	u	= -du;
			cosAngle	= 1.0;
			sinAngle	= 0.0;
			while	(voteAgain)
			{
				voteAgain	= false;
				u	+= du;
	
				cosAngle	= Math.cos(u);
				sinAngle	= Math.sin(u);
	
				for (int	i=0; i<xs.length; i++)
				{
					if (voteAgain)
					{
						break;
					}
	
					// d is how far along the test line the vertex projects; only vertices ahead of
					// the point (d > 0) matter.
					double	d= (xs[i]-testX)*cosAngle+(ys[i]-testY)*sinAngle;
	
					if (d>0)
					{
						// need to test
	
						double	ix= pointX+d*cosAngle;
						double	iy= pointY+d*sinAngle;
	
						double	diff= Math.abs(ix-xs[i])+Math.abs(iy-ys[i]);
	
						double	diff2=
						      0.0000001*Math.max(maxX-minX, maxY-minY);
						if (diff<diff2)
						{	// close to vertex, so try another angle
							voteAgain	= true;
						}
					}
					if (flag != 0)
					{
						break;
					}
				}
				
				if (flag != 0)
				{
					break;
				}
			}	// endwhile
	
			
			// For the selfTest square and point (50,50), angle 0 crosses the right edge at
			// distance 50 and the left edge behind the point at -50, so count is 1 and the point
			// is inside.
			int	count	= 0;
	
			
			for (int	i=0; i<xs.length-1; i++)
			{
				if (crossesEdge(xs[i], ys[i], xs[i+1], ys[i+1]))
				{
					count++;
				}
				if (flag != 0)
				{
					break;
				}
			}
			//repeat last vertex in order to complete the polygon
			
			if (crossesEdge(xs[0], ys[0], xs[xs.length-1], ys[xs.length-1]))
			{
				count++;
			}
	
			if	(count%2==1)
			{	//odd
				return	true;	
			}
	
			return	false;
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			return	false;
		}
	}
		
	//========================================================================
	protected boolean crossesEdge(
		double	x0,
		double	y0,
		double	x1,
		double	y1)
	{
			double	x;
		try
		{
			// u is where the crossing falls along the edge from (x0,y0), and x is its signed
			// distance from the test point along the test direction; the threshold guards the
			// shared denominator.
			if (Math.abs(sinAngle*(x1-x0)-cosAngle*(y1-y0))<0.0000001)
			{
				return	false;	// skip parallel edges
			}
			
			// check whether the test line and the edge have a common point
	
			double	u= (sinAngle*(testX-x0)-cosAngle*(testY-y0))
			     / (sinAngle*(x1-x0)-cosAngle*(y1-y0));
	
			// Strict bounds drop crossings exactly at an endpoint, which the angle search in
			// contains prevents.
			if (u<=0 || u>=1)
			{
				return	false; // no crossing
			}
	
			// edge and test line cross; the crossing counts only if it lies ahead of the test point
	
			if (Math.abs(cosAngle)>0.01)
			{	
				// With cosAngle above 0.01, dividing the x offset by cosAngle gives the distance
				// along the line.
				x= (x0-testX+u*(x1-x0))/cosAngle;
				if (flag != 0)
				{
					x= (y0-testY+u*(y1-y0))/sinAngle;
				}
			}
			else
			{	// cosAngle is small
				// use other formula
				x= (y0-testY+u*(y1-y0))/sinAngle;
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			return	false;
		}
	
			if (x>0)
			{	
				return	true; // crossing
			}
	
			return	false;
	}
	
	@Override
	public	boolean	isSelected(int	samplePosition)
	{
		return	false;
	}

	@Override
	public	int		getPriority(int	samplePosition)
	{
		return	0;
	}


	@Override
	public	void	paint(DrawContext  context,	int	samplePosition)
	{
		int flag = Polygon.flag;
		try
		{
			if (xs==null) return;
			if	(xs.length<2)
			{
				return;
			}
	
            // The screen buffers start at length 3 and are reallocated whenever the point count
            // differs, so fillPolygon gets exactly one entry per vertex.
            if (screenY.length !=	xs.length)
            {
                    screenY =  new int[xs.length];
                    screenX =  new int[xs.length];
            }
	
			// Drawing happens only in pass 0.
			if (context.pass != 0)
			{
				return;
			}

			Viewport	viewport= context.viewport;
	
			final	Graphics2D	g= context.graphics;
	
			g.setColor(color);
	
            final double	alpha	= viewport.scaleX();
            final double	beta	= viewport.offsetX();
            final double	gamma	= viewport.scaleY();
            final double	delta	= viewport.offsetY();
	
			for (int	i=0; i<xs.length; i++)
			{
				screenX[i]= (int) (alpha*xs[i]+beta);
				screenY[i]= (int) (gamma*ys[i]+delta);
				
				if (flag != 0)
				{
					break;
				}
			}
			g.fillPolygon(screenX,screenY,screenX.length);
		}
		catch (Exception	err)
		{
			ErrorLog.log(err);
		}
		
	}
		
	@Override
	public	void	onItemChanged(Item        xAxis,	int	position)
	{	
	}
	
	@Override
	public	void	onRangeChanged(	Item	xAxis,	Item	yAxis,	int	position)
	{
		try
		{
			if (xs==null)
			{
				return;
			}
			
			// Passes the x and y coordinates to the two axis items; an empty polygon passes
			// nothing.
			xAxis.setValues(xs);
			yAxis.setValues(ys);
		}
		catch (Exception	err)
		{
			ErrorLog.log(err);
		}
	}
}
