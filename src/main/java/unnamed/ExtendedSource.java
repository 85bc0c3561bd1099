/*
 * Abstract SourceBase that subclasses extend by providing a SourceValue.
 */
package unnamed;

public abstract class ExtendedSource extends SourceBase {
    public abstract SourceValue getValue();
}
