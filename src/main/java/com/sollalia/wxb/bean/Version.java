/*
 * Observable app version description: code, version name, download link, forced flag, description
 * and size.
 */
package com.sollalia.wxb.bean;

import android.databinding.BaseObservable;

public class Version extends BaseObservable {

    public int app_code;
    public String app_version;
    public String download_url;
    public boolean forced;
    public String version_desc;
    public int version_size;

    /**
     * Copies all six fields, then notifies id 0 so every binding refreshes; null input throws.
     */
    public void updateVersion(Version version) {
        app_code = version.app_code;
        app_version = version.app_version;
        download_url = version.download_url;
        forced = version.forced;
        version_desc = version.version_desc;
        version_size = version.version_size;
        notifyPropertyChanged(0);
    }
}
