// Stand-in for Brigadier's CommandSyntaxException: a malformed, out-of-range, incomplete or unknown command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
