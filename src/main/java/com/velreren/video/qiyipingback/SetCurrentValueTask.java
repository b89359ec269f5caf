/*
 * Runnable that sets PingbackConfig.currentValue to the primary value when preferred and
 * non-empty, otherwise to a non-empty secondary value, and otherwise leaves it unchanged.
 */
package com.velreren.video.qiyipingback;

final class SetCurrentValueTask
  implements Runnable
{
  private boolean preferPrimary;

  SetCurrentValueTask(boolean preferPrimary)
  {
    this.preferPrimary = preferPrimary;
  }

  @Override
  public final void run() {
    if ((this.preferPrimary) && (!PingbackConfig.primaryValue.equals("")))
      PingbackConfig.currentValue = PingbackConfig.primaryValue;
    else if (!PingbackConfig.secondaryValue.equals(""))
      PingbackConfig.currentValue = PingbackConfig.secondaryValue;
  }
}
