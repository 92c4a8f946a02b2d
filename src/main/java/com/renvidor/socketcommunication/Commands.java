/*
 * Lists the operations an UpdateModel can name; UpdateModel takes one in its constructor and
 * exposes it read-only.
 */
package com.renvidor.socketcommunication;

public enum Commands {
    LOGOUT,
    DISABLE_DEVICE,
    DELETE_DEVICE,
    DELETE_SUBSCRIBER,
    SUSPEND_SUBSCRIBER,
    ADD_LOCATION,
    DELETE_LOCATION,
    EDIT_LOCATION,
    ADD_STAFF,
    EDIT_STAFF,
    DELETE_STAFF,
    PAGING_AUTO_ACKNOWLEDGE,
    ADD_PAGING_ICON,
    EDIT_PAGING_ICON,
    DELETE_PAGING_ICON,
    DELETE_USER
}
