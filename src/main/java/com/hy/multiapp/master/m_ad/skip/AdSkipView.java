/*
 * Overlay layout for skipping an ad. It inflates view_ad_skip and sends taps on the icon or skip
 * label to a SkipListener. It fills the tips line either from an AdSkipInfo or from a ready
 * message, coloring each digit run orange. A shown tip hides itself after three seconds, and each
 * new showing restarts that timer.
 */
package com.hy.multiapp.master.m_ad.skip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.multiapp.master.R;

public class AdSkipView extends ConstraintLayout implements View.OnClickListener {

    private static final String TAG = AdSkipView.class.getSimpleName();

    private ImageView mIvSkip;
    private TextView mTvSkip;
    private TextView mTvTips;
    private Runnable mTipsControlRunnable;
    @Nullable
    private SkipListener mListener;

    private static final int TIPS_SHOW_DURATION = 3_000;


    public AdSkipView(Context context, @Nullable SkipListener listener) {
        super(context);
        setListener(listener);
        initLayout();
    }

    @SuppressLint("DefaultLocale")
    private SpannableString getTipsString(final AdSkipInfo info) {
        int total = info.getTotal();
        int price = info.getPrice();
        // With enough coins, the text gives the total and how many skips it covers; for example,
        // 120 coins at price 50 gives 120 and 2. Otherwise it gives the shortfall; for example, 30
        // coins gives 20. Price must be positive, or the integer division throws.
        if (total >= price) {
            String tips = getContext().getString(R.string.ad_skip_tips_enough, total, total / price);
            SpannableString str = new SpannableString(tips);
            stressNumber(str);
            return str;
        } else {
            String tips = getContext().getString(R.string.ad_skip_tips_not_enough, price - total);
            SpannableString str = new SpannableString(tips);
            stressNumber(str);
            return str;
        }
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_skip, this);
        mIvSkip = findViewById(R.id.iv_icon);
        mTvSkip = findViewById(R.id.tv_skip);
        mTvTips = findViewById(R.id.tv_tips);

        mIvSkip.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mTvTips.setOnClickListener(this);
    }

    private void showTipsForAWhile() {
        // Cancels a pending hide so that an earlier timer cannot hide a tip shown more recently.
        if (mTipsControlRunnable != null) {
            removeCallbacks(mTipsControlRunnable);
        }
        mTipsControlRunnable = new Runnable() {
            @Override
            public void run() {
                mTvTips.setVisibility(GONE);
            }
        };
        postDelayed(mTipsControlRunnable, TIPS_SHOW_DURATION);
    }

    // Highlights every run of digits in the text
    private void stressNumber(SpannableString str) {
        // start holds the index where the current digit run began, or -1 outside a run. A run ends
        // at the first non-digit; for example, "need 20 coins" colors indices 5 and 6.
        int start = -1;
        for (int i = 0; i < str.length(); i++) {
            char curr = str.charAt(i);
            if (Character.isDigit(curr)) {
                if (start < 0) {
                    start = i;
                }
            } else {
                if (start >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FCA43F"));
                    str.setSpan(colorSpan, start, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = -1;
                }
            }
        }
        // A run that reaches the end of the text has no closing non-digit, so it is closed here.
        if (start >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FCA43F"));
            str.setSpan(colorSpan, start, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the tips text also arrive here but trigger nothing.
        if (id == R.id.iv_icon || id == R.id.tv_skip) {
            if (mListener != null) mListener.onSkip();
        }

    }

    public void setListener(@Nullable SkipListener listener) {
        mListener = listener;
    }

    public void update(final AdSkipInfo info, final boolean showTips) {
        mTvTips.setText(getTipsString(info));
        // Visibility is set on every call, so passing false hides a tip that is still showing.
        mTvTips.setVisibility(showTips ? VISIBLE : GONE);
        if (showTips) {
            showTipsForAWhile();
        }
    }

    /**
     * Used for error messages. These skip the AdSkipInfo formatting but get the same digit
     * coloring and timed hiding.
     */
    public void update(String tips, boolean showTips) {
        SpannableString str = new SpannableString(tips);
        stressNumber(str);
        mTvTips.setText(str);
        mTvTips.setVisibility(showTips ? VISIBLE : GONE);
        if (showTips) {
            showTipsForAWhile();
        }
    }
}
