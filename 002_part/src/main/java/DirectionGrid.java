/**
 * Builds a polar grid of LinearFit cells over a half circle of angles and a capped range of
 * distances. accumulateSample spreads each sample over nearby cells, weighting each by distance
 * and angle proximity. The constructor clamps the resolutions, limits the radial count to 50, and
 * gives each cell the angle and distance at its centre.
 */
public class DirectionGrid {
    public double baseWeight;
    public double baseDistance;
    public int angleBinCount;
    public double angleStep;
    public int radialBinCount;
    public double maxDistance;
    public double radialStep;
    public LinearFit[][] cells;
    final Calibration owner;

    public DirectionGrid(Calibration owner, double distanceMax, double distancePresolution, int anglePresolution) {
        this.owner = owner;
        try {
            // At least 10 angle bins span π. 10 bins give steps of π/10.
            angleBinCount = Math.max(anglePresolution, 10);
            angleStep = Math.PI / angleBinCount;
            radialStep = Math.max(distancePresolution, 10.0);
            // The range is raised to at least ten radial steps, so a step of 20 gives a minimum of
            // 200.
            maxDistance = Math.max(distanceMax, 10.0 * radialStep);
            radialBinCount = (int) (maxDistance / radialStep);

            // The radial count is capped at 50 and the step widened to keep the full range. For
            // example, 2000 with step 20 would give 100 bins, so it becomes 50 bins of 40.
            if (radialBinCount > 50) {
                radialBinCount = 50;
                radialStep = maxDistance / radialBinCount;
            }

            cells = new LinearFit[angleBinCount][radialBinCount];

            for (int a = 0; a < angleBinCount; a++) {
                for (int d = 0; d < radialBinCount; d++) {
                    cells[a][d] = new LinearFit(owner);
                    cells[a][d].angle = 0.5 * angleStep + a * angleStep;
                    cells[a][d].distance = 0.5 * radialStep + d * radialStep;
                }
            }

        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    public void accumulateSample(double d, double a, double x, double w) {
        try {
            // Clamping d keeps zero and negative distances in bin 0. The neighbourhood is ±2
            // radial bins clipped to the grid, so a d past the last bin plus two updates no radial
            // cell.
            d = Math.max(d, 0.001);
            int cd = (int) (d / radialStep);
            int dMin = Math.max(0, cd - 2);
            int dMax = Math.min(radialBinCount - 1, cd + 2);

            while (a < 0.0D) a += Math.PI;

            while (a > Math.PI) a -= Math.PI;

            int ca = (int) (a / angleStep);

            // Angles cover only a half circle, so the ±1 neighbours wrap around. An angle of
            // exactly π gives ca equal to the bin count, which wraps to 0.
            for (int ai = ca - 1; ai <= ca + 1; ai++) {
                int ao = ai;
                if (ai < 0) ao += angleBinCount;

                if (ao >= angleBinCount) ao -= angleBinCount;

                for (int di = dMin; di <= dMax; di++) {
                    LinearFit cell = cells[ao][di];
                    // The distance factor is squared: it is 1 at a cell's centre and 0.25 one step
                    // away. The cos² angle factor is 1 for the same direction and 0 for a
                    // perpendicular one.
                    double d0 = radialStep / (radialStep + Math.abs(d - cell.distance));
                    d0 *= d0;
                    double a0 = Math.cos(a - cell.angle);
                    cell.addSample(d, x, w * (a0 * a0) * d0);
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }
}
