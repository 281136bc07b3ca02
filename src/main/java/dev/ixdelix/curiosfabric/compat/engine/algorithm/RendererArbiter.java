/*
 * Decides which compatibility source should render an item for a query, and then lets that
 * source's bridge render it. decide runs up to three stages in order: primary, alternate and
 * trinket fallback. Each stage is built by evaluate and judged by decision, and the first stage
 * that gives a unique, ambiguous or failed result ends the search. Every stage adds its support
 * results to a shared trace, which goes into the message of the returned decision. render is a
 * separate step and acts only on a UNIQUE decision.
 */
package dev.ixdelix.curiosfabric.compat.engine.algorithm;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererDecision;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a unique renderer owner with an explicit fallback stage.
 */
public final class RendererArbiter {
    private RendererArbiter() {}

    public static RendererDecision decide(RendererQuery query, List<CompatibilityBridge> bridges) {
        var trace = new ArrayList<String>();
        var primary = evaluate(query, primaryCandidates(query, bridges), false);
        trace.add("supports[" + primary.trace() + "]");
        var primaryDecision = decision(query, primary, trace);
        if (primaryDecision != null) return primaryDecision;

        // The alternate stage is skipped for CURIOSFABRIC and ACCESSORIES queries, so only the
        // other sources get a second try with cross-source candidates.
        if (query.slotSource() != SlotSource.CURIOSFABRIC
                && query.slotSource() != SlotSource.ACCESSORIES) {
            var alternates = alternateCandidates(query, bridges);
            if (!alternates.isEmpty()) {
                var alternate = evaluate(query, alternates, false);
                trace.add("alternate[" + alternate.trace() + "]");
                var alternateDecision = decision(query, alternate, trace);
                if (alternateDecision != null) return alternateDecision;
            }
        }

        // This stage runs only when a TRINKETS bridge claims the item and the query is not already
        // ACCESSORIES. It then asks the ACCESSORIES bridges through supportsFallback instead of
        // supports.
        if (query.slotSource() != SlotSource.ACCESSORIES
                && isTrinketItem(query, bridges)
        ) {
            var fallbacks = bridges.stream()
                    .filter(bridge -> bridge.descriptor().source() == SlotSource.ACCESSORIES)
                    .toList();
            var fallback = evaluate(query, fallbacks, true);
            trace.add("trinketFallback[" + fallback.trace() + "]");
            var fallbackDecision = decision(query, fallback, trace);
            if (fallbackDecision != null) return fallbackDecision;
        }

        // Reached when every stage that ran found no match; the decision carries the joined trace,
        // such as "supports[a=false] alternate[b=false]".
        return RendererDecision.none(String.join(" ", trace));
    }

    private static List<CompatibilityBridge> primaryCandidates(
            RendererQuery query,
            List<CompatibilityBridge> bridges
    ) {
        // Any bridge may claim a CURIOSFABRIC query; a query from any other source is answered
        // only by bridges of that same source.
        if (query.slotSource() == SlotSource.CURIOSFABRIC) return bridges;
        return bridges.stream().filter(bridge -> bridge.descriptor().source() == query.slotSource()).toList();
    }

    private static List<CompatibilityBridge> alternateCandidates(
            RendererQuery query,
            List<CompatibilityBridge> bridges
    ) {
        // Keeps the TRINKETS and NEOFORGE_CURIOS bridges other than the query's own source, so a
        // TRINKETS query goes only to NEOFORGE_CURIOS bridges and the reverse.
        return bridges.stream()
                .filter(bridge -> bridge.descriptor().source() != SlotSource.ACCESSORIES)
                .filter(bridge -> bridge.descriptor().source() != query.slotSource())
                .filter(bridge -> bridge.descriptor().source() == SlotSource.TRINKETS
                        || bridge.descriptor().source() == SlotSource.NEOFORGE_CURIOS)
                .toList();
    }

    private static Evaluation evaluate(
            RendererQuery query,
            List<CompatibilityBridge> candidates,
            boolean fallback
    ) {
        List<CompatibilityBridge> matches = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        var supportTrace = new ArrayList<String>();
        // Exceptions are recorded as failures and traced as id=ERROR instead of being thrown, so
        // the remaining candidates are still asked.
        for (var bridge : candidates) {
            try {
                boolean supported = fallback
                        ? bridge.services().renderer().supportsFallback(query)
                        : bridge.services().renderer().supports(query);
                supportTrace.add(bridge.descriptor().id() + "=" + supported);
                if (supported) matches.add(bridge);
            } catch (Throwable throwable) {
                failures.add(bridge.descriptor().id() + ":" + throwable.getClass().getSimpleName());
                supportTrace.add(bridge.descriptor().id() + "=ERROR");
            }
        }

        return new Evaluation(List.copyOf(matches), List.copyOf(failures), String.join(",", supportTrace));
    }

    private static RendererDecision decision(
            RendererQuery query,
            Evaluation evaluation,
            List<String> trace
    ) {
        // Any failure outranks matches: the stage returns a failed decision, and decide stops
        // there even if another bridge supported the query.
        if (!evaluation.failures().isEmpty()) {
            return RendererDecision.failed(
                    String.join(" ", trace) + " failures=" + evaluation.failures());
        }
        // Null means no bridge claimed the query, so decide moves on to the next stage.
        if (evaluation.matches().isEmpty()) return null;
        // A unique decision records the bridge's source, not the bridge itself, and render later
        // looks the bridge up again by that source.
        if (evaluation.matches().size() == 1) {
            return RendererDecision.unique(
                    evaluation.matches().getFirst().descriptor().source(),
                    String.join(" ", trace));
        }
        return RendererDecision.ambiguous("renderer ownership is ambiguous for source "
                + query.slotSource().id() + ": "
                + evaluation.matches().stream().map(bridge -> bridge.descriptor().id()).toList()
                + " " + String.join(" ", trace));
    }

    public static boolean render(
            RendererDecision decision,
            RendererQuery query,
            List<CompatibilityBridge> bridges
    ) {
        if (decision.state() != RendererDecision.State.UNIQUE || decision.source().isEmpty()) return false;
        var source = decision.source().orElseThrow();
        // If several bridges share the source, the first one in list order renders.
        var bridge = bridges.stream()
                .filter(value -> value.descriptor().source() == source)
                .findFirst().orElse(null);
        if (bridge == null) return false;

        // Renderer exceptions are logged and reported as not rendered.
        try {
            return bridge.services().renderer().render(query);
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed renderer execution",
                    bridge.descriptor().id(), throwable);
            return false;
        }
    }

    private static boolean isTrinketItem(RendererQuery query, List<CompatibilityBridge> bridges) {
        for (var bridge : bridges) {
            if (bridge.descriptor().source() != SlotSource.TRINKETS) continue;
            try {
                // A TRINKETS bridge that throws here counts as not owning the item, so an error
                // alone never triggers the fallback stage.
                if (bridge.services().renderer().ownsItemForFallback(query)) return true;
            } catch (Throwable ignored) {}
        }
        return false;
    }

    private record Evaluation(
            List<CompatibilityBridge> matches,
            List<String> failures,
            String trace
    ) {}
}
