/*
 * An account has exactly two verification states; there is no unknown state.
 */
package unnamed

/** Whether the user's account is verified. */
enum class VerificationState {
    VERIFIED,
    UNVERIFIED,
}
