/*
 * Concrete binding for the main browser screen: it maps the inflated view tree into the typed
 * fields and wires six buttons to methods of the FileBrowserActivity variable. Construction
 * collects the views into a 24-slot array, clears tags on seven of them, registers itself on the
 * root and schedules a first bind. Dirty state lives in mDirtyFlags, guarded by this object's
 * monitor. Setters and invalidateAll set bits and request a rebind, and executeBindings takes and
 * clears them, attaching the listeners when bit 0x4 is set. Each listener carries a source number
 * that _internalCallbackOnClick turns into one activity call, reading the current activity at
 * click time.
 */
package com.lansarel.mediaplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.generated.callback.OnClickListener;

public class MainbrowserActivityBindingImpl extends MainbrowserActivityBinding implements com.lansarel.mediaplayer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-bearing view to its slot in the array mapBindings returns; this table fills
        // slots 7 to 23. Slots 0 to 6 are not listed here: slot 0 is the root and slots 1 to 6 are
        // the six clickable buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawer_view_ui, 7);
        sViewsWithIds.put(R.id.gridFragment, 8);
        sViewsWithIds.put(R.id.photos_toolbar, 9);
        sViewsWithIds.put(R.id.toolbar_layout, 10);
        sViewsWithIds.put(R.id.horizontalspacer, 11);
        sViewsWithIds.put(R.id.filebrowser_selected_media_layout, 12);
        sViewsWithIds.put(R.id.spacer, 13);
        sViewsWithIds.put(R.id.selectedsize, 14);
        sViewsWithIds.put(R.id.filebrowser_selected_media_mode_button, 15);
        sViewsWithIds.put(R.id.filebrowser_toolbar_title, 16);
        sViewsWithIds.put(R.id.filebrowser_tile_mode_button, 17);
        sViewsWithIds.put(R.id.offlineview, 18);
        sViewsWithIds.put(R.id.filebrowser_overflow_button, 19);
        sViewsWithIds.put(R.id.toolbar_divider, 20);
        sViewsWithIds.put(R.id.controlview_motion_container, 21);
        sViewsWithIds.put(R.id.gallery_inactive_dimmer, 22);
        sViewsWithIds.put(R.id.control_view_ui, 23);
    }
    /**
     * One listener per clickable button. The number in a field name is not its source number:
     * mCallback20 carries 1, and so on up to mCallback25, which carries 6.
     */
    private final View.OnClickListener mCallback24;
    private final View.OnClickListener mCallback22;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback21;
    // pending rebind bits; starts with every bit set
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainbrowserActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the slot count, indices 0 to 23 of the bindings array that the private constructor
        // casts to the view types the base constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MainbrowserActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable objects are tracked, which matches
        // onFieldChange returning false. For example, slot 1 becomes
        // filebrowserToolbarDrawerDisplay and slot 0, the root, becomes motionContainer.
        super(bindingComponent, root, 0
            , (com.lansarel.browser.controldrawer.ControlView) bindings[23]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[21]
            , (com.lansarel.browser.DrawerView) bindings[7]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[22]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (com.lansarel.browser.OfflineView) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        // Resets the tags of the root and the six listener-bearing buttons to null before the root
        // receives its own tag below.
        this.filebrowserSelectMediaDelete.setTag(null);
        this.filebrowserSelectMediaOverflowButton.setTag(null);
        this.filebrowserSelectMediaShare.setTag(null);
        this.filebrowserToolbarBack.setTag(null);
        this.filebrowserToolbarDrawerDisplay.setTag(null);
        this.filebrowserToolbarSelectMediaExit.setTag(null);
        this.motionContainer.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on the same root
        // finds this instance.
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 6);
        mCallback23 = new OnClickListener(this, 4);
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        mCallback24 = new OnClickListener(this, 5);
        mCallback22 = new OnClickListener(this, 3);
        // Replaces the all-ones initial flags with 0x4 and schedules the first executeBindings,
        // which attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set earlier are dropped. Only 0x4 is acted
                // on in executeBindings, so the effect is that all six listeners are set again on
                // the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from setMainbrowser, even though
            // executeBindings acts only on 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the same id that setMainbrowser reports to notifyPropertyChanged, and 14 routes to
        // setViewmodel. Any other id returns false, telling the caller that this layout has no
        // such variable.
        if (11 == variableId) {
            setMainbrowser((com.lansarel.filebrowser.FileBrowserActivity) variable);
        }
        else if (14 == variableId) {
            setViewmodel((com.lansarel.browser.model.SharedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainbrowser(@Nullable com.lansarel.filebrowser.FileBrowserActivity Mainbrowser) {
        // Clicks read mMainbrowser when they happen, so a new activity takes effect on the next
        // click without reattaching listeners. The 0x1 bit and the rebind request below cause a
        // pass that changes no view.
        this.mMainbrowser = Mainbrowser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable com.lansarel.browser.model.SharedViewModel Viewmodel) {
        // Only stores the reference; unlike setMainbrowser, it sets no dirty bit, sends no
        // notification and requests no rebind.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of zero there are no observed fields, so nothing can mark the
        // binding dirty through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running while the views are updated
            // sets fresh bits for the next pass instead of having them wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lansarel.filebrowser.FileBrowserActivity mainbrowser = mMainbrowser;
        // Bit 0x4 comes from invalidateAll, so listeners are attached on the first pass and after
        // each full invalidation. The same six listener objects are reused every time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.filebrowserSelectMediaDelete.setOnClickListener(mCallback24);
            this.filebrowserSelectMediaOverflowButton.setOnClickListener(mCallback25);
            this.filebrowserSelectMediaShare.setOnClickListener(mCallback23);
            this.filebrowserToolbarBack.setOnClickListener(mCallback21);
            this.filebrowserToolbarDrawerDisplay.setOnClickListener(mCallback20);
            this.filebrowserToolbarSelectMediaExit.setOnClickListener(mCallback22);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to the OnClickListener in the constructor. For example,
        // tapping filebrowserToolbarBack, which holds mCallback21 with source 2, lands in case 2
        // and calls onBackButtonClick. Numbers outside 1 to 6 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser = mMainbrowser;
                // A null activity means the click is ignored rather than throwing; every case
                // below follows the same pattern.
                mainbrowserBoolean = (mainbrowser) != (null);
                if (mainbrowserBoolean) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1 = mainbrowser;
                    // Source 1 is the drawer display button in the toolbar.
                    mainbrowser1.onDrawerControlClick();
                }
                break;
            }
            case 2: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean_1 = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser_1 = mMainbrowser;
                mainbrowserBoolean_1 = (mainbrowser_1) != (null);
                if (mainbrowserBoolean_1) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1_1 = mainbrowser_1;
                    mainbrowser1_1.onBackButtonClick();
                }
                break;
            }
            case 3: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean_2 = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser_2 = mMainbrowser;
                mainbrowserBoolean_2 = (mainbrowser_2) != (null);
                if (mainbrowserBoolean_2) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1_2 = mainbrowser_2;
                    // Source 3 is the select-media exit button.
                    mainbrowser1_2.cancelAllSelectedMedia();
                }
                break;
            }
            case 4: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean_3 = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser_3 = mMainbrowser;
                mainbrowserBoolean_3 = (mainbrowser_3) != (null);
                if (mainbrowserBoolean_3) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1_3 = mainbrowser_3;
                    // Source 4 is the share button of the selection toolbar.
                    mainbrowser1_3.shareSelectedMedia();
                }
                break;
            }
            case 5: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean_4 = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser_4 = mMainbrowser;
                mainbrowserBoolean_4 = (mainbrowser_4) != (null);
                if (mainbrowserBoolean_4) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1_4 = mainbrowser_4;
                    // Source 5 is the delete button of the selection toolbar.
                    mainbrowser1_4.deleteSelectedMedia();
                }
                break;
            }
            case 6: {
                // mainbrowser != null
                java.lang.Boolean mainbrowserBoolean_5 = false;
                // mainbrowser
                com.lansarel.filebrowser.FileBrowserActivity mainbrowser_5 = mMainbrowser;
                mainbrowserBoolean_5 = (mainbrowser_5) != (null);
                if (mainbrowserBoolean_5) {
                    // mainbrowser
                    com.lansarel.filebrowser.FileBrowserActivity mainbrowser1_5 = mainbrowser_5;
                    // Source 6 is the overflow button of the selection toolbar.
                    mainbrowser1_5.overflowClickOnSelectedMedia();
                }
                break;
            }
        }
    }
}
