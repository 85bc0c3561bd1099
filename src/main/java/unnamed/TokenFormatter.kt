/*
 * Puts "Bearer " in front of a token, so "abc" becomes "Bearer abc".
 */
package unnamed

/** Writes an access token the way the account backend takes it: as a bearer credential. */
object TokenFormatter {
    fun format(token: String): String = "Bearer $token"
}
