// Stand-in for the Xiaomi game-center SDK (sign-in and billing, not rebuilt): not the vendor's
// code; only what the game's adapter calls.
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
