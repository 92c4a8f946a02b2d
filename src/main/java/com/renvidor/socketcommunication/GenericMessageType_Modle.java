/*
 * Bundles a NotificationCode with optional payloads: login, paging, message, login response,
 * update, thread view and group view. Each payload starts null and stays null until its setter is
 * called, so readers should check the code and null-test the slot they need. Two integer settings
 * have fixed defaults, and the subscriber id is read from the shared Subscriber instance when the
 * object is built.
 */
package com.renvidor.socketcommunication;

import com.renvidor.contextbeans.Subscriber;
import com.renvidor.messaging.entities.GroupViewModel;

public class GenericMessageType_Modle {
    private NotificationCode notificationCode;
    private Login_Communication_Model loginCommunicationModel = null;
    private PagingModel pagingModel = null;
    private MessageModel messageModel = null;
    private LoginResponse response = null;
    private UpdateModel updateModel = null;
    private GroupViewModel threadModel = null;
    private GroupViewModel groupViewModel = null;
    /**
     * Defaults of 10 and 2 apply until the setters are called.
     */
    private int time = 10;
    private int pagingSoundInterval = 2;
    /**
     * Copied as an int from the shared Subscriber instance at construction, so each object keeps
     * the id as it was when it was created. The instance must be available when any message object
     * is built.
     */
    private int subscriberId = Subscriber.getSubscriberInstance().getSubscriberId();

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPagingSoundInterval() {
        return pagingSoundInterval;
    }

    public void setPagingSoundInterval(int pagingSoundInterval) {
        this.pagingSoundInterval = pagingSoundInterval;
    }

    public GroupViewModel getGroupViewModel() {
        return groupViewModel;
    }

    public void setGroupViewModel(GroupViewModel groupViewModel) {
        this.groupViewModel = groupViewModel;
    }

    public UpdateModel getUpdateModel() {
        return updateModel;
    }

    public void setUpdateModel(UpdateModel updateModel) {
        this.updateModel = updateModel;
    }

    public NotificationCode getNotificationCode() {
        return notificationCode;
    }

    public void setNotificationCode(NotificationCode notificationCode) {
        this.notificationCode = notificationCode;
    }

    public Login_Communication_Model getLoginCommunicationModel() {
        return loginCommunicationModel;
    }

    public void setLoginCommunicationModel(Login_Communication_Model loginCommunicationModel) {
        this.loginCommunicationModel = loginCommunicationModel;
    }

    public PagingModel getPagingModel() {
        return pagingModel;
    }

    public void setPagingModel(PagingModel pagingModel) {
        this.pagingModel = pagingModel;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public LoginResponse getLoginResponse() {
        return response;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        response = loginResponse;
    }

    public GroupViewModel getThreadModel() {
        return threadModel;
    }

    public void setThreadModel(GroupViewModel threadModel) {
        this.threadModel = threadModel;
    }

    /**
     * Includes the code and the login, paging, message, response, update and thread payloads. It
     * omits groupViewModel, the two integer settings and subscriberId.
     */
    @Override
    public String toString() {
        return "GenericMessageType_Modle [notificationCode=" + notificationCode
                + ", loginCommunicationModel=" + loginCommunicationModel
                + ", pagingModel=" + pagingModel + ", messageModel="
                + messageModel + ", response=" + response + ", updateModel="
                + updateModel + ", threadModel=" + threadModel + "]";
    }
}
