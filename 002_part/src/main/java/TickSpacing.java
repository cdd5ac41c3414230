/**
 * Utility for computing nice axis tick spacing.
 *
 * <p>Calculates a step size of 1, 0.5 or 0.2 times a power of 10
 * that produces a readable number of ticks.</p>
 */
public class TickSpacing {

	/**
	 * Picks a "nice" tick spacing for the given span so the axis has
	 * roughly {@code targetTicks} ticks.
	 *
	 * @param span    the axis span in data units
	 * @param targetTicks desired number of ticks (clamped to 5-100)
	 */
	public static double niceStep(double span, int targetTicks) {
		int flags = LayoutUtil.flag;

		try {
			targetTicks = Math.max(Math.min(targetTicks, 100), 5);
			int largeThreshold = (targetTicks * 2);
			int smallThreshold = (targetTicks / 2);

			span = Math.max(1.0E-2, span);
			double stepSize = 1.0E-2;
			int ticks = (int)(span / stepSize);
			while (ticks > largeThreshold) {
				stepSize *= 10.0;
				ticks = (int)(span / stepSize);
				if (flags != 0) break;
			}

			if (ticks > smallThreshold) {
				return stepSize;
			}

			double halfStep = stepSize / 2.0;
			if ((int)(span / halfStep) > smallThreshold) {
				return halfStep;
			}

			return halfStep / 2.5;
		} catch (Exception e) {
			ErrorLog.log(e);
			return span / 5.0;
		}
	}
}
