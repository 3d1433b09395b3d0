/*
 * Base for ad activities. onCreate reads an AdInfo parcelable from the launching intent, fills a
 * one-ad request position with its position id and builds the helper, or finishes if none is
 * given. Back presses are ignored until a subclass sets backAllowed, and hideSystemUi hides the
 * system bars.
 */
package com.tencent.klevin.ads.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.ActivityAdHelper;

public class BaseActivity extends Activity {
    protected Sspservice.Position position = new Sspservice.Position();
    protected AdInfo adInfo;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ActivityAdHelper adHelper;
    public boolean backAllowed = false;

    private void loadAdInfo() {
        adInfo = getIntent().getParcelableExtra("adInfo");
        if (adInfo == null) {
            // finish() only schedules closing, so the return keeps later lines from using a null
            // adInfo; position and adHelper stay unset.
            finish();
            return;
        }
        position.adCount = 1;
        position.posId = adInfo.getPosId();
        adHelper = new ActivityAdHelper(adInfo);
    }

    protected void hideSystemUi() {
        // Between Honeycomb and KitKat it passes View.GONE as the flags. From KitKat on, it hides
        // the navigation and status bars in sticky immersive mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while backAllowed keeps its starting value of false.
        if (!backAllowed){
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdInfo();
    }
}
