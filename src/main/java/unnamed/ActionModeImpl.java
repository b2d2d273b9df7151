/*
 * Implements an action mode whose title, subtitle and custom view are kept on an
 * ActionBarContextView, with menu events sent to an ActionMode.Callback. The constructor builds a
 * MenuBuilder whose items default to showing in the bar if there is room, and registers this
 * object as that menu's callback. Item selections then reach onActionItemClicked, and mode changes
 * re-run onPrepareActionMode before the overflow opens. finish calls onDestroyActionMode only on
 * its first call, guarded by the finished flag.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {
    public ActionMode.Callback callback;
    public Context context;
    public ActionBarContextView actionBarView;
    /**
     * Held weakly, so getCustomView returns null once the view has been collected or if none was
     * ever set.
     */
    public WeakReference<View> customViewRef;
    public MenuBuilder menu;
    public boolean finished;
    public boolean titleOptional;

    public ActionModeImpl(Context context, ActionBarContextView actionBarContextView, ActionMode.Callback callback, boolean isTitleOptional) {
        this.context = context;
        this.actionBarView = actionBarContextView;
        this.callback = callback;
        // Both the menu and getMenuInflater use the bar view's context rather than the stored
        // context.
        this.menu = new MenuBuilder(actionBarContextView.getContext()).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Without this registration, onMenuItemSelected and onMenuModeChange would never be
        // called.
        this.menu.setCallback(this);
        this.titleOptional = isTitleOptional;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder source, MenuItem menuItem) {
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder source) {
        // Re-running onPrepareActionMode first lets the callback update the items before the
        // overflow menu is shown.
        invalidate();
        this.actionBarView.showOverflowMenu();
    }

    @Override
    public void finish() {
        // After the first call the flag stays true, so later finish calls do nothing and the
        // callback is not destroyed twice.
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on each call.
        return new SupportMenuInflater(this.actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.actionBarView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // The resource id is resolved with the stored context, then passed to the CharSequence
        // overload.
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.actionBarView.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.actionBarView.setTitle(charSequence);
    }

    @Override
    public void setTitleOptionalHint(boolean optional) {
        // The superclass keeps the hint and the bar view also receives it, so the two stay in
        // step.
        super.setTitleOptionalHint(optional);
        this.actionBarView.setTitleOptional(optional);
    }
}
