/*
 * Stand-in for the maker's AdMob callback (ad services are not rebuilt here): the events that
 * AdmobHelper reports, each on the main thread.
 */
package sdk.callback;

public interface AdmobCallback {
    void initSuccessCallback();

    void bannerAdOpenCallback();

    void bannerAdLoadCallback(boolean isSuccess);

    void bannerAdCloseCallback();

    void bannerAdClickCallback();

    void videoAdOpenedCallback(boolean isSuccess);

    void videoAdLoadCallback(boolean isSuccess);

    void popAdLoadCallback(boolean isSuccess);

    void videoAdCloseCallback(boolean isSuccess);

    void popAdOpenedCallback();

    void popAdCloseCallback(boolean isSuccess);
}
