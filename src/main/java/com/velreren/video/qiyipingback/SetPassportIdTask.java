/*
 * Runnable that stores a user id in PingbackConfig, rebuilds the shared common parameters so the
 * pu field carries it, and copies it into the second package's passport id.
 */
package com.velreren.video.qiyipingback;

import android.util.Log;

final class SetPassportIdTask
  implements Runnable
{
  private String userId;

  SetPassportIdTask(String userId) {
    this.userId = userId;
  }

  @Override
  public final void run() {
    Log.d("PingbackLog", new StringBuilder("QiyiPingBack.setPassportId is be used, UserId = ").append(this.userId).toString());
    PingbackConfig.userId = this.userId;
    // Must follow the assignment above, since updateCommonParams reads PingbackConfig.userId.
    PingbackSender.updateCommonParams();
    com.velreren.video.qiyipingback2.PingbackConfig.passportId = this.userId;
  }
}
