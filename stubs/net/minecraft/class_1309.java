/*
 * Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, status effects, ticking.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    private final List<class_1293> effects = new ArrayList<>();
    private float health = 20;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        effects.add(effect);
        return true;
    }

    public List<class_1293> method_6026() {
        return effects;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = health;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }
}
