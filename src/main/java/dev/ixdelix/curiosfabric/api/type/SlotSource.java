/*
 * Where a slot type comes from: this mod's own data, or one of the bridged mods. Each source has a
 * printable id, may name its own translation key for a slot, and says whether its API namespace
 * gets direct tag aliases onto the curiosfabric tags.
 */
package dev.ixdelix.curiosfabric.api.type;

import java.util.Optional;

public enum SlotSource {
    CURIOSFABRIC("curiosfabric", null, false),
    TRINKETS("trinkets", null, false),
    NEOFORGE_CURIOS("neoforge_curios", "curios.identifier.", true),
    ACCESSORIES("accessories", null, false);

    private final String id;
    private final String translationPrefix;
    private final boolean directTagAliases;

    SlotSource(String id, String translationPrefix, boolean directTagAliases) {
        this.id = id;
        this.translationPrefix = translationPrefix;
        this.directTagAliases = directTagAliases;
    }

    public String id() {
        return id;
    }

    public Optional<String> translationKey(String mappingId) {
        return translationPrefix == null ? Optional.empty() : Optional.of(translationPrefix + mappingId);
    }

    public boolean usesDirectTagAliases() {
        return directTagAliases;
    }
}
