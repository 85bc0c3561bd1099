/*
 * Value wrapper around an integer overflow mode: equality and hashing use only mode, and toString
 * names it.
 */
package unnamed;

public final class TextOverflow {
   public final int mode;

   public TextOverflow(int mode) {
      this.mode = mode;
   }

   @Override
   public final String toString() {
      // 1 is Clip, 2 Ellipsis, 3 Visible, 4 StartEllipsis and 5 MiddleEllipsis; any other value,
      // such as 0, prints Invalid.
      int mode = this.mode;
      if (mode == 1) {
         return "Clip";
      }
      if (mode == 2) {
         return "Ellipsis";
      }
      if (mode == 5) {
         return "MiddleEllipsis";
      }
      if (mode == 3) {
         return "Visible";
      }
      if (mode == 4) {
         return "StartEllipsis";
      }
      return "Invalid";
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.mode);
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof TextOverflow)) {
         return false;
      }
      return this.mode == ((TextOverflow) other).mode;
   }
}
