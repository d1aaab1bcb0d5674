/*
 * Empty marker event with no fields; only its class is meaningful.
 */
package cn.norrezo.event;

public class ShowShade1Event {
}
