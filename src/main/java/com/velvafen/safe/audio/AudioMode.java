/*
 * Playback order setting that is stored as an int. valueOf maps a stored int back to a mode, and
 * value() gives the int to store.
 */
package com.velvafen.safe.audio;

public enum AudioMode {
    LOOP(0), SHUFFLE(1), SINGLE(2);
    private int value;//自定义的值

    AudioMode(int value) {
        this.value = value;
    }

    /**
     * Any value outside 0 to 2, such as 7 or -1, falls back to LOOP.
     */
    public static AudioMode valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
