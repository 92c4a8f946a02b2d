/*
 * Resets in-memory state held by shared singleton controllers, typically on logout. It clears the
 * logout device selection flag, calls the location controller's getLogoutActivity, and then
 * empties the staff, paging, paging icon, location, thread, message and active device lists in
 * place. Because the lists are cleared rather than replaced, any component still holding a
 * reference to one of them sees it become empty.
 */
package com.renvidor.setting;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.messaging.aggregates.ActiveDevicesListController;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.paging.aggregates.PagingIconModelController;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

public class ClearData {
    public ClearData() {
    }
    public void emptyallLists(){
        // Turns off the logout device selection flag before any list is cleared.
        com.renvidor.contextbeans.ContextBeansCollection.getContextBeansCollectionInstance().setLogOutDevicesSelectionn(false);
        SimpleLocationWithPagingController controller = SimpleLocationWithPagingController.getControllerInstance();
        controller.getLogoutActivity();
        StaffModelController staffModelController = StaffModelController.getStaffModelControllerInstance();
        // Unlike the lists below, the staff list is cleared without a null check, so it is
        // expected to be non-null here.
        staffModelController.getStaffList().clear();
        if(com.renvidor.socketcommunication.PagingModelController.getPagingModelControllerInstance().getPagingModelList()!=null){
            com.renvidor.socketcommunication.PagingModelController.getPagingModelControllerInstance().getPagingModelList().clear();
        }
        // Paging icon views are removed through the controller's own method instead of a direct
        // clear.
        PagingIconViewModelController.getControllerInsatnce().removePagingIconsList();
        if(com.renvidor.paging.aggregates.PagingIconModelController.getPagingIconModelControllerInstance().getPagingIconList()!=null) {
            com.renvidor.paging.aggregates.PagingIconModelController.getPagingIconModelControllerInstance().getPagingIconList().clear();
        }
        // Each singleton accessor is called twice, once for the null check and once to clear. The
        // same instance is assumed to be returned both times.
        if(com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList()!=null) {
            com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList().clear();
        }
        // On ThreadModelController, the accessor and list getter are named
        // getMessageModelControllerInstance and getMessageModelList.
        if(com.renvidor.messaging.aggregates.ThreadModelController.getMessageModelControllerInstance().getMessageModelList()!=null){
            com.renvidor.messaging.aggregates.ThreadModelController.getMessageModelControllerInstance().getMessageModelList().clear();
        }
        if(com.renvidor.messaging.aggregates.MessageModelController.getMessageModelControllerInstance().getMessageModelList()!=null){
            com.renvidor.messaging.aggregates.MessageModelController.getMessageModelControllerInstance().getMessageModelList().clear();
        }
        if(com.renvidor.messaging.aggregates.ActiveDevicesListController.getInstance().getActiveDeviceList()!=null){
            com.renvidor.messaging.aggregates.ActiveDevicesListController.getInstance().getActiveDeviceList().clear();
        }

    }
}
