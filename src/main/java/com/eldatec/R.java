package com.eldatec;

/**
 *看起来，这是一个表示Android应用程序中的资源文件的类。其中，R.id是定义了一些与视图相关的id，比如textview和verticalSeekBar等，R.dimen是定义了一些边距相关的尺寸资源，例如activity_horizontal_margin和activity_vertical_margin等，R.mipmap是定义了一些应用程序的图标资源，例如ic_launcher和star等。这些资源文件在应用程序中可以被引用，从而进行UI界面的构建。
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent = 2130968623;

    public static final int colorPrimary = 2130968624;

    public static final int colorPrimaryDark = 2130968625;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 2131034190;

    public static final int activity_vertical_margin = 2131034191;
  }

  public static final class id {
    private id() {}

    public static final int textview = 2131165620;

    public static final int verticalSeekBar = 2131165647;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 2131361820;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int color_seekbar_thum = 2131492878;

    public static final int ic_launcher = 2131492893;

    public static final int laugh = 2131492897;

    public static final int star = 2131492924;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131623964;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 2131689477;
  }
}
