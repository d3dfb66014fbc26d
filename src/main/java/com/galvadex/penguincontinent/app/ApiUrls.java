/*
 * Builds every endpoint as a public static string when the class loads and again on each setHost
 * call, so callers read a field instead of joining paths themselves. The fields are mutable and
 * shared by the whole process, and whichever setHost call ran last decides all of them. The page
 * fields are shown in web views, and the /api fields are used for HTTP requests.
 */
package com.galvadex.penguincontinent.app;

/**
 * 接口地址。Every URL is HOST plus a path; setHost rebuilds them all, so a host chosen in the
 * environment dialog (or by a run or test) takes effect on the next request.
 */
public class ApiUrls {
    /** The server; also the SharedPreferences key under which the login cookie is kept. */
    public static String HOST = "https://m.shop.example";

    // web pages
    public static String PENGUIN_URL;
    public static String REWARD_URL;
    public static String EXPLORE_URL;
    public static String FRIEND_REBATE_URL;
    public static String EXCHANGE_RECORD_URL;
    public static String DAILY_TASK_URL;
    public static String WIN_URL;
    public static String PLAY_RULES_URL;
    public static String MY_FISH_URL;
    public static String FISH_POWER_URL;
    public static String QLAND_DETAIL_URL;

    // app
    public static String UPGRADE_URL;
    public static String SHARE_KEY_URL;
    public static String ATTACHMENT_URL;

    // user
    public static String REGISTER_URL;
    public static String LOGOUT_URL;
    public static String USER_PROFILE_URL;
    public static String USER_ADDRESS_URL;
    public static String USER_ADDRESS_LIST_URL;
    public static String USER_ADDRESS_ALT_URL;
    public static String ADDRESS_URL;

    // pet
    public static String PET_PROFILE_URL;
    public static String PET_CARD_URL;

    // missions, share and prizes
    public static String MISSION_SHARE_IMAGE_URL;
    public static String MISSION_SHARE_URL;
    public static String MISSION_REWARD_URL;
    public static String SHARE_REGISTER_URL;
    public static String AUCTION_AWARD_URL;
    public static String LUCKY_RANKING_URL;

    // real-name verification
    public static String OCR_URL;
    public static String OCR_NUMBER_URL;
    public static String IDENTIFY_URL;

    static {
        // Static initializers run in textual order, so this runs after HOST's initializer and the
        // fields start from the default host. Without this block they would stay null until the
        // first setHost call.
        setHost(HOST);
    }

    /**
     * The host is joined exactly as given. A host ending in "/" gives paths such as
     * "…//index/index", and a null host gives "null/index/index".
     */
    public static void setHost(String host) {
        // HOST is updated too, so code that reads it directly sees the same server as the URL
        // fields.
        HOST = host;
        PENGUIN_URL = host + "/index/index";
        REWARD_URL = host + "/reward/index";
        EXPLORE_URL = host + "/explore/index";
        FRIEND_REBATE_URL = host + "/reward/friendRebate";
        EXCHANGE_RECORD_URL = host + "/reward/exchangeRecord";
        DAILY_TASK_URL = host + "/reward/dailyTask";
        WIN_URL = host + "/auction/win";
        PLAY_RULES_URL = host + "/index/playRules";
        MY_FISH_URL = host + "/index/myFish";
        FISH_POWER_URL = host + "/index/fishPower";
        QLAND_DETAIL_URL = host + "/index/childQlandPage";

        UPGRADE_URL = host + "/api/app/upgrade";
        SHARE_KEY_URL = host + "/api/app/share_key";
        ATTACHMENT_URL = host + "/api/attachment";

        REGISTER_URL = host + "/api/user/register";
        LOGOUT_URL = host + "/api/user/logout";
        USER_PROFILE_URL = host + "/api/user/profile";
        USER_ADDRESS_URL = host + "/api/user/addresses";
        USER_ADDRESS_LIST_URL = host + "/api/user/address";
        // Same path as USER_ADDRESS_LIST_URL; USER_ADDRESS_URL differs only by the plural
        // "addresses".
        USER_ADDRESS_ALT_URL = host + "/api/user/address";
        ADDRESS_URL = host + "/api/region";

        PET_PROFILE_URL = host + "/api/pet/profile";
        PET_CARD_URL = host + "/api/pet/card";

        MISSION_SHARE_IMAGE_URL = host + "/api/mission/share_image";
        MISSION_SHARE_URL = host + "/api/mission/share";
        MISSION_REWARD_URL = host + "/api/mission/reward";
        SHARE_REGISTER_URL = host + "/api/share/register";
        AUCTION_AWARD_URL = host + "/api/auction/award";
        LUCKY_RANKING_URL = host + "/api/lucky/ranking";

        OCR_URL = host + "/api/identity/ocr";
        OCR_NUMBER_URL = host + "/api/identity/number";
        IDENTIFY_URL = host + "/api/identity/manual";
    }
}
