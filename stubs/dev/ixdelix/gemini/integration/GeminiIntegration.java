/*
 * Replacement for the Gemini library's integration marker: a class so marked is created and
 * applied when the named mod is loaded (client ones on the client only), by GeminiIntegrations.
 */
package dev.ixdelix.gemini.integration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GeminiIntegration {
    String value();

    GeminiIntegrationType type() default GeminiIntegrationType.COMMON;
}
