/*
 * Stand-in for Accessories' AccessoriesMenuVariant: which layout of its menu to open.
 */
package io.wispforest.accessories.menu;

public enum AccessoriesMenuVariant {
    ORIGINAL
}
