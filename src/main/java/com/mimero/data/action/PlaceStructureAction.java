/*
 * Turns a curator:place_structure data entry into a call on the structure placement service. The
 * codec reads a structure id and a placement strategy, and run passes both, with the event
 * context, to whatever service StructureRuntime.get() returns at that moment.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.structure.StructurePlacement;
import com.mimero.structure.StructurePlacementService;
import com.mimero.structure.StructureRuntime;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Places a structure through the placement service. Where it goes is a
 * {@link StructurePlacement} strategy chosen in data, far from the player by default.
 */
public record PlaceStructureAction(ResourceLocation structure, StructurePlacement placement) implements EventAction {

    /**
     * type() returns this same id, and register files the codec under it, so the two stay in step.
     */
    public static final ResourceLocation TYPE = new ResourceLocation("curator", "place_structure");

    /**
     * Only structure is required, so an entry without it fails to decode; a missing placement
     * field decodes to FAR_FROM_PLAYER.
     */
    public static final Codec<PlaceStructureAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("structure").forGetter(PlaceStructureAction::structure),
            StructurePlacement.CODEC.optionalFieldOf("placement", StructurePlacement.FAR_FROM_PLAYER)
                    .forGetter(PlaceStructureAction::placement))
            .apply(instance, PlaceStructureAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        StructurePlacementService service = StructureRuntime.get();
        // A null service makes the run a silent no-op: it neither throws nor notes anything on the
        // context.
        if (service != null) service.place(structure, placement, ctx);
    }
}
