/*
 * Keeps the panel's controller in step with the panel's clock by seeking the controller to the
 * clock's position on every notification. A fixed message is printed to standard output when the
 * panel has no controller. It is also printed after a seek when the recording debug flag is
 * nonzero.
 */
package com.softsynth.javasonics;

import com.softsynth.javasonics.recplay.RecordingState;
import java.util.Observable;
import java.util.Observer;

class StatusObserver implements Observer {

    private final PlaybackPanel panel;
    private static String message;
    static {
        // Decodes the stored message text.
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Built once when the class loads, so every update prints the same string.
        message = new String(chars).intern();
    }

    StatusObserver(PlaybackPanel pl) {
        super();
        panel=pl;
    }

    public void update(Observable clock, Object o) {
        // The controller is fetched again for the seek rather than cached.
        if(panel.getController()!= null) {
            panel.getController().seek(panel.clock.getPosition());
            // With debug at zero, the update returns right after the seek and prints nothing.
            if(RecordingState.debug == 0) {
                return;
            }
        }
        System.out.println(message);
    }

}
