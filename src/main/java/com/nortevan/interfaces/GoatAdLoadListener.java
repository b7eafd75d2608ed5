/*
 * Callbacks for loading an ad: start, then success with identify or failure.
 */
package com.nortevan.interfaces;

public interface GoatAdLoadListener {
    void onAdLoadStart();

    void onAdLoadSuccess(String identify, String message);

    void onAdLoadFail(String message);
}
