/*
 * Empty view interface plus a presenter with a single start entry point.
 */
package app.contract;

/**
 * 主页相关的界面
 */
public class MainContract {
    public interface MainView {

    }

    public interface MainPresenter {
        void start();

    }
}
