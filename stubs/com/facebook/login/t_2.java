// Stand-in for the Facebook SDK's LoginManager (R8 name t_2). No Facebook service here: a login
// opens the sign-in screen for a result, and a returned RESULT_OK succeeds only when a test's own
// call has signed in (o2.a_2.c); signed out, it reports an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

import o2.a_2;
import o2.k_2;
import o2.m_2;

public class t_2 {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    private static t_2 instance;

    public static t_2 b() {
        if (instance == null) {
            instance = new t_2();
        }
        return instance;
    }

    // Log out.
    public void d() {
        a_2.c(null);
    }

    // Log in: opens the sign-in screen under the login request code.
    public void e(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), androidx.fragment.app.d_2.b(1));
    }

    public boolean a(int resultCode, Intent data, k_2 callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        } else if (a_2.b() == null) {
            callback.b(new m_2("Not signed in"));
        } else {
            callback.onSuccess(new v_2(a_2.b()));
        }
        return true;
    }
}
