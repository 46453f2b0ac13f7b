/*
 * Plays MIDI tracks from resources through MMAPI players, one player per track file, either all
 * preloaded or loaded one at a time; each is realized and prefetched at load time. playTrack maps
 * an index through trackOrder, stops the current player, and starts the chosen one either looping
 * forever or playing once. It records the last looping track in GameCanvas.loopingTrack, so
 * resumeIfNeeded can restart it after a suspension. Playback is skipped while sound is disabled or
 * the game is suspended, and media exceptions are swallowed.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

    private static Player[] players;
    private static Player currentPlayer;
    private static String[] trackFiles = new String[]{
        "Animals.mid", "ClassicBoardGame.mid", "Crazy.mid", "Fruits.mid",
        "ModernBoardGame.mid", "Neon.mid", "SFX_HighScore.mid", "SFX_Lost.mid",
        "SFX_Win.mid"
    };
    /**
     * Indexed by track index: the first six music tracks loop, the three SFX tracks play once.
     */
    private static boolean[] trackLooping = new boolean[]{
        true, true, true, true, true, true, false, false, false, false
    };
    /**
     * Maps a requested index to a track index; as given, each index maps to itself.
     */
    private static int[] trackOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public static void preloadTracks() {
        try {
            players = new Player[trackFiles.length];

            for (int i = 0; i < players.length; ++i) {
                players[i] = Manager.createPlayer(new ByteArrayInputStream(GameCanvas.readResource(trackFiles[i])), "audio/midi");
                players[i].realize();
                players[i].prefetch();
            }
        } catch (Exception ex) {
            ;
        }

    }

    public static void loadTrack(int index) {
        try {
            if (players == null) {
                players = new Player[trackFiles.length];
            }

            players[index] = Manager.createPlayer(new ByteArrayInputStream(GameCanvas.readResource(trackFiles[index])), "audio/midi");
            players[index].realize();
            players[index].prefetch();
        } catch (Exception ex) {
            ;
        }

    }

    public final void playTrack(int index) {
        int trackIndex = trackOrder[index];
        // Recorded before the sound check, so a looping track requested while muted or suspended
        // can still be resumed later; one-shot tracks store -1.
        GameCanvas.loopingTrack = trackLooping[trackIndex] ? trackIndex : -1;
        if (GameCanvas.soundEnabled && !GameCanvas.suspended) {
            try {
                stopTrack();
                currentPlayer = players[trackIndex];
                // A loop count of -1 makes the player repeat until stopped.
                currentPlayer.setLoopCount(trackLooping[trackIndex] ? -1 : 1);
                currentPlayer.start();
            } catch (Exception ex) {
                ;
            }
        }

    }

    public static void stopTrack() {
        try {
            if (currentPlayer != null) {
                currentPlayer.stop();
                currentPlayer = null;
            }
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * Returns true when there is nothing to do (sound off, no looping track, or already playing);
     * otherwise replays the track and reports whether it actually started.
     */
    public final boolean resumeIfNeeded() {
        int track = GameCanvas.loopingTrack;
        if (GameCanvas.soundEnabled && track != -1 && !isPlaying()) {
            playTrack(track);
            return isPlaying();
        }
        return true;
    }

    public static boolean isPlaying() {
        // A player counts as playing only in the STARTED state, so a finished one-shot track
        // reports false.
        return currentPlayer != null && currentPlayer.getState() == Player.STARTED;
    }
}
