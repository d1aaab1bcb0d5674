/*
 * Contract a list screen implements to switch between its loading, content, error and no-data
 * layouts.
 */
package cn.norrezo.base;

/**
 * 列表页面的几种状态
 */
public interface BaseSecondView {

    void showLoadingLayout();

    void showContentLayout();

    void showErrorLayout(String errorMsg);

    void showNoDataLayout();
}
