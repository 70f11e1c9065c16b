// Stand-in: Glide 3 names the old support-library FragmentActivity in its signatures; never instantiated here.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    /**
     * Always throws here; the support FragmentActivity returns its fragment manager.
     */
    public FragmentManager getSupportFragmentManager() { throw new UnsupportedOperationException("stub"); }
}
