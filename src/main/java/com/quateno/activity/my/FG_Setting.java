/*
 * About-us screen: it shows the app version and handles four rows. The update row starts a manual
 * upgrade check. The other three rows each read a content value and a title from the "doc" app
 * config and open them as an H5 page, but only when the content is non-empty. Every click logs a
 * tracking event before doing anything else.
 */
package com.quateno.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.AppInfoUtil;
import com.quateno.activity.FG_BtBase;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.upgrade.UpgradeManager;
import com.quateno.utils.AppUtils;
import com.quateno.utils.EventTracker;
import com.brivario.ckbzdq.R;

public class FG_Setting extends FG_BtBase {
    /**
     * Bound by FG_Setting_ViewBinding while bindView runs.
     */
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;

    @BindView(R.id.ll_user_protocl)
    LinearLayout mLlUserProtocl;
    @BindView(R.id.ll_private)
    LinearLayout mLlPrivate;
    @BindView(R.id.ll_private_2)
    LinearLayout mLlPrivate2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View bodyView = bindView(R.layout.fg_setting, container);
        View view = addChildView(bodyView, getResources().getString(R.string.about_us));
        // Must follow bindView, because it writes to the bound mTvVersion.
        setVersionText();
        return view;
    }


    private void setVersionText() {
        String versionName = AppInfoUtil.getVersionName(getActivity());
        // version_hint is a format string; the version name, for example "1.2.0", fills its
        // placeholder.
        mTvVersion.setText(getResources().getString(R.string.version_hint, versionName));
    }

    @OnClick({R.id.ll_update, R.id.ll_user_protocl, R.id.ll_private, R.id.ll_private_2})
    public void onClick(View view) {
        String content;
        String name;
        // Dispatches on the clicked view's id; an id outside these four cases does nothing.
        switch (view.getId()) {
            case R.id.ll_update:
                EventTracker.onEvent(getActivity(), "about_us_button_update");
                //手动检查升级
                UpgradeManager.getInstance(getActivity()).checkUpgrade(false);
                break;
            case R.id.ll_user_protocl:
                EventTracker.onEvent(getActivity(), "about_us_button_user");
                // The value is what gets opened, and the name is passed along as the page title.
                content = AppUtils.getAppConfigValue("doc", "userProtocalValue");
                name = AppUtils.getAppConfigValue("doc", "userProtocalName");
                // A missing or empty value opens nothing and shows no message, but the click has
                // already been tracked.
                if (!TextUtils.isEmpty(content)) {
                    H5_PageForward.h5ForwardToH5Page(getActivity(), content, name,
                            2023, true);
                }
                break;
            case R.id.ll_private:
                // Uses the same tracking event name as the second privacy row; the two rows differ
                // only in their config keys.
                EventTracker.onEvent(getActivity(), "about_us_button_privacy");
                content = AppUtils.getAppConfigValue("doc", "copyrightstatement");
                name = AppUtils.getAppConfigValue("doc", "copyrightstatementName");
                if (!TextUtils.isEmpty(content)) {
                    H5_PageForward.h5ForwardToH5Page(getActivity(), content, name,
                            2023, true);
                }
                break;
            case R.id.ll_private_2:
                EventTracker.onEvent(getActivity(), "about_us_button_privacy");
                content = AppUtils.getAppConfigValue("doc", "privacyProtocalValue");
                name = AppUtils.getAppConfigValue("doc", "privacyProtocalName");
                if (!TextUtils.isEmpty(content)) {
                    H5_PageForward.h5ForwardToH5Page(getActivity(), content, name,
                            2023, true);
                }
                break;
        }
    }
}
