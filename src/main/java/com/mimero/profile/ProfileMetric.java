package com.mimero.profile;

/** Running tallies kept on an observer profile. */
public enum ProfileMetric {
    /**
     * Constant names are saved as NBT keys; renaming one loses its tally.
     */
    HOSTILES_KILLED,
    BLOCKS_MINED,
    BLOCKS_PLACED,
    /** Blocks travelled, sampled every 20 ticks rather than per move. */
    DISTANCE_TRAVELLED,
    DEATHS
}
