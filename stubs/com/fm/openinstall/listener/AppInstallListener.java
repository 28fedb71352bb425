package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * Stand-in (OpenInstall): hears the install data, or the error.
 */
public interface AppInstallListener {
    void onInstallFinish(AppData appData, Error error);
}
