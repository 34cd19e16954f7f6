// Stand-in for the Android support library's Fragment: a framework android.app.Fragment, so getActivity() is an
// android.app.Activity (Glide.with(getActivity()) takes its with(Activity) path) and the activity's own
// FragmentManager attaches it. Glide's SupportRequestManagerFragment extends this class; its calls of the support-only
// getActivity()/getChildFragmentManager()/getParentFragment() descriptors cannot exist here (the framework methods of
// those names are final) and are never reached, since no app code goes through Glide's support-fragment path.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
