/*
 * Field-less marker event; receivers react to its type, which carries no data.
 */
package com.raldelin.fun.event;

public class ShowAdAwardEvent {

}
