// Stand-in for the Facebook SDK's LoginResult (R8 name v_2).
package com.facebook.login;

import o2.a_2;

public class v_2 {
    public final a_2 a;

    public v_2(a_2 token) {
        this.a = token;
    }
}
