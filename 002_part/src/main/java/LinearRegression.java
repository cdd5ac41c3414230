/**
 * Performs a least-squares calculation to find a line that the points lie on.
 * The slope, intercept, and distance from the best-fit line are computed.
 */
public class LinearRegression
{

    public double sumX = 0.0, sumY = 0.0, sumXX = 0.0, sumXY = 0.0;
    public int count = 0;
    public double slope = 0.0, intercept = 0.0;
    public double projectedX, projectedY, distance;

    protected boolean fitted = false;




    public boolean isFitted() { return(fitted); }




    /**
     * Resets the sums and the count to zero, clears current fit.
     */
    public void reset()
    {
        fitted = false;
        sumX = 0.0; sumY = 0.0; sumXX = 0.0; sumXY = 0.0;
        count = 0;
    }



    public void projectPoint(double xIn, double yIn)
    {
        try
        {
            double distX = yIn - (slope * xIn + intercept);
            double distY = xIn + slope * yIn - slope * intercept;

            // foot of the perpendicular from the point onto the fitted line
            projectedX = (xIn + slope * yIn - slope * intercept) / (1 + slope * slope);
            projectedY = projectedX * slope + intercept;

            // distance along the line from its y-intercept to the projected point
            distance = projectedX * Math.sqrt(1 + slope * slope);
        }
        catch(Exception ex) { ErrorLog.log(ex); }
    }


    /**
     * Adds a new point to the sums (the fit is marked as invalid).
     */
    public void addPoint(double x, double y)
    {
        fitted = false;

        sumX         	+= x;
        sumY      		+= y;
        sumXX   		+= x*x;
        sumXY 			+= x*y;
        count++;
    }




    /**
     * @returns true if a linear-fit could be calculated; false if failed.
     */
    public boolean fit()
    {
        try
        {
            fitted = false;

            // need at least two points to compute a 1D line!!
            if(count < 2) return(false);

            // compute the regression coefficients
            double a = count * sumXY - sumX * sumY;
            double b = count * sumXX - sumX * sumX;
            if(Math.abs(b) < 1e-20) return(false);
            slope = a / b;
            intercept = (sumY - slope*sumX) / count;

            fitted = true;

            return(true);
        }
        catch(Exception ex) { ErrorLog.log(ex); }
        return(false);
    }



}
