/*
 * Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the player of this client.
 */
package net.minecraft;

public class class_746 extends class_742 {
    public class_746(class_638 world) {
        super(world);
    }

    /** closeHandledScreen: the server closes its handler too (the game sends it a packet), and the screen goes. */
    @Override
    public void method_7346() {
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            class_3222 player = client.method_1562().serverEnd().field_14140;
            player.method_5682().method_18858(player::method_7346);
        }
        super.method_7346();
        client.method_1507(null);
    }
}
