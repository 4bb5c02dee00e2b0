package com.seltetix.create.app.v2.constants;

/** Keys shared by several screens. */
public class Constants {

    /** Key of the saved QR reward item in the instance state. */
    public static final String QRITEM_DETAIL_KEY = "qr_item_detail";
}
