/*
 * One chat line: its text, a formatted time, and left, which MessageModelController sets true when
 * another device sent it.
 */
package com.renvidor.messaging.adapter;

public class OneComment {

    public boolean left;
    public String comment;
    public String time="";

    public OneComment(boolean left, String comment, String time) {
        super();
        this.left = left;
        this.comment = comment;
        this.time=time;
    }

}
