/*
 * Returns field_1687 of the class_310 instance obtained from method_1551, for client-only callers
 * in this package.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import net.minecraft.class_1937;
import net.minecraft.class_310;

final class AccessoriesClientContext {
	private AccessoriesClientContext() {}

	static class_1937 level() {
		return class_310.method_1551().field_1687;
	}
}
