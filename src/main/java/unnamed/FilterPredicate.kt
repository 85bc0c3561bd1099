/*
 * Empty marker interface; types implement it only so they can be recognized by type.
 */
package unnamed

interface FilterPredicate
