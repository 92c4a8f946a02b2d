/*
 * Kinds of message carried by GenericMessageType_Modle and tagged on PagingModel.
 */
package com.renvidor.socketcommunication;

public enum NotificationCode {
    PAGING,
    DO_PAGING,
    CHANGE_PRIORITY,
    ACKNOWLEDGE_PAGING,
    MESSAGING,
    LOGIN,
    LOGIN_RESPONSE,
    UPDATE
}
