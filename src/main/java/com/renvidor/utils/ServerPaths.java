/*
 * Holds the server base URL, the WebSocket URL and the operation names that requests send under
 * the "PATH" parameter, as GetStaffByIdSync and GetUserDataTask do. The two URLs come from JVM
 * system properties with built-in defaults. Fields declared final are compile-time constants
 * copied into callers when they are compiled. The rest are plain statics that any code can
 * reassign at runtime, which changes the value for every later reader.
 */
package com.renvidor.utils;

public class ServerPaths{
    /**
     * Read once when the class initializes; setting the property later has no effect on this
     * field.
     */
    public static String SERVER_URL = System.getProperty("idocws.server.url", "http://203.0.113.10:8080/IDOCWS/");
    
    
    
    
    	  /**
    	   * Same read-once rule as SERVER_URL, under its own property name.
    	   */
    	  public static String WEB_SOCKET_PATH =  System.getProperty("idocws.socket.url", "ws://203.0.113.10:8080/IDOCWS/SocketListener");
      

    public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    /**
     * MESSAGE_KEY has no counterpart in ServerPaths_.
     */
    public static final String MESSAGE_KEY = "message";

    public static final String GET_ALL_THREADS = "GetAllThreads";
    public static final String GET_ALL_MESSAGES = "GetThreadMessages";
    public static final String DELETE_THREAD = "DeleteThread";
    public static final String GET_STAFF_BY_ZONE = "GetStaffByZone";
    
    
    public static final String UPD_GET_STAFF_BY_ZONE = "N_StaffByZone";

    // Paging icon path ~

    public static String PAGING_ICON_ADD = "CreatePagingIcon";
    public static String PAGING_ICON_GET_LIST ="ViewPagingIcons";
    public static String PAGING_ICON_EDIT = "EditPagingIcon";
    public static String PAGING_ICON_DELETE = "DeletePagingIcon";

    /***
     * Zone paths ~
     */
    public static String ZONE_GET_SIMPLE_LIST = "ViewZone";
    public static String ZONE_ADD = "CreateZone";
    public static String ZONE_GET_WITH_STAFF_LOCATION = "ViewZoneWithStaffAndLocation";
    public static String GET_ZONE_WITH_STAFF_LOCATION_CLIENT = "ViewZoneWithStaffModelAndLocation";
    public static String ZONE_GET_WITH_LOCATION = "ViewZoneWithSimpleLocation";
    public static String ZONE_EDIT = "";
    public static String ZONE_DELETE = "DeleteZone";

    /*****
     * User paths ~
     * 
     */

    public static String USER_ADD = "CreateUser";
    public static String USER_DELETE = "DeleteUser";
    public static String USER_EDIT = "EditUser";
    public static String USER_GET_LIST = "ViewUser";
    /**
     * The value reads GetUserById, yet GetUserDataTask sends the username as jsonString with it.
     */
    public static String USER_BY_USERNAME = "GetUserById";

    /*******
     * 
     * Staff paths ~
     */

    public static String STAFF_ADD = "CreateStaff";
    public static String STAFF_EDIT = "EditStaff";
    public static String STAFF_DELETE = "DeleteStaff";
    public static String STAFF_GET_LIST = "ViewStaff";

    /**
     * Holds the same value as GET_STAFF_BY_ZONE, so both names reach one server operation.
     */
    public static String STAFF_GET_LIST_OF_ZONE = "GetStaffByZone";

    // Location Paths 

    public static String LOCATION_ADD = "CreateLocation";
    public static String LOCATION_EDIT = "EditLocation";
    public static String LOCATION_DELETE = "DeleteLocation";
    public static String LOCATION_GET_SIMPLE_LOCATION_LIST = "GetSimpleLocationList";

    // Device paths

    public static String GET_DEVICE_WITH_ZONE = "GetDeviceWithZone";
    public static String LOGGED_IN_DEVICES = "LoggedInDevices";

    public static String LOG_OUT_DEVICES = "LogoutDevices";

    public static String LOGIN_VALIDATION = "Login";

    public static String CREATE_DEVICE = "CreateDevice";
    
    // Upd server paths

    public static String UPD_ZONE_GET_SIMPLE_LIST = "N_GetAllZones";
    /**
     * Names in this group carry the N_ prefix, as UPD_GET_STAFF_BY_ZONE does above.
     */
    public static String UPD_PAGING_ICON_GET_LIST ="N_GetPagingIcons";
    public static String UPD_LOCATION_LIST_BY_ZONE = "N_LocationByZone";
    
    
    // Get Location by id
    public static String GET_LOCATION_BY_ID = "GetLocationById";
    
    
    
    // Get staff by id
    public static String GET_STAFF_BY_ID = "GetStaffById";

    
	/**
	 * Final, unlike most operation names around it, so callers compile in this value.
	 */
	public static final String GET_COLORS_LIST = "ViewColors";
	
	public static final String GET_SIMPLE_STAFF_WITH_COLOR = "GetSimpleStaffWithColor";
	
    // Get PaggingIcon by id
    public static String GET_PAGGINGICON_BY_ID = "GetPagingIconById";
    public static final String CHECK_FOR_UPDATES = "MatchWithLocalTime";
    
    
    
    // Forgot password 
    
    public static String FORGOT_PASSWORD = "ForgetPassword";
    /**
     * CREATE_TOCKEN has no counterpart in ServerPaths_.
     */
    public static String CREATE_TOCKEN = "CreateTocken";



}
