package cn.norrezo.utils;

/**
 * 注入网页的对象类型，交给 InjectedChromeClient
 */
public class JSScope {
}
