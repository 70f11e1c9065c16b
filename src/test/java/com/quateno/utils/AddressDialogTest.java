/*
 * Builds a tree of AddressRegion with two provinces, opens AddressDialog in a bare host, and
 * clicks through its single ListView one level at a time until a leaf is picked.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address dialog lists the caller's regions level by level and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    /**
     * A leaf gets null children rather than an empty list.
     */
    private static AddressRegion region(String code, String name, AddressRegion... children) {
        AddressRegion region = new AddressRegion();
        region.setCode(code);
        region.setName(name);
        region.setChildren(children.length == 0 ? null : Arrays.asList(children));
        return region;
    }

    @Test
    public void pickingDownToARegionWithoutChildrenReturnsThePath() {
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(
                RuntimeEnvironment.getApplication(), Fragment.class.getName(), "")).setup().get();
        List<AddressRegion> regions = Arrays.asList(
                region("11", "北京市", region("1101", "东城区"), region("1102", "西城区")),
                region("44", "广东省", region("4401", "广州市", region("440103", "荔湾区"), region("440104", "越秀区"))));
        List<AddressRegion> picked = new ArrayList<>();
        AddressDialog dialog = new AddressDialog(host, regions);
        // The listener takes up to four levels; this path has three, so district is null.
        dialog.setOnAddressSelectedListener((province, city, county, district) -> {
            picked.addAll(Arrays.asList(province, city, county));
            assertNull(district);
        });
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_address);

        // Index 1 picks the province with code 44, and index 0 then picks its only city, 4401.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        // The list now shows the two children of 4401.
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is 440104, a leaf, which ends the pick.
        shadowOf(list).performItemClick(1);
        // Idling lets the listener run before the names are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("广东省", "广州市", "越秀区"),
                Arrays.asList(picked.get(0).getName(), picked.get(1).getName(), picked.get(2).getName()));
    }
}
