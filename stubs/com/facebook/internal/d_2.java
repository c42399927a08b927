// Stand-in for the Facebook SDK's CallbackManagerImpl (R8 name d_2): keeps the activity-result
// callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import o2.g_2;

public class d_2 implements g_2 {
    public static Map<Integer, a_2> b = new HashMap<>();

    public Map<Integer, a_2> a = new HashMap<>();

    public interface a_2 {
        boolean a(int resultCode, Intent data);
    }
}
