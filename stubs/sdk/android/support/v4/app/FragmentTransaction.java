// Stand-in: Glide 3 names the old support-library FragmentTransaction in its signatures; never instantiated here.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);
    public abstract int commitAllowingStateLoss();
}
