// Stand-in for Forge's NetworkEvent: here only its Context, handed to a packet's handler.
package net.minecraftforge.network;

public class NetworkEvent {

    /** Single player, one thread: work a handler enqueues runs at once. */
    public static class Context {

        private boolean packetHandled;

        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
