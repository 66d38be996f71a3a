/*
 * Stand-in for X5's WebSettings (see WebView.java): each setting is handed on to the platform's WebSettings.
 */
package com.tencent.smtt.sdk;

@SuppressWarnings("deprecation")
public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    private final android.webkit.WebSettings settings;
    private LayoutAlgorithm layoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String value) {
        settings.setUserAgentString(value);
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean value) {
        settings.setJavaScriptEnabled(value);
    }

    public boolean getBuiltInZoomControls() {
        return settings.getBuiltInZoomControls();
    }

    public void setBuiltInZoomControls(boolean value) {
        settings.setBuiltInZoomControls(value);
    }

    public boolean getSavePassword() {
        return settings.getSavePassword();
    }

    public void setSavePassword(boolean value) {
        settings.setSavePassword(value);
    }

    public int getMixedContentMode() {
        return settings.getMixedContentMode();
    }

    public void setMixedContentMode(int value) {
        settings.setMixedContentMode(value);
    }

    public int getTextZoom() {
        return settings.getTextZoom();
    }

    public void setTextZoom(int value) {
        settings.setTextZoom(value);
    }

    public boolean getDatabaseEnabled() {
        return settings.getDatabaseEnabled();
    }

    public void setDatabaseEnabled(boolean value) {
        settings.setDatabaseEnabled(value);
    }

    public int getCacheMode() {
        return settings.getCacheMode();
    }

    public void setCacheMode(int value) {
        settings.setCacheMode(value);
    }

    public boolean getBlockNetworkImage() {
        return settings.getBlockNetworkImage();
    }

    public void setBlockNetworkImage(boolean value) {
        settings.setBlockNetworkImage(value);
    }

    public boolean getAllowFileAccess() {
        return settings.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean value) {
        settings.setAllowFileAccess(value);
    }

    public boolean getAllowFileAccessFromFileURLs() {
        return settings.getAllowFileAccessFromFileURLs();
    }

    public void setAllowFileAccessFromFileURLs(boolean value) {
        settings.setAllowFileAccessFromFileURLs(value);
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        return settings.getAllowUniversalAccessFromFileURLs();
    }

    public void setAllowUniversalAccessFromFileURLs(boolean value) {
        settings.setAllowUniversalAccessFromFileURLs(value);
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return settings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean value) {
        settings.setJavaScriptCanOpenWindowsAutomatically(value);
    }

    public boolean getLoadsImagesAutomatically() {
        return settings.getLoadsImagesAutomatically();
    }

    public void setLoadsImagesAutomatically(boolean value) {
        settings.setLoadsImagesAutomatically(value);
    }

    public boolean getLoadWithOverviewMode() {
        return settings.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean value) {
        settings.setLoadWithOverviewMode(value);
    }

    public boolean getUseWideViewPort() {
        return settings.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean value) {
        settings.setUseWideViewPort(value);
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean value) {
        settings.setDomStorageEnabled(value);
    }

    public String getDefaultTextEncodingName() {
        return settings.getDefaultTextEncodingName();
    }

    public void setDefaultTextEncodingName(String value) {
        settings.setDefaultTextEncodingName(value);
    }

    public int getDefaultFontSize() {
        return settings.getDefaultFontSize();
    }

    public void setDefaultFontSize(int value) {
        settings.setDefaultFontSize(value);
    }

    public int getMinimumFontSize() {
        return settings.getMinimumFontSize();
    }

    public void setMinimumFontSize(int value) {
        settings.setMinimumFontSize(value);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        layoutAlgorithm = algorithm;
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    /**
     * Gives the last algorithm set through this wrapper, or NARROW_COLUMNS if none has been set,
     * instead of reading the platform settings back as the other getters here do.
     */
    public LayoutAlgorithm getLayoutAlgorithm() {
        return layoutAlgorithm;
    }

    public void setUserAgent(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setNeedInitialFocus(boolean flag) {
        settings.setNeedInitialFocus(flag);
    }

    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }
}
