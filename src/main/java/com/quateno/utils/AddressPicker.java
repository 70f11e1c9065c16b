package com.quateno.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivario.ckbzdq.R;

import java.util.Collections;
import java.util.List;

/**
 * Picks a region level by level (province, city, county, district) from the regions its caller
 * gives: a tab per level picked so far, and the list of the current level below. Picking a region
 * with sub-regions moves to the next level; picking one without ends the choice.
 */
public class AddressPicker {

    private static final int LEVELS = 4;

    /** The text colours of the regions and of the picked one. */
    public static class ItemStyle {
        private final int textColor;
        private final int selectedTextColor;

        public ItemStyle(int textColor, int selectedTextColor) {
            this.textColor = textColor;
            this.selectedTextColor = selectedTextColor;
        }
    }

    public interface OnDialogCloseListener {
        void onDialogClose();
    }

    private final Context context;
    private final List<AddressRegion> regions;
    private final View view;
    private final TextView titleView;
    private final LinearLayout tabsView;
    private final RegionAdapter adapter = new RegionAdapter();
    private final int[] selected = {-1, -1, -1, -1};
    private int level;
    private ItemStyle itemStyle;
    private float textSize = 14;
    private int itemHeight = 44;
    private OnAddressSelectedListener onAddressSelectedListener;
    private OnDialogCloseListener onDialogCloseListener;

    public AddressPicker(Context context, List<AddressRegion> regions) {
        this.context = context;
        this.regions = regions;
        itemStyle = new ItemStyle(ContextCompat.getColor(context, R.color.color_01),
                ContextCompat.getColor(context, R.color.color_06));
        view = LayoutInflater.from(context).inflate(R.layout.layout_address_picker, null);
        titleView = view.findViewById(R.id.tv_address_title);
        tabsView = view.findViewById(R.id.ll_address_tabs);
        ListView listView = view.findViewById(R.id.lv_address);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> pick(position));
        view.findViewById(R.id.iv_address_close).setOnClickListener(v -> {
            if (onDialogCloseListener != null) {
                onDialogCloseListener.onDialogClose();
            }
        });
        refresh();
    }

    public View getView() {
        return view;
    }

    public void setItemStyle(ItemStyle style) {
        itemStyle = style;
        refresh();
    }

    /** In sp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        refresh();
    }

    /** In dp. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        refresh();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProvinceIndex(int provinceIndex) {
        select(0, provinceIndex);
    }

    public void setCityIndex(int cityIndex) {
        select(1, cityIndex);
    }

    public void setDistrictIndex(int districtIndex) {
        select(3, districtIndex);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener) {
        this.onDialogCloseListener = onDialogCloseListener;
    }

    /**
     * Shows the given address as picked, level by level, as far as it is found: by its index where
     * the region there has the name (or no name is given), else by its name.
     */
    public void setDefaultAddress(String province, int provinceIndex, String city, int cityIndex,
                                  String contry, int contryIndex, String district, int districtIndex) {
        String[] names = {province, city, contry, district};
        int[] indexes = {provinceIndex, cityIndex, contryIndex, districtIndex};
        for (int k = 0; k < LEVELS; k++) {
            selected[k] = -1;
        }
        for (int k = 0; k < LEVELS; k++) {
            List<AddressRegion> list = regionsAt(k);
            int found = list == null ? -1 : find(list, names[k], indexes[k]);
            if (found < 0) {
                break;
            }
            selected[k] = found;
        }
        moveToDeepest();
    }

    private static int find(List<AddressRegion> list, String name, int index) {
        boolean noName = name == null || name.isEmpty();
        if (index >= 0 && index < list.size() && (noName || name.equals(list.get(index).getName()))) {
            return index;
        }
        if (!noName) {
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void select(int k, int index) {
        selected[k] = index;
        moveToDeepest();
    }

    /** The regions of level k under the regions picked above it, or null when one isn't picked. */
    private List<AddressRegion> regionsAt(int k) {
        List<AddressRegion> list = regions;
        for (int i = 0; i < k; i++) {
            if (list == null || selected[i] < 0 || selected[i] >= list.size()) {
                return null;
            }
            list = list.get(selected[i]).getChildren();
        }
        return list;
    }

    private boolean hasLevel(int k) {
        List<AddressRegion> list = regionsAt(k);
        return list != null && !list.isEmpty();
    }

    private boolean isPicked(int k) {
        List<AddressRegion> list = regionsAt(k);
        return list != null && selected[k] >= 0 && selected[k] < list.size();
    }

    private void moveToDeepest() {
        level = 0;
        while (level < LEVELS - 1 && isPicked(level) && hasLevel(level + 1)) {
            level++;
        }
        refresh();
    }

    private void pick(int position) {
        selected[level] = position;
        for (int k = level + 1; k < LEVELS; k++) {
            selected[k] = -1;
        }
        if (level < LEVELS - 1 && hasLevel(level + 1)) {
            level++;
            refresh();
            return;
        }
        refresh();
        if (onAddressSelectedListener != null) {
            AddressRegion[] picked = new AddressRegion[LEVELS];
            for (int k = 0; k <= level; k++) {
                picked[k] = regionsAt(k).get(selected[k]);
            }
            onAddressSelectedListener.onAddressSelected(picked[0], picked[1], picked[2], picked[3]);
        }
    }

    private void refresh() {
        tabsView.removeAllViews();
        for (int k = 0; k < LEVELS && hasLevel(k); k++) {
            final int tabLevel = k;
            boolean picked = isPicked(k);
            TextView tab = new TextView(context);
            tab.setText(picked ? regionsAt(k).get(selected[k]).getName() : context.getString(R.string.address_choose));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(k == level ? itemStyle.selectedTextColor : itemStyle.textColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(8), 0, dp(8), 0);
            tab.setOnClickListener(v -> {
                level = tabLevel;
                refresh();
            });
            tabsView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (!picked) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private class RegionAdapter extends BaseAdapter {

        private List<AddressRegion> items() {
            List<AddressRegion> list = regionsAt(level);
            return list == null ? Collections.<AddressRegion>emptyList() : list;
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public AddressRegion getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(itemHeight)));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(16), 0, dp(16), 0);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            item.setText(getItem(position).getName());
            item.setTextColor(position == selected[level] ? itemStyle.selectedTextColor : itemStyle.textColor);
            return item;
        }
    }
}
