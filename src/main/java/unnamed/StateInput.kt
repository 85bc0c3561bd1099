/*
 * The input of a StateMachine: a request paired with its code bytes.
 */
package unnamed

class StateInput(val request: Any?, val code: ByteArray)
