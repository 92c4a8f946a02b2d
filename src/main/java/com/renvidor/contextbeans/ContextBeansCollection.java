/*
 * Lazily created singleton that holds session-wide state shared across screens. This covers the
 * login user and subscriber data, the device, the zone, the server websocket and a progress
 * dialog. It also holds flags for sounds, toasts, remember-me, auto-login and whether data has
 * been loaded into the database. Callers fetch it through getContextBeansCollectionInstance and
 * read or overwrite fields through plain getters and setters; nothing here is synchronized. The
 * websocket setter differs from the rest because it ignores null, so once a socket is stored it
 * can be replaced but never cleared through this class.
 */
package com.renvidor.contextbeans;

import android.app.ProgressDialog;

import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.user.entities.UserModel;
import com.renvidor.websocket.ServerCommunicationWebSocket;
import com.renvidor.zones.entities.ZoneModel;

public class ContextBeansCollection {
	
	private static ContextBeansCollection contextBeansCollectionInstance = null;
	private boolean isPopulated = false;
	private boolean islogOutDevicesSelection = false;
	private boolean setIsMessageInitialed = false;
	private boolean isPlayedOnce = false;
	
	private boolean isRememberMe = false;
	/**
	 * Auto-login starts enabled while remember-me starts disabled, so a fresh instance assumes
	 * auto-login until a setter says otherwise.
	 */
	private boolean isAutoLogin = true;
	
	

	private DeviceWithAck device;
	private Subscriber loginSubscriberData;
	private UserModel loginUserData;
	private ZoneModel zoneModel;
	/**
	 * Starts null and becomes non-null once a socket is stored; AppContextObj checks it to decide
	 * whether a disconnect dialog is shown at all.
	 */
	private ServerCommunicationWebSocket serverCommunicationWebSocket = null;
	private boolean loctaionsSetInDb = false;
	private boolean staffSetInDb = false;
	private ProgressDialog progressDialog = null;
	private boolean zoneChanged = false;
	
	/* Sound Mute and UnMute Properties*/
	private boolean muteMessageSounds = false;
	/**
	 * Both sound muting and the message toast start off until their setters are called.
	 */
	private boolean showMessageToast  = false;
	/* Sound Mute and UnMute Properties End*/
	
	
	
	private int pageExpireTime = 10;
	private int soundInterval = 2;
	
	
	private String messageSoundString;
	private String staffSoundString;
	

	/**
	 * The page expire time defaults to 10 and is stored as an int, so this getter boxes the value
	 * and the setter unboxes it; passing null to setPageExpireTime throws a NullPointerException.
	 */
	public Integer getPageExpireTime() {
		return pageExpireTime;
	}

	public void setPageExpireTime(Integer pageExpireTime) {
		this.pageExpireTime = pageExpireTime;
	}
	
	public boolean isShowMessageToast() {
		return showMessageToast;  
	}

	public void setShowMessageToast(boolean showMessageToast) {
		this.showMessageToast = showMessageToast;
	}

	public boolean isMuteMessageSounds() {
		return muteMessageSounds;
	}

	public void setMuteMessageSounds(boolean muteMessageSounds) {
		this.muteMessageSounds = muteMessageSounds;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public boolean isRememberMe() {
		return isRememberMe;
	}

	public void setRememberMe(boolean isRememberMe) {
		this.isRememberMe = isRememberMe;
	}

	public boolean isPlayedOnce() {
		return isPlayedOnce;
	}

	public void setPlayedOnce(boolean isPlayedOnce) {
		this.isPlayedOnce = isPlayedOnce;
	}

	/**
	 * Private, so the only instance comes from getContextBeansCollectionInstance.
	 */
	private ContextBeansCollection() {

	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	
	public boolean isStaffSetInDb() {
		return staffSetInDb;
	}

	public void setStaffSetInDb(boolean staffSetInDb) {
		this.staffSetInDb = staffSetInDb;
	}

	public boolean isZoneChanged() {
		return zoneChanged;
	}

	public void setZoneChanged(boolean zoneChanged) {
		this.zoneChanged = zoneChanged;
	}
 
	public boolean isLoctaionsSetInDb() {
		return loctaionsSetInDb;
	}

	public void setLoctaionsSetInDb(boolean loctaionsSetInDb) {
		this.loctaionsSetInDb = loctaionsSetInDb;
	}
	

	public String getStaffSoundString() {
		return staffSoundString;
	}

	public void setStaffSoundString(String staffSoundString) {
		this.staffSoundString = staffSoundString;
	} 

	public String getMessageSoundString() {
		return messageSoundString;
	}

	public void setMessageSoundString(String messageSoundString) {
		this.messageSoundString = messageSoundString;
	}

	public int getSoundInterval() {
		return soundInterval;
	}

	public void setSoundInterval(int soundInterval) {
		this.soundInterval = soundInterval;
	}

	public ServerCommunicationWebSocket getServerCommunicationWebSocket() {
		return serverCommunicationWebSocket;
	}

	public void setServerCommunicationWebSocket(
			ServerCommunicationWebSocket serverCommunicationWebSocket) {
		// A null argument leaves the current socket in place; AppContextObj relies on this by
		// creating a new socket object only when none is stored.
		if (serverCommunicationWebSocket != null)
			this.serverCommunicationWebSocket = serverCommunicationWebSocket;
	}

	public boolean isSetIsMessageInitialed() {
		return setIsMessageInitialed;
	}

	public void setSetIsMessageInitialed(boolean setIsMessageInitialed) {
		this.setIsMessageInitialed = setIsMessageInitialed;
	}

	/**
	 * Reads the flag written by setLogOutDevicesSelectionn.
	 */
	public boolean islogoutSelectionDone() {
		return islogOutDevicesSelection;
	}

	public void setLogOutDevicesSelectionn(boolean logOutDevicesSelectionn) {
		this.islogOutDevicesSelection = logOutDevicesSelectionn;
	}

	/**
	 * Creates the instance on the first call and keeps it in a static field, so every later call
	 * returns that same object.
	 */
	public static ContextBeansCollection getContextBeansCollectionInstance() {
		if (contextBeansCollectionInstance == null)
			contextBeansCollectionInstance = new ContextBeansCollection();

		return contextBeansCollectionInstance;
	}

	public DeviceWithAck getDevice() {
		return device;
	}

	public void setDevice(DeviceWithAck device) {
		this.device = device;
	}

	public Subscriber getLoginSubscriberData() {
		return loginSubscriberData;
	}

	/**
	 * Stores whatever reference is passed; it is tied to Subscriber.getSubscriberInstance only
	 * when that instance is the one passed in.
	 */
	public void setLoginSubscriberData(Subscriber loginSubscriberData) {
		this.loginSubscriberData = loginSubscriberData;
	}

	public UserModel getLoginUserData() {
		return loginUserData;
	}

	public void setLoginUserData(UserModel loginUserData) {
		this.loginUserData = loginUserData;
	}

	public ZoneModel getZoneModel() {
		return zoneModel;
	}

	public void setZoneModel(ZoneModel zoneModel) {
		this.zoneModel = zoneModel;
	}

	public boolean isPopulated() {
		return isPopulated;
	}

	public void setPopulated(boolean isPopulated) {
		this.isPopulated = isPopulated;
	}

}
