package com.lansarel.browser.controldrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lansarel.browser.DrawerView;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ClickSynchronizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The options panel and the drawer as the browser binds them to its SharedViewModel: which
 * options each section offers, and the buttons' choices reaching the model's members.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlViewTest {

    private ActivityController<AppCompatActivity> mController;
    private AppCompatActivity mActivity;
    private SharedViewModel mModel;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // ClickSynchronizer keeps the last click for the process; each test is a new start.
        Field lastClick = ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        mController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mActivity = mController.get();
        mModel = new SharedViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Pending binding frames would otherwise outlive this test's window.
        shadowOf(Looper.getMainLooper()).idle();
        mController.pause().stop().destroy();
    }


    private ControlView panel() {
        ControlView panel = new ControlView(mActivity, Robolectric.buildAttributeSet().build());
        mActivity.setContentView(panel);
        panel.bindSharedViewModel(mModel);
        // The data bindings attach their click listeners on the next frame.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void panelOffersEachSectionsOptionsAndSelectWhileSelecting() {
        ControlView panel = panel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.controlMediaTypeView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.controlFolderView).getVisibility());

        mModel.setDrawerType(SharedViewModel.DRAWER_TYPE.FOLDER);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.controlFolderView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.controlMediaTypeView).getVisibility());
        assertEquals("More Options", ((TextView) panel.findViewById(R.id.view_option)).getText().toString());

        mModel.addSelectedMediaInList(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.controlSelectView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.controlFolderView).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rename).getVisibility());

        mModel.setDrawerType(SharedViewModel.DRAWER_TYPE.LEIA_LINK);
        mModel.resetSelectedMediaList();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.controlLeiaLinkView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.controlSortView).getVisibility());
    }

    @Test
    public void panelButtonsSetTheModelsMembers() {
        ControlView panel = panel();
        mModel.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW);
        panel.findViewById(R.id.exit_navigation).performClick();
        assertEquals(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE, mModel.getControlViewDisplayStatus().getValue());

        mModel.setDrawerType(SharedViewModel.DRAWER_TYPE.FOLDER);
        mModel.setControlViewDisplayStatus(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.SHOW);
        panel.findViewById(R.id.new_folder).performClick();
        assertEquals(SharedViewModel.ControlSelectBy.NEW_FOLDER, mModel.getCurrentControlSelectBy().getValue());
        assertEquals(SharedViewModel.CONTROL_VIEW_DISPLAY_STATUS.HIDE, mModel.getControlViewDisplayStatus().getValue());

        panel.findViewById(R.id.select).performClick();
        assertTrue(mModel.getSelectOptionEnabled().getValue());
    }

    @Test
    public void drawerButtonsSwitchSectionAndClose() {
        DrawerView drawer = new DrawerView(mActivity, Robolectric.buildAttributeSet().build());
        mActivity.setContentView(drawer);
        drawer.bindSharedViewModel(mModel);
        mModel.setStatus(SharedViewModel.STATUS.SHOW);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.findViewById(R.id.camera_roll).performClick();
        assertEquals(SharedViewModel.DRAWER_TYPE.CAMERA_ROLL, mModel.getDrawerType().getValue());
        assertTrue(drawer.findViewById(R.id.camera_roll).isSelected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.findViewById(R.id.drawerexit).performClick();
        assertEquals(SharedViewModel.STATUS.HIDE, mModel.getStatus().getValue());
    }
}
