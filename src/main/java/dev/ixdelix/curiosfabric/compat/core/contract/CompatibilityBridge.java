/*
 * Contract each bridge implements: a descriptor and services, availability and refresh that depend
 * on the context, and invalidation by reason.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public interface CompatibilityBridge {
    BridgeDescriptor descriptor();

    BridgeAvailability availability(BridgeContext context);

    BridgeServices services();

    BridgeContribution refresh(BridgeContext context);

    void invalidate(BridgeInvalidationReason reason);
}
