/*
 * Panel whose drawing is handed to a ColorRenderer. Each paint asks it for an image the size of
 * the whole panel for the current value range and draws that image at the origin.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class ChartPanel3 extends JPanel
	{
	protected ColorRenderer		renderer = new ColorRenderer( );
	protected double			rangeMin = 0, rangeMax = 100;
		
	public void setColor( Color value )
		{
		try
			{
			// A null color is ignored, so the renderer keeps whatever color it had.
			if ( value != null )
				renderer.color = value;
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	public void setLabel( String value )
		{
		try
			{
			renderer.setLabel( value );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	public void setRange( double min, double max )
		{
		try
			{
			rangeMin = min;
			rangeMax = max;
			
			// A new range only shows on the next paint, so a repaint is requested at once.
			repaint( );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	@Override
	public void paintComponent( Graphics g )
		{
		try
			{
			Dimension size = getSize( );
			
			Image image = 
					renderer.render(
							size.width, 
							size.height,
							rangeMin,
							rangeMax );
			
			( (Graphics2D) g ).drawImage( 
					image, 0, 0, null );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
	}
