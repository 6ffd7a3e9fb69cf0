package com.obvanex.carpool.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obvanex.carpool.R;
import com.obvanex.carpool.TestActivity;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.ui.SlimToast;
import widget.SlimBottomSheet;
import widget.SlimDialog;

/** The kit's dialogs, sheets and toast over a real screen: shown, answered and hidden. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void aDialogShowsOverTheScreenDimmedAndATapOutsideHidesItWithItsListenerTold() {
        SlimDialog dialog = new SlimDialog(activity, null);
        dialog.addChild(new SlimTextView(activity, null).text("内容"));
        List<SlimDialog> dismissed = new ArrayList<>();
        dialog.dismissListener = dismissed::add;

        dialog.showPopup();
        idle(300);
        assertSame(content, dialog.container.getParent());
        assertSame(dialog.container, dialog.getParent());
        assertTrue(dialog.isShown());
        assertEquals(Gravity.CENTER, ((CoordinatorLayout.LayoutParams) dialog.getLayoutParams()).gravity);

        dialog.container.performClick();
        assertEquals(View.GONE, dialog.container.getVisibility());
        assertEquals(1, dismissed.size());

        dialog.showPopup();
        assertTrue(dialog.isShown());
    }

    @Test
    public void aConfirmDialogShowsWhatWasSetAndItsButtonsAnswerOrClose() {
        List<Integer> answers = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示").setMessage("确定取消订单吗？")
                .setNegativeButton("再想想", null)
                .setPositiveButton("确定", (d, which) -> answers.add(which));
        dialog.show();
        idle(300);
        assertTrue(dialog.titleView.isShown());
        assertEquals("确定取消订单吗？", dialog.messageView.getText().toString());
        assertEquals("再想想", dialog.negativeButton.getText().toString());

        dialog.positiveButton.performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), answers);
        assertTrue(dialog.isShown());
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShown());

        ConfirmDialog notice = new ConfirmDialog(activity).setMessage("已提交");
        notice.show();
        idle(300);
        assertFalse(notice.titleView.isShown());
        assertFalse(notice.negativeButton.isShown());
        assertEquals("好的", notice.positiveButton.getText().toString());
        notice.positiveButton.performClick();
        assertFalse(notice.isShown());
        notice.show();
        idle(300);
        assertTrue(notice.isShown());
    }

    @Test
    public void aSheetSlidesUpFromTheBottomAndAwayAgain() {
        BaseSheet sheet = new BaseSheet(activity, null);
        sheet.addChild(new SlimTextView(activity, null).text("选择"));
        sheet.showPopup();
        idle(400);
        assertTrue(sheet.isShown());
        assertEquals(Gravity.BOTTOM, ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sheet.getLayoutParams().width);

        sheet.hidePopup();
        assertTrue(sheet.isShown());
        idle(400);
        assertEquals(View.GONE, sheet.container.getVisibility());

        SlimBottomSheet drag = new SlimBottomSheet(activity, null);
        drag.showPopup();
        idle(400);
        assertSame(drag.behavior, ((CoordinatorLayout.LayoutParams) drag.getLayoutParams()).getBehavior());
    }

    @Test
    public void aToastShowsItsMessageOverTheScreenForAtMostThreeSeconds() {
        assertThrows(IllegalArgumentException.class, () -> new SlimToast(activity.getApplicationContext()));
        int before = content.getChildCount();
        new SlimToast(activity).setMessage(R.string.app_name).setDuration(10000).show();
        assertEquals(before + 1, content.getChildCount());
        ViewGroup toast = (ViewGroup) content.getChildAt(before);
        SlimTextView text = (SlimTextView) toast.getChildAt(0);
        assertTrue(text.isShown());
        assertEquals(activity.getString(R.string.app_name), text.getText().toString());
        idle(2900);
        assertEquals(before + 1, content.getChildCount());
        idle(200);
        assertEquals(before, content.getChildCount());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
