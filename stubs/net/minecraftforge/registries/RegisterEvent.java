// Stand-in for Forge's RegisterEvent (mod bus): the moment mods' deferred entries are created
// and registered. The host posts it once, before any other loading event.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
