/*
 * Builds its whole keypad in code, as four horizontal rows of equal-width text keys, with no
 * layout file. Every key click goes to the one listener set by setListener. setKeyBoardType only
 * toggles the X key, so changing the type never rebuilds the keys.
 */
package com.quateno.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_common.DensityUtil;

/**
 * A digit keypad: 1 to 9, then X, 0 and delete. The X key shows only on the ID-card keypad
 * ({@link #TYPE_ID_CARD}); each key calls the listener.
 */
public class KeyBoardView extends LinearLayout {

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_ID_CARD = 2;

    public interface KeyBoardListener {
        void onDigitKey(int n);

        void onDeleteKey();

        void onXKey();
    }

    private KeyBoardListener listener;
    private TextView xKey;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = addRow();
            for (int col = 1; col <= 3; col++) {
                // digit = row * 3 + col: row 0 gives 1 to 3 and row 2, col 3 gives 9; the final
                // copy lets each click lambda keep its own value.
                final int digit = row * 3 + col;
                addKey(line, String.valueOf(digit), v -> {
                    // The listener may still be null, before setListener is called or after null
                    // is passed; taps are then ignored.
                    if (listener != null) listener.onDigitKey(digit);
                });
            }
        }
        LinearLayout last = addRow();
        xKey = addKey(last, "X", v -> {
            if (listener != null) listener.onXKey();
        });
        addKey(last, "0", v -> {
            if (listener != null) listener.onDigitKey(0);
        });
        addKey(last, context.getString(R.string.keyboard_delete), v -> {
            if (listener != null) listener.onDeleteKey();
        });
        // Starts as a number pad, so the X key is hidden until TYPE_ID_CARD is set.
        setKeyBoardType(TYPE_NUMBER);
    }

    private LinearLayout addRow() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        // Each row is 52 dp tall, converted to pixels for the screen density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtil.dp2px(getContext(), 52)));
        return line;
    }

    private TextView addKey(LinearLayout line, String text, View.OnClickListener onClick) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        key.setTextColor(ContextCompat.getColor(getContext(), R.color.color_01));
        key.setOnClickListener(onClick);
        // Width 0 with weight 1 shares each row evenly between its three keys.
        line.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return key;
    }

    public void setKeyBoardType(int type) {
        // INVISIBLE rather than GONE keeps the X slot's space, so 0 and delete stay in the same
        // columns on both pads; any type other than TYPE_ID_CARD hides X.
        xKey.setVisibility(type == TYPE_ID_CARD ? VISIBLE : INVISIBLE);
    }

    public void setListener(KeyBoardListener listener) {
        this.listener = listener;
    }
}
