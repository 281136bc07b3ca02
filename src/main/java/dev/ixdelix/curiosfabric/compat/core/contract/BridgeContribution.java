/*
 * Bundles what a bridge refresh returns: a status plus the slot candidates, entity bindings and
 * diagnostics it produced.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;

import java.util.List;

public record BridgeContribution(
        ContributionStatus status,
        List<SlotCandidate> slots,
        List<EntitySlotBinding> entityBindings,
        List<BridgeDiagnostic> diagnostics
) {
    public BridgeContribution {
        if (status == null || slots == null || entityBindings == null || diagnostics == null) {
            throw new IllegalArgumentException("contribution fields must not be null");
        }
        // Copying detaches the record from the caller's lists and makes them unmodifiable;
        // List.copyOf also throws on null elements.
        slots = List.copyOf(slots);
        entityBindings = List.copyOf(entityBindings);
        diagnostics = List.copyOf(diagnostics);
    }

    public static BridgeContribution empty() {
        return new BridgeContribution(ContributionStatus.EMPTY, List.of(), List.of(), List.of());
    }

    public static BridgeContribution notApplicable() {
        return new BridgeContribution(ContributionStatus.NOT_APPLICABLE, List.of(), List.of(), List.of());
    }

    /**
     * A failure carries exactly one diagnostic and no slots or bindings. A null diagnostic makes
     * List.of throw NullPointerException rather than IllegalArgumentException.
     */
    public static BridgeContribution failed(BridgeDiagnostic diagnostic) {
        return new BridgeContribution(ContributionStatus.FAILED, List.of(), List.of(), List.of(diagnostic));
    }
}
