package com.velreren.tvapi.feedback;

public interface IFeedbackCallback {
    void onFail(String str);

    void onSuccess(String str);
}
