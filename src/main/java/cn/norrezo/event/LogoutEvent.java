/*
 * Empty marker event; receiving its type is the whole signal.
 */
package cn.norrezo.event;

public class LogoutEvent {
}
