/*
 * Inherits all share-callback handling from WBShareCallBackActivity and adds nothing.
 */
package com.jalvotra.apshare;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class ShareEntryActivity extends WBShareCallBackActivity {
}
