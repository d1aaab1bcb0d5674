package cn.norrezo.view.business.login;

public interface LoginView {

    /**
     * Cuando inicie sesión exitosamente
     */
    void loginSuccess();
}
