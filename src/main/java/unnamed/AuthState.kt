package unnamed

/** The sign-in host's account state: the signed-in user's access token, null when signed out. */
data class AuthState(val accessToken: String?)
