/*
 * Inflates fragment_home and holds the resulting view, which getRoot hands back.
 */
package com.evvatra.catlick.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatra.catlick.R;

/**
 * View binding for fragment_home, written by hand since this build has no binding generator.
 */
public final class FragmentHomeBinding {
    private final View rootView;

    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, LayoutInflater adds the view to parent and returns parent, so
     * getRoot would then give the parent.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
    }
}
