// Stand-in for the Facebook SDK's LoginButton: a Button that starts a login through its manager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.t_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicking always starts a login, even when signed in; the SDK button then offers logout instead.
 */
public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            getLoginManager().e((Activity) c, permissions);
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public t_2 getLoginManager() {
        return t_2.b();
    }
}
