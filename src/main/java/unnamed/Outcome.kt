/*
 * Declares the sealed result types: Outcome's Success, Failure and Loading, which also expose
 * their state as a Loadable Either, plus small sealed wrappers for optional payloads, possibly
 * missing values, load progress and found or missing selections.
 */
package unnamed

import arrow.core.Either
import arrow.core.Option

/** The result of a load or a request: a value, a failure, or still loading. */
sealed class Outcome

data class Success(val value: Any?) : Outcome(), Loadable<Any?> {
    /**
     * A null value becomes Right(None), any other value Right(Some) of it.
     */
    override val content get() = Either.Right(Option.fromNullable(value))
}

data class Failure(val error: Any?) : Outcome(), Loadable<Nothing> {
    override val content get() = Either.Left(error)
}

data object Loading : Outcome(), Loadable<Nothing> {
    /**
     * Loading is a Left holding itself, so a reader of content tells it from a failure only by the
     * Left's value.
     */
    override val content get() = Either.Left(this)
}

/** Carries the outcome that a result flow publishes. */
class ResultBox(val outcome: Outcome)

/** An optional payload of a successful outcome; as JSON, the value itself or null. */
@kotlinx.serialization.Serializable(with = PayloadJsonSerializer::class)
sealed class Payload

/**
 * Some(null) and Empty both write JSON null, which reads back as Empty.
 */
data class Some(val value: Any?) : Payload()

data object Empty : Payload()

/** A value that may be missing. */
sealed class Maybe

data class Present(val value: Any?) : Maybe()

data object Absent : Maybe()

/** Whether a value has loaded yet. */
sealed class LoadResult

data class Loaded(val value: Any?) : LoadResult()

data object NotLoaded : LoadResult()

/** A found selection ([ListSource]) or a missing one ([EmptySource]). */
sealed class SelectionResult

data class ListSource(val value: Any?) : SelectionResult()

data class EmptySource(val value: Any?) : SelectionResult()
