/*
 * Empty marker event with no fields; only its class carries meaning.
 */
package cn.norrezo.event;

public class WebViewFinishEvent {
}
