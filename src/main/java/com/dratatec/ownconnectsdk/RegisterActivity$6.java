package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

// UI interaction class implementing AsyncResponse callback
class RegisterActivity$6 implements AsyncResponse {
    public final RegisterActivity activity;

    public RegisterActivity$6(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse( JSONArray responseArray) throws JSONException {
        if (responseArray.length() == 1) {
            String registerData = responseArray.getString(0);
            if(SDKMethods.getInstance().loginListener!=null) {
                SDKMethods.getInstance().loginListener.isRegisterFailed(registerData);
            }
            if (responseArray.get(0).equals(new String(SDKMethods.decodeString( new int[]{513170443, -142542454, -1503436981}, new int[]{12, 20, 16})))) {
                Toast.makeText(activity, activity.getString(R.string.usernameExist), Toast.LENGTH_SHORT).show();
            }
        } else {
            String jsonData = responseArray.getString(1);
            String iv = responseArray.getString(0);
            String decryptedText;
            SDKMethods.getInstance();
            decryptedText = SDKMethods.decryptXorBase64(iv, jsonData);

            JSONArray newJsonAry = new JSONArray(decryptedText);
            final int responseCode = newJsonAry.getInt(0);

            if (responseCode == 0) {
                String registerData = newJsonAry.getString(1);
                if(SDKMethods.getInstance().loginListener!=null) {
                    SDKMethods.getInstance().loginListener.isRegisterFailed(registerData);
                }
                if(newJsonAry.length()>2){
                    registerData=newJsonAry.getString(2);
                    Toast.makeText(activity, registerData, Toast.LENGTH_LONG).show();
                }else{
                    registerData=SDKMethods.getInstance().getMessage(registerData);
                    Toast.makeText(activity, registerData, Toast.LENGTH_LONG).show();
                }

            } else if (responseCode == 1) {
                JSONArray dataProfileAry=newJsonAry.getJSONArray(1);
                String usernameProfile = dataProfileAry.getString(0);
                String fullnameProfile = dataProfileAry.getString(1);
                String avatarProfile = dataProfileAry.getString(2);
                SDKMethods sdkInstance = SDKMethods.instance;
                if(SDKMethods.getInstance().loginListener!=null) {
                    SDKMethods.getInstance().loginListener.isRegisterSuccess(dataProfileAry);
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra(new String(SDKMethods.decodeString( new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})), activity.referralId);
                activity.setResult(Activity.RESULT_OK, returnIntent);
                if (activity.scrollView.getVisibility() == View.VISIBLE && activity.loadingLayout.getVisibility() == View.GONE) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.scrollView.setVisibility(View.GONE);
                }
                Toast.makeText(activity, activity.getString(R.string.register_success), Toast.LENGTH_LONG).show();
            }
        }
    }
}
