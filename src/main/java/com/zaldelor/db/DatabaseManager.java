/*
 * Keeps one shared database manager that wraps an ORMLite helper's DAOs to store and query message
 * threads, messages, devices linked to zones, zones, staff, locations, page icons and update
 * records. init must run once with a Context before getInstance returns anything but null, and
 * every method then reaches the tables through the same DatabaseHelper. Most simple reads and
 * writes catch SQLException, print the stack trace and return null, false or nothing. The batch,
 * page, location and staff editing methods instead let exceptions reach the caller. The staff
 * inserts also link each new staff row to its zone by re-reading both rows through the singleton
 * and updating the zone.
 */
package com.zaldelor.db;

import android.content.Context;
import android.util.Log;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.utils.ImagePath;
import com.renvidor.utils.PageImagePath;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.zones.entities.ZoneModel;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zaldelor.dbModels.LocationDb;
import com.zaldelor.dbModels.PageDb;
import com.zaldelor.dbModels.StaffDb;
import com.zaldelor.dbModels.UpdateRecord;
import com.zaldelor.dbModels.ZoneDb;
import com.zaldelor.modelDB.DeviceWithZoneDb;
import com.zaldelor.modelDB.Message;
import com.zaldelor.modelDB.ThreadList;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseManager {
    /**
     * Stays null until init runs; addAllStaff and addStaff reach back through it, so they need
     * this same instance.
     */
    static private DatabaseManager instance;

    /**
     * Only the first call builds the manager, so a Context passed on a later call is ignored and
     * the first helper is kept.
     */
    static public void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    static public DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Every DAO used by this class comes from this one helper, which is created with the manager.
     */
    private DatabaseHelper helper;

    private DatabaseManager(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Returns null rather than an empty list when the query fails, so callers must check for null.
     */
    public List<ThreadList> getAllThreads() {
        List<ThreadList> threadLists = null;
        try {
            threadLists = getHelper().getThreadListDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return threadLists;
    }

    /**
     * Returns true whenever create returns without throwing; the row count that create returns is
     * not checked.
     */
    public boolean addThread(ThreadList l) {
        boolean added = false;
        try {
            getHelper().getThreadListDao().create(l);
            added = true;
        } catch (SQLException e) {
            e.printStackTrace();
            added = false;
        }

        return added;
    }

    /**
     * Returns null both when no thread has this id and when the query fails, so the two cases look
     * the same to the caller.
     */
    public ThreadList getThreadWithId(int id){
        ThreadList thread = null;
        try{
            thread = getHelper().getThreadListDao().queryForId(id);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return thread;
    }
    public Message getMessageWithId(int id){
        Message message = null;
        try{
            message = getHelper().getMessageDao().queryForId(id);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return message;
    }

    public boolean addMessage(Message l) {
        boolean added = false;
        try {
            getHelper().getMessageDao().create(l);
            added = true;
        } catch (SQLException e) {
            e.printStackTrace();
            added = false;
        }

        return added;
    }
    /**
     * Inserts a blank Message at once and returns the same object even if the insert threw, so the
     * result alone does not show whether a row was written.
     */
    public Message newMessage(){
        Message message = new Message();
        try{
            getHelper().getMessageDao().create(message);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return message;
    }
    public List<Message> getAllMessages() {
        List<Message> messages = null;
        try {
            messages = getHelper().getMessageDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return messages;
    }

    /**
     * Removes only the thread row; messages and devices tied to it stay in their tables.
     */
    public boolean deleteThread(ThreadList thread){
        boolean deleted = false;
        try {
            getHelper().getThreadListDao().delete(thread);
            deleted = true;
        }catch (SQLException e){
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /**
     * Deletes the thread first and then every message whose "messageId" column equals the thread's
     * id. The method returns true only if both steps succeed. The two deletes are not wrapped
     * together, so if the message delete fails the thread row is already gone.
     */
    public boolean deleteThreadWithMessages(ThreadList thread){
        boolean deleted = false;
        try {
            getHelper().getThreadListDao().delete(thread);
            try {
              // The builder turns into a single DELETE statement filtered on messageId, so
              // matching messages are removed without being loaded first.
              DeleteBuilder<Message,Integer> db = getHelper().getMessageDao().deleteBuilder();
                db.where().eq("messageId", thread.getId());
                getHelper().getMessageDao().delete(db.prepare());
                deleted = true;
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (SQLException e){
            e.printStackTrace();
        }
        return deleted;
    }

    public void deleteMessage(Message message){

        try {
            getHelper().getMessageDao().delete(message);
        }catch (SQLException e){
            e.printStackTrace();

        }

    }

    public void updateMessage(Message item) {
    try{
        getHelper().getMessageDao().update(item);
    }catch (SQLException e){
        e.printStackTrace();
    }
    }

    /**
     * refresh copies the stored column values back into the given object, replacing any unsaved
     * changes in it.
     */
    public void refreshThread(ThreadList thread){
        try{
            getHelper().getThreadListDao().refresh(thread);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public void updateThread(ThreadList thread) {
        try{
            getHelper().getThreadListDao().update(thread);

        }catch (SQLException e){
            e.printStackTrace();
        }
    }


    public void deleteDeviceWithZone(DeviceWithZoneDb device) {
        try{
            getHelper().getDeviceWithZoneDao().delete(device);

        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * update writes the object's fields to the row that has the same id.
     */
    public void  updateDeviceWithZone(DeviceWithZoneDb item){
        try{
            getHelper().getDeviceWithZoneDao().update(item);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public DeviceWithZoneDb getDeviceWithZoneWithId(int id){

        DeviceWithZoneDb device = null;
        try{
            device = getHelper().getDeviceWithZoneDao().queryForId(id);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Like newMessage, this inserts an empty device row and returns the object whether or not the
     * insert worked.
     */
    public DeviceWithZoneDb newDeviceWithZone(){
        DeviceWithZoneDb device = new DeviceWithZoneDb();
        try{
            getHelper().getDeviceWithZoneDao().create(device);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return device;
    }

    public boolean addDeviceWithZone(DeviceWithZoneDb l) {
        boolean added = false;
        try {
            getHelper().getDeviceWithZoneDao().create(l);
            added = true;
        } catch (SQLException e) {
            e.printStackTrace();
            added = false;
        }

        return added;
    }

    public List<DeviceWithZoneDb> getAllDeviceWithZone() {
        List<DeviceWithZoneDb> devices = null;
        try {
            devices = getHelper().getDeviceWithZoneDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return devices;
    }

    /**
     * Re-reads the thread by id to get its message and device collections, deletes each child
     * after re-reading it by id, and finally deletes the thread row. A failed delete of one child
     * is logged and the loop goes on to the next one.
     */
    public void deleteItemsAll(ThreadList thread) {

        ThreadList newGroup = null;

        try {
            try {
                newGroup = getHelper().getThreadListDao().queryForId(thread.getId());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // If the re-read above failed, newGroup is still null here; the resulting exception
            // goes to the outer catch, and the finally block still runs.
            List<Message> messageList = newGroup.getItems();
            // Each message is fetched again by id so the object handed to delete is the stored row
            // rather than the collection entry.
            for(Message upd : messageList) {
                Message messageToDelete = getHelper().getMessageDao().queryForId(upd.getId());

                try {
                    getHelper().getMessageDao().delete(messageToDelete);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            List<DeviceWithZoneDb> devicesList = newGroup.getDeviceList();
            for(DeviceWithZoneDb upd : devicesList) {
                DeviceWithZoneDb deviceToDelete = getHelper().getDeviceWithZoneDao().queryForId(upd.getId());
                Log.e("Delete Id",""+deviceToDelete.getId());
                try {
                    getHelper().getDeviceWithZoneDao().delete(deviceToDelete);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            try {
                getHelper().getThreadListDao().delete(thread);
            }catch (SQLException e){
                e.printStackTrace();
            }
        }


    }

    /**
     * Kept as a field but reset at the start of each call, so it only holds the latest count.
     */
    private int readCount = 0;

    /**
     * Counts unread messages by loading every row whose "read" column is false and taking the list
     * size; returns 0 if the query fails.
     */
    public int getUnReadMessages() {
        readCount = 0;
        QueryBuilder<Message, Integer> queryBuilder = getHelper().getMessageDao().queryBuilder();
        try {
            queryBuilder.where().eq("read", false);
            PreparedQuery<Message> preparedQuery = queryBuilder.prepare();

             readCount = getHelper().getMessageDao().query(preparedQuery).size();
            Log.e("", "........read Messages from query...."+readCount);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return readCount;
    }





    /**
     * For each icon, builds a PageDb and gives it the path of the first PageImagePath with the
     * same page id. The work runs inside callBatchTasks, and exceptions reach the caller.
     */
    public void addAllPage(final List<PagingIconViewModel> pagingIcons, final List<PageImagePath> paths) throws Exception {

        getHelper().getStaffDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (PagingIconViewModel page : pagingIcons) {
                    PageDb pageDb = new PageDb();
                    pageDb.setPageIconId(page.getPagingIconModelId());
                    pageDb.setPageIconText(page.getPagingIconText());

                    // Example: for icon id 3 and paths with page ids 2, 3, 3, the loop stops at
                    // the first 3; with no match the image path is left unset.
                    for (PageImagePath path : paths) {
                        if (path.getPageId() == page.getPagingIconModelId()) {
                            pageDb.setPageImagePath(path.getPath());
                            break;

                        }
                    }
                    // createIfNotExists leaves an existing row with the same id unchanged, so a
                    // second sync does not overwrite stored text or paths.
                    getHelper().getPageDbDao().createIfNotExists(pageDb);
                }

                return null;
            }
        });
    }

    /**
     * Inserts each staff member with the given zone's id and the first image path whose staff id
     * matches. It then re-reads the staff row and the zone row and saves the zone with that staff
     * set on it. Exceptions from inside the batch reach the caller.
     */
    public void addAllStaff(final List<StaffModel> staffList, final ZoneModel zoneModel, final List<ImagePath> imagePaths) throws Exception {

        getHelper().getStaffDbDao().callBatchTasks(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                for (StaffModel staff : staffList) {
                    StaffDb newStaff = new StaffDb();
                    newStaff.setStaffId(staff.getStaffId());
                    newStaff.setStaffName(staff.getStaffName());
                    newStaff.setStaffSound(staff.getStaffSound());
                    newStaff.setZoneId(zoneModel.getZoneId());
                    for (ImagePath path : imagePaths) {
                        if (path.getStaffId() == staff.getStaffId()) {
                            newStaff.setStaffImagePath(path.getPath());
                            break;
                        }

                    }

                    // createIfNotExists returns the inserted object or the row already stored
                    // under that id; a non-null result leads to the zone-linking step below.
                    StaffDb mStaffDb = getHelper().getStaffDbDao().createIfNotExists(newStaff);

                   if (mStaffDb != null) {
                       try {
                           // The staff and zone are re-read through the singleton so the zone is
                           // given the stored staff row rather than the new in-memory object.
                           StaffDb storedStaff = DatabaseManager.getInstance().getStaffById(staff.getStaffId());
                           ZoneDb updZone = DatabaseManager.getInstance().getZoneById(zoneModel.getZoneId());
                           updZone.setStaff(storedStaff);
                           DatabaseManager.getInstance().updateZone(updZone);
                       } catch (Exception e) {
                           e.printStackTrace();
                           Log.e(" Exp in Set Forgien Collections", e.getMessage());
                       } finally {
                           // Runs after linking, whether it worked or not, and prints the staff
                           // name with the size of its zone collection to show the link.
                           StaffDb test =  DatabaseManager.getInstance().getStaffById(staff.getStaffId());
                           System.out.println(test.getStaffName()+"is associted with no. of zones ..."+ test.getZone().size());
                       }


                   } else {
                       StaffDb test =  DatabaseManager.getInstance().getStaffById(staff.getStaffId());
                       System.out.println(test.getStaffName()+"is associted with no. of zones ..."+ test.getZone().size());
                   }
                }
                return null;
            }
        });
    }

    /**
     * Used by the staff methods to save a zone after its staff reference changes; a failure is
     * only printed.
     */
    protected void updateZone(ZoneDb updZone) {
        try{
            getHelper().getZoneDbDao().update(updZone);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public StaffDb getStaffById(int staffId) {
        StaffDb staff = null;
        try {
            staff = getHelper().getStaffDbDao().queryForId(staffId);
        }catch (SQLException e){
            e.printStackTrace();
        }


        return staff;
    }

    /**
     * Returns null when the zone id is not stored or the query fails.
     */
    protected ZoneDb getZoneById(int zoneId) {
        ZoneDb zone = null;
        try {
            zone = getHelper().getZoneDbDao().queryForId(zoneId);
        }catch (SQLException e){
            e.printStackTrace();
        }


        return zone;
    }

    /**
     * Every location in the list is stored with the one zone id taken from zoneModel; existing ids
     * are left as they are.
     */
    public void addAllLocations(final List<SimpleLocation> locations, final ZoneModel zoneModel) throws Exception {

        getHelper().getLocationDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SimpleLocation location : locations) {
                    LocationDb locationDb = new LocationDb();
                    locationDb.setLocationID(location.getLocationID());
                    locationDb.setLocationName(location.getLocationName());
                    locationDb.setZoneId(zoneModel.getZoneId());
                    getHelper().getLocationDbDao().createIfNotExists(locationDb);
                }
                return null;
            }
        });
    }


    /**
     * The zone id comes from the shared ContextBeansCollection, so a current zone model must be
     * set there before this is called.
     */
    public void addLocation(final SimpleLocation simpleLocation) throws Exception {
        getHelper().getLocationDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LocationDb locationDb = new LocationDb();
                locationDb.setLocationID(simpleLocation.getLocationID());
                locationDb.setLocationName(simpleLocation.getLocationName());
                locationDb.setZoneId(ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneId());
                getHelper().getLocationDbDao().createIfNotExists(locationDb);
                return null;
            }
        });
    }

    public List<LocationDb> getAllLocations() {
        List<LocationDb> locationItems = null;
        try {
            locationItems = getHelper().getLocationDbDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return locationItems;
    }

    /**
     * Filters on the "zoneId" column and returns null if the query fails.
     */
    public List<LocationDb> getLocationsByZone(final ZoneModel zoneModel) {
        List<LocationDb> locationItems = null;
        try {
            QueryBuilder<LocationDb, Integer> queryBuilder = getHelper().getLocationDbDao().queryBuilder();
            queryBuilder.where().eq("zoneId", zoneModel.getZoneId());
            locationItems = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return locationItems;
    }


    public List<StaffDb> getAllStaff() {
        List<StaffDb> staffItems = null;
        try {
            staffItems = getHelper().getStaffDbDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return staffItems;
    }

    /**
     * Filters on the column "zoneIdStaff", which has to match the column name mapped in StaffDb
     * for this query to find rows.
     */
    public List<StaffDb> getStaffByZone(final ZoneModel zoneModel) {
        List<StaffDb> staffItems = null;
        try {
            QueryBuilder<StaffDb, Integer> queryBuilder = getHelper().getStaffDbDao().queryBuilder();
            queryBuilder.where().eq("zoneIdStaff", zoneModel.getZoneId());
            staffItems = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return staffItems;
    }


    public List<PageDb> getAllPageIcons() {
        List<PageDb> pageItems = null;
        try {
            pageItems = getHelper().getPageDbDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pageItems;
    }


    /**
     * createIfNotExists skips zones whose id is already stored, so names of existing zones are not
     * changed by this call.
     */
    public void addAllZones(final List<ZoneModel> zoneList) throws Exception {
        getHelper().getZoneDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (ZoneModel zone : zoneList) {
                    ZoneDb zoneDb = new ZoneDb();
                    zoneDb.setZoneId(zone.getZoneId());
                    zoneDb.setZoneName(zone.getZoneName());
                    getHelper().getZoneDbDao().createIfNotExists(zoneDb);
                }

                return null;
            }
        });
    }

    /**
     * Loads the stored location, changes only its name, and writes it back. If no row has this id,
     * the load returns null and the exception comes out of the batch to the caller.
     */
    public void updateLocationById(final SimpleLocation simpleLocation) throws Exception {
        getHelper().getLocationDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LocationDb locationDb = getHelper().getLocationDbDao().queryForId(simpleLocation.getLocationID());
                locationDb.setLocationName(simpleLocation.getLocationName());
                getHelper().getLocationDbDao().createOrUpdate(locationDb);
                return null;
            }
        });

    }


    /**
     * Stores one staff member under the current zone from ContextBeansCollection, then loads that
     * zone and saves it with this staff set. A zone row with that id must exist, or the lookup
     * returns null and the call throws.
     */
    public void addStaff(final StaffModel staffModel, final ImagePath imagePath) throws Exception {
        getHelper().getStaffDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StaffDb staffDb = new StaffDb();
                staffDb.setStaffId(staffModel.getStaffId());
                staffDb.setStaffImagePath(imagePath.getPath());
                staffDb.setStaffName(staffModel.getStaffName());
                staffDb.setStaffSound(staffModel.getStaffSound());
                staffDb.setZoneId(ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneId());
                getHelper().getStaffDbDao().createIfNotExists(staffDb);

                ZoneDb updZone = DatabaseManager.getInstance().getZoneById(staffDb.getZoneId());
                updZone.setStaff(staffDb);
                DatabaseManager.getInstance().updateZone(updZone);
                return null;
            }
        });
    }

    /**
     * Changes image path, name and sound of an existing staff row; its zone id is kept. The staff
     * id must already be stored.
     */
    public void updateStaff(final StaffModel staffModel, final ImagePath imagePath) throws Exception {
        getHelper().getStaffDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StaffDb staffDb = getHelper().getStaffDbDao().queryForId(staffModel.getStaffId());
                staffDb.setStaffImagePath(imagePath.getPath());
                staffDb.setStaffName(staffModel.getStaffName());
                staffDb.setStaffSound(staffModel.getStaffSound());
                getHelper().getStaffDbDao().createOrUpdate(staffDb);
                return null;
            }
        });
    }

    /**
     * Unlike the earlier delete methods, a database error here reaches the caller.
     */
    public void deleteLocation(int Id) throws Exception {
        getHelper().getLocationDbDao().deleteById(Id);
    }

    /**
     * Returns null when no row has this id; the result carries only the id and the stored name.
     */
    public SimpleLocation getLocationById(int id) throws Exception {
        SimpleLocation simpleLocation = null;
        LocationDb locationDb = getHelper().getLocationDbDao().queryForId(id);
        if (locationDb != null)
            simpleLocation = new SimpleLocation(id, locationDb.getLocationName());

        return simpleLocation;
    }

    public void deleteStaff(int Id) throws Exception {
        getHelper().getStaffDbDao().deleteById(Id);
    }

    /**
     * Needs an existing row with this id, since the loaded object is changed before createOrUpdate
     * writes it back.
     */
    public void updatePageIcon(int id, String iconPath, String iconName) throws Exception {
        PageDb pageDb = getHelper().getPageDbDao().queryForId(id);
        pageDb.setPageIconText(iconName);
        pageDb.setPageImagePath(iconPath);
        getHelper().getPageDbDao().createOrUpdate(pageDb);
    }


    /**
     * createOrUpdate replaces a row that already has this id, unlike addAllPage, which keeps
     * existing icons.
     */
    public void insertPageIcon(final int id, final String iconPath, final String iconName) throws Exception {
        getHelper().getPageDbDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                PageDb pageDb = new PageDb();
                pageDb.setPageIconId(id);
                pageDb.setPageIconText(iconName);
                pageDb.setPageImagePath(iconPath);
                getHelper().getPageDbDao().createOrUpdate(pageDb);
                return null;
            }
        });
    }

    /**
     * Does nothing when no icon has this id.
     */
    public void deletePageIcon(int id) throws Exception {
        PageDb pageDb = getHelper().getPageDbDao().queryForId(id);
        if (pageDb != null)
            getHelper().getPageDbDao().delete(pageDb);
    }


    /**
     * Sorts update records by "recordId" descending with a limit of one, so the result is the
     * timestamp string of the highest id. Returns null when the table is empty.
     */
    public String getLastUpdatedRecords() throws SQLException {
        try {
            getHelper().getUpdateRecordDao().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        QueryBuilder<UpdateRecord, Integer> queryBuilder = getHelper().getUpdateRecordDao().queryBuilder();
        queryBuilder.orderBy("recordId", false).limit(1L).prepare();
        List<UpdateRecord> records = queryBuilder.query();
        if (records.size() > 0)
            return  records.get(0).getTimestamp();

        return null;
    }

    /**
     * Formats the current time with the pattern and parses it back, which drops the milliseconds,
     * before the value is formatted again for storage. In this pattern "kk" is the 1–24 hour, so
     * midnight is written as 24.
     */
    public void addNewRecord() throws SQLException {
        String pattern = "EEE MMM dd kk:mm:ss z yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date= null;
        try {
            date = sdf.parse(sdf.format(new Date()));
            sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        UpdateRecord updateRecord = new UpdateRecord();
        // A new formatter with the same pattern turns the date into the stored text, using the
        // device's default locale and time zone.
        updateRecord.setTimestamp(new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy").format(date));
        getHelper().getUpdateRecordDao().create(updateRecord);
        getHelper().getUpdateRecordDao().queryForAll();
    }
}
