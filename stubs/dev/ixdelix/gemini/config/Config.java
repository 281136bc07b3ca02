/*
 * Replacement for the Gemini library's config marker: names the namespace and file name of a
 * config schema class, whose @ConfigEntry fields GeminiConfig binds to a file.
 */
package dev.ixdelix.gemini.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    String namespace();

    String value();
}
