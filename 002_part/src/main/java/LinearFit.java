/**
 * Accumulates weighted sums for a least-squares fit of y against x. addSample raises any weight
 * below 0.001 to 0.001, so zero or negative weights still count a little. solve is called after
 * the samples are added: it sets origin and bias and marks ok.
 */
public class LinearFit {

	public double A=0;
	public double B=0;
	public double sumW=0;
	public double TX=0;
	public double sumXX=0;
	public double sumXY=0;
	public double sumY=0;
	public boolean ok=false;
	public double origin=1000;
	public double bias=0, angle, distance;

	final Calibration owner;
	public LinearFit(Calibration owner) {
		this.owner = owner;
		A=0;
		B=0;
		sumW=0;
		TX=0;
		sumXX=0;
		sumXY=0;
		sumY=0;
		ok = false;
		origin = 1000;
		bias = 0;
	}
	
	public void addSample(double x, double y, double weight) {
		double z = Math.max(weight, 0.001);
		this.sumW += z;
		this.TX += z*x;
		this.sumXX += z*x*x;
		this.sumXY += z*x*y;
		this.sumY += z*y;
	}
	
	// Weighted least-squares line: origin receives 1000 divided by the slope, bias the intercept
	public void solve() {
		try {
			ok = false;
			double D = this.TX*this.TX - sumW*sumXX;
			// A near-zero determinant, e.g. when every x is the same, leaves ok false and keeps
			// the earlier origin and bias.
			if(Math.abs(D)<0.000100)
				return;
			
			double Y0 = (1000.0 / ((sumY*this.TX - sumW*this.sumXY) / D));
			double X0 = (this.TX*this.sumXY - sumY*sumXX) / D;
			
			origin = Y0;
			bias = X0;
			ok = true;			
		} catch(Exception ex) {
			ErrorLog.log(ex);
			ok = false;
		}
	}

}
