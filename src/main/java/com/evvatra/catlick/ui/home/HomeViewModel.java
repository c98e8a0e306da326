/*
 * Holds one LiveData seeded with "Catlick". Because the value exists from construction, each
 * observer gets it as soon as it becomes active.
 */
package com.evvatra.catlick.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the browser's text. It emits once, which runs HomeFragment's WebView setup.
 */
public class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> mText = new MutableLiveData<>("Catlick");

    public LiveData<String> getText() {
        return mText;
    }
}
