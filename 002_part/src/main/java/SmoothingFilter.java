/**
 * Smooths a float array in place, either with a fixed three-point weighted average (smooth) or
 * with a symmetric kernel built from a FuzzyFunction (applyKernel). The kernel is rebuilt lazily:
 * setSource and the setters only mark it dirty and not ready, and applyKernel calls computeKernel
 * when this filter or its source reports dirty. Both methods write into a shared scratch buffer
 * and copy back afterwards, so each output reads only original neighbour values.
 */
public class SmoothingFilter
{
   protected boolean dirty;
   protected boolean ready;
   protected FuzzyFunction source;

   protected float rate;
   protected int windowSize;

   protected float[] kernel;
   protected float[] buffer;

   public void smooth( float[] data, int n )
   {
      try
      {
         if (data == null)
            return;

         int count = Math.min(n, data.length);

         // Arrays with fewer than ten elements are left unchanged, and applyKernel uses the same
         // limit.
         if (count < 10)
            return;

         if (count > buffer.length)
            buffer = new float[count + 100];

         // The weights are 0.25, 0.5 and 0.25, and at the ends the missing neighbour is dropped,
         // so data starting 4, 8 gives a first output of 0.5*4 + 0.25*8 = 4.
         for (int i = 0; i < count; i++)
         {
            float value = 0.5f * data[i];

            if (i - 1 >= 0)
               value += 0.25f * data[i - 1];

            if (i + 1 < count)
               value += 0.25f * data[i + 1];

            buffer[i] = value;
         }

         for (int i = 0; i < count; i++)
            data[i] = buffer[i];
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public void applyKernel( float[] data, int n )
   {
      try
      {
         if (source == null)
            return;

         if (data == null)
            return;

         int count = Math.min(n, data.length);

         if (count < 10)
            return;

         if (source.dirty || dirty || !ready)
            computeKernel();

         if (!ready)
            return;

         if (count > buffer.length)
            buffer = new float[count + 100];

         // kernel[0] weights the centre sample and kernel[k] weights both samples k steps away;
         // neighbours outside 0..count-1 are skipped.
         for (int i = 0; i < count; i++)
         {
            float value = kernel[0] * data[i];

            for (int k = 1; k < kernel.length; k++)
            {
               int i1 = i - k;
               int i2 = i + k;

               if (i1 >= 0)
                  value += kernel[k] * data[i1];

               if (i2 < count)
                  value += kernel[k] * data[i2];
            }

            buffer[i] = value;
         }

         for (int i = 0; i < count; i++)
            data[i] = buffer[i];
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   protected void computeKernel()
   {
      try
      {
         // Marked not ready first, so a missing source or a thrown exception leaves applyKernel
         // returning without filtering.
         ready = false;
         dirty = true;

         if (source == null)
            return;

         int halfWindow = windowSize / 2;

         // This is the membership sampling step; with rate 4 and windowSize 21 it is 1000 / 84,
         // about 11.9.
         float dt = 1000f / (rate * windowSize);

         for (int i = 0; i < kernel.length; i++)
         {
            // Each entry is a cosine sum of the membership sampled at 0, dt, 2dt and so on up to
            // halfWindow steps, with the off-centre terms doubled.
            float coef = 2f * (float) Math.PI * i / windowSize;

            float value = source.membership(0f);

            for (int k = 1; k <= halfWindow; k++)
               value += 2f * source.membership(dt * k) * (float) Math.cos(coef * k);

            kernel[i] = value;
         }

         // Clearing the source's flag stops the next applyKernel from rebuilding unless something
         // changes again.
         source.dirty = false;

         ready = true;
         dirty = false;
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public SmoothingFilter()
   {
      ready = false;
      source = null;
      dirty = true;

      rate = 4f;
      windowSize = 1;

      kernel = new float[1];
      buffer = new float[300];
   }

   public void setSource( FuzzyFunction source )
   {
      try
      {
         this.source = source;
         dirty = true;
         ready = false;
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public void setRate( float value )
   {
      try
      {
         if (Math.abs(value - rate) < 1e-3f)
            return;

         dirty = true;
         ready = false;

         rate = value;
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }

   public void setWindowSize( int n )
   {
      try
      {
         // The comparison is against the stored, already clamped size, so requesting 5 twice marks
         // the kernel dirty both times because 11 is stored.
         if (windowSize == n)
            return;

         dirty = true;
         ready = false;

         // The size is clamped to 11..121 and made odd, so 20 becomes 21 and the kernel gets 1 +
         // 21/2 = 11 entries; kernel[0] = 1 passes data through until computeKernel runs.
         windowSize = Math.max(11, n);
         windowSize = Math.min(121, windowSize);

         if (windowSize % 2 == 0)
            windowSize++;

         kernel = new float[1 + windowSize / 2];
         kernel[0] = 1f;
      }
      catch ( Exception ex )
      {
         ErrorLog.report(ex);
      }
   }
}
