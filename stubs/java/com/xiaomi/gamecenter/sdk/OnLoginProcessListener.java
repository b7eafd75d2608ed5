// Stand-in for the Xiaomi game-center SDK (sign-in and billing, not rebuilt): not the vendor's
// code; only what the game's adapter calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo miAccountInfo);
}
