package app.ui;

/**
 * A screen whose fragments set the toolbar title.
 */
public interface ToolbarHost {

    void setToolbarTitle(int titleRes);
}
