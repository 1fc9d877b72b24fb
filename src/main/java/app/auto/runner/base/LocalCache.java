/*
 * Declares only string constants and adds nothing else to what it inherits from SPrefUtil. Most
 * values equal their constant names, but several do not, such as USER_TYPE, ACTY_DRAFT,
 * ACTY_DRAFT2, STREET_NAME, PHONE and BMOB_USER_ID. Code that reads stored data must therefore use
 * the value, not the name.
 */
package app.auto.runner.base;

public class LocalCache extends SPrefUtil {
    public static final String OPENID="OPENID";
    public static final String TESTVALI = "TESTVALI";
    public static final String STREET_NAME="street_name";
    public static final String STREET_CODE="street_code";
    public static final String PHONE = "phone";
    public static final String BMOB_USER_ID = "bmobuserid";
    public static final String INIT_WX_MYINFO="INIT_WX_MYINFO";
    public static final String USER_TYPE="isJUWeiHui";


    public static final String ACTY_DRAFT = "activity_draft";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String FIRSTTIME_LOGIN_USERINFOID = "FIRSTTIME_LOGIN_USERINFOID";
    public static final String TABLE_USERINFO_ID = "TABLE_USERINFO_ID";

    /**
     * AccessKey and SecretKey are not final, unlike the other constants, so any code can reassign
     * them at runtime.
     */
    public static String AccessKey="AccessKey";
    public static String SecretKey="SecretKey";

    public static final String MYINFO = "MYINFO";
    public static final String ACTY_DRAFT2_NAME_VALUE = "ACTY_DRAFT2_NAME_VALUE";
    public static final String ACTY_DRAFT2_TYPES = "ACTY_DRAFT2_TYPES";
    public static final String ACTY_DRAFT2 = "activity_draft2";
    public static final String ACTY_LIST_CLICK_POS = "ACTY_LIST_CLICK_POS";
    public static final String ACTY_LIST_LONG_CLICK_POS = "ACTY_LIST_LONG_CLICK_POS";
    public static final String IS_JUWEIHUI_ENABLE = "IS_JUWEIHUI_ENABLE";
    public static final String USER_DICTIONARY="USER_DICTIONARY";
}
