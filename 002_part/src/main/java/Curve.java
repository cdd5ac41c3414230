/**
 * Stores a piecewise-linear curve in arrays sized CurveModel.maxPoints, and interpolate scans the
 * segments from the first one. It returns -9999 when x lies in no half-open segment
 * [breakpoints[i], breakpoints[i+1]) for i below pointCount. It also returns -9999 after printing
 * any exception.
 */
public class Curve {
   public double xScale;
   public double yScale;
   public int pointCount;
   public double[] keys;
   public double[] values;
   public double[] breakpoints;
   public double[] outputs;
   final CurveModel owner;

   public Curve(CurveModel owner) {
      this.owner = owner;
      this.xScale = 1000.0D;
      this.yScale = 1000.0D;
      this.pointCount = 0;
      this.keys = new double[CurveModel.maxPoints];
      this.values = new double[CurveModel.maxPoints];
      this.breakpoints = new double[CurveModel.maxPoints];
      this.outputs = new double[CurveModel.maxPoints];
   }

   public double interpolate(double x) {
      // The flag is read once on entry; if it is set, the do-while stops after testing only the
      // first segment.
      boolean stop = Feature.stopFlag;

      try {
         int i = 0;

         do {
            if(i >= this.pointCount) {
               return -9999.0D;
            }

            try {
               if(x >= this.breakpoints[i] && x < this.breakpoints[i + 1]) {
                  // Example: breakpoints 0 and 10 with outputs 100 and 200 give x = 2.5 the value
                  // 0.25 * 100 + 100 = 125.
                  return (x - this.breakpoints[i]) / (this.breakpoints[i + 1] - this.breakpoints[i]) * (this.outputs[i + 1] - this.outputs[i]) + this.outputs[i];
               }
            } catch (Exception e) {
               throw e;
            }

            ++i;
         } while(!stop);

         return -9999.0D;
      } catch (Exception e) {
         e.printStackTrace();
         return -9999.0D;
      }
   }
}
