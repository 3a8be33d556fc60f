package com.alibaba.triver.triver_render;

/**
 * Auto generated file, DO NOT EDIT.
 */
public final class R {
  public final static class attr {
    public static final int barWeight = 0x7f0102f8;
    public static final int centreColor = 0x7f010312;
    public static final int connectingLineColor = 0x7f0102fb;
    public static final int connectingLineWeight = 0x7f0102fa;
    public static final int editBarColor = 0x7f0102f9;
    public static final int progress_dot_margin = 0x7f0102d5;
    public static final int progress_dot_size = 0x7f0102d4;
    public static final int ringColor = 0x7f01030f;
    public static final int ringProgressColor = 0x7f010310;
    public static final int ringWidth = 0x7f010311;
    public static final int thumbColorNormal = 0x7f0102ff;
    public static final int thumbColorPressed = 0x7f010300;
    public static final int thumbImageNormal = 0x7f0102fd;
    public static final int thumbImagePressed = 0x7f0102fe;
    public static final int thumbRadius = 0x7f0102fc;
    public static final int tickCount = 0x7f0102f6;
    public static final int tickHeight = 0x7f0102f7;
  }

  public final static class dimen {
    public static final int activity_horizontal_margin = 0x7f0b001c;
    public static final int activity_vertical_margin = 0x7f0b0063;
  }

  public final static class drawable {
    public static final int seekbar = 0x7f020351;
    public static final int seekbar_thumb = 0x7f020352;
    public static final int triver_progress_view_bg = 0x7f020404;
    public static final int triver_progress_view_bg_white = 0x7f02040a;
    public static final int triver_progressbar = 0x7f02040b;
    public static final int triver_refresh_arrow = 0x7f020410;
    public static final int triver_refresh_arrow_gray = 0x7f020411;
    public static final int triver_tools_refresh_header_loading_black1 = 0x7f02042d;
    public static final int triver_tools_refresh_header_loading_black2 = 0x7f02042e;
    public static final int triver_tools_refresh_header_loading_white1 = 0x7f02042f;
    public static final int triver_tools_refresh_header_loading_white2 = 0x7f020430;
  }

  public final static class id {
    public static final int progress_dot1 = 0x7f110dda;
    public static final int progress_dot2 = 0x7f110ddb;
    public static final int progress_dot3 = 0x7f110ddc;
    public static final int triver_icon = 0x7f110da8;
    public static final int triver_progress = 0x7f110da7;
    public static final int triver_tip = 0x7f110da9;
    public static final int triver_webview_id = 0x7f11003b;
  }

  public final static class layout {
    public static final int triver_open_refresh_header = 0x7f04039c;
    public static final int triver_tools_refresh_header = 0x7f0403a8;
    public static final int triver_view_progress_dot = 0x7f0403ad;
  }

  public final static class mipmap {
    public static final int seek_bkg = 0x7f030026;
    public static final int seekbar_thumb_normal = 0x7f030027;
    public static final int seekbar_thumb_pressed = 0x7f030028;
  }

  public final static class raw {
    public static final int component = 0x7f090001;
  }

  public final static class string {
    public static final int triver_open_pullrefresh_tip = 0x7f0a06b1;
    public static final int triver_open_refresh_tip = 0x7f0a06b2;
    public static final int triver_open_releaserefresh_tip = 0x7f0a06b3;
    public static final int triver_tools_refresh_tip = 0x7f0a06cc;
  }

  public final static class style {
    public static final int Triver_ProgressBar = 0x7f0c01d7;
    public static final int Widget_SeekBar_Normal = 0x7f0c0254;
  }

  public final static class styleable {
    public static final int[] ProgressView = { 0x7f0102d4, 0x7f0102d5, 0x7f0102d6, 0x7f0102d7, 0x7f0102d8 };
    public static final int ProgressView_progress_dot_margin = 1;
    public static final int ProgressView_progress_dot_size = 0;
    public static final int ProgressView_triver_dot_color = 4;
    public static final int ProgressView_triver_dot_margin = 3;
    public static final int ProgressView_triver_dot_size = 2;
    public static final int[] RangeBar = { 0x7f0102f6, 0x7f0102f7, 0x7f0102f8, 0x7f0102f9, 0x7f0102fa, 0x7f0102fb, 0x7f0102fc, 0x7f0102fd, 0x7f0102fe, 0x7f0102ff, 0x7f010300 };
    public static final int RangeBar_barWeight = 2;
    public static final int RangeBar_connectingLineColor = 5;
    public static final int RangeBar_connectingLineWeight = 4;
    public static final int RangeBar_editBarColor = 3;
    public static final int RangeBar_thumbColorNormal = 9;
    public static final int RangeBar_thumbColorPressed = 10;
    public static final int RangeBar_thumbImageNormal = 7;
    public static final int RangeBar_thumbImagePressed = 8;
    public static final int RangeBar_thumbRadius = 6;
    public static final int RangeBar_tickCount = 0;
    public static final int RangeBar_tickHeight = 1;
    public static final int[] RoundProgressBar = { 0x7f01030f, 0x7f010310, 0x7f010311, 0x7f010312 };
    public static final int RoundProgressBar_centreColor = 3;
    public static final int RoundProgressBar_ringColor = 0;
    public static final int RoundProgressBar_ringProgressColor = 1;
    public static final int RoundProgressBar_ringWidth = 2;
  }
}
