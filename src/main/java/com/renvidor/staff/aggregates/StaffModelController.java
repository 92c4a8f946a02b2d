/*
 * Holds the app's staff list in a static list behind a lazily created singleton, together with the
 * grid adapter currently showing it. The add, update and remove methods change the list and then
 * post notifyDataSetChanged to the adapter's activity with runOnUiThread, so the grid refresh
 * happens on the UI thread whichever thread made the change. Removing staff also removes that
 * staff member's pagings from PagingModelController and asks SimpleLocationWithPagingController to
 * refresh its view. Lookups scan the list in order by staff id.
 */
package com.renvidor.staff.aggregates;

import android.app.Activity;

import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.staff.adapter.CustomGridAdapterUpd;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaffModelController {

    /**
     * Static and shared with any adapter built over getStaffList; setStaffList swaps this
     * reference, which changes the object later callers receive.
     */
    private static List<StaffModel> staffList = new ArrayList<StaffModel>();
    private static StaffModelController staffModelControllerInstance = null;
    /**
     * Set by StaffActivity when it builds its grid; its context is cast to Activity to reach the
     * UI thread, so it must be created with an Activity context.
     */
    public CustomGridAdapterUpd staffGridAdapter = null;


    public CustomGridAdapterUpd getStaffGridAdapter() {
        return staffGridAdapter;
    }

    public void setStaffGridAdapter(CustomGridAdapterUpd staffGridAdapter) {
        this.staffGridAdapter = staffGridAdapter;
    }



    /**
     * private constructor for this controller
     */
    private StaffModelController() {
    }

    /**
     * singleton instance
     *
     * @return the controller instance
     */
    public static StaffModelController getStaffModelControllerInstance() {
        // Creates the instance on the first call, with no locking.
        if (staffModelControllerInstance == null)
            staffModelControllerInstance = new StaffModelController();
        return staffModelControllerInstance;
    }

    /**
     * set staff list
     *
     * @param staffListTemp - list of staff
     */
    public void setStaffList(List<StaffModel> staffListTemp) {
        if (staffListTemp != null) {
            // Empties the old list object before switching the reference, so anything still
            // holding the old list, such as an adapter built from getStaffList, now sees it empty;
            // a null argument changes nothing.
            staffList.clear();
            staffList = staffListTemp;
        }
    }

    /**
     * add a staff
     *
     * @param staffModel - staff to add
     */
    public void addStaffInList(StaffModel staffModel) {
        if (staffList != null) {
            staffList.add(staffModel);
            // Without an adapter the staff member is still added to the list and only the refresh
            // is skipped.
            if (staffGridAdapter != null)
                ((Activity) staffGridAdapter.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        staffGridAdapter.notifyDataSetChanged();
                    }
                });
        }

    }

    /**
     * find a staff by id
     *
     * @param staffId - staff id to find
     * @return - found staff
     */
    public StaffModel getStaffById(int staffId) {
        // Ids below -1 return null without scanning; -1 and above are searched, returning the
        // first match or null.
        if (staffId < -1)
            return null;
        for (StaffModel staffModel : staffList) {
            if (staffModel.getStaffId() == staffId)
                return staffModel;
        }
        return null;
    }

    /**
     * list all staff
     *
     * @return staff list
     */
    public List<StaffModel> getStaffList() {
        return staffList;
    }

    /**
     * find staff sound by id
     *
     * @param staffId - staff id
     * @return the staff member's sound number, 0 when the staff is not in the list
     */
    public int getSoundBySatffId(int staffId) {
        if (staffId < -1)
            return 0;
        for (StaffModel staffModel : staffList) {
            if (staffModel.getStaffId() == staffId) {
                // The sound is stored as text, so "3" returns 3; a value that is not an integer
                // makes parseInt throw NumberFormatException to the caller.
                return Integer.parseInt(staffModel.getStaffSound());
            }
        }
        return 0;
    }

    /**
     * update staff in list
     *
     * @param staffModel - staff to update
     */
    public void updateStaff(StaffModel staffModel) {
        // Each entry with a matching id is updated field by field rather than replaced, so
        // references already held to that StaffModel see the new values; with no match nothing
        // changes, but the grid is still refreshed.
        for (StaffModel itrStaff : staffList) {
            if (itrStaff.getStaffId() == staffModel.getStaffId()) {
                itrStaff.setStaffColor(staffModel.getStaffColor());
                itrStaff.setStaffId(staffModel.getStaffId());
                itrStaff.setStaffImage(staffModel.getStaffImage());
                itrStaff.setStaffName(staffModel.getStaffName());
                itrStaff.setStaffSound(staffModel.getStaffSound());
            }
        }
        if (staffGridAdapter != null)
            ((Activity) staffGridAdapter.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    staffGridAdapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * remove a staff
     *
     * @param id - id of staff to remove
     */
    public void removeStaff(int id) {
        // Any exception from the removal or the paging cleanup is caught and printed, so callers
        // never see a failure.
        try {
            removeFromList(id);
            if (staffGridAdapter != null) {
                ((Activity) staffGridAdapter.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        staffGridAdapter.notifyDataSetChanged();
                    }
                });
            }
            List<PagingModel> pagList = new ArrayList<PagingModel>();
            // The empty ArrayList is replaced by the controller's result; a null result skips both
            // the paging removal and the location view refresh.
            pagList = PagingModelController.getPagingModelControllerInstance().findPagingsByStaffId(id);
            if (pagList != null) {
                for (PagingModel models : pagList) {
                    try {
                        // Each paging is removed in its own try, so one failure does not stop the
                        // rest.
                        PagingModelController.getPagingModelControllerInstance().removePagingModel(models);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs once after all of this staff member's pagings are removed, so the location
                // view reflects every removal.
                SimpleLocationWithPagingController.getControllerInstance().updateView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remove staff from list
     *
     * @param id - id to remove
     */
    private void removeFromList(int id) {
        // Removing through the iterator avoids ConcurrentModificationException; only the first
        // entry with the id is removed.
        for (Iterator<StaffModel> it = staffList.iterator(); it.hasNext(); ) {
            StaffModel staffModel = it.next();
            if (staffModel.getStaffId() == id) {
                it.remove();
                break;
            }
        }
    }


}
