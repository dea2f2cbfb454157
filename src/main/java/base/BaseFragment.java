/*
 * Gives fragments a root view that outlives view re-creation and one callback that fires when the
 * user can actually see the fragment. onCreateView inflates rootView once, or detaches and reuses
 * it, then hands it to the subclass. setUserVisibleHint, onHiddenChanged, onResume and onPause
 * recompute visibility with isShownToUser and funnel into dispatchVisibility. dispatchVisibility
 * reads and updates resumed, visible and neverVisible, then forwards each change down the tree of
 * child fragments.
 */
package base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment with a kept root view and lazy visibility.
 * <p>
 * The root view is inflated once from getLayoutId() and reused when the fragment's view is
 * created again (e.g. a ViewPager page coming back), so onCreateViewBound gets firstCreate true
 * only for the first inflate. View binding is left to the subclass's onCreateViewBound.
 * <p>
 * onVisibilityChanged reports when the fragment is really shown to the user: resumed, its user
 * visible hint set, not hidden, and its parent fragment shown too. It is driven by
 * setUserVisibleHint, onResume/onPause and onHiddenChanged, and passed on to child fragments.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Never cleared, so it keeps the whole view hierarchy while the fragment has no view.
     */
    private View rootView;
    /**
     * Set in onResume and cleared at the end of onPause; dispatchVisibility drops every event
     * while it is false.
     */
    private boolean resumed;
    /**
     * The last state reported, so a repeat of the same value is not reported again.
     */
    private boolean visible;
    private boolean neverVisible = true;

    protected abstract int getLayoutId();

    /**
     * Called from onCreateView with the root view.
     *
     * @param firstCreate true when the root view was just inflated, false when a kept one is reused
     */
    protected abstract void onCreateViewBound(boolean firstCreate, View rootView, Bundle state);

    /**
     * @param firstVisible true only the first time the fragment becomes visible
     * @param visible      whether the fragment is now shown to the user
     */
    protected void onVisibilityChanged(boolean firstVisible, boolean visible) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean firstCreate = rootView == null;
        // A reused root view is still attached to its old container; it must be detached first, or
        // adding it to the new one throws, since a view has one parent.
        if (firstCreate) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        onCreateViewBound(firstCreate, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is resumed, for example while a ViewPager builds
        // its pages; that call is dropped and onResume reports the state later.
        dispatchVisibility(isShownToUser());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(isShownToUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility(isShownToUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports hidden before clearing resumed, because dispatchVisibility ignores every call
        // once resumed is false.
        dispatchVisibility(false);
        resumed = false;
    }

    private boolean isShownToUser() {
        Fragment parent = getParentFragment();
        // A child of a hidden or off-page BaseFragment is never shown; a parent of any other
        // fragment type is not checked.
        return getUserVisibleHint() && !isHidden()
                && (!(parent instanceof BaseFragment) || ((BaseFragment) parent).isShownToUser());
    }

    private void dispatchVisibility(boolean shown) {
        // Nothing is reported until the fragment is resumed; onResume reports it then.
        if (!resumed || shown == visible) {
            return;
        }
        visible = shown;
        // Example: shown true, then false, then true gives first values true, false, false.
        boolean first = shown && neverVisible;
        if (first) {
            neverVisible = false;
        }
        onVisibilityChanged(first, shown);

        // A hidden parent hides all its children; a shown parent shows only children that are
        // themselves shown, and a child not yet resumed drops the call and reports from its own
        // onResume.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).dispatchVisibility(shown && ((BaseFragment) child).isShownToUser());
            }
        }
    }
}
