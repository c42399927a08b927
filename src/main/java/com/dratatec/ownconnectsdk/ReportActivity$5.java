package com.dratatec.ownconnectsdk;

import android.widget.Toast;

import java.util.Objects;

import org.json.JSONArray;

class ReportActivity$5 implements AsyncResponse {
    public final ReportActivity activity;
    public final String messageId;
    public final String messageText;

    public ReportActivity$5(ReportActivity activity, String messageId, String messageText) {
        this.activity = activity;
        this.messageId = messageId;
        this.messageText = messageText;
    }

    @Override
    public void onResponse(JSONArray jsonDec) {
        try {
            if (jsonDec.get(0).equals(new String(SDKMethods.decodeString(new int[]{1032762021, -1147696900, -2042949247}, new int[]{7, 12, 20})))) {
                Toast.makeText(activity, activity.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
            } else {
                String jsonKey = jsonDec.getString(1);
                String jsonBody = jsonDec.getString(0);

                SDKMethods sdkm = SDKMethods.getInstance();
                String decWA = sdkm.decryptXorDoubleBase64(jsonBody, jsonKey);
                JSONArray jsonBi = new JSONArray(decWA);

                switch (jsonBi.getInt(0)) {
                    case 0:
                        Toast.makeText(activity, SDKMethods.getInstance().getMessage(jsonBi.getString(1)), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        JSONArray jsonData = jsonBi.getJSONArray(1);

                        String chatMessageId = jsonData.getInt(0) + new String(SDKMethods.decodeString(new int[]{}, new int[]{}));
                        String chatMessageDate = jsonData.getString(1);

                        if (activity.adapter.selectedIds.contains(messageId)) {
                            activity.adapter.selectedIds.remove(messageId);
                        }

                        for (int i = 0; i < activity.adapter.getCount(); i++) {
                            if (!activity.adapter.isMarker(i)) {
                                ReportMessage rm = activity.adapter.getItem(i);
                                if (rm.a.equals(messageId)) {
                                    rm.a = chatMessageId;
                                    rm.d = chatMessageDate;
                                }
                            }
                        }

                        activity.adapter.notifyDataSetChanged();
                        activity.listView.invalidateViews();

                        String[] chatColumns = {
                                new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})),
                                new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})),
                                new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})),
                                new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))
                        };
                        activity.dbHelper.insertRow(DBHelper.primaryTable, chatColumns, new String[]{
                                chatMessageId,
                                new String(SDKMethods.decodeString(new int[]{-837229833}, new int[]{15})),
                                messageText,
                                chatMessageDate
                        });
                        Objects.requireNonNull(SDKMethods.getInstance());
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
