// Stand-in for Minecraft's ResourceLocation (the game is not available here).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import org.jetbrains.annotations.Nullable;

/** A namespaced id, "namespace:path". */
public class ResourceLocation implements Comparable<ResourceLocation> {

    public static final Codec<ResourceLocation> f_135803_ = Codec.STRING.comapFlatMap(
            text -> {
                ResourceLocation id = m_135820_(text);
                return id != null ? DataResult.success(id)
                        : DataResult.error(() -> "Not a valid resource location: " + text);
            },
            ResourceLocation::toString);

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // A bad character throws IllegalArgumentException here, where the game throws
        // ResourceLocationException; an empty namespace is rejected, where the game's constructor
        // turns it into minecraft.
        if (!validNamespace(namespace) || !validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: "
                    + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String text) {
        this(namespaceOf(text), pathOf(text));
    }

    /** Parses "ns:path", or null when it is not a valid id. */
    public static @Nullable ResourceLocation m_135820_(String text) {
        if (text == null) return null;
        String ns = namespaceOf(text);
        String path = pathOf(text);
        return validNamespace(ns) && validPath(path) ? new ResourceLocation(ns, path) : null;
    }

    /** The path. */
    public String m_135815_() {
        return path;
    }

    /** The namespace. */
    public String m_135827_() {
        return namespace;
    }

    private static String namespaceOf(String text) {
        int colon = text.indexOf(':');
        return colon <= 0 ? "minecraft" : text.substring(0, colon);
    }

    private static String pathOf(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? text : text.substring(colon + 1);
    }

    private static boolean validNamespace(String ns) {
        if (ns == null || ns.isEmpty()) return false;
        for (char c : ns.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) return false;
        }
        return true;
    }

    private static boolean validPath(String path) {
        if (path == null) return false;
        for (char c : path.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        // Sorts by namespace first, then by path; the game compares the path first and the
        // namespace only on a tie.
        int byNamespace = namespace.compareTo(other.namespace);
        return byNamespace != 0 ? byNamespace : path.compareTo(other.path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
