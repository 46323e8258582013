/*
 * Field-less marker event; receivers act on its type alone, with no payload.
 */
package com.raldelin.fun.event;

public class LogoutEvent {
}
