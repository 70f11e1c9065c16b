/*
 * Shows a countdown in a TextView: each tick makes it unclickable and shows the whole seconds left
 * with the first two characters red, and on finish it shows "重新获取" and is clickable again.
 */
package com.quateno.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTextTimer extends CountDownTimer {
    private TextView countdownView;

    public CountDownTextTimer(TextView getvercodeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdownView = getvercodeView;
    }

    @Override

    public void onFinish() {
        countdownView.setText("重新获取");
        countdownView.setClickable(true);
    }

    @Override

    public void onTick(long millisUntilFinished) {
        countdownView.setClickable(false);
        // Integer division floors, so 2,999 ms left shows "2s".
        countdownView.setText(millisUntilFinished / 1000 + "s");
        SpannableString spannableString = new SpannableString(countdownView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The text is never shorter than "0s", so span end 2 stays in range; with "30s" only the
        // two digits turn red.
        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countdownView.setText(spannableString);
    }
}
