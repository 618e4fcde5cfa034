package com.sysatec.wallpaper.util;

public class Constants {

    //google drive configuration

    //Jika sudah diencrypt, maka digunakan yang dibawah ini
    public static final String API_KEY = "qmfadTILBJB3QItbz39HMSWemhXJtDXtaKBHKjXDb1Kn9OFhUQ9eq/I085d9XUFi";
    /**
     * Stored as ciphertext. GeneralHelper decrypts BASE_URL_APLIKASI with AESCrypt before building
     * download URLs.
     */
    public static final String BASE_URL = "u3UyoMrjY/4gZpfvfi04WVT8RZOtJfQ0y+IsFqdjThQU9iKcnODpq6G0NisMESS4";
    public static final String BASE_URL_APLIKASI = "WnLlFkOROUTK5cD+znsnWXqKqKLnxmuxfzt8Xe4kbzN/o13DrnYzBVUoNpleOpVV";
    public static final String ID_FOLDER = "iztVZii3Cak81ys45imf1W2fjt23fMXuChYS1PCawSs5MBoZC5BU6jxqbHXUzZGX";
    public static final String STORAGE_REFFERENCE = "myapprealmstorage";

    public static final String MESSAGE_TO_DEVELOPER_WHO_TRY_TO_REVERSE_ENGINEER_THIS_APP = "Hello, I'm Indonesian. Please don't reverse this app. I spent much time to develop this app."
            +"Please kindly to contact me at 000000000000 via WA, we can cooperate to build something big, maybe :)";



    //basic configuration
    // The host of the data files; the start and the tests point it at the data stand-in.
    public static String BASE_URL_DB = "https://www.dropbox.com/";
    public static final String FIRST_DATA = "first_run";
    public static final String FIRST_OPEN = "first_open";
    public static final String WALLPAPER_OBJECT= "wallpaper_object";
    public static final String ORDERBY = "modifiedByMeDate";

    //Query selecter
    public static final String QUERY_APP_CONF = "app_conf";
    public static final String QUERY_SLUG = "slug";
    public static final String QUERY_ID = "id";


    //Configuration with in app billing
    public static final String SKU_PREMIUM_UPGRADE= "premium_upgrade";
    public static final String MARKER_FREE= "free";
    public static final String MARKER_PREMIUM= "premium";
    public static final String MARKER_UNLOCKED= "unlocked";

    //App configuration
    public static final Integer PREMIUM_MARKER = 7;

    //Ads counter
    public static final String ADS_COUNTER_TO_SHOW_INTERSIAL = "ads_counter_intersial_to_show_intersial";
    public static final String ADS_COUNTER_TO_SHOW_BANNER = "ads_counter_intersial_to_show_banner";
    /**
     * Number of counted calls between ad loads. The banner interval reuses this value, so changing
     * it changes both intervals.
     */
    public static final Integer ADS_COUNTER_TIMES_INTERSIAL = 6; //show it every counter.
    public static final Integer ADS_COUNTER_TIMES_BANNER = ADS_COUNTER_TIMES_INTERSIAL; //show it every counter.

}
