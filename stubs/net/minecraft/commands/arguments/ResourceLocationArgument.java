// Stand-in for Minecraft's ResourceLocationArgument (the game is not available here).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

/** Reads an id such as curator:approach (no namespace: minecraft). */
public final class ResourceLocationArgument implements ArgumentType<ResourceLocation> {

    private ResourceLocationArgument() {}

    public static ResourceLocationArgument m_106984_() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to the next space, unlike Minecraft, which stops at the first character not
        // allowed in an id.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID", reader);
        }
        return id;
    }
}
