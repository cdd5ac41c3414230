/*
 * Draws a green hyperbola-shaped curve on drawing pass 1, sampled at 100 points and joined by 99
 * line segments mapped through the viewport's scale and bias. The public fields amplitude,
 * velocity and dampingPercent set the shape and must be assigned before paint draws anything; the
 * selection and priority methods return fixed values.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class CurveRenderer implements Drawable {
	 public double amplitude;
	    public double velocity;
	    public double dampingPercent;
   
	    public CurveRenderer()
	    {
	        // With amplitude at 0 and velocity left at its default 0, paint returns early until
	        // both are set to at least 10.
	        amplitude = 0;
	        dampingPercent = 25;
	    }
	    
	    @Override
	    public boolean isSelected(int side){return false;}
	    @Override
	    public int getPriority(int sider){return 1;}
	    
	    @Override
	    public void paint(DrawContext dc,int boxid)
	    {
	        try
	        {
	            if (dc.pass != 1)
	            {
	                return;
	            }
	            if (velocity < 10)
	            {
	                return;
	            }
	            if (amplitude < 10)
	            {
	                return;
	            }
	                
	            if (dampingPercent <1)
	            {
	                return;
	            }
	            
	            // The percentage becomes a factor above 1, which keeps the square root real: 25
	            // gives damping 1.25 and rootpart sqrt(1.5625 - 1) = 0.75.
	            double damping = 1 + (dampingPercent * .01);
	            double rootpart = Math.sqrt(damping * damping - 1);            
	            // The horizontal span is chosen so the curve ends at amplitude * damping, because
	            // at the last offset startval equals amplitude * rootpart; amplitude 100 and
	            // velocity 20 give time 1.5, a final startval of 75 and an end value of sqrt(10000
	            // + 5625) = 125.
	            double time = .001*amplitude*velocity*rootpart;
	            
	            double iter_points = 100;

	            double dur = time;

	            double timeper =  dur/(iter_points-1);
	           
	            Axis2 ax = dc.axis;
	            Viewport ds = dc.viewport;
	            Graphics2D g2 = dc.graphics;


	            double xscale = ds.getXScale();
	            double xbias = ds.getXBias();

	            double yscale = ds.getYScale();
	            double ybias = ds.getYBias();
            
	            
	            g2.setColor(Color.green);
	            g2.setStroke(ColorWrapper.DEFAULT_STROKE);
	            
	            int prevx = 0;
	            int prevy = 0;
	            
	            int nextx = 0;
	            int nexty = 0;
	            
	            for (int i = 1; i < iter_points; i++)
	            {
	                
	                double prevoffset = (i - 1) * timeper;
	                double nextoffset = i * timeper;
	                
	                double startval = 1000*prevoffset/velocity;
	                double endval = 1000*nextoffset/velocity;
	                
	                prevx = (int)(xscale * prevoffset + xbias);
	                // Each y is sqrt(amplitude^2 + startval^2), which equals amplitude at offset
	                // 0.
	                double rsq = amplitude*amplitude + startval*startval;

	                double rdata = Math.sqrt(rsq);
	                double rpix = yscale*rdata;

	                prevy = (int)(rpix + ybias);
	                
	                nextx = (int)(xscale * nextoffset + xbias);
	                rsq = amplitude*amplitude + endval*endval;
	                rdata = Math.sqrt(rsq);
	                rpix = yscale*rdata;
	                
	                nexty = (int)(rpix + ybias);
	                g2.drawLine(prevx, prevy, nextx, nexty);
	            }
	                                       
	        }
	        catch(Exception e)
	        {
	            // Any failure while drawing is reported, and paint returns normally.
	            ErrorLog.report(e);
	            
	        }
	    }
	    
		@Override
		public void onRangeChanged(Item currSource,
				Item newSource, int side)
		{
	
		}
		
	    @Override
	    public void onItemChanged(Item soruce, int side)
	    {
	    	
	    }
}
