/*
 * Keeps process-wide sound state behind a lazily created singleton. That state is a single-stream
 * SoundPool on the music stream, a map from sound id to loaded sample id that the sound service
 * fills, the node list to play, and a map from paging ids to played flags. setnodeModelList turns
 * incoming paging models into nodes, skipping those this device sent, and marks them played.
 * addSoundFlagMap and removeSoundFlagMap track pagings as they are added and removed. The pool,
 * sound map, node list, context and connection are static, while the flag map and nodeListAll
 * belong to the singleton instance.
 */
package com.renvidor.soundsWithoutQueue.aggregates;

import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.entities.Node;
import com.renvidor.staff.aggregates.StaffModelController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundController {

    private static List<Node> nodeModelList = new ArrayList<>();

    private static HashMap soundsMap = new HashMap();



    /**
     * Only one stream plays at a time; when a new play exceeds that limit, SoundPool stops an
     * earlier stream.
     */
    private static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);



    private static Context soundContext = null;
    private static ServiceConnection mConnection = null;

    public HashMap<Integer, Boolean> getSoundPlayedFlag() {
        return soundPlayedFlag;
    }

    /**
     * Builds flags only while the map is empty, each paging id starting unplayed (false). Failures
     * are logged and swallowed.
     */
    public void setSoundPlayedFlag() {
        try {
            if (PagingModelController.getPagingModelControllerInstance().getPagingModelList() != null && soundPlayedFlag.isEmpty()) {
                // Replaces the map object, so a map fetched earlier through getSoundPlayedFlag
                // does not see later updates.
                soundPlayedFlag = new HashMap<>();
                for (PagingModel p : PagingModelController.getPagingModelControllerInstance().getPagingModelList()) {
                    soundPlayedFlag.put(p.getPaging_Id(), false);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private HashMap<Integer,Boolean> soundPlayedFlag = new HashMap<Integer,Boolean> ();


    public HashMap getSoundsMap() {
        return soundsMap;
    }

    public void setSoundsMap(HashMap soundsMap) {
        SoundController.soundsMap = soundsMap;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public void setSoundPool(SoundPool soundPool) {
        SoundController.soundPool = soundPool;
    }



    private List<Node> nodeListAll = new ArrayList<Node>();

    public List<Node> getNodeListAll() {
        return nodeListAll;
    }

    public void setNodeListAll(List<Node> nodeListAll) {
        this.nodeListAll = nodeListAll;
    }

    private SoundController() {}






    /**
     * These static synchronized accessors lock on the class object.
     */
    public static synchronized ServiceConnection getmConnection() {
        return mConnection;
    }

    public static synchronized void setmConnection(ServiceConnection mConnection) {
        SoundController.mConnection = mConnection;
    }

    public static synchronized Context getSoundContext() {
        return soundContext;
    }

    public static synchronized void setSoundContext(Context soundContext) {
        SoundController.soundContext = soundContext;
    }





    private static SoundController soundControllerInstance = null;


    public List<Node> getnodeModelList(){
        return nodeModelList;
    }

    /**
     * Creates the single instance on first call without any locking.
     */
    public static SoundController getSoundControllerInstance() {

        if(soundControllerInstance==null){

            soundControllerInstance = new SoundController();

        }

        return soundControllerInstance;
    }

    public void setnodeModelList(List<PagingModel> pagingModelList){



        // Cleared in place, so the list returned by getnodeModelList stays the same object and
        // reflects the rebuild.
        nodeModelList.clear();
        // one node per paging not sent by this device
        for (PagingModel pagingModel: pagingModelList) {

            if(pagingModel.getSender_Id() != ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId()){
                // The sound is chosen by the paging's staff id, not by the paging itself.
                int soundToPlay = StaffModelController.getStaffModelControllerInstance().getSoundBySatffId(pagingModel.getStaff_Id()) ;
                nodeModelList.add(new Node(soundToPlay));
                // played by the service now; the update thread repeats it at the sound interval
                soundPlayedFlag.put(pagingModel.getPaging_Id(), true);
            }

        }
    }


    public void addSoundFlagMap(PagingModel model){

        // Putting an id that is already present resets it to unplayed.
        soundPlayedFlag.put(model.getPaging_Id() , false);

    }



    public void removeSoundFlagMap(PagingModel model){

        // Removing an id that is not in the map changes nothing.
        soundPlayedFlag.remove(Integer.valueOf(model.getPaging_Id()));

    }
}
