/*
 * A single-method interface that returns the route tag string a request carries.
 */
package unnamed

/** Names the route tag a request carries. */
fun interface TagProvider {
    fun tag(): String
}
