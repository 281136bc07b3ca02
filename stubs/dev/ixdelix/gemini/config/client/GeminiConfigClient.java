/*
 * Replacement for the Gemini library's config screens, plain screens that draw nothing:
 * createScreen lists a config's entries ("key = value", in the schema's order, read when shown);
 * createHubScreen has one button per config, opening that config's screen over the hub. Closing
 * either goes back to its parent.
 */
package dev.ixdelix.gemini.config.client;

import dev.ixdelix.gemini.config.ConfigEntry;
import dev.ixdelix.gemini.config.ConfigHandle;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class GeminiConfigClient {
    private GeminiConfigClient() {
    }

    public static class_437 createScreen(class_437 parent, ConfigHandle<?> handle) {
        return new ConfigScreen(parent, handle);
    }

    public static class_437 createHubScreen(class_437 parent, List<ConfigHandle<?>> handles) {
        return new HubScreen(parent, handles);
    }

    /** A screen that goes back to its parent when closed. */
    private abstract static class ChildScreen extends class_437 {
        private final class_437 parent;

        ChildScreen(class_437 parent, String title) {
            super(class_2561.method_43470(title));
            this.parent = parent;
        }

        @Override
        public void method_25419() {
            field_22787.method_1507(parent);
        }
    }

    public static final class ConfigScreen extends ChildScreen {
        public final ConfigHandle<?> handle;
        public final List<String> entries = new ArrayList<>();

        ConfigScreen(class_437 parent, ConfigHandle<?> handle) {
            super(parent, handle.id().toString());
            this.handle = handle;
        }

        @Override
        protected void method_25426() {
            entries.clear();
            Object value = handle.value();
            for (Field field : value.getClass().getFields()) {
                ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
                if (entry != null && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        entries.add(entry.value() + " = " + field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public static final class HubScreen extends ChildScreen {
        public final List<ConfigHandle<?>> handles;

        HubScreen(class_437 parent, List<ConfigHandle<?>> handles) {
            super(parent, "Configs");
            this.handles = List.copyOf(handles);
        }

        @Override
        protected void method_25426() {
            for (int i = 0; i < handles.size(); i++) {
                ConfigHandle<?> handle = handles.get(i);
                method_37063(new class_4185(field_22789 / 2 - 100, 40 + 24 * i, 200, 20, class_2561.method_43470(handle.id().toString()),
                        button -> field_22787.method_1507(createScreen(this, handle)), supplier -> supplier.get()) {
                });
            }
        }
    }
}
