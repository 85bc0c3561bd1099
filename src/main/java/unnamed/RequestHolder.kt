/*
 * Declares RequestHolder as a marker interface with no members.
 */
package unnamed

interface RequestHolder
