/*
 * Computes the last value that a progression from start, moving by step, reaches without passing
 * end. end comes back unchanged when the range is empty or already lands on the step grid.
 */
package unnamed;

public abstract class RangeUtil {
   public static final int getProgressionLast(int start, int end, int step) {
      if (step > 0) {
         if (start < end) {
            // Java's % keeps the dividend's sign, so negative remainders are shifted into
            // 0..step-1. Working on remainders avoids computing end − start. Example: start 0, end
            // 10, step 3 gives diff 1 and a result of 9.
            int endRem = end % step;
            if (endRem < 0) {
               endRem += step;
            }
            int startRem = start % step;
            if (startRem < 0) {
               startRem += step;
            }
            int diff = (endRem - startRem) % step;
            if (diff < 0) {
               diff += step;
            }
            end -= diff;
         }
      } else {
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }

         if (start > end) {
            // Mirrors the positive case: start 10, end 1, step −3 gives diff 0 and returns 1, the
            // last of 10, 7, 4, 1.
            int modulus = -step;
            int startRem = start % modulus;
            if (startRem < 0) {
               startRem += modulus;
            }
            int endRem = end % modulus;
            if (endRem < 0) {
               endRem += modulus;
            }
            int diff = (startRem - endRem) % modulus;
            if (diff < 0) {
               diff += modulus;
            }
            end += diff;
         }
      }

      return end;
   }
}
