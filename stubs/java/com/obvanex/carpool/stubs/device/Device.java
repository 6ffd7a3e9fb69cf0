package com.obvanex.carpool.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.amap.ShadowAMap;
import com.obvanex.carpool.stubs.backend.CarpoolBackend;
import com.obvanex.carpool.stubs.umeng.ShadowPushAgent;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import api.ApiClient;
import api.CarpoolApi;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the phone: runs the app's launcher activity in Robolectric against the backend
 * stand-in and takes typed commands from standard input, one a line:
 * <pre>
 *   tap TEXT | tap #id | tap X Y   touch the view showing TEXT (or its hint, or a link inside a
 *                               text), with that id, or the topmost one at a point of the screen
 *                               (as screenshot draws it); a field takes the focus, a disabled
 *                               view ignores the touch
 *   type [#id] TEXT             type into the field (default: the focused or first field)
 *   hold TEXT | #id | X Y       a long press
 *   drag X1 Y1 X2 Y2            a finger drawn across the screen (the map follows it)
 *   pick [#id | X Y] VALUE      turn a wheel to VALUE (default: the first wheel that offers it)
 *   back                        the back key, on the window in front (a dialog's, else the screen's)
 *   allow | deny                answer the app's permission request
 *   texts                       the screen's texts, the views that show none with their centre
 *                               point, the wheels (and the last toast)
 *   screenshot FILE.png         save the screen as a PNG
 *   push TEXT [key=value ...]   a push message arrives (extras such as order_id=1)
 *   push-tap                    tap the last push's notification
 *   restart                     the app closes and starts again with what it stored
 *   network off | network on    without a network the app's requests find no host
 *   wait [ms]                   let ms pass on the phone's clock (default 1000 ms)
 *   quit
 * </pre>
 * It follows the activities the app starts and finishes (results go back to the caller), runs
 * the services it starts until it stops them, and delivers the backend's pushes for the
 * signed-in user, and prints each toast as it shows. The start command's screen is a phone's
 * (412 x 915 dp). Time passes on the phone's clock (the main looper's) as on the wall clock while
 * the app settles after a command, and by ms at a wait; what falls due meanwhile runs.
 */
public final class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final PrintStream out;
    private CarpoolBackend backend;
    private Notification lastNotification;
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private boolean offline;

    /** One running activity and how it was started. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
        boolean stopped;
        /** whether it was laid out for the phone held sideways */
        boolean sideways;
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Robolectric run that hosts the device, a phone of common size (turned sideways, wide
     * enough for the capture screen's finder); the backend starts before the app does.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w412dp-h915dp")
    public static class Session {
        /**
         * Before the app starts: the VM name Android reports, so Retrofit answers on the main
         * looper as on a phone (on another VM it calls back on OkHttp's threads), and the backend,
         * whose URL ApiClient reads once.
         */
        @BeforeClass
        public static void startBackend() {
            System.setProperty("java.vm.name", "Dalvik");
            CarpoolBackend.shared();
        }

        @Test
        public void run() throws IOException {
            new Device(System.out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        }
    }

    public Device(PrintStream out) {
        this.out = out;
    }

    /** Starts the backend stand-in and opens the launcher activity, as the phone does. */
    public void start() {
        backend = CarpoolBackend.shared();
        backend.pushListener = push -> main.post(() -> {
            if (push.userId.equals(backend.lastUserId)) {
                deliver(push.payload.toString());
            }
        });
        out.println("[device] backend " + backend.url());
        launch();
        settle(3000);
        out.println("[device] " + top());
    }

    private void launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    /**
     * The app closes (every screen destroyed) and starts again from its launcher: what it stored
     * stays; the process-wide API client is new, as in a fresh process.
     */
    private void restart() {
        while (!stack.isEmpty()) {
            Screen screen = stack.pop();
            if (!screen.stopped) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the closing screens started goes with them
        }
        // the process ends: its services with it
        services.values().forEach(ServiceController::destroy);
        services.clear();
        ApiClient.instance = null;
        CarpoolApp carpool = (CarpoolApp) app;
        carpool.apiClient = carpool.api = carpool.services = ApiClient.getInstance(app);
        network(!offline);
        launch();
    }

    /** Runs one command line, lets the app settle and tells the screen on top. */
    public void perform(String line) throws IOException {
        try {
            if (stack.isEmpty() && !line.matches("(push|wait|restart|network).*")) {
                out.println("[device] no screen");
                return;
            }
            command(line);
        } catch (RuntimeException e) {
            out.println("[device] error: " + e);
        }
        settle(3000);
        out.println("[device] " + top());
    }

    /**
     * The back key pressed and let go on the window in front that takes keys (a dialog's, else the
     * top screen's): the focused view and the key handlers take it first; the screen's
     * onBackPressed runs where none did.
     */
    private void back() {
        View front = current().getWindow().getDecorView();
        for (View root : roots()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = root;
                break;
            }
        }
        long now = SystemClock.uptimeMillis();
        front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        front.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The activity on top, or null when the app has no screen. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The running service of this class, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> running = services.get(new ComponentName(app, type));
        return running == null ? null : type.cast(running.get());
    }

    void run(BufferedReader in) throws IOException {
        start();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            perform(line);
        }
        backend.pushListener = null;
    }

    private void command(String line) throws IOException {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                tap(arg);
                break;
            case "type":
                type(arg);
                break;
            case "hold":
                hold(arg);
                break;
            case "drag":
                drag(arg);
                break;
            case "pick":
                pick(arg);
                break;
            case "restart":
                restart();
                break;
            case "network":
                network(arg.equals("on"));
                break;
            case "back":
                back();
                break;
            case "texts":
                texts();
                break;
            case "screenshot":
                screenshot(arg);
                break;
            case "push":
                push(arg);
                break;
            case "push-tap":
                if (lastNotification == null) {
                    out.println("[device] no push notification yet");
                } else {
                    tapNotification(lastNotification);
                }
                break;
            case "allow":
            case "deny":
                answerPermissions(words[0].equals("allow"));
                break;
            case "wait":
                pass(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            default:
                out.println("[device] commands: tap, type, hold, drag, pick, back, allow, deny, texts, screenshot, push,"
                        + " push-tap, restart, network, wait, quit");
        }
    }

    /** The user's answer to the last permission request of the top screen. */
    private void answerPermissions(boolean allow) {
        Activity activity = current();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            out.println("[device] no permission was asked");
            return;
        }
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(asked.requestedPermissions);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    // ---- screens ---------------------------------------------------------------------------------

    private String top() {
        return stack.isEmpty() ? "no screen" : "screen " + current().getClass().getName();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null
                    : shadowOf(current()).getLastRequestedPermission();
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && asked != null) {
                out.println("[device] the app asks for " + String.join(", ", asked.requestedPermissions)
                        + ": answer allow or deny");
            } else {
                out.println("[device] outside the app: " + intent + " " + intent.getData());
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            Class<?> found = Class.forName(intent.getComponent().getClassName(), true, Device.class.getClassLoader());
            if (!Activity.class.isAssignableFrom(found)) {
                return;
            }
            type = (Class<? extends Activity>) found;
        } catch (ClassNotFoundException e) {
            out.println("[device] no activity " + intent.getComponent().getClassName());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && type.isInstance(current())) {
            return; // already in front, where Android would bring it instead of starting another
        }
        if (!stack.isEmpty() && !stack.peek().stopped) {
            stack.peek().controller.pause().stop();
            stack.peek().stopped = true;
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        stack.push(screen);
        // a screen that its manifest entry keeps sideways starts so, the phone turned before it shows
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        try {
            orientation = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: it takes the phone as it is held
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            sideways = true;
            RuntimeEnvironment.setQualifiers("+land");
        }
        screen.sideways = sideways;
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            screen.controller.get().setRequestedOrientation(orientation);
        }
    }

    /** Starts what the app started and closes what it finished, until nothing changes. */
    private boolean follow() {
        boolean changed = false;
        while (true) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next, requestCodeOf(next));
                changed = true;
                continue;
            }
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                startService(started);
                changed = true;
                continue;
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null) {
                ServiceController<? extends Service> running = services.remove(stopped.getComponent());
                if (running != null) {
                    running.destroy();
                }
                changed = true;
                continue;
            }
            Screen finishing = null;
            for (Screen screen : stack) {
                if (screen.controller.get().isFinishing()) {
                    finishing = screen;
                    break;
                }
            }
            if (finishing == null) {
                return changed;
            }
            close(finishing);
            changed = true;
        }
    }

    /** Creates the service on its first start and hands each start to onStartCommand, as Android does. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ServiceController<? extends Service> running = services.get(intent.getComponent());
        if (running == null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName(), true, Device.class.getClassLoader());
                running = Robolectric.buildService((Class<? extends Service>) type, intent).create();
            } catch (ClassNotFoundException e) {
                out.println("[device] no service " + intent.getComponent().getClassName());
                return;
            }
            services.put(intent.getComponent(), running);
        } else {
            running.withIntent(intent);
        }
        running.startCommand(0, ++startId);
    }

    private int startId;

    /** The request code the top screen started this intent with, or -1. */
    private int requestCodeOf(Intent intent) {
        if (stack.isEmpty()) {
            return -1;
        }
        ShadowActivity top = shadowOf(stack.peek().controller.get());
        ShadowActivity.IntentForResult forResult = top.peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            top.getNextStartedActivityForResult();
            return forResult.requestCode;
        }
        return -1;
    }

    /** Destroys a finished screen; the top one's result goes to its caller, which resumes. */
    private void close(Screen done) {
        boolean wasTop = stack.peek() == done;
        stack.remove(done);
        ShadowActivity finished = shadowOf(done.controller.get());
        if (!done.stopped) {
            done.controller.pause().stop();
        }
        done.controller.destroy();
        if (stack.isEmpty()) {
            out.println("[device] the app closed its last screen");
            return;
        }
        if (wasTop) {
            Screen caller = stack.peek();
            if (done.requestCode >= 0) {
                shadowOf(caller.controller.get()).receiveResult(done.intent, finished.getResultCode(), finished.getResultIntent());
            }
            caller.controller.restart().resume();
            caller.stopped = false;
        }
    }

    /**
     * Runs the main looper until the app and the backend have been quiet for a while; its clock
     * moves on with the time that passes meanwhile, as a phone's does.
     */
    private void settle(long maxMillis) {
        long start = System.nanoTime();
        long end = start + maxMillis * 1_000_000L;
        long clock = SystemClock.uptimeMillis();
        int quiet = 0;
        int seen = backend.received().size();
        while (System.nanoTime() < end && quiet < 4) {
            long passed = clock + (System.nanoTime() - start) / 1_000_000L - SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, passed)));
            boolean changed = follow() | turn();
            toast();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            int now = backend.received().size();
            // what falls due within half a second (a slide, a camera's move) is the app still at work
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean busy = changed || now != seen || backend.http.inFlight.get() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle()
                    || !next.isZero() && next.toMillis() < SystemClock.uptimeMillis() + 500;
            seen = now;
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * millis pass on the phone's clock, 50 at a time: the main looper runs what falls due (delayed
     * tasks, animation frames, toasts' ends, timers); while the app's requests are out the wall
     * clock goes along, as answers take real time.
     */
    private void pass(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, end - SystemClock.uptimeMillis())));
            follow();
            turn();
            toast();
            if (backend.http.inFlight.get() > 0 || clients().stream().anyMatch(c -> c.dispatcher().runningCallsCount() > 0)) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private Toast shownToast;
    private long toastEnd;
    private final Set<View> toastsShown = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * A toast the app shows stays on the screen for its duration (2 s short, 3.5 s long); the device
     * prints it once as it shows, as the app's own toasts (SlimToast: a frame over the screen's
     * content, raised to 10100).
     */
    private void toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest != shownToast) {
            shownToast = latest;
            toastEnd = SystemClock.uptimeMillis() + (latest.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            out.println("[device] toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<View> all = new ArrayList<>();
        roots().forEach(root -> collect(root, all));
        for (View view : all) {
            if (view.getElevation() == 10100 && toastsShown.add(view)) {
                out.println("[device] toast: " + ((TextView) ((ViewGroup) view).getChildAt(0)).getText());
            }
        }
    }

    private boolean sideways;

    /**
     * The user turns the phone sideways while the top screen asks for landscape and upright again
     * after it; the top screen takes the new configuration as on a phone (it is recreated unless it
     * handles the change).
     */
    private boolean turn() {
        boolean wanted = !stack.isEmpty() && current().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean upright = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!(wanted && upright || !wanted && sideways)) {
            return false;
        }
        sideways = wanted;
        RuntimeEnvironment.setQualifiers(wanted ? "+land" : "+port");
        // a screen already laid out for this way of holding the phone (one that was behind the turned
        // screens) stays as it is
        if (!stack.isEmpty() && stack.peek().sideways != wanted) {
            stack.peek().sideways = wanted;
            // what the screen asked for stays with it when it is recreated, as on a phone
            int asked = current().getRequestedOrientation();
            stack.peek().controller.configurationChange();
            current().setRequestedOrientation(asked);
            if (!current().getWindow().getDecorView().isAttachedToWindow()) {
                stack.peek().controller.visible();
            }
        }
        // the windows take the screen's new size, also those of the screens behind
        new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))
                .forEach(root -> Shadow.<ShadowViewRootImpl>extract(root.getViewRootImpl()).callDispatchResized());
        return true;
    }

    // ---- what the user does ------------------------------------------------------------------------

    /** The window roots, topmost first: dialogs and popups over the activity (not the screens it covers). */
    private List<View> roots() {
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (Screen screen : stack) {
            if (screen.stopped) {
                views.remove(screen.controller.get().getWindow().peekDecorView());
            }
        }
        List<View> roots = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) {
                roots.add(views.get(i));
            }
        }
        if (roots.isEmpty() && !stack.isEmpty()) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private View find(String target) {
        for (View root : roots()) {
            View exact = find(root, target, true);
            if (exact != null) {
                return exact;
            }
        }
        for (View root : roots()) {
            View partial = find(root, target, false);
            if (partial != null) {
                return partial;
            }
        }
        return null;
    }

    private View find(View view, String target, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (target.startsWith("#") ? target.substring(1).equals(idName(view)) : label(view) != null
                && (exact ? label(view).equals(target) : label(view).contains(target))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // the last child is drawn on top, as a dialog over the screen it opened from
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), target, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof EditText && ((EditText) view).getHint() != null) {
            return ((EditText) view).getHint().toString().trim();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString().trim();
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void tap(String target) {
        if (target.matches("\\d+ \\d+")) {
            String[] xy = target.split(" ");
            touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0, 0, 0);
            return;
        }
        View view = find(target);
        if (view == null) {
            out.println("[device] nothing shows " + target);
            return;
        }
        ClickableSpan link = link(view, target);
        if (link != null) {
            link.onClick(view);
            return;
        }
        View clickable = clickable(view, false);
        if (!clickable.isEnabled()) {
            out.println("[device] " + target + " is disabled");
            return;
        }
        // as a finger's touch: a field takes the focus, and only a second touch clicks it
        boolean focusTaken = view.isFocusableInTouchMode() && !view.isFocused() && view.requestFocus();
        if (!focusTaken) {
            clickable.performClick();
        }
    }

    /** The view, or the nearest one around it that takes the click (or the long click). */
    private static View clickable(View view, boolean longClick) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longClick ? v.isLongClickable() : v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    /** The link inside a text that shows target, as LinkMovementMethod finds it under a finger. */
    private static ClickableSpan link(View view, String target) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(target)) {
                return span;
            }
        }
        return null;
    }

    /** "TEXT|#id|X Y": a long press, by the view's own long click or a finger held at the point. */
    private void hold(String target) {
        if (target.matches("\\d+ \\d+")) {
            String[] xy = target.split(" ");
            touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
            return;
        }
        View view = find(target);
        View held = view == null ? null : clickable(view, true);
        if (held == null || !held.isLongClickable() || !held.isEnabled()) {
            out.println("[device] nothing to hold at " + target);
            return;
        }
        held.performLongClick();
    }

    /**
     * "X1 Y1 X2 Y2": a finger drawn across the screen. On the map the camera follows it and the
     * map's camera listener fires as the renderer fires it; elsewhere the views get the moves.
     */
    private void drag(String arg) {
        float[] p = new float[4];
        String[] words = arg.split("\\s+");
        for (int i = 0; i < 4; i++) {
            p[i] = Float.parseFloat(words[i]);
        }
        for (View v = viewAt(p[0], p[1]); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof MapView) {
                ShadowAMap map = ShadowAMap.of(((MapView) v).getMap());
                Point centre = map.toScreen(map.camera.target);
                map.dragTo(map.fromScreen(new Point(Math.round(centre.x - p[2] + p[0]), Math.round(centre.y - p[3] + p[1]))));
                return;
            }
        }
        touch(p[0], p[1], p[2] - p[0], p[3] - p[1], 0);
    }

    /**
     * "[#id|X Y] VALUE": turns a wheel (the one named, else the first that offers VALUE) to the
     * entry showing VALUE, one step at a time, each step firing the wheel's listener as a fling's
     * steps do.
     */
    private void pick(String arg) {
        String[] words = arg.split("\\s+");
        String value = words[words.length - 1];
        List<View> all = new ArrayList<>();
        if (words.length == 3) {
            all.add(viewAt(Float.parseFloat(words[0]), Float.parseFloat(words[1])));
        } else if (words.length == 2) {
            all.add(find(words[0]));
        } else {
            roots().forEach(root -> collect(root, all));
        }
        for (View view : all) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v instanceof NumberPicker && entry((NumberPicker) v, value) != null) {
                    NumberPicker wheel = (NumberPicker) v;
                    int to = entry(wheel, value);
                    while (wheel.getValue() != to) {
                        int step = wheel.getValue() + (to > wheel.getValue() ? 1 : -1);
                        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                                ReflectionHelpers.ClassParameter.from(int.class, step),
                                ReflectionHelpers.ClassParameter.from(boolean.class, true));
                    }
                    return;
                }
            }
        }
        out.println("[device] no wheel offers " + value);
    }

    /** The wheel's value whose entry shows text, or null. */
    private static Integer entry(NumberPicker wheel, String text) {
        String[] shown = wheel.getDisplayedValues();
        for (int value = wheel.getMinValue(); value <= wheel.getMaxValue(); value++) {
            if (text.equals(shown != null ? shown[value - wheel.getMinValue()] : String.valueOf(value))) {
                return value;
            }
        }
        return null;
    }

    /**
     * Off, the app's requests fail as without a network (no host is found); on, they go out again.
     * The device puts itself in the API client's OkHttp chains to do so.
     */
    private void network(boolean on) {
        offline = !on;
        for (OkHttpClient client : clients()) {
            if (!client.interceptors().contains(network)) {
                List<Interceptor> chain = new ArrayList<>(client.interceptors());
                chain.add(0, network);
                try {
                    Field interceptors = OkHttpClient.class.getDeclaredField("interceptors");
                    interceptors.setAccessible(true);
                    interceptors.set(client, chain);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The API client's OkHttp clients (one for each of its Retrofit services). */
    private static List<OkHttpClient> clients() {
        List<OkHttpClient> clients = new ArrayList<>();
        for (CarpoolApi service : new CarpoolApi[] {ApiClient.instance.authService, ApiClient.instance.headerService}) {
            Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(service), "this$0");
            clients.add((OkHttpClient) retrofit.callFactory());
        }
        return clients;
    }

    private final Interceptor network = chain -> {
        if (offline) {
            throw new UnknownHostException("Unable to resolve host \"" + chain.request().url().host() + "\"");
        }
        return chain.proceed(chain.request());
    };

    /** The window root under a point of the screen (as screenshot draws it), topmost first. */
    private View rootAt(float x, float y) {
        for (View root : roots()) {
            if (x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight()) {
                return root;
            }
        }
        return roots().get(roots().size() - 1);
    }

    /** The topmost view under a point of the screen. */
    private View viewAt(float x, float y) {
        return viewAt(rootAt(x, y), x, y);
    }

    private static boolean at(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight();
    }

    private static View viewAt(View view, float x, float y) {
        while (view instanceof ViewGroup) {
            View under = null;
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0 && under == null; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                // a layer that takes no touch and holds nothing at the point (a toast's frame) lets it
                // through; the map takes it (its renderer's surface, which the stand-in leaves out)
                if (at(child, x, y) && (child.isClickable() || !(child instanceof ViewGroup) || child instanceof MapView
                        || viewAt(child, x, y) != child)) {
                    under = child;
                }
            }
            if (under == null) {
                break;
            }
            view = under;
        }
        return view;
    }

    /**
     * A finger put down at x,y, held for holdMillis, moved by dx,dy and lifted: real touch events
     * through the window, so a disabled view ignores it and a link inside a text takes it.
     */
    private void touch(float x, float y, float dx, float dy, long holdMillis) {
        View root = rootAt(x, y);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(50, holdMillis)));
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void type(String arg) {
        EditText field = null;
        String text = arg;
        if (arg.startsWith("#")) {
            String[] parts = arg.split("\\s+", 2);
            View view = find(parts[0]);
            field = view instanceof EditText ? (EditText) view : null;
            text = parts.length > 1 ? parts[1] : "";
        } else {
            // the focused field, unless a field of a dialog drawn over it shows (the user taps
            // into the dialog first); else the first field
            View focused = null;
            for (View root : roots()) {
                focused = focused != null ? focused : root.findFocus();
            }
            EditText top = topField(roots().get(0));
            field = focused instanceof EditText ? (EditText) focused : null;
            field = top != null && (field == null || drawnAbove(top, field)) ? top : field;
            field = field != null ? field : firstField(roots());

        }
        if (field == null) {
            out.println("[device] no field to type into");
            return;
        }
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    private EditText firstField(List<View> roots) {
        for (View root : roots) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View view : all) {
                if (view instanceof EditText) {
                    return (EditText) view;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void texts() {
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View view : all) {
                String id = idName(view);
                if (view instanceof EditText) {
                    EditText field = (EditText) view;
                    out.println("  [" + field.getText() + "]" + (field.getHint() != null ? " hint " + field.getHint() : "")
                            + (id != null ? " #" + id : ""));
                } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    out.println("  " + ((TextView) view).getText() + (id != null ? "  #" + id : ""));
                } else if (view instanceof NumberPicker) {
                    NumberPicker wheel = (NumberPicker) view;
                    String[] shown = wheel.getDisplayedValues();
                    out.println("  wheel " + (shown != null ? shown[wheel.getValue() - wheel.getMinValue()] : wheel.getValue())
                            + (id != null ? " #" + id : "") + " at " + centre(view));
                } else if ((view.isClickable() || view.isLongClickable()) && !showsText(view)) {
                    out.println("  (no text)" + (id != null ? " #" + id : "") + " at " + centre(view));
                }
            }
        }
        if (shownToast != null && SystemClock.uptimeMillis() < toastEnd) {
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.println("  notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static boolean showsText(View view) {
        if (label(view) != null && !label(view).isEmpty()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).isShown() && showsText(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** "X Y": the view's centre on the screen, for tap X Y. */
    private static String centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return (at[0] + view.getWidth() / 2) + " " + (at[1] + view.getHeight() / 2);
    }

    private void screenshot(String file) throws IOException {
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = roots().size() - 1; i >= 0; i--) {
            roots().get(i).draw(canvas);
        }
        try (OutputStream png = new FileOutputStream(file.isEmpty() ? "screen.png" : file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("[device] saved " + (file.isEmpty() ? "screen.png" : file));
    }

    /** "TEXT key=value ...": a push as Umeng delivers it. */
    private void push(String arg) {
        try {
            JSONObject body = new JSONObject();
            JSONObject extra = new JSONObject();
            StringBuilder text = new StringBuilder();
            for (String word : arg.split("\\s+")) {
                int eq = word.indexOf('=');
                if (eq > 0) {
                    extra.put(word.substring(0, eq), word.substring(eq + 1));
                } else {
                    text.append(text.length() > 0 ? " " : "").append(word);
                }
            }
            body.put("title", "拼车");
            body.put("text", text.toString());
            body.put("after_open", "go_app");
            deliver(new JSONObject().put("display_type", "notification").put("body", body).put("extra", extra).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The push service hands the message to the SDK; the notification the app shows is this push's. */
    private void deliver(String payload) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        UMessage message;
        try {
            message = ShadowPushAgent.arrive(app, new JSONObject(payload));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        out.println("[device] push: " + message.text + " " + message.extra);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (!shown.contains(notification)) {
                lastNotification = notification;
                out.println("[device] notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /** A tap on a notification: its content intent runs, and an auto-cancel one leaves the tray. */
    private void tapNotification(Notification notification) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            if (posted.getNotification() == notification && (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(posted.getTag(), posted.getId());
            }
        }
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            out.println("[device] the notification's intent was cancelled");
        }
    }

    /** The field drawn topmost in the window (the last child is drawn on top). */
    private static EditText topField(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                EditText found = topField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a is drawn over b: at their first common parent, a's branch comes later. */
    private static boolean drawnAbove(View a, View b) {
        List<View> pathA = new ArrayList<>();
        for (View v = a; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            pathA.add(0, v);
        }
        List<View> pathB = new ArrayList<>();
        for (View v = b; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            pathB.add(0, v);
        }
        for (int i = 1; i < Math.min(pathA.size(), pathB.size()); i++) {
            if (pathA.get(i) != pathB.get(i)) {
                ViewGroup parent = (ViewGroup) pathA.get(i - 1);
                // only a frame stacks its children over each other (a dialog over the screen)
                return parent instanceof android.widget.FrameLayout
                        && parent.indexOfChild(pathA.get(i)) > parent.indexOfChild(pathB.get(i));
            }
        }
        return false;
    }
}
