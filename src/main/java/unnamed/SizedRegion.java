/*
 * Region with integer width and height and its own SizeSpec, registered with the base class under
 * the given name and false.
 */
package unnamed;

public final class SizedRegion extends RegionBase {
    public final int height;
    public final SizeSpec size;
    public final int width;

    public SizedRegion(int width, int height, SizeSpec size, String name) {
        super(name, false);
        this.width = width;
        this.height = height;
        // Stores a new SizeSpec built from the argument, so this field is not the caller's
        // instance.
        this.size = new SizeSpec(size);
    }
}
