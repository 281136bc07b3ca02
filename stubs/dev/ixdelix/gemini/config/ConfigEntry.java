/*
 * Replacement for the Gemini library's config entry marker: binds a public schema field to the
 * file key `value`, with an optional comment written beside it.
 */
package dev.ixdelix.gemini.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigEntry {
    String value();

    String comment() default "";
}
