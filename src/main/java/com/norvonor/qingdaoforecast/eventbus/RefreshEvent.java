/*
 * Message object holding one string fixed at construction, with no setter.
 */
package com.norvonor.qingdaoforecast.eventbus;

public class RefreshEvent {
  private String msg;

  public RefreshEvent(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
