// Stand-in for Brigadier's ArgumentBuilder: a node of a command tree, with its children, command and requirement.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    protected abstract T getThis();

    /** Whether the word is this node's; an argument stores its parsed value. */
    abstract boolean parse(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    /**
     * The node that the words from index on lead to. A child whose requirement the source fails is
     * not seen; a child that fails further down gives way to the next one.
     */
    public ArgumentBuilder<S, ?> find(String[] words, int index, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (index == words.length) return this;
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(source)) continue;
            try {
                if (child.parse(words[index], arguments)) return child.find(words, index + 1, source, arguments);
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
    }
}
