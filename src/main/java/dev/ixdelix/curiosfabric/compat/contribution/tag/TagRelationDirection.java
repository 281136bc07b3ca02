/*
 * Directions a tag relation can take; only one-way exists.
 */
package dev.ixdelix.curiosfabric.compat.contribution.tag;

public enum TagRelationDirection {
    ONE_WAY
}
