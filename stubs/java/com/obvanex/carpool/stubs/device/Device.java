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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.obvanex.carpool.stubs.backend.CarpoolBackend;
import com.obvanex.carpool.stubs.umeng.ShadowPushAgent;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the phone: runs the app's launcher activity in Robolectric against the backend
 * stand-in and takes typed commands from standard input, one a line:
 * <pre>
 *   tap TEXT | tap #id          click the view showing TEXT (or with that id)
 *   type [#id] TEXT             type into the field (default: the focused or first field)
 *   back                        the back key
 *   allow | deny                answer the app's permission request
 *   texts                       the screen's texts (and the last toast)
 *   screenshot FILE.png         save the screen as a PNG
 *   push TEXT [key=value ...]   a push message arrives (extras such as order_id=1)
 *   push-tap                    tap the last push's notification
 *   wait [ms]                   let the app work (default 1000 ms)
 *   quit
 * </pre>
 * It follows the activities the app starts and finishes (results go back to the caller), runs
 * the services it starts until it stops them, and delivers the backend's pushes for the
 * signed-in user.
 */
public final class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final PrintStream out;
    private CarpoolBackend backend;
    private Notification lastNotification;
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    /** One running activity and how it was started. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
        boolean stopped;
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
    @Config(qualifiers = "w360dp-h640dp")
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, -1);
        settle(3000);
        out.println("[device] " + top());
    }

    /** Runs one command line, lets the app settle and tells the screen on top. */
    public void perform(String line) throws IOException {
        try {
            if (stack.isEmpty() && !line.startsWith("push") && !line.startsWith("wait")) {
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

    /** The activity on top, or null when the app has no screen. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The running service of this class, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> running = services.get(new ComponentName(app, type));
        return running == null ? null : type.cast(running.get());
    }

    public CarpoolBackend backend() {
        return backend;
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
            case "back":
                current().onBackPressed();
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
                settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            default:
                out.println("[device] commands: tap, type, back, allow, deny, texts, screenshot, push, push-tap, wait, quit");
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
        if (!stack.isEmpty() && !stack.peek().stopped) {
            stack.peek().controller.pause().stop();
            stack.peek().stopped = true;
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        stack.push(screen);
        screen.controller = Robolectric.buildActivity(type, intent).setup();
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

    /** Runs the main looper until the app and the backend have been quiet for a while. */
    private void settle(long maxMillis) {
        long end = System.nanoTime() + maxMillis * 1_000_000L;
        int quiet = 0;
        int seen = backend.received().size();
        while (System.nanoTime() < end && quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow() | turn();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            int now = backend.received().size();
            boolean busy = changed || now != seen || backend.http.inFlight.get() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            seen = now;
            quiet = busy ? 0 : quiet + 1;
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
        if (!stack.isEmpty()) {
            // what the screen asked for stays with it when it is recreated, as on a phone
            int asked = current().getRequestedOrientation();
            stack.peek().controller.configurationChange();
            current().setRequestedOrientation(asked);
            if (!current().getWindow().getDecorView().isAttachedToWindow()) {
                stack.peek().controller.visible();
            }
        }
        return true;
    }

    // ---- what the user does ------------------------------------------------------------------------

    /** The window roots, topmost first: dialogs and popups over the activity. */
    private List<View> roots() {
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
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
        View view = find(target);
        if (view == null) {
            out.println("[device] nothing shows " + target);
            return;
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        (clickable.isClickable() ? clickable : view).performClick();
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
            View focused = roots().get(0).findFocus();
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
                }
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.println("  notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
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
