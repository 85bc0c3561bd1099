/*
 * Vertical alignment by bias. measure returns an offset for content of a given size within the
 * space, from 0 at bias −1 to the whole leftover space at bias 1.
 */
package unnamed;

public final class VerticalBias implements VerticalAlignment {
   public final float bias;

   public VerticalBias(float bias) {
      this.bias = bias;
   }

   @Override
   public final int measure(int size, int space) {
      // Example: size 20 in space 100 leaves 80, giving 0 at bias −1, 40 at 0 and 80 at 1. Content
      // larger than the space yields a negative offset.
      return Math.round((1 + this.bias) * ((space - size) / 2.0F));
   }

   @Override
   public final String toString() {
      return "Vertical(bias=" + this.bias + ")";
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(this.bias);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VerticalBias)) {
         return false;
      } else {
         VerticalBias that = (VerticalBias) other;
         // Float.compare treats NaN as equal to itself and 0.0 as different from −0.0, which
         // matches Float.hashCode.
         return Float.compare(this.bias, that.bias) == 0;
      }
   }
}
