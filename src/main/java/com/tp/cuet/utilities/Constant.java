/*
 * Shared constants: the server URLs, HTTP status codes, numeric response_code values found in the
 * server's JSON replies, and strings used as preference keys, stored values and intent extra keys.
 * SocialApiCall shows most kinds in use. It branches on UN_AUTHORIZE and the RESPONSE_* values,
 * stores defaults under keys such as S_L_AGE and FEED_PREFERENCE, and passes POPUP_MSG as an
 * extra. Several names share one value, and those names then address the same stored entry.
 */
package com.tp.cuet.utilities;

public class Constant {


    /**
     * BASE_URL is CHAT_URL followed by "/api/".
     */
    public static final String BASE_URL = "https://api-server.example/api/";
    public static final String CHAT_URL = "https://api-server.example";

    /**
     * HTTP status codes. SocialApiCall compares response.code() with UN_AUTHORIZE only.
     */
    public static final int SUCCESS = 200;
    public static final int UN_AUTHORIZE = 401;
    public static final int BAD_REQUEST = 400;
    public static final int SERVER_ERROR = 500;
    /**
     * It has the same value, 400, as BAD_REQUEST, so a comparison with either matches the same
     * responses.
     */
    public static final int EROOR = 400;

    public static final String ACTION_CODE = "action_code";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String REFFERED_BY = "ref_by";
    public static final String REFERRER = "referrer";
    public static final String DOB = "dob";
    public static final String AGE = "age";
    public static final String NAME = "name";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String GENDER = "gender";
    public static final String CONTENT = "content";
    public static final String IMG = "p_img";
    public static final String IMG_ARRAY = "img_arr";
    /**
     * These hold the same strings as the literal keys under which SocialApiCall writes the
     * server's token and user id, so both forms reach one preference.
     */
    public static final String TOKEN = "token";
    public static final String USER_ID = "userid";
    public static final String AGE_LIST = "ageList";
    public static final String VIA_SIGNUP = "via_signup";
    public static final String VIA = "VIA";
    /**
     * SocialApiCall joins these four into the text "[CHATTING,FRIENDSHIP,DATING,MINGLE]" and
     * stores it under S_L_INTERSTED.
     */
    public static final String MINGLE = "MINGLE";
    public static final String DATING = "DATING";
    public static final String FRIENDSHIP = "FRIENDSHIP";
    public static final String CHATTING = "CHATTING";
    public static final String SOCIAL = "social";
    /**
     * Area and Feed_Area share the value "area", so they name one stored entry. After login,
     * SocialApiCall stores COUNTRY there.
     */
    public static final String Area = "area";
    public static final String BLOCK = "BLOCK";
    public static final String UNBLOCK = "UNBLOCK";
    /**
     * These are stored values, not keys. SocialApiCall writes FEMALE under FEED_PREFERENCE as the
     * default after login.
     */
    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";
    public static final String BOTH = "BOTH";
    public static final String ANYTHING = "ANYTHING";
    public static final String PREFERENCE = "preference";
    public static final String RUNING = "runing";
    public static final String IS_FIRST_TIME = "is_first_time";
    public static final String IS_LOGGED_IN = "IsLogedIn";
    public static final String ID = " _id";
    public static final String MY_NAME = "myname";
    public static final String MY_ID = "myis";
    public static final String MY_PIC_URL = "m_img";
    public static final String SOCIAl_ID = "socila_id";
    public static final String MY_USER_ID = "my_user_id";
    /**
     * These are not final, so any code can reassign them. SocialApiCall branches on the JSON
     * response_code by these values: 1 completes the login, 2 opens the second signup screen, -1
     * shows a generic error and 0 shows the server's message.
     */
    public static int RESPONSE_SUCCESS = 1;
    public static int RESPONSE_PENDING = 0;
    public static int RESPONSE_U_SUCCESS = 2;
    public static int RESPONSE_ERR = -1;
    public static final String POSITION = "position";
    public static final String F_BIRTHDAY = "birthday";
    /**
     * After login this value is stored as the Area setting, not used as a key.
     */
    public static final String COUNTRY = "COUNTRY";
    /**
     * MY_GENDER equals GENDER and MY_EMAIL equals EMAIL, so each pair reads and writes the same
     * entry wherever it is used as a key.
     */
    public static final String MY_GENDER = "gender";
    public static final String MY_EMAIL = "email";
    public static final String ACTIVE_SCREEN = "active_screen";
    public static final String TERMS = "terms";
    public static final String IS_NOTIFICATION_CHECK = "IS_NOTIFICATION_CHECK";
    public static final String GENDER_DIALOG_SHOW = "gender_dialog";
    public static final String HOME = "home";
    public static final String SELECTED_TAB = "selected_tab";
    public static final String OWN_PROFILE = "own_profile";
    public static final String FEED_PREFERENCE = "feed_preference";
    public static final String S_L_AGE = "age_group";
    public static final String S_L_INTERSTED = "intersted";
    /**
     * When the server returns response_code 2, SocialApiCall reads S_MAIL and S_NAME and copies
     * them to MY_EMAIL and NAME. An absent entry is copied as an empty string.
     */
    public static final String S_NAME = "S_NAME";
    public static final String S_MAIL = "S_MAIL";
    public static final String S_GENDER = "S_GENDER";
    public static final String Feed_Area = "area";
    public static final String POST_LOCATION = "post_location";
    public static final String INTERESTED_LIST = "interstedList";
    public static final String PUBLIC = "PUBLIC";
    public static final String PRIVATE = "PRIVATE";
    public static final String YES = "yes";
    public static final String FEED_ID = "feed_id";
    public static final String PRIVATE_PIC_ARRAY = "private_array";
    public static final String PUBLIC_PIC_ARRAY = "public_array";
    public static final String IMG_URL = "img_url";
    /**
     * Intent extra key for the text that PopupDialogActivity is started with.
     */
    public static final String POPUP_MSG = "popup_msg";
    public static final String CONVERSATION_SCREEN = "conversation_screen";
    public static final String HOME_SCREEN = "home_screen";
    public static final String LIST_REFRESH = "list_refresh";
    public static final String LIST_TOP = "list_top";
    public static final String MY_P_STATUS = "p_status";
    public static final String MY_PROFILE_PIC = "myprofilepic";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String FAVOURITE_NOTIFICATION = "fav_notification";
    /**
     * Unlike the keys around it, this one is not final, so its value can change at runtime.
     */
    public static String n_count = "n_count";
    public static final String N_FEED_COMMENT = "FEED_COMMENT";
    public static final String N_FEED_LIKE = "FEED_LIKE";
    public static final String N_FRIEND_BOOKMARK = "FRIEND_BOOKMARK";
    public static final String N_FRIEND_PING = "FRIEND_PING";
    public static final String N_FRIEND_GIFT = "FRIEND_GIFT";
    public static final String N_PICTURE_LIKE = "PICTURE_LIKE";
    public static final String N_PROFILE = "PROFILE";
    public static final String N_CHAT_MESSAGE = "CHAT_MESSAGE";
    public static final String N_POINTS = "POINTS";
    public static final String PATH_AFTER_CROP = "pathAfterCrop";
    public static final String N_CHAT_SCREEN = "CHAT_SCREEN";
    public static final String N_UNLOCK_PICTURE = "UNLOCK_PICTURE";
    public static final String N_GET_FEATURED = "GET_FEATURED";
    public static final String N_EDIT_PROFILE_PICTURE = "EDIT_PROFILE_PICTURE";
    public static final String N_EDIT_GENDER = "EDIT_GENDER";
    public static final String READ_NOTIFICATION = "read_notification";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String USER_NAME = "user_name";

}
