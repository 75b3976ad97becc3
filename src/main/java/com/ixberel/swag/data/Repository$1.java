package com.ixberel.swag.data;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * The repository's AppsFlyer conversion listener, registered once the user is identified. The
 * attribution AppsFlyer reports is only logged.
 */
public final class Repository$1 implements AppsFlyerConversionListener {

    final Repository repository;

    public Repository$1(Repository repository) {
        this.repository = repository;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        com.orhanobut.logger.Logger.d("Install conversion: " + conversionData);
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        com.orhanobut.logger.Logger.e(errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        com.orhanobut.logger.Logger.d("App open attribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        com.orhanobut.logger.Logger.e(errorMessage);
    }
}
