/*
 * Runs an Android service that, when created, builds nodes for sound ids 1 to 21. It loads each
 * matching raw resource into the SoundPool shared through SoundController and records the returned
 * sample ids in that controller's map. Playback looks the sample up by sound id and scales volume
 * by the music stream level, unless message sounds are muted. playAllSounds plays a list in order
 * from a background thread, one sound per second, posting each play back to the calling thread;
 * onDestroy stops that loop and unloads the samples. Clients reach the running service through the
 * binder or through the static instance set in onCreate.
 */
package com.renvidor.soundsWithoutQueue.aggregates;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.soundsWithoutQueue.entities.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LocalSoundsServiceRenamed extends Service {




    private Context context;

    /**
     * Set to the running service by setmService in onCreate; getInstance constructs an object only
     * while this is still null.
     */
    private static LocalSoundsServiceRenamed instance = null;

    private SoundPool soundPool;

    private TestBinder mBinder;

    /**
     * Same map object as SoundController's, so entries put here are seen by every holder of it;
     * keys are node sound ids and values are SoundPool sample ids.
     */
    private HashMap<Integer, Integer> soundsMap;

    /**
     * Read by the playback thread before each node's wait; once true, the loop exits at its next
     * check.
     */
    private boolean myInterupt = false;


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(thread!=null){
            myInterupt = true;
        }
        // The pool is shared and outlives this service, so the samples onCreate loaded go with it.
        for (Integer sampleId : soundsMap.values()) {
            soundPool.unload(sampleId);
        }

    }

    public static LocalSoundsServiceRenamed getInstance() {
        if (instance == null) {
            instance = new LocalSoundsServiceRenamed();
        }
        return instance;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    private List<Node> nodeModelList = new ArrayList<Node>();

    public List<Node> getNodeModelList() {
        return nodeModelList;
    }

    public void setNodeModelList(List<Node> nodeModelList) {
        this.nodeModelList = nodeModelList;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        SoundController.getSoundControllerInstance().getnodeModelList();


        List<Node> allNodes = new ArrayList<Node>();

        // Fixed range of sound ids 1 through 21, one node each, independent of any paging data.
        for(int j = 1 ; j<=21;j++){

            allNodes.add(new Node(j));


        }


        setNodeModelList(allNodes);


        // The controller receives the same list object, not a copy.
        SoundController.getSoundControllerInstance().setNodeListAll(allNodes);

        getNodeModelList().size();



        soundPool = SoundController.getSoundControllerInstance().getSoundPool();

        soundsMap = SoundController.getSoundControllerInstance().getSoundsMap();
        context = getApplicationContext();

        SoundController.getSoundControllerInstance();
        SoundController.setSoundContext(context);
        setmService(this);


        // load the raw resource "sound<id>" for each node into the pool
        for (Node node: nodeModelList) {

            // For sound id 7 the name looked up is "sound7" among the app's raw resources.
            int sound = getResources().getIdentifier("sound" + node.getSound_id(),
                    "raw", getApplicationInfo().packageName);
                    // SoundPool.load works asynchronously, so a sample may not be ready to play
                    // the moment its id is stored.
                    soundsMap.put(node.getSound_id(), soundPool.load(getApplicationContext(), sound, 1));
        }
    }

    public void playSound(int sound, float fSpeed) {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume;
        if(!ContextBeansCollection.getContextBeansCollectionInstance().isMuteMessageSounds()){
            // Example: a stream at level 6 of a maximum of 15 gives 0.4 on both channels.
            volume = streamVolumeCurrent / streamVolumeMax;
        }
        else{
            volume = 0;
        }

        try {
                // Priority 1, no loop, rate fSpeed (1.0 is normal speed). If the map has no entry
                // for sound, unboxing null throws and the catch drops it, so nothing plays.
                soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, fSpeed);
        }
        catch (Exception e) { }
    }

    private final Random mGenerator = new Random();

    /** method for clients */
    public int getRandomNumber() {
        // Returns 0 through 99 inclusive.
        return mGenerator.nextInt(100);
    }

    public void soundPlay(int sound){
        playSound(sound, 1f);
        Log.d("SOUND1","hi1");
    }

    @Override
    public IBinder onBind(Intent intent) {



        Log.d("bound","bound");
        // A new binder is made for each bind, each pointing at this same service, so in-process
        // clients call its methods directly.
        mBinder = new TestBinder(this);
        return mBinder;
    }

    public class TestBinder extends Binder {

        LocalSoundsServiceRenamed service;
        public LocalSoundsServiceRenamed getService() {

            return service;
        }

        public TestBinder(LocalSoundsServiceRenamed service) {
            this.service = service;
        }
    }



    private Thread thread = null;

    /**
     * Marks the sounds as played once, then walks the list on a background thread, waiting one
     * second before each node and posting the play of its sound.
     */
    public void playAllSounds(final List<Node> list) {

        ContextBeansCollection.getContextBeansCollectionInstance().setPlayedOnce(true);

        Log.e("StaffSound","Bunch Of Sound Played");

        ContextBeansCollection.getContextBeansCollectionInstance().getMessageSoundString();

        Runnable r = new Runnable() {

            // This field initializer runs when the Runnable is built, on the thread that calls
            // playAllSounds, so the Handler binds to that thread's Looper and every play runs
            // there; that thread must have a Looper.
            Handler handler = new Handler();


            public void run() {

                {

                for (final Node node : list) {

                        if(myInterupt){
                            break;

                        }

                    try {
                        // The wait comes before each play, so a list of three plays at about 1, 2
                        // and 3 seconds; an interrupt is printed and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    handler.post(new Runnable() {
                        public void run() {

                            Log.d("********Sound********", "" + node.getSound_id());
                            soundPlay(node.getSound_id());

                        }
                    });



                }

            }

            }

        };

        // An empty list starts no thread, but the played-once flag above has already been set.
        if (!list.isEmpty()) {
            thread = new Thread(r);
            thread.start();
        }
    }

    public void setmService(LocalSoundsServiceRenamed service) {
        // Makes getInstance return this running service.
        instance = service;
    }


}
