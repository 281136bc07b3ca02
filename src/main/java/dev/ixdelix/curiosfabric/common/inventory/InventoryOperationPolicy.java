/*
 * Stateless boolean rules that callers check before copying for respawn, running unequip logic and
 * clearing after drops.
 */
package dev.ixdelix.curiosfabric.common.inventory;

public final class InventoryOperationPolicy {
    private InventoryOperationPolicy() {
    }

    public static boolean shouldCopyForRespawn(boolean lossless, boolean sameCharacter) {
        return lossless || sameCharacter;
    }

    public static boolean shouldRunUnequip(int beforeCount, int remainingCount) {
        // True only when this step empties a non-empty group: 1 before and 0 remaining is true,
        // while 0 before is false.
        return beforeCount > 0 && remainingCount == 0;
    }

    public static boolean shouldClearAfterDrops(boolean canceled, boolean accepted) {
        return !canceled && accepted;
    }
}
