/*
 * Turns the shared Curios exclusion areas for a screen into EMI Bounds and passes each one to the
 * caller's consumer.
 */
package dev.ixdelix.curiosfabric.common.integration.emi;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.common.integration.CuriosExclusionAreas;
import dev.emi.emi.api.widget.Bounds;

import java.util.function.Consumer;

import net.minecraft.class_768;

public final class CuriosEmiIntegration {

    private CuriosEmiIntegration() {}

    public static void addExclusionAreas(CuriosScreen screen, Consumer<Bounds> consumer) {
        for (class_768 area : CuriosExclusionAreas.create(screen)) {
            // The four accessors go, in this order, into the x, y, width and height of Bounds. If
            // the list is empty the consumer is never called.
            consumer.accept(new Bounds(area.method_3321(), area.method_3322(), area.method_3319(), area.method_3320()));
        }
    }
}
