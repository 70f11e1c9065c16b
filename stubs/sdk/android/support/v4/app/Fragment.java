// Stand-in: Glide 3 names the old support-library Fragment in its signatures; never instantiated here.
package android.support.v4.app;

/**
 * getActivity and getChildFragmentManager give null here, where the support Fragment returns its
 * host activity and child manager once attached.
 */
public class Fragment {
    public Fragment() {}
    public FragmentActivity getActivity() { return null; }
    public FragmentManager getChildFragmentManager() { return null; }
    public Fragment getParentFragment() { return null; }
    public void onAttach(android.app.Activity activity) {}
    public void onDetach() {}
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onLowMemory() {}
}
