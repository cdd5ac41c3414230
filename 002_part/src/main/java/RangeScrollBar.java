/*
 * Turns a visible data window inside a larger data extent into a thumb position and size on a
 * fixed 0..10000 scroll range, and turns user scrolling back into a window for a weakly held
 * listener. setRange stores the extents and picks one of three mappings by orientation and
 * direction; each sets scale and offset so that value = scale*data + offset, and
 * adjustmentValueChanged inverts that map. The updating flag is raised around programmatic
 * setValues calls so the events they raise are not reported back as user scrolls.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.ref.WeakReference;

import javax.swing.JScrollBar;

public class RangeScrollBar extends JScrollBar implements AdjustmentListener {
	
	public boolean updating=true;	
	protected double minValue=0.0f;	
	protected double maxValue=110.0f;	
	protected double rangeStart=0.0f;	
	protected double rangeEnd=110.0f;
	protected int lastValue;	
	protected double scale=1.0f;
	protected double offset=1.0f;
	public BasemapType direction=BasemapType.Normal;
	/**
	 * Held weakly, so the bar does not keep the listener alive; once it is collected,
	 * notifications are dropped.
	 */
	protected WeakReference<RangeListener2> listenerRef;
	public RangeScrollBar(int orientation,RangeListener2 listener) {
		super(orientation);

		try {
			if( listener != null ) this.listenerRef=new WeakReference<RangeListener2>(listener);
			addAdjustmentListener(this);
			setEnabled(false);
		} catch(Exception e) {
			ErrorLog.log(e);
		}

	}
	
	public void adjustmentValueChanged(AdjustmentEvent arg0) {
		
		try {
			
			if( updating==true ) return;
			
			// A thumb spanning nearly the whole 10000 range leaves nothing to scroll, so the bar
			// resets instead of reporting.
			if( getVisibleAmount() > 9998 ) {
				resetRange();
				return;
			}
			
			if( getOrientation() ==  JScrollBar.HORIZONTAL || direction ==  BasemapType.Inverted ) {
				
				// Example: scale 100 and offset 0 turn value 2000 into start 20; with a window of
				// 20 the listener gets 20 to 40.
				double start=((double)getValue()-offset)/scale;
				
				double end=start+(rangeEnd-rangeStart);
				
				RangeListener2 listener;
				if(listenerRef != null) {
					listener=listenerRef.get();
					if( listener != null ) listener.onRangeChanged(this, getOrientation(), start, end);
				}
			} else {
				

				// Under the reversed map the value marks the top of the window, so it runs
				// downward and is reported as end, start in ascending order. Example: value 6000,
				// offset 10000 and scale -100 give start 40 and end 20, sent as 20 to 40.
				double start=((double)getValue()-offset)/scale;
				
				double end=start-(rangeEnd-rangeStart);
				
				RangeListener2 listener;
				if(listenerRef != null) {
					listener=listenerRef.get();
					if( listener != null ) listener.onRangeChanged(this, getOrientation(), end, start);
				}
			}
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void resetRange() {
		try {
			updating=true;
			setValues(0, 10000, 0, 10000);
			setEnabled(false);
		} 
		catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void setRange(double minValue,double maxValue,double rangeStart,double rangeEnd) 
	{
		try {
			updating=true;
			
			// The extent is widened to include the window, so a window outside minValue..maxValue
			// still fits.
			double actualMinValue=Math.min(rangeStart,minValue);
			double actualMaxValue=Math.max(rangeEnd,maxValue);
			
			this.minValue=actualMinValue;
			this.maxValue=actualMaxValue;
			this.rangeStart=rangeStart;
			this.rangeEnd=rangeEnd;
	
			// A window covering at least 99.9% of the extent leaves no room to scroll, so the bar
			// is disabled with a full thumb.
			if( Math.abs(rangeEnd-rangeStart) >= (0.999*Math.abs(actualMaxValue-actualMinValue)) ) {
				resetRange();
			} else {
				
				if( JScrollBar.HORIZONTAL == getOrientation() ) {
					applyDirectScale();
				} else if( direction==BasemapType.Inverted ) {
					applyInvertedScale();
				} else {
					applyNegativeScale();
				}		
				
				updating=false;
			}
		} catch(Exception e) {
			ErrorLog.log(e);
			setEnabled(false);
		}
	}
	protected void applyInvertedScale() {
		try {
			updating=true;
			
			double scrollBarSize=(double)10000*(rangeEnd-rangeStart)/(maxValue-minValue);
			
			if( scrollBarSize > 9999.5 ) {
				resetRange();
			} else {
				
				// Linear map from data values onto the 0..10000 scroll range
				this.scale=((double)10000-scrollBarSize)/(maxValue-minValue-(rangeEnd-rangeStart));
				this.offset=-(scale*minValue);
				double start=(scale*rangeStart)+offset;
				try {
					setValues((int)start,(int)scrollBarSize,0,10000);
					
					if( isEnabled() == false ) setEnabled(true);
				} catch(Exception e) {
					throw e;
				}
				updating=false;
			}
		} catch(Exception e) {
			ErrorLog.log(e);
			setEnabled(false);
		}
	} 
	
	protected void applyNegativeScale() {
		try {
			updating=true;
			
			double scrollBarSize=(double)10000*Math.abs(rangeEnd-rangeStart)/Math.abs(maxValue-minValue);
			
			if( scrollBarSize > 9999.5 ) {
				resetRange();
			} else {
				
				// Reversed map: the maximum value sits at the start of the scroll range
				this.scale=-((double)10000-scrollBarSize)/(maxValue-minValue-(rangeEnd-rangeStart));
				// Anchoring on maxValue puts the largest value at 0. With extent 0..100 and window
				// 20..40, scale -100 and offset 10000 give thumb start 6000 from rangeEnd.
				this.offset=-(scale*maxValue);
				double start=(scale*rangeEnd)+offset;
				try {
					setValues((int)start,(int)scrollBarSize,0,10000);
					
					if( isEnabled() == false ) setEnabled(true);
				} catch(Exception e) {
					throw e;
				}
				updating=false;
			}
		} catch(Exception e) {
			ErrorLog.log(e);
			setEnabled(false);
		}
	}
	
	protected void applyDirectScale() {
		try {
			updating=true;
			
			double scrollBarSize=(double)10000*(rangeEnd-rangeStart)/(maxValue-minValue);
			
			if( scrollBarSize > 9999.5 ) {
				resetRange();
			} else {
				
				// Example: extent 0..100 and window 20..40 give size 2000, scale 8000/80 = 100,
				// offset 0 and thumb start 2000.
				this.scale=((double)10000-scrollBarSize)/(maxValue-minValue-(rangeEnd-rangeStart));
				this.offset=-(scale*minValue);
				double start=(scale*rangeStart)+offset;
				try {
					setValues((int)start,(int)scrollBarSize,0,10000);
					
					if( isEnabled() == false ) setEnabled(true);
				} catch(Exception e) {
					throw e;
				}
				updating=false;
			}
		} catch(Exception e) {
			ErrorLog.log(e);
			setEnabled(false);
		}
	} 
}
