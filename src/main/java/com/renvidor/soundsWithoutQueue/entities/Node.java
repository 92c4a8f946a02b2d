package com.renvidor.soundsWithoutQueue.entities;

/**
 * One sound id. Used as the raw resource suffix and sound map key.
 */
public class Node {

    private int sound_id;

    public Node(int staff_Id) {


        this.sound_id = staff_Id;

    }

    public int getSound_id() {
        return sound_id;
    }

    public void setSound_id(int staff_Id) {
        this.sound_id = staff_Id;
    }


}
