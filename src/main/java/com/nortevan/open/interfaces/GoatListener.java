package com.nortevan.open.interfaces;

import com.nortevan.bean.GoatUser;

/**
 * Events the SDK sends to the game outside a request's own callback.
 */
public interface GoatListener {
    void exitGame();

    void updateUserInfo(GoatUser goatUser);

    void logout();

    void changeAccountEvent(GoatUser user);

    void loginEvent(GoatUser goatUser);
}
