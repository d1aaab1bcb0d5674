/*
 * Lets LoginPresenter hand a successful login back to the screen without depending on the activity
 * class.
 */
package cn.norrezo.view.business.login;

public interface LoginView {

    /**
     * 登录成功
     */
    void loginSuccess();
}
