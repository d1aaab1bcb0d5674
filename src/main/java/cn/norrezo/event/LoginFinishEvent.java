/*
 * Empty marker event; receivers react to its type, since it has no data.
 */
package cn.norrezo.event;

public class LoginFinishEvent {
}
