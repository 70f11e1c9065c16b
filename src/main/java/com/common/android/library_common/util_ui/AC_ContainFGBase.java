/*
 * createIntent stores a fragment class name, a title and an optional argument bundle as extras.
 * onCreate reads them back, sets a non-empty title and adds the fragment to the container on first
 * creation only. Key presses go first to the listener set through setOnKeyDownListener.
 */
package com.common.android.library_common.util_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;

/**
 * Hosts one fragment, named by class in the intent, with the arguments and title the intent carries.
 */
public class AC_ContainFGBase extends AC_Base {

    /**
     * Extra keys shared by createIntent and onCreate; both sides must use the same names.
     */
    private static final String EXTRA_FRAGMENT = "fragment_class";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ARGS = "args";

    private OnKeyDownListener onKeyDownListener;

    public static Intent createIntent(Context context, String fragmentClass, String title) {
        return createIntent(context, fragmentClass, title, null);
    }

    public static Intent createIntent(Context context, String fragmentClass, String title, Bundle args) {
        Intent intent = new Intent(context, AC_ContainFGBase.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass);
        intent.putExtra(EXTRA_TITLE, title);
        // Without args the extra is absent, so getBundleExtra returns null and the fragment gets
        // null arguments.
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contain_fg_base);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // After a re-creation the fragment manager restores the hosted fragment itself.
        if (savedInstanceState == null) {
            // The fragment factory builds the named class by reflection. The name must be a
            // Fragment subclass with a public no-argument constructor, or instantiate throws.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), intent.getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(intent.getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contain_fragment, fragment)
                    .commit();
        }
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    /**
     * Every key goes to the registered listener; Back then stops here, since the listener decides
     * how the screen is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownListener != null) {
            onKeyDownListener.onKeyDown(keyCode, event);
            // Other keys go on to the default handling even when a listener is set.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
