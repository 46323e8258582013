/*
 * Event holding a target class; check matches only that exact Class object, and a null class never
 * matches.
 */
package com.raldelin.fun.event;

//双击切换到该fragment的时候发送该事件
public class DoubleClickForRefersh {

  private Class cls;
  public DoubleClickForRefersh(Class cls){
    this.cls =cls;
  }

  public Class getCls(){
    return cls;
  }

  public boolean check(Class tag){
    return cls != null && cls == tag;
  }
}
