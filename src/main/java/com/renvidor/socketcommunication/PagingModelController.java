/*
 * Keeps the app's single in-memory list of active pagings and mirrors each change into
 * SimpleLocationWithPagingController, which holds the per-location view and refreshes its adapter.
 * The bulk setter, add and full remove all forward to that controller. The page-list-only remove
 * and the lookups touch just this list, and the priority change goes only to the location
 * controller. Entries are matched by Paging_Id, staff id or icon id. Callers obtain the instance
 * through getPagingModelControllerInstance.
 */
package com.renvidor.socketcommunication;

import android.util.Log;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PagingModelController {
    private static PagingModelController pagingModelControllerInstance = null;
    private List<PagingModel> pagingModelList = new ArrayList<>();
    private int notificationCount = 0;

    public List<PagingModel> getPagingModelList() {
        return pagingModelList;
    }

    /**
     * Private, so the static accessor is the only way to obtain an instance.
     */
    private PagingModelController() {
    }

    public void setPagingModelList(List<PagingModel> pagingModelList2) {

        try {
            // Clears and refills the existing list instead of swapping the reference, so anyone
            // holding getPagingModelList's result sees the new contents. A null argument makes
            // addAll throw; the exception is printed and the list is left empty.
            pagingModelList.clear();
            pagingModelList.addAll(pagingModelList2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the location controller gets the list and refreshes its adapter
            // even when the copy failed.
            SimpleLocationWithPagingController.getControllerInstance().setPagingsOnLocationListFirstTime(pagingModelList);
            SimpleLocationWithPagingController.getControllerInstance().updateAdapter();
        }

    }

    /**
     * Counts pagings whose Sender_Id differs from this device's id. Example: sender ids 5, 7 and 5
     * with device id 5 give 1. Any exception is printed, and the count reached so far is returned.
     * The count is also kept in notificationCount, which each call resets to 0.
     */
    public int getPagingNotificationCountFromList2() {
        notificationCount = 0;
        try {
            for (PagingModel px : pagingModelList) {
                if (px.getSender_Id() != ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId()) {
                    notificationCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationCount;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PagingModelController getPagingModelControllerInstance() {
        if (pagingModelControllerInstance == null) {
            pagingModelControllerInstance = new PagingModelController();
        }
        return pagingModelControllerInstance;
    }

    public void addPagingModelInList(PagingModel pagingModel) {
        if (pagingModel != null) {
            // Ignores null and a Paging_Id of 0. There is no duplicate check, so adding the same
            // id twice stores two entries, and both are passed to the location controller.
            if (pagingModel.getPaging_Id() != 0) {
                Log.e("Value of paging is ", pagingModel.toString());
                pagingModelList.add(pagingModel);
                SimpleLocationWithPagingController.getControllerInstance().addPagingInLocationList(pagingModel);
            }
        }
    }

    /**
     * Returns the first entry with a matching Paging_Id, or null if none matches.
     */
    public PagingModel getPagingModelById(int id) {
        for (PagingModel px : pagingModelList) {
            if (px.getPaging_Id() == id) {
                return px;
            }
        }
        return null;
    }

    public void removePagingModel(PagingModel pagingModel) {
        try {
            Iterator<PagingModel> iterator = pagingModelList.iterator();
            while (iterator.hasNext()) {
                PagingModel px = iterator.next();
                if (px.getPaging_Id() == pagingModel.getPaging_Id()) {
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // break stops after the first match, so a duplicate id leaves later copies in
                    // place.
                    iterator.remove();
                    break;
                }
            }
            // Called even when no entry matched, so the location view is asked to drop it
            // regardless.
            SimpleLocationWithPagingController.getControllerInstance().removePagingModelFromList(pagingModel);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same removal by Paging_Id, but the location controller is not told, so its view keeps the
     * paging.
     */
    public void removePagingModelPageListOnly(PagingModel pagingModel) {
        try {
            Iterator<PagingModel> iterator = pagingModelList.iterator();
            while (iterator.hasNext()) {
                PagingModel px = iterator.next();
                if (px.getPaging_Id() == pagingModel.getPaging_Id()) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the location controller is updated; the entry in this list is not modified here.
     */
    public void changePriorityPagingModel(PagingModel pagingModel) {
        try {

            SimpleLocationWithPagingController.getControllerInstance().changePriorityPagingModelFromList(pagingModel);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, empty if nothing matches, so removing its items does not change the
     * stored list.
     */
    public List<PagingModel> findPagingsByStaffId(int id) {
        List<PagingModel> pagingToRemoveList = new ArrayList<>();
        for (PagingModel px : pagingModelList) {
            if (px.getStaff_Id() == id) {
                pagingToRemoveList.add(px);
            }
        }
        return pagingToRemoveList;
    }

    /**
     * Matches on Paging_icon_Id, not Paging_Id, and returns a new list that is empty when no
     * paging uses that icon.
     */
    public List<PagingModel> findPagingsByPageId(int pageID) {
        List<PagingModel> pagingToRemoveList = new ArrayList<>();
        for (PagingModel px : pagingModelList) {
            if (px.getPaging_icon_Id() == pageID) {
                pagingToRemoveList.add(px);
            }
        }
        return pagingToRemoveList;
    }
}
