package com.obvanex.carpool.common.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.TestActivity;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.PrimaryCheckBox;
import com.obvanex.carpool.widget.SwitchCheckBox;
import com.obvanex.carpool.widget.SwitchPrimary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.OrderCardView;
import app.ui.builders.ViewStyler;
import widget.CountdownTextView;

/** The UI kit's rules the screens rest on, on views attached to a real screen (2 px per dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class KitRulesTest {
    private Activity activity;
    private SlimV page;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        page = new SlimV(activity, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
    }

    @Test
    public void sizesMarginsPaddingBordersAndCornersGivenInCodeOrLayoutApplyWhenTheViewAttaches() {
        SlimTextView text = new SlimTextView(activity, null).setSize(100, 40).setMarginTop(8).setMarginStart(12)
                .setPaddingHV(1, Color.GRAY).setCornerRadius(6).backgroundColor(Color.RED).setWidthDp(5);
        assertNull(text.getBackground());

        page.addChild(text);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(80, params.height);
        assertEquals(16, params.topMargin);
        assertEquals(24, params.getMarginStart());
        assertEquals(10, text.getPaddingTop());
        assertEquals(10, text.getPaddingStart());
        GradientDrawable shape = (GradientDrawable) text.getBackground();
        assertEquals(Color.RED, shape.getColor().getDefaultColor());
        assertEquals(2, shadowOf(shape).getStrokeWidth());
        assertEquals(Color.GRAY, shadowOf(shape).getStrokeColor());
        float r = ViewStyler.dpToFloatPx(activity, 6);
        assertArrayEquals(new float[] {r, r, r, r, r, r, r, r}, shape.getCornerRadii(), 0f);

        SlimV wide = new SlimV(activity, null).matchParent();
        page.addChild(wide);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wide.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wide.getLayoutParams().height);

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonKind, "secondary")
                .addAttribute(R.attr.buttonWide, "true").addAttribute(android.R.attr.layout_margin, "5dp").build();
        ButtonText fromLayout = new ButtonText(activity, attrs);
        page.addChild(fromLayout);
        assertEquals(1, fromLayout.type);
        params = (ViewGroup.MarginLayoutParams) fromLayout.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(88, params.height);
        assertEquals(10, params.topMargin);
        assertEquals(10, params.getMarginEnd());
    }

    @Test
    public void checkBoxesToggleOnClickShowTheirStateAndKeepItWhenDisabled() {
        SwitchCheckBox box = new SwitchCheckBox(activity, null);
        List<View> heard = new ArrayList<>();
        box.setOnClickListener(heard::add);
        page.addChild(box);

        box.performClick();
        assertTrue(box.checked);
        assertIcon(R.drawable.ic_swithc_on, drawn(box));
        box.performClick();
        assertFalse(box.checked);
        assertIcon(R.drawable.ic_switch_off, drawn(box));
        assertEquals(2, heard.size());

        box.setEnabled(false);
        box.performClick();
        assertFalse(box.checked);
        assertFalse(box.isClickable());
        assertEquals(3, heard.size());
        drawn(box);
        assertEquals(Color.LTGRAY, box.getMainTextView().getCurrentTextColor());

        SlimXCheckBox plain = new SlimXCheckBox(activity, null);
        page.addChild(plain);
        assertIcon(R.drawable.ic_check_normal, drawn(plain));
        plain.check();
        assertIcon(R.drawable.ic_check_checked, drawn(plain));

        PrimaryCheckBox pay = new PrimaryCheckBox(activity, null);
        page.addChild(pay);
        assertIcon(R.drawable.sel_pay_default, pay.getBackground().getCurrent());
        pay.performClick();
        assertTrue(pay.isChecked());
        assertIcon(R.drawable.sel_pay_selected, pay.getBackground().getCurrent());

        SwitchPrimary notify = new SwitchPrimary(activity, null);
        page.addChild(notify);
        assertIcon(R.drawable.ic_switch_off, notify.getBackground().getCurrent());
        notify.performClick();
        assertIcon(R.drawable.ic_swithc_on, notify.getBackground().getCurrent());
    }

    @Test
    public void aButtonIsPrimaryDisabledLoadingAndNormalAgain() {
        ButtonText button = new ButtonText(activity, null).primary("下一步");
        button.setClickListener(v -> { });
        page.addChild(button);
        int orange = activity.getColor(R.color.theme_orange);
        assertEquals(orange, button.viewHelper.getBackgroundColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(ViewStyler.dpToPx(activity, 44), button.getLayoutParams().height);

        button.setDisabled();
        assertFalse(button.isClickable());
        assertEquals(0xFFE3E3E3, button.viewHelper.getBackgroundColor());

        button.setNormal();
        assertTrue(button.isClickable());
        assertEquals(orange, button.viewHelper.getBackgroundColor());

        button.setLoading();
        assertFalse(button.isClickable());
        assertEquals(0x80FF6A00, button.viewHelper.getBackgroundColor());
        assertEquals(0x80FFFFFF, button.getCurrentTextColor());

        ButtonText second = new ButtonText(activity, null).secondary("取消");
        page.addChild(second);
        assertEquals(Color.WHITE, second.viewHelper.getBackgroundColor());
        assertEquals(orange, second.getCurrentTextColor());
        second.setDisabled();
        assertFalse(second.isClickable());
        assertEquals(Color.WHITE, second.viewHelper.getBackgroundColor());
    }

    @Test
    public void aReusedOrderCardHidesTheTipLineOfTheOrderBoundBefore() {
        OrderCardView card = new OrderCardView(activity);
        card.setTipCharge(5);
        assertEquals(View.VISIBLE, card.route.tipText.getVisibility());
        card.setTipCharge(0);
        assertEquals(View.GONE, card.route.tipText.getVisibility());
    }

    @Test
    public void theCountdownShowsSecondsLeftThenTheTextAgainAndTheClockShowsTheTimeSince() throws Exception {
        CountdownTextView code = new CountdownTextView(activity, null);
        code.setText2("获取验证码");
        page.addChild(code);
        code.startCountdown(5500, 1000).startTimers(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取验证码(5s)", code.getText().toString());
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("获取验证码(3s)", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        CountdownTextView clock = new CountdownTextView(activity, null);
        clock.setText2("已等待");
        page.addChild(clock);
        clock.startElapsedSince(new Date(System.currentTimeMillis() - 3725_000L)).startTimers(true);
        // The timer runs its tasks in order: once this one ran, the first tick was posted.
        CountDownLatch ticked = new CountDownLatch(1);
        clock.tickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ticked.countDown();
            }
        }, 0);
        assertTrue(ticked.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        clock.stopTimers();
        assertEquals("已等待 01:02:05", clock.getText().toString());
    }

    /** Draws the box as the screen does and returns its icon. */
    private Drawable drawn(SlimXCheckBox box) {
        box.measure(0, 0);
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        box.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        return box.iconView.getDrawable();
    }

    /** The same image: the resource's pixels (its cached bitmap may have been collected and loaded anew). */
    private void assertIcon(int drawableRes, Drawable icon) {
        assertTrue(((BitmapDrawable) activity.getDrawable(drawableRes)).getBitmap().sameAs(((BitmapDrawable) icon).getBitmap()));
    }
}
