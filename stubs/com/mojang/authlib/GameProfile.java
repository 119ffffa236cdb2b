// Stand-in for authlib's GameProfile: a player's id and name, as a player head's profile.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
