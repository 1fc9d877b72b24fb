/*
 * Holds the preference keys for the setup options and the option values stored under them. The
 * path values are what Util.getImagePath compares against.
 */
package com.bj.MicroIMG;

public class LocalCache {

    public static final String SETUP_LANGUAGE       = "SETUP_LANGUAGE";     //设置-语言
    public static final String SETUP_IMAGEFORMAT    = "SETUP_IMAGEFORMAT";  //设置-图片格式
    public static final String SETUP_IMAGEPATH      = "SETUP_IMAGEPATH";    //设置-保存路径
    public static final String SETUP_AUTOFOCUS      = "自动对焦";            //设置-自动对焦



    public static final String SETUP_LANGUAGE_COMPLEX          = "繁体";
    public static final String SETUP_LANGUAGE_SIMPLE           = "简体";
    public static final String SETUP_LANGUAGE_EN               = "English";

    public static final String SETUP_IMAGEFORMAT_BMP           = "BMP";
    public static final String SETUP_IMAGEFORMAT_JPG           = "JPG";

    /**
     * Util.getImagePath treats this value, like an empty one, as primary storage; any other value
     * selects secondary storage.
     */
    public static final String SETUP_IMAGEPATH_INTERNAL        = "仪器";
    public static final String SETUP_IMAGEPATH_USB             = "U盘";


}
