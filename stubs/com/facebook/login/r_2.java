// Stand-in for the Facebook SDK's login result callback (R8 name r_2): hands an activity result
// to the login manager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.d_2;

import o2.k_2;

public class r_2 implements d_2.a_2 {
    private final t_2 manager;
    private final k_2 callback;

    public r_2(t_2 manager, k_2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.a(resultCode, data, callback);
    }
}
