package unnamed

/** What a token request resolves to: [RequestType], [TokenAll] or [Unexpected]. */
sealed interface TokenResult
