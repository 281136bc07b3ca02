/*
 * The command argument curios:slot_type: a slot id, known on the server or the client. Parsing
 * reads an identifier-like word and rejects ids of no slot type; suggestions are the known ids
 * that start with the typed text.
 */
package dev.ixdelix.curiosfabric.server.command;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import dev.ixdelix.curiosfabric.api.CuriosApi;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

/**
 * Parsing and suggestions both go through knownSlots, so an id is accepted exactly when it is
 * suggested; no instance state is kept, and slot() hands out a fresh instance each time.
 */
public final class CurioArgumentType implements ArgumentType<String> {
    private static final Collection<String> EXAMPLES = List.of("ring", "necklace", "back");
    /**
     * The message carries the rejected id, e.g. "Unknown slot type: rings".
     */
    private static final DynamicCommandExceptionType UNKNOWN_SLOT = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown slot type: " + id));

    private CurioArgumentType() {
    }

    public static CurioArgumentType slot() {
        return new CurioArgumentType();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // The word runs until the first character isIdChar rejects, so "ring extra" reads "ring"
        // and leaves the cursor at the space.
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) {
            reader.skip();
        }
        String id = reader.getString().substring(start, reader.getCursor());
        if (!knownSlots().contains(id)) {
            // The cursor goes back to where the word began, so the error context points at the
            // start of the bad id, not past it.
            reader.setCursor(start);
            throw UNKNOWN_SLOT.createWithContext(reader, id);
        }
        return id;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        // A prefix match on the text typed so far: "ri" suggests "ring". Because knownSlots is a
        // TreeSet, ids are offered in sorted order.
        knownSlots().stream().filter(id -> id.startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }

    /**
     * Only lowercase letters, digits and _ - . / : count, so an uppercase letter or a space ends
     * the word.
     */
    private static boolean isIdChar(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/' || c == ':';
    }

    private static Set<String> knownSlots() {
        // The keys of getSlots(false) and getSlots(true) are merged into a new sorted set on each
        // call, so an id present in both appears once.
        Set<String> ids = new TreeSet<>(CuriosApi.getSlots(false).keySet());
        ids.addAll(CuriosApi.getSlots(true).keySet());
        return ids;
    }
}
