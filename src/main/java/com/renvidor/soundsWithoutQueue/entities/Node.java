/*
 * Wraps one mutable int sound id, which the sound code uses to pick the raw resource and the
 * sample to play.
 */
package com.renvidor.soundsWithoutQueue.entities;

public class Node {

    private int sound_id;

    public Node(int sound_id) {


        this.sound_id = sound_id;

    }

    public int getSound_id() {
        return sound_id;
    }

    public void setSound_id(int sound_id) {
        this.sound_id = sound_id;
    }


}
