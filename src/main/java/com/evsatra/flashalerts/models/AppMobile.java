/*
 * Holds one app's icon, label, package name and a chosen flag for the selection list; the adapter
 * reads all but the package name and flips the flag on checkbox clicks.
 */
package com.evsatra.flashalerts.models;

import android.graphics.drawable.Drawable;

public class AppMobile {
    private String appName,packageApp;
    private Drawable urlIcon;
    private boolean hasIcon;
    private boolean isChoose;
    public AppMobile( Drawable urlIcon,String appName, String packageApp,boolean isChoose) {
        this.urlIcon = urlIcon;
        this.appName = appName;
        this.packageApp = packageApp;
        this.isChoose = isChoose;
        hasIcon = false;
    }

    public Drawable getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(Drawable urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageApp() {
        return packageApp;
    }

    public void setPackageApp(String packageApp) {
        this.packageApp = packageApp;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Called from the adapter's checkbox listener with the box's new checked state.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
