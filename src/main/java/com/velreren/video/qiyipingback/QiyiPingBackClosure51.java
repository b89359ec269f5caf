package com.velreren.video.qiyipingback;

import android.util.Log;

final class QiyiPingBackClosure51
  implements Runnable
{
  private String userId;

  QiyiPingBackClosure51(String paramString) {
    this.userId = paramString;
  }

  @Override
  public final void run() {
    Log.d("PingbackLog", new StringBuilder("QiyiPingBack.setPassportId is be used, UserId = ").append(this.userId).toString());
    PingbackConfig.userId = this.userId;
    PingbackSender.updateCommonParams();
    com.velreren.video.qiyipingback2.PingbackConfig.deviceToken = this.userId;
  }
}
