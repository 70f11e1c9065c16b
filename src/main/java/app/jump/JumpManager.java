/*
 * Picks a target app by checking which packages or URI handlers exist on the device, then opens a
 * deep link to it with an ACTION_VIEW intent. getInstance returns one lazily created shared
 * instance, though the constructor is also public. init stores the Application and channel id, and
 * setItems loads the candidate list. tryJump records its choice in index, which openSelected
 * reads. selectAvailableChannel records its choice in type, which openByType reads; without it,
 * type keeps its initial value. The selection state lives in plain fields with no synchronization.
 */
package app.jump;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import app.book.JumpApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class JumpManager {
    /**
     * Codes stored in type: selectAvailableChannel sets them and openByType maps each to one URL
     * constant. The checking order in selectAvailableChannel is not their numeric order.
     */
    private static final int JUMP_TYPE_ALIPAY = 1;
    private static final int JUMP_TYPE_BAIDU = 2;
    private static final int JUMP_TYPE_JD = 4;
    private static final int JUMP_TYPE_JD_FINANCE = 3;
    private static final int JUMP_TYPE_MEITUAN = 5;
    private static final int JUMP_TYPE_WEIBO = 0;
    private static final String LAST_TO_JD = "last_to_jingdong";
    private static final String LAST_TO_JD_FINANCE = "last_to_jingdongjinrong";
    private static final String LAST_TO_MEITUAN = "last_to_meituan";
    private static final String LAST_TO_XINLANG = "last_to_xinlang";
    private static final String LAST_TO_TAO = "last_to_tao";
    private static final String LAST_TO_BAIDU = "last_to_baidu";

    /**
     * Package names checked by selectAvailableChannel; ALIPAY_PACKAGE is not read there, because
     * that type is detected by resolving a URI scheme instead.
     */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String ALIPAY_PACKAGE = "";
    private static final String BAIDU_PACKAGE = "com.baidu.searchbox";
    private static final String JD_FINANCE_PACKAGE = "com.jd.jrapp";
    private static final String JD_PACKAGE = "com.jingdong.app.mall";
    private static final String MEITUAN_PACKAGE = "com.sankuai.meituan";

    /**
     * Fixed deep links, one per type code, which openByType passes unchanged to launchUrl.
     */
    private static final String WEIBO_URL = "sinaweibo://cardlist?containerid=102803&extparam=from_push_-_mid_4549425609057851_-_category_1760&need_head_cards=1&luicode=10000404&lfid=gtpl_9999_shipin350&launchid=10000404-gtpl_9999_shipin350";
    private static final String ALIPAY_URL = "alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2frender.alipay.com%2fp%2fopx%2fnormal-k89zo22y%2fa.html%3fpartnerId%3dxwy33%26sceneCode%3dKF_ZHCPA%26benefit%3ddnsffl200908%26shareChannel%3dQRCode%26shareUserId%3d2088000000000000%26sharedUserId%3d%26webview_options%3d%26growthScene%3dIN_INVITE_UNTARGET_USER%26hookId%3d";
    private static final String BAIDU_URL = "baiduboxapp://v1/easybrowse/open?url=https%3A%2F%2Fm.baidu.com%2Fs%3Fword%3D%25E5%2585%258D%25E8%25B4%25B9%25E4%25BA%25A4%25E5%258F%258B%25E8%25BD%25AF%25E4%25BB%25B6&needlog=1&logargs=%7B%22source%22%3A%221024455c%22%2C%22from%22%3A%22openbox%22%2C%22page%22%3A%22other%22%2C%22type%22%3A%22%22%2C%22value%22%3A%22url%22%2C%22channel%22%3A%22%22%2C%22ext%22%3A%22%7B%5C%22sid%5C%22%3A%5C%22%7Bqueryid%7D%5C%22%2C%5C%22platform%5C%22%3A%5C%22feitian%5C%22%2C%5C%22id%5C%22%3A%5C%22qetvn59s%5C%22%2C%5C%22rid%5C%22%3A%5C%220.fskttkvcmhs%5C%22%7D%22%7D";
    private static final String JD_SHARE_URL = "jdmobile://share?jumpType=8&jumpUrl=https://prodev.m.jd.com/jdjr/active/28qUgw74ohp7h1KB7ikovJ7Tkj9V/index.html&channel=default&sourceUrl=1105*jg2020_qudao085&secchannel=fq";
    private static final String JD_VIRTUAL_URL = "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"sourceType\":\"sourceType_test\",\"des\":\"m\",\"url\":\"https://u.jd.com/tfFhvaj\",\"unionSource\":\"Awake\",\"channel\":\"YOUR_UNION_CHANNEL_ID\",\"union_open\":\"union_cps\"}";
    private static final String MEITUAN_URL = "imeituan://www.meituan.com/web?_page_new=1&url=https%3A%2F%2Fguoyuan.meituan.com%2Fwelcome%2Findex.html%3Fout_app%3D1%26tfchannel%3Dwangmeng&lch=agroup_bmarketing_conline_dyouxiyiyou_11";

    /**
     * Assigned only in init, so it stays null until init runs.
     */
    private Application mApplication;

    private int type = JUMP_TYPE_WEIBO;

    private String channelId;

    /**
     * Candidate list: setItems refills it in place and sortByPriority reorders it in place.
     */
    private ArrayList<JumpApp> items = new ArrayList<JumpApp>();
    /**
     * Position in items chosen by tryJump and read by openSelected and launchUrl; setItems resets
     * it to 0.
     */
    private int index = 0;

    /**
     * The JVM creates INSTANCE on first access to HOLDER, and class initialization makes that
     * creation thread-safe without explicit locking.
     */
    private static class HOLDER {
        private static final JumpManager INSTANCE = new JumpManager();
    }

    public static JumpManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public JumpManager() {
    }

    /**
     * Stores both references without checks; a second call replaces them.
     */
    public void init(Application application, String id) {
        this.mApplication = application;
        this.channelId = id;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The blocks are independent ifs rather than else-ifs, but type holds a single value, so at
     * most one launch happens per call. A value outside 0 to 5 launches nothing.
     */
    public void openByType(Context activity) {
        if(type == JUMP_TYPE_WEIBO) {
            launchUrl(activity, WEIBO_URL);
        }
        if(type == JUMP_TYPE_ALIPAY) {
            launchUrl(activity, ALIPAY_URL);
        }
        if(type == JUMP_TYPE_BAIDU) {
            launchUrl(activity, BAIDU_URL);
        }
        if(type == JUMP_TYPE_JD_FINANCE) {
            launchUrl(activity, JD_SHARE_URL);
        }
        if(type == JUMP_TYPE_JD) {
            launchUrl(activity, JD_VIRTUAL_URL);
        }
        if(type == JUMP_TYPE_MEITUAN) {
            launchUrl(activity, MEITUAN_URL);
        }
    }

    /**
     * Launches the selected entry's own open URL; with an empty list, items.get throws
     * IndexOutOfBoundsException.
     */
    public void openSelected(Context activity) {
        launchUrl(activity, items.get(index).getOpenUrl());
    }

    /**
     * 86400000 ms is one day; the Baidu type uses three days (259,200,000 ms).
     */
    private boolean isExpired() {
        long yesterday = System.currentTimeMillis() - 0;
        if(type == JUMP_TYPE_BAIDU) {
            return yesterday > 86400000L * 3;
        } else {
            return yesterday > 86400000L;
        }
    }

    /**
     * Asks PackageManager whether any activity resolves a VIEW intent for that URI scheme, rather
     * than looking up a package name; a null component means no installed app would handle it.
     */
    public static boolean isAlipayInstalled(final Context context) {
        final Uri alipayUri=Uri.parse("alipays://platformapi/startApp");
        final Intent alipayIntent=new Intent(Intent.ACTION_VIEW,alipayUri);
        final ComponentName componentName=alipayIntent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Walks the list in priority order. Each installed match overwrites index until isExpiredAt
     * reports true, after which index stops changing. The result is the first installed entry
     * whose expiry check passes, or the last installed entry if none does. Every path returns
     * false, so callers see the choice only through index.
     */
    public boolean tryJump(Context activity) {
        // A null or empty list returns before index or the list order is touched.
        if (items == null || items.size() == 0) {
            return false;
        }

        if(!isSameDay(System.currentTimeMillis(), 0)) {
            for (int y = 0; y < items.size(); y++) {
                items.get(y).getExpireTime();
            }
        }

        // sortByPriority sorts items itself and returns that same list, so sortedLists.get(i) and
        // items.get(i) name the same entry and index matches what openSelected later reads.
        List<JumpApp> sortedLists = sortByPriority(items);

        boolean expired = false;
        for(int i = 0; i < sortedLists.size(); i++) {
            Log.e("TAG","第i个=" + sortedLists.get(i).getAppName() + "sort="+sortedLists.get(i).getPriority());
            if(!expired) {
                // An entry whose app name equals this literal is checked by URI resolution instead
                // of by its package id.
                if ("支付宝".equals(sortedLists.get(i).getAppName())) {
                    if(isAlipayInstalled(activity)) {
                        index = i;
                        expired = isExpiredAt(i);
                    }
                } else {
                    if(isPackageInstalled(activity, items.get(i).getPackageId())) {
                        index = i;
                        expired = isExpiredAt(i);
                    }
                }
            }
        }
        return false;
    }

    public Application getApplication() {
        return this.mApplication;
    }

    private void recordLaunch(String string) {

    }

    /**
     * Null is ignored and the current list is kept. Otherwise the element references are copied
     * into this list, so later changes to the caller's list do not show here, and the selection
     * goes back to the first entry.
     */
    public void setItems(List<JumpApp> its) {
        if(its == null) {
            return;
        }

        if(items == null) {
            items = new ArrayList<JumpApp>();
        }
        items.clear();
        items.addAll(its);
        index = 0;
    }

    public String getPlatform() {
        return "official_android";
    }

    private boolean isExpiredAt(int i) {
        long yesterday = System.currentTimeMillis() - 0;

        return yesterday > items.get(i).getExpireTime();
    }

    /**
     * Checks installed apps in a fixed order and sets type for each one found, stopping further
     * checks once isExpired returns true. The winner is the first found type whose check is true,
     * or else the last one found. If nothing is found, type keeps its previous value and the
     * result is false.
     */
    public boolean selectAvailableChannel(Context activity) {
        boolean expired = false;
        isSameDay(System.currentTimeMillis(), 0);

        if(isAlipayInstalled(activity)) {
            type = JUMP_TYPE_ALIPAY;
            expired = isExpired();
        }
        if(!expired && isPackageInstalled(activity, BAIDU_PACKAGE)) {
            type = JUMP_TYPE_BAIDU;
            expired = isExpired();
        }
        if(!expired && isPackageInstalled(activity, MEITUAN_PACKAGE)) {
            type = JUMP_TYPE_MEITUAN;
            expired = isExpired();
        }
        if(!expired && isPackageInstalled(activity, WEIBO_PACKAGE)) {
            type = JUMP_TYPE_WEIBO;
            expired = isExpired();
        }
        if(!expired && isPackageInstalled(activity, JD_PACKAGE)) {
            type = JUMP_TYPE_JD;
            expired = isExpired();
        }
        if(!expired && isPackageInstalled(activity, JD_FINANCE_PACKAGE)) {
            type = JUMP_TYPE_JD_FINANCE;
            expired = isExpired();
        }
        return expired;
    }

    /**
     * Sorts the argument in place in ascending getPriority order and returns the same list object;
     * for example, priorities 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so entries with
     * equal priorities keep their earlier relative order.
     */
    private List<JumpApp> sortByPriority(List<JumpApp> items) {
        Collections.sort(items, new Comparator<JumpApp>() {
            @Override
            public int compare(JumpApp first, JumpApp second) {
                return first.getPriority() - second.getPriority();
            }
        });
        return items;
    }

    /**
     * The empty-string concatenation turns a null url into the text "null" rather than passing
     * null to Uri.parse. If no activity handles the URI, startActivity throws
     * ActivityNotFoundException and the recording step below is skipped.
     */
    private void launchUrl(Context activity, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("" + url));

        activity.startActivity(intent);
        if(items.size() > 0) {
            recordLaunch("" + items.get(index).getCategory());
        }
    }

    /**
     * Scans every installed package name in turn. A null packageName throws NullPointerException
     * at equals whenever the list is non-empty.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                if(packageName.equals(pn)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Formats each timestamp to second precision and parses it back, which drops the milliseconds.
     * It then compares era, year and day of year in the default time zone. Any formatting or
     * parsing exception returns false. For example, 23:59:59.900 and 00:00:00.100 local time on
     * consecutive days differ in day of year, so the result is false.
     */
    public static boolean isSameDay(long day1, long day2) {
        try {
            Calendar calendar  = Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            String d1 = simpleDateFormat.format(new Date(day1));
            String d2 = simpleDateFormat1.format(new Date(day2));
            Date date = simpleDateFormat.parse(d1);
            Date date1 = simpleDateFormat1.parse(d2);

            calendar.setTime(date);
            calendar1.setTime(date1);
            return isSameCalendarDay(calendar, calendar1);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null on either side returns false. ERA and YEAR are compared as well because DAY_OF_YEAR
     * alone repeats each year; day 60 of two different years would otherwise match.
     */
    public static boolean isSameCalendarDay(Calendar cal1, Calendar cal2) {
        if (null == cal1 || null == cal2) {
            return false;
        }
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
