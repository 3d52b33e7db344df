package com.mimero.profile;

/** Yes-or-no facts kept on an observer profile. */
public enum ProfileFlag {
    /** Set once the player has seen the observer. */
    HAS_SEEN_OBSERVER,
    /**
     * Constant names are saved as NBT keys; renaming one drops it on load.
     */
    HAS_HEARD_OBSERVER,
    GALLERY_PLACED,
    GALLERY_ENTERED,
    HAS_DREAMED,
    HAS_BEEN_ADDRESSED,
    SEEN_IN_ANOTHER_WORLD,
    BLACK_NIGHT
}
