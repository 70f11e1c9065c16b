// Stand-in: Glide 3 names the old support-library FragmentManager in its signatures; never instantiated here.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();
    public abstract Fragment findFragmentByTag(String tag);
}
