/*
 * Empty marker event; its type alone carries the meaning to whoever receives it.
 */
package cn.norrezo.event;

public class ShowShade2Event {
}
