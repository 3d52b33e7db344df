// Stand-in host (not part of Forge or Minecraft): the console single-player game. Arguments: the
// @Mod class, the datapack folder, the game folder and the player's name; then one host action a
// line from standard input until "stop" or the end of input.
package net.minecraftforge.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class HostMain {

    private HostMain() {}

    public static void main(String[] args) throws Exception {
        Host host = Host.start(args[0], Path.of(args[1]), Path.of(args[2]), args[3]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            if (!host.run(line)) {
                return;
            }
        }
        host.stop();
    }
}
