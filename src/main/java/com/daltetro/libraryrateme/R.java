package com.daltetro.libraryrateme;

public final class R {
  public static final class dimen {
    public static final int rateme_button_title_size=0x7f0a007f;
    public static final int rateme_default_padding=0x7f0a0080;
    public static final int rateme_dialog_title_height=0x7f0a0081;
    public static final int rateme_horizontal_spacing=0x7f0a0082;
    public static final int rateme_horizontal_spacing_small=0x7f0a0083;
    public static final int rateme_icon_size=0x7f0a0084;
    public static final int rateme_small_padding=0x7f0a0085;
    public static final int rateme_text_size=0x7f0a0086;
  }
  public static final class id {
    public static final int app_icon_dialog_mail=0x7f0b0066;
    public static final int app_icon_dialog_rating=0x7f0b0089;
    public static final int buttonCancel=0x7f0b0068;
    public static final int buttonClose=0x7f0b008e;
    public static final int buttonRateMe=0x7f0b008c;
    public static final int buttonShare=0x7f0b008f;
    public static final int buttonThanks=0x7f0b008d;
    public static final int buttonYes=0x7f0b0069;
    public static final int confirmDialogTitle=0x7f0b006a;
    public static final int dialog_title=0x7f0b0090;
    public static final int mail_dialog_message=0x7f0b0067;
    public static final int ratingBar=0x7f0b008b;
    public static final int rating_dialog_message=0x7f0b008a;
  }
  public static final class layout {
    public static final int feedback_dialog_message=0x7f030023;
    public static final int feedback_dialog_title=0x7f030024;
    public static final int rateme_dialog_message=0x7f03003e;
    public static final int rateme_dialog_title=0x7f03003f;
  }
  public static final class string {
    public static final int app_name=0x7f060013;
    public static final int rateme=0x7f060047;
    public static final int rateme_icon_content_description=0x7f060048;
    public static final int rateme_message=0x7f060049;
    public static final int rateme_message_confirm_dialog=0x7f06004a;
    public static final int rateme_no_thanks=0x7f06004b;
    public static final int rateme_title=0x7f06004d;
    public static final int rateme_subject_email=0x7f06004c;
  }
}
