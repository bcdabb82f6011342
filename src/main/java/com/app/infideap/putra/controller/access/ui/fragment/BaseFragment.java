/*
 * Gives fragments a database root and access to their host activity. getUid reads the device id
 * through that activity, so the fragment must be attached to a BaseActivity.
 */
package com.app.infideap.putra.controller.access.ui.fragment;

import android.support.v4.app.Fragment;

import com.app.infideap.putra.controller.access.ui.activity.BaseActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class BaseFragment extends Fragment {
    protected DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The user's key under users/, the activity's getUniqueID().
     */
    public String getUid() {
        return getBaseActivity().getUniqueID();
    }
}
