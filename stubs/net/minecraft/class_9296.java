// Stand-in for Minecraft's ProfileComponent: whose head a player head shows.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_9296(GameProfile profile) {
}
