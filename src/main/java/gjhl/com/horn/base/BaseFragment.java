package gjhl.com.horn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout that provideContentViewId names, then calls loadView and loadData. Screens
 * move between fragments with start, startForResult and pop on the support FragmentManager: a
 * started fragment goes into this one's container, on the back stack, and hides this one.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected AppCompatActivity _mActivity;

    private BaseFragment resultTarget;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;

    public abstract int provideContentViewId();

    public abstract void loadView(View view);

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        _mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(provideContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadView(view);
        loadData();
    }

    public void showLoadDialog() {
        ((BaseActivity) _mActivity).showLoadDialog();
    }

    public void showLoadDialog(String content) {
        ((BaseActivity) _mActivity).showLoadDialog(content);
    }

    public void closeDialog() {
        if (_mActivity != null) {
            ((BaseActivity) _mActivity).closeDialog();
        }
    }

    /**
     * Puts the first child fragment into containerId of this fragment's view.
     */
    public void loadRootFragment(int containerId, BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void replaceLoadRootFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void start(BaseFragment fragment) {
        getFragmentManager().beginTransaction().add(getId(), fragment).hide(this).addToBackStack(null).commit();
    }

    /**
     * The started fragment's setFragmentResult reaches onFragmentResult here when it pops.
     */
    public void startForResult(BaseFragment fragment, int requestCode) {
        fragment.resultTarget = this;
        fragment.requestCode = requestCode;
        start(fragment);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Leaves this fragment for the one below it, and hands on the result if one was set.
     */
    public void pop() {
        getFragmentManager().popBackStackImmediate();
        if (resultTarget != null && resultData != null) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData);
        }
    }
}
