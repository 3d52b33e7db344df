// Stand-in for Forge's LogicalSide: the logical client or the logical server of one process.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
