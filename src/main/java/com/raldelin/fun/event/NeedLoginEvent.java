/*
 * Field-less marker event; its arrival alone is the signal, with no payload.
 */
package com.raldelin.fun.event;

public class NeedLoginEvent {}
//在未登录状态访问需要登录的接口时触发该事件，弹出来去登录
