/**
 * Computes fuzzy membership shaped as a trapezoid: 0 up to fadeInStart, rising linearly to 1 at
 * fadeInEnd, staying at 1 until fadeOutStart, and falling back to 0 at fadeOutEnd.
 */
public class TrapezoidMembership extends FuzzyFunction
{
    protected float fadeInStart;
    protected float fadeInEnd;
    protected float fadeOutStart;
    protected float fadeOutEnd;
    
    public TrapezoidMembership() {
        super();
        this.fadeInStart = 10.0f;
        this.fadeInEnd = 15.0f;
        this.fadeOutStart = 35.0f;
        this.fadeOutEnd = 45.0f;
    }
    
    public void setThresholds(final float tmpa, final float tmpb, final float tmpc, final float tmpd) {
        final int flag = FuzzyFunction.flag;
        final float delta1 = Math.abs(tmpa - this.fadeInStart);
        final float delta2 = Math.abs(tmpb - this.fadeInEnd);
        final float delta3 = Math.abs(tmpc - this.fadeOutStart);
        final float delta4 = Math.abs(tmpd - this.fadeOutEnd);
        // Changes under 0.001 on every bound are ignored, so dirty is not set when nothing really
        // changed.
        if (delta1 < 0.001f && delta2 < 0.001f && delta3 < 0.001f && delta4 < 0.001f) {
            return;
        }
        this.fadeInStart = tmpa;
        // Clamping keeps the bounds strictly increasing by at least 1e-4, so no ramp divides by
        // zero; setThresholds(20, 10, 30, 40) stores 20, 20.0001, 30, 40.
        this.fadeInStart = Math.max(1.0E-5f, this.fadeInStart);
        this.fadeInEnd = tmpb;
        this.fadeInEnd = Math.max(this.fadeInStart + 1.0E-4f, this.fadeInEnd);
        this.fadeOutStart = tmpc;
        this.fadeOutStart = Math.max(this.fadeInEnd + 1.0E-4f, this.fadeOutStart);
        this.fadeOutEnd = tmpd;
        this.fadeOutEnd = Math.max(this.fadeOutStart + 1.0E-4f, this.fadeOutEnd);
        this.dirty = true;
        if (flag != 0) {
            AppContext.counter++;
        }
    }
    
    @Override
    public float membership(final float curVal) {
        if (curVal <= this.fadeInStart) {
            return 0.0f;
        }
        if (curVal >= this.fadeInStart && curVal <= this.fadeInEnd) {
            // With the defaults, 12.5 gives (12.5-10)/5 = 0.5. At a shared bound, both
            // neighbouring branches give the same value; for example, 15 gives 1.
            return (curVal - this.fadeInStart) / (this.fadeInEnd - this.fadeInStart);
        }
        if (curVal >= this.fadeInEnd && curVal <= this.fadeOutStart) {
            return 1.0f;
        }
        if (curVal >= this.fadeOutStart && curVal <= this.fadeOutEnd) {
            // With the defaults, 40 gives (45-40)/10 = 0.5.
            return (this.fadeOutEnd - curVal) / (this.fadeOutEnd - this.fadeOutStart);
        }
        // Values above fadeOutEnd reach here, and so does NaN, which fails every comparison; both
        // give 0.
        return 0.0f;
    }
}
