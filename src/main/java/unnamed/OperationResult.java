package unnamed;

/** The result of an operation that returns no value. */
public abstract class OperationResult {
}
