// Stand-in for Minecraft's ComponentChanges: the components set on a stack beyond its item's defaults.
package net.minecraft;

import java.util.Map;

public record class_9326(Map<class_9331<?>, Object> changes) {
    public boolean method_57848() {
        return changes.isEmpty();
    }
}
