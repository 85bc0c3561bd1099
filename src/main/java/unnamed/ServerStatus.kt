/*
 * A data class with a protobuf-style builder. Each setter replaces the held value with a copy in
 * which one field has changed, and build returns the current copy.
 */
package unnamed

/** A server's published status (built like a protobuf message); [stateValue] is RUNNING or STOPPED. */
data class ServerStatus(
    val endpoint: ServerEndpoint?,
    val stateValue: Int,
    val name: String = "",
    val secure: Boolean = false,
    val required: Boolean = false,
) {
    class Builder {
        /**
         * Starts with no endpoint and state 0, which is neither RUNNING nor STOPPED, until
         * setStateValue is called.
         */
        private var status = ServerStatus(null, 0)

        fun setEndpoint(value: ServerEndpoint) = apply { status = status.copy(endpoint = value) }

        fun setStateValue(value: Int) = apply { status = status.copy(stateValue = value) }

        fun setName(value: String) = apply { status = status.copy(name = value) }

        fun setSecure(value: Boolean) = apply { status = status.copy(secure = value) }

        fun setRequired(value: Boolean) = apply { status = status.copy(required = value) }

        fun build() = status
    }

    companion object {
        const val RUNNING = 1
        const val STOPPED = 2

        @JvmStatic
        fun newBuilder() = Builder()
    }
}
