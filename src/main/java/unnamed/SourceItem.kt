/*
 * An empty marker interface; types implement it only to be grouped under it.
 */
package unnamed

interface SourceItem
