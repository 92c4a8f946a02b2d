/*
 * Holds the outcome of adding a device: the Device plus five flags that only the constructor sets.
 * Of those flags, only the added flag can change later, through setDeviceAdded. The subscriber id
 * is not a constructor argument, so it stays 0 until setSubscriberId is called.
 */
package com.renvidor.device.entities;

import com.renvidor.contextbeans.Device;

public class DeviceWithAck {

    private int subscriberId;
    private Device deviceObj;
    /**
     * These false defaults never survive construction, since the only constructor assigns all five
     * flags.
     */
    boolean limitExceeds = false;
    boolean validPin = false;
    boolean isSubscriberActive = false ;
    boolean isSubscriberDeleted = false;
    boolean isDeviceAdded = false;



    public DeviceWithAck( boolean isDeviceAdded, boolean isLimitExceeds, boolean isValidPin,
                          boolean isSubscriberActive, boolean isSubscriberDeleted, Device deviceObj){
        this.isDeviceAdded = isDeviceAdded;
        this.limitExceeds = isLimitExceeds;
        this.validPin = isValidPin;
        this.deviceObj = deviceObj;
        this.isSubscriberActive = isSubscriberActive;
        this.isSubscriberDeleted = isSubscriberDeleted;
    }


    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }


    public boolean isLimitExceeds() {
        return limitExceeds;
    }

    public boolean isValidPin() {
        return validPin;
    }


    public boolean isSubscriberActive() {
        return isSubscriberActive;
    }

    public boolean isDeviceAdded() {
        return isDeviceAdded;
    }

    public boolean isSubscriberDeleted() {
        return isSubscriberDeleted;
    }

    public Device getDeviceObj() {
        return deviceObj;
    }

    public void setDeviceAdded(boolean isDeviceAdded) {
        this.isDeviceAdded = isDeviceAdded;
    }
}
