/*
 * Singleton success result: prints Ok, hashes to a fixed constant, and equals any OkResult.
 */
package unnamed;

public final class OkResult extends OperationResult {
    public static final OkResult INSTANCE = new OkResult();

    @Override
    public final String toString() {
        return "Ok";
    }

    @Override
    public final int hashCode() {
        return -1552776690;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OkResult)) {
            return false;
        }
        return true;
    }
}
