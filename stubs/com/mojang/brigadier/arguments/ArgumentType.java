// Stand-in for brigadier's ArgumentType (the library is not available here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument value from the command line at the reader's position. */
@FunctionalInterface
public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;
}
