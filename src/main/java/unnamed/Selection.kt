/*
 * A marker interface with no members, implemented by whatever describes a selection.
 */
package unnamed

interface Selection
