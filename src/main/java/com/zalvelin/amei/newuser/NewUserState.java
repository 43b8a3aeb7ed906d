/*
 * Holds a new-user flag in a static field that starts false. The static setter writes it, and the
 * getter, reached through the shared instance, reads that same static value, so all callers see
 * one flag.
 */
package com.zalvelin.amei.newuser;

public final class NewUserState {
    public static final NewUserState instance = new NewUserState();

    public static boolean newUser = false;

    public static final void setNewUser(boolean newUser) {
        NewUserState.newUser = newUser;
    }

    public final boolean isNewUser() {
        return newUser;
    }
}
