/*
 * Gives fragments a template. onCreateView inflates the subclass's layout and binds ButterKnife
 * views, then onViewCreated hands that view to setupViews, so bound fields are ready there.
 */
package com.bridario.yaoota.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view, savedInstanceState);
    }

    protected abstract void setupViews(View view, Bundle savedInstanceState);

    protected abstract int getLayoutId();

}
