/*
 * Nests load progress inside presence, so a Success holding null is still Present(Loaded(null));
 * only Failure is Absent.
 */
package unnamed

/** An outcome as state data: a value is loaded, loading is not loaded yet, and a failure has none. */
val Outcome.data: Maybe
    get() = when (this) {
        is Success -> Present(Loaded(value))
        Loading -> Present(NotLoaded)
        is Failure -> Absent
    }
