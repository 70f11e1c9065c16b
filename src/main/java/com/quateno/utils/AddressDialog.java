/*
 * Shows an address picker as a dialog pinned to the bottom of the screen. Every constructor runs
 * init, which builds the AddressPicker from the region list, uses the picker's view as the dialog
 * content and sizes the window. The remaining public setters pass straight through to that picker,
 * which holds the selection state and the listeners. Because the constructors create the picker,
 * it already exists before any setter can run.
 */
package com.quateno.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivario.ckbzdq.R;

import java.util.List;

public class AddressDialog extends Dialog {
    private AddressPicker picker;

    public AddressDialog(Context context, List<AddressRegion> regions) {
        // Uses the bottom_dialog style; the other two constructors take a theme or cancel settings
        // from the caller instead.
        super(context, R.style.bottom_dialog);
        init(context, regions);
    }

    private void init(Context context, List<AddressRegion> regions) {
        picker = new AddressPicker(context, regions);
        setContentView(picker.getView());
        // The window attributes are changed after setContentView, so the full width, fixed height
        // and bottom gravity apply to the window that holds the picker view.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) dpToPx(context, 350);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public AddressDialog(Context context, int themeResId, List<AddressRegion> list) {
        super(context, themeResId);
        init(context, list);
    }

    public AddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, List<AddressRegion> list) {
        super(context, cancelable, cancelListener);
        init(context, list);
    }

    /**
     * Rounds up so a fractional pixel size is never cut short; for example, 350 dp at density 2.75
     * gives 962.5, which becomes 963 px.
     */
    public static int dpToPx(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(dipValue * density);
    }

    public void setItemStyle(AddressPicker.ItemStyle style) {
        picker.setItemStyle(style);
    }


    public void setTextSize(float textSize) {
        picker.setTextSize(textSize);
    }


    public void setItemHeight(int itemHeight) {
        picker.setItemHeight(itemHeight);
    }

    public void setTitle(String title) {
        picker.setTitle(title);
    }

    public void setProvinceIndex(int provinceIndex) {
        picker.setProvinceIndex(provinceIndex);
    }

    public void setCityIndex(int cityIndex) {

        picker.setCityIndex(cityIndex);
    }

    public void setDistrictIndex(int districtIndex) {
        picker.setDistrictIndex(districtIndex);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        picker.setOnAddressSelectedListener(onAddressSelectedListener);
    }

    public void setDialogDismisListener(AddressPicker.OnDialogCloseListener closeListener) {
        picker.setOnDialogCloseListener(closeListener);
    }

    public void setDefaultAddress(String province, int provinceIndex, String city, int cityIndex
            , String contry, int contryIndex, String district, int districtIndex) {
        picker.setDefaultAddress(province, provinceIndex, city, cityIndex, contry, contryIndex, district, districtIndex);
    }
}
