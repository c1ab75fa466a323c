// Stand-in for the Umeng SDK's WBShareCallBackActivity: a platform's app starts it with its answer
// (the extras "resultCode" and "message"); it hands that answer to UMShareAPI and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onActivityResult(UMShareAPI.REQUEST_CODE,
                getIntent().getIntExtra("resultCode", RESULT_CANCELED), getIntent());
        finish();
    }
}
