/*
 * Stand-in for Fabric API's ResourceCondition: a condition a data file may carry.
 */
package net.fabricmc.fabric.api.resource.conditions.v1;

public interface ResourceCondition {
}
