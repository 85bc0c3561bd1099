package unnamed

/** An access token issued by the sign-in provider. */
@JvmInline
value class AuthToken(val value: String)
