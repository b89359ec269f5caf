package com.velreren.video.qiyipingback;

final class QiyiPingBackClosure90
  implements Runnable
{
  private boolean preferPrimary;

  QiyiPingBackClosure90(boolean paramBoolean)
  {
    this.preferPrimary = paramBoolean;
  }

  @Override
  public final void run() {
    if ((this.preferPrimary) && (!PingbackConfig.primaryValue.equals("")))
      PingbackConfig.currentValue = PingbackConfig.primaryValue;
    else if (!PingbackConfig.secondaryValue.equals(""))
      PingbackConfig.currentValue = PingbackConfig.secondaryValue;
  }
}
