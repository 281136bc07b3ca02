/*
 * A three-valued answer where DEFAULT is neither TRUE nor FALSE.
 */
package dev.ixdelix.curiosfabric.api;

public enum TriState {

    TRUE,
    FALSE,
    DEFAULT

}
