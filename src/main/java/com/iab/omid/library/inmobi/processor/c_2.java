/*
 * Processor that treats the root views of tracked ad sessions as its children. It takes each
 * session's tracked view, keeps those that pass f.e, and collects their distinct root views
 * ordered by f.c. Each root is handed to the visitor together with the wrapped delegate processor.
 * Its own JSON state comes from b_2.a called with four zeros.
 */
package com.iab.omid.library.inmobi.processor;

import android.view.View;

import com.iab.omid.library.inmobi.utils.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c_2 implements a_2 {
  private final a_2 a;

  public c_2(a_2 delegate) {
    this.a = delegate;
  }

  @Override
  public void a(View view, JSONObject jsonObject, a_2.a_3 visitor, boolean isParentObstructed, boolean hasWindowFocus) {
    // The view and obstruction arguments are unused, so traversal depends only on the current
    // sessions.
    for (View root : a()) {
      visitor.a(root, a, jsonObject, hasWindowFocus);
    }
  }

  @Override
  public JSONObject a(View view) {
    return com.iab.omid.library.inmobi.utils.b_2.a(0, 0, 0, 0);
  }

  public ArrayList<View> a() {
    ArrayList<View> rootViewList = new ArrayList<>();
    com.iab.omid.library.inmobi.internal.a_2 internalManager = com.iab.omid.library.inmobi.internal.a_2.c();
    // Without a manager instance the result is an empty list.
    if (internalManager != null) {
      Collection<com.iab.omid.library.inmobi.adsession.a_2> sessions = internalManager.a();
      // IdentityHashMap compares by reference, so a root shared by several sessions is added once;
      // capacity is sized from the session count.
      IdentityHashMap<View, View> seenRootViews = new IdentityHashMap<>(2 * sessions.size() + 3);
      for (com.iab.omid.library.inmobi.adsession.a_2 session : sessions) {
        View trackedView = session.c();
        if (trackedView != null && f.e(trackedView)) {
          View rootView = trackedView.getRootView();
          if (rootView != null && !seenRootViews.containsKey(rootView)) {
            seenRootViews.put(rootView, rootView);
            float rootViewElevation = f.c(rootView);
            // Keep the list ordered by f.c ascending, searching from the end.
            int insertIndex;
            // Equal f.c values stay after existing ones. Example: list values [1,3] and a new root
            // valued 2: the index starts at 2, 3>2 moves it to 1, 1>2 stops the loop, and
            // inserting at 1 gives [1,2,3].
            for (insertIndex = rootViewList.size(); insertIndex > 0 && f.c(rootViewList.get(insertIndex - 1)) > rootViewElevation; insertIndex--) {
            }
            rootViewList.add(insertIndex, rootView);
          }
        }
      }
    }
    return rootViewList;
  }
}
