/*
 * Carries the list of PagingModel objects returned with a login; the list is null until set.
 */
package com.renvidor.socketcommunication;

import java.util.List;

public class LoginResponse {
    List<PagingModel> pagingList;

    public List<PagingModel> getPagingList() {
        return pagingList;
    }

    public void setPagingList(List<PagingModel> pagingList) {
        this.pagingList = pagingList;
    }
}
