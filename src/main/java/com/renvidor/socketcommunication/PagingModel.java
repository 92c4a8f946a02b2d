/*
 * Represents one paging with its ids (paging, sender, staff, acknowledger, icon, zone, location),
 * a priority flag, a status flag, start, current and end timestamps, and a notification code.
 * Constructors fill different subsets, and any field they skip keeps its Java default of 0, false
 * or null. ElapsedTime reads Current_Time and Start_Time and writes End_Time, so both must be set
 * before it is called. PagingModelController stores these objects and matches them by Paging_Id.
 */
package com.renvidor.socketcommunication;

import java.sql.Timestamp;
import java.util.Date;

public class PagingModel {
    private Timestamp Current_Time;

    @Override
    public String toString() {
        return "PagingModel [Paging_Id=" + Paging_Id + ", Sender_Id=" + Sender_Id + ", Staff_Id=" + Staff_Id + ", Acknoledge_Id=" + Acknoledge_Id
                + ", Paging_icon_Id=" + Paging_icon_Id + ", priority=" + priority + ", Paging_Status=" + Paging_Status + ", Start_Time=" + Start_Time
                + ", Current_Time=" + Current_Time + ", End_Time=" + End_Time + ", Zone_Id=" + Zone_Id + ", notificationCode=" + notificationCode
                + ", location_id=" + location_id + "]";
    }

    /**
     * Held as a boolean even though the long constructor takes an int.
     */
    private boolean priority;
    private int Paging_icon_Id = 0;
    private int Paging_Id;
    private int location_id;
    private int Staff_Id;

    private int Sender_Id;
    private int Acknoledge_Id;
    private boolean Paging_Status;
    private Timestamp Start_Time;
    private Timestamp End_Time;
    private int Zone_Id;
    private NotificationCode notificationCode;

    /**
     * Sets only the paging, staff, location and sender ids; the timestamps, flags and code stay
     * null or false.
     */
    public PagingModel(int paging_Id, int staff_Id, int location_id, int sender_Id) {
        super();
        Paging_Id = paging_Id;
        Staff_Id = staff_Id;
        this.location_id = location_id;
        Sender_Id = sender_Id;
    }

    /**
     * Fills only the paging and location ids; the other ids stay 0.
     */
    public PagingModel(int paging_Id, int location_id) {
        super();
        Paging_Id = paging_Id;

        this.location_id = location_id;
    }

    public int getPaging_Id() {
        return Paging_Id;
    }

    public PagingModel() {
        super();
    }

    /**
     * Leaves Staff_Id, location_id and Current_Time at their defaults.
     */
    public PagingModel(int paging_Id, int sender_Id, int Acknoledge_ID, int paging_icon_Id, int priority, boolean paging_Status, int subscriber_Id,
                       Timestamp start_Time, Timestamp end_Time, int zone_Id, NotificationCode notificationCode) {
        super();
        Paging_Id = paging_Id;
        Sender_Id = sender_Id;
        Acknoledge_Id = Acknoledge_ID;
        Paging_icon_Id = paging_icon_Id;
        // Any nonzero int maps to true: 2 gives true, -1 gives true, and only 0 gives false.
        this.priority = priority != 0;
        Paging_Status = paging_Status;
        Start_Time = start_Time;
        End_Time = end_Time;
        Zone_Id = zone_Id;
        this.notificationCode = notificationCode;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public void setPaging_Id(int paging_Id) {
        Paging_Id = paging_Id;
    }

    public int getSender_Id() {
        return Sender_Id;
    }

    public void setSender_Id(int sender_Id) {
        Sender_Id = sender_Id;
    }

    public int getAcknoledge_Id() {
        return Acknoledge_Id;
    }

    public void setAcknoledge_Id(int Acknoledge_Id) {
        this.Acknoledge_Id = Acknoledge_Id;
    }

    public int getPaging_icon_Id() {
        return Paging_icon_Id;
    }

    public void setPaging_icon_Id(int paging_icon_Id) {
        Paging_icon_Id = paging_icon_Id;
    }

    public boolean getPriority() {
        return priority;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setPriority(Boolean Priority) {
        this.priority = Priority;
    }

    public boolean isPaging_Status() {
        return Paging_Status;
    }

    public void setPaging_Status(boolean paging_Status) {
        Paging_Status = paging_Status;
    }

    public Timestamp getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(Timestamp start_Time) {
        Start_Time = start_Time;
    }

    public Timestamp getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(Timestamp end_Time) {
        End_Time = end_Time;
    }

    public int getZone_Id() {
        return Zone_Id;
    }

    public void setZone_Id(int zone_Id) {
        Zone_Id = zone_Id;
    }

    public NotificationCode getNotificationCode() {
        return notificationCode;
    }

    public void setNotificationCode(NotificationCode notificationCode) {
        this.notificationCode = notificationCode;
    }

    public boolean getStatus() {

        return false;

    }

    public int getStaff_Id() {
        return Staff_Id;
    }

    public void setStaff_Id(int staff_Id) {
        Staff_Id = staff_Id;
    }

    public Timestamp getCurrent_Time() {
        return Current_Time;
    }

    public void setCurrent_Time(Timestamp current_Time) {
        Current_Time = current_Time;
    }


    public void reduceCount() {
        int count = this.getSender_Id();
        count = count - 1;
        this.setSender_Id(count);

    }

    // Stores the time passed since the start time as the end time
    public void ElapsedTime() {


        // Throws NullPointerException if either Current_Time or Start_Time is null.
        long currentMilliSecs = this.getCurrent_Time().getTime();
        long startMilliSecs = this.getStart_Time().getTime();
        // Negative when Current_Time is earlier than Start_Time.
        long diff = currentMilliSecs - startMilliSecs;


        // The string round trip gives back the same long, so the Date holds exactly diff
        // milliseconds since the epoch.
        String strLong = Long.toString(diff);
        Date netDate = new Date(Long.parseLong(strLong));
        // The End_Time holds the whole span, as the update thread sets it: for example, 2 h 5 min
        // 30 s (7,530,000 ms) is shown as 125 min. Any earlier End_Time is replaced.
        Timestamp timeStampConverted = new Timestamp(netDate.getTime());
        // Example: current 1,000,000 ms and start 400,000 ms give an End_Time of
        // Timestamp(600,000).
        this.setEnd_Time(timeStampConverted);

    }
}
