package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

/** Compose's [Composer] under the name compiled composables use. */
typealias uf1 = Composer

/** Whether [value] differs from the one stored at this call: [Composer.changed]. */
fun Composer.d(value: Any?) = changed(value)

/** Whether the body runs: [Composer.shouldExecute] with its arguments in the compiled order. */
@OptIn(InternalComposeApi::class)
fun Composer.a(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Skips the rest of the group: [Composer.skipToGroupEnd]. */
fun Composer.h() = skipToGroupEnd()
