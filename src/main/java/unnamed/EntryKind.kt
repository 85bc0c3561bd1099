/*
 * Entries come in exactly two enum kinds, MAIN and ALTERNATE.
 */
package unnamed

/** The kinds an entry is registered under. */
enum class EntryKind {
    MAIN,
    ALTERNATE,
}
