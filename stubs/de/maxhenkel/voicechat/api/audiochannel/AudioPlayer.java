// Stand-in for Simple Voice Chat's AudioPlayer (the mod is not available here).
package de.maxhenkel.voicechat.api.audiochannel;

public interface AudioPlayer {

    void startPlaying();
}
