/*
 * Drives the app under Robolectric the way a user and the phone would: it launches the LAUNCHER
 * activity from the manifest, creates every activity that the app starts (and finishes, pauses and
 * resumes them), hands results back to the activity that asked for one, answers permission
 * requests, gallery and camera picks, and reads what the top window shows. The start (Start) and
 * the tests use it, so a job runs the same way from both.
 */
package com.gartevia.banxia.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.view.news.service.FloatVideoWindowService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {

    /** One running activity, with the request it was started for (-1 when none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Activity requester;
        Entry(ActivityController<? extends Activity> controller, int requestCode, Activity requester) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.requester = requester;
        }
        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<Object> answeredPermissions = new HashSet<>();
    /** A pick that waits for files: the gallery or camera intent and the activity that asked. */
    private Intent pendingPick;
    private int pendingPickCode;
    private Activity pendingPickRequester;
    /** An outside page (settings, browser) the app sent the user to, waiting for allow/deny/back. */
    private Intent outsidePage;
    private int outsideCode;
    private Activity outsideRequester;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, as the phone's home screen does. */
    @SuppressWarnings("unchecked")
    public void launch() {
        Context ctx = app();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The phone has shared storage and knows the app's uid (Environment.isExternalStorageManager reads both).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // With the folders a phone's shared storage has (the camera's, pictures, downloads, ...).
        for (String dir : new String[] {android.os.Environment.DIRECTORY_DCIM + "/Camera", android.os.Environment.DIRECTORY_PICTURES,
                android.os.Environment.DIRECTORY_DOWNLOADS, android.os.Environment.DIRECTORY_MOVIES,
                android.os.Environment.DIRECTORY_MUSIC, android.os.Environment.DIRECTORY_DOCUMENTS}) {
            android.os.Environment.getExternalStoragePublicDirectory(dir).mkdirs();
        }
        shadowOf(ctx.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), ctx.getPackageName());
        // The phone plays any sound the app opens (ringtones), as a 30 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Animations off (the phone's animator duration scale 0): an animator jumps to its end. The
        // looper's frames advance the clock while one runs, so animators that a timer keeps starting
        // (the matching screens' avatar pops) would otherwise never let the looper go idle.
        android.animation.ValueAnimator.setDurationScale(0f);
        // The app's one bound service (the call's floating window): the phone creates it and
        // hands its binder to whoever binds it.
        FloatVideoWindowService floating = Robolectric.buildService(FloatVideoWindowService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx, FloatVideoWindowService.class), floating.onBind(null));
        start(intent, -1, null);
        settle();
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).activity();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : stack) {
            list.add(e.activity());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, Activity requester) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // The system's permission prompt: answered by allow/deny on the requesting activity.
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // An implicit intent: resolve it among the app's own activities, else it leaves the app.
            android.content.pm.ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && app().getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        if (isPick(intent, cn)) {
            if (pendingPick != null && requestCode < 0 && intent.filterEquals(pendingPick)) {
                return; // the same start for a result, seen again among the app's plain starts
            }
            pendingPick = intent;
            pendingPickCode = requestCode;
            pendingPickRequester = requester;
            System.out.println("pick: waiting for files (" + describe(intent) + ")");
            return;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission prompt: answered by allow/deny on the requesting activity.
            System.out.println("permission request: answer with allow or deny");
            return;
        }
        if (cn == null) {
            outsidePage = intent;
            outsideCode = requestCode;
            outsideRequester = requester;
            System.out.println("outside the app: " + describe(intent));
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity: " + cn.getClassName());
            return;
        }
        Activity below = top();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            finishAll();
            below = null;
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchModeReuses(cn)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).activity();
                if (a.getClass() == cls && !a.isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).activity().finish();
                    }
                    reap();
                    if (below != null && below != a && !below.isDestroyed()) {
                        // pause happens in reap for finished ones
                    }
                    stack.get(i).controller.newIntent(intent);
                    stack.get(i).controller.resume();
                    return;
                }
            }
        }
        if (below != null && !below.isFinishing()) {
            controllerOf(below).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, requestCode, requester));
        c.setup();
        c.visible();
        if (below != null && !below.isFinishing() && !below.isDestroyed()) {
            controllerOf(below).stop();
        }
    }

    private boolean launchModeReuses(ComponentName cn) {
        try {
            ActivityInfo info = app().getPackageManager().getActivityInfo(cn, 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isPick(Intent intent, ComponentName cn) {
        String action = intent.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
            return true;
        }
        // The gallery library's own screens stand for the phone's gallery here.
        return cn != null && cn.getClassName().startsWith("com.luck.picture.lib.");
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (Entry e : stack) {
            if (e.activity() == a) {
                return e.controller;
            }
        }
        throw new IllegalStateException("not driven: " + a);
    }

    /** Runs the main looper, then creates what was started and removes what finished, until calm. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity requester = top();
            // Robolectric logs each start in both lists (one list per process, whichever activity
            // reads it, even one finishing): take it from both, start it once.
            Activity reader = requester != null ? requester : stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
            ShadowActivity.IntentForResult next = reader == null
                    ? null : shadowOf(reader).getNextStartedActivityForResult();
            Intent appStarted = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                // A start from a fragment is recorded in both lists: take it once.
                Intent same = shadowOf(app()).peekNextStartedActivity();
                if (same != null && same.filterEquals(next.intent)) {
                    shadowOf(app()).getNextStartedActivity();
                }
                start(next.intent, next.requestCode, requester);
                changed = true;
            } else if (appStarted != null) {
                start(appStarted, -1, null);
                changed = true;
            }
            if (reap()) {
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Destroys finished activities, hands their results back, and resumes the new top. */
    private boolean reap() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.activity();
            if (a.isFinishing() && !a.isDestroyed()) {
                e.controller.pause().stop().destroy();
                stack.remove(i);
                any = true;
                if (e.requestCode >= 0 && e.requester != null && !e.requester.isDestroyed()) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(e.requester).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
                }
            } else if (a.isDestroyed()) {
                stack.remove(i);
                any = true;
            }
        }
        if (any) {
            Activity t = top();
            // Only a top that was covered comes back; one that stayed resumed (a finished
            // activity below it) is left as it is, as on a phone.
            if (t != null && !t.isResumed()) {
                ActivityController<? extends Activity> c = controllerOf(t);
                c.start();
                c.resume();
                c.visible();
            }
        }
        return any;
    }

    public void finishAll() {
        for (Entry e : new ArrayList<>(stack)) {
            if (!e.activity().isDestroyed()) {
                e.activity().finish();
                e.controller.pause().stop().destroy();
            }
        }
        stack.clear();
    }

    /** Runs the looper and the app's background work for about ms milliseconds of both clocks. */
    public void waitFor(long ms) {
        long step = 20;
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    // ---- windows and views ----

    /** The root views of every window, bottom first (activities, dialogs, popups). */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (View v : (List<View>) f.get(global)) {
                if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                    views.add(v);
                }
            }
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public View topWindow() {
        List<View> w = windows();
        Activity t = top();
        View own = t == null ? null : t.getWindow().getDecorView();
        // The newest dialog or popup of the top activity lies over it; windows of the activities
        // below don't count.
        Set<View> below = new HashSet<>();
        for (Entry e : stack) {
            if (e.activity() != t && e.activity().getWindow() != null) {
                below.add(e.activity().getWindow().getDecorView());
            }
        }
        for (int i = w.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(w.get(i).getContext());
            if (w.get(i) != own && !below.contains(w.get(i)) && (owner == null || owner == t)) {
                return w.get(i);
            }
        }
        return own;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Finds a shown view in the top window by id name, else by its text; "KEY N" is the Nth match. */
    public View find(String key) {
        View root = topWindow();
        if (root == null) {
            return null;
        }
        List<View> all = findAll(root, key);
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+?)\\s+(\\d+)").matcher(key);
        if (all.isEmpty() && nth.matches()) {
            all = findAll(root, nth.group(1));
            int n = Integer.parseInt(nth.group(2));
            return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every shown view with this id name, else with this text, in the order they stand. */
    private List<View> findAll(View root, String key) {
        List<View> found = new ArrayList<>();
        findIn(root, key, true, found);
        if (found.isEmpty()) {
            findIn(root, key, false, found);
        }
        View described = found.isEmpty() ? findDescribed(root, key) : null;
        if (described != null) {
            found.add(described);
        }
        return found;
    }

    /** A view that shows no text of its own but says what it shows (a wheel's current item). */
    private View findDescribed(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getContentDescription() != null && key.contentEquals(v.getContentDescription())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = findDescribed(((ViewGroup) v).getChildAt(i), key);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** A finger put on a view's middle, moved dy pixels up or down (negative is up) and lifted. */
    public boolean drag(String key, int dy) {
        View v = find(key);
        if (v == null) {
            System.out.println("not on screen: " + key);
            return false;
        }
        stroke(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f + dy);
        return true;
    }

    private void findIn(View v, String key, boolean byId, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (byId ? key.equals(idName(v)) : (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findIn(g.getChildAt(i), key, byId, found);
            }
        }
    }

    /** Clicks a view; a plain text inside a clickable row clicks the row, as a finger would. */
    public boolean tap(String key, boolean longPress) {
        View v = find(key);
        if (v == null && !longPress && (tapLink(topWindow(), key) || tapWebLink(topWindow(), key))) {
            settle();
            return true;
        }
        if (v == null) {
            System.out.println("not on screen: " + key);
            return false;
        }
        if (!longPress && !v.isClickable() && touchable(v)) {
            // A view that reads the finger itself (a touch listener, e.g. a video view): down and up on it.
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            settle();
            return true;
        }
        if (!longPress && !v.isClickable() && inRecyclerView(v) && finger(v)) {
            // In a list's row the finger on the view's middle reaches what lies under it there
            // (a banner's picture) before the row.
            settle();
            return true;
        }
        View target = v;
        while (target != null && !(longPress ? target.isLongClickable() : target.isClickable())) {
            if (!longPress && target.getParent() instanceof android.widget.AdapterView) {
                // An item of a list or grid that takes no click itself: the list's item click.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null && !longPress) {
            // A plain box of clickable pictures (a row of images): the finger lands on the first.
            target = firstClickable(v);
        }
        if (target == null) {
            target = v;
        }
        if (longPress) {
            target.performLongClick();
        } else {
            target.performClick();
        }
        settle();
        return true;
    }

    private static boolean inRecyclerView(View v) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** A finger down and up on the view's middle; false when nothing under it takes the touch. */
    private static boolean finger(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        if (!v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) {
            return false;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    /** Whether the view has its own touch listener. */
    private static boolean touchable(View v) {
        try {
            java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object info = f.get(v);
            if (info == null) {
                return false;
            }
            java.lang.reflect.Field l = info.getClass().getDeclaredField("mOnTouchListener");
            l.setAccessible(true);
            return l.get(info) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static View firstClickable(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                View r = c.isShown() && c.isClickable() ? c : firstClickable(c);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A link inside a text (a ClickableSpan over these words), as a finger on the words. */
    private boolean tapLink(View v, String words) {
        if (v == null || !v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(words);
            if (at >= 0) {
                android.text.style.ClickableSpan[] spans =
                        text.getSpans(at, at + words.length(), android.text.style.ClickableSpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapLink(g.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A link of a web page (<a href="javascript:NAME.METHOD('ARG')">words</a>): the WebView calls
     * the app's interface registered as NAME on its own bridge thread, as JavaScript would.
     */
    private boolean tapWebLink(View v, String words) {
        if (v == null || !v.isShown()) {
            return false;
        }
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"javascript:(\\w+)\\.(\\w+)\\('([^']*)'\\)\">"
                    + java.util.regex.Pattern.quote(words) + "</a>").matcher(url == null ? "" : pageHtml(url));
            Object bridge = m.find() ? shadowOf(web).getJavascriptInterface(m.group(1)) : null;
            if (bridge == null) {
                return false;
            }
            String arg = m.group(3).replace("&quot;", "\"");
            try {
                Method method = bridge.getClass().getMethod(m.group(2), String.class);
                if (!method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    return false;
                }
                Thread js = new Thread(() -> {
                    try {
                        method.invoke(bridge, arg);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }, "JavaBridge");
                js.start();
                js.join();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapWebLink(((ViewGroup) v).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        EditText edit = v instanceof EditText ? (EditText) v : null;
        if (edit == null && v instanceof ViewGroup) {
            edit = firstEditText((ViewGroup) v);
        }
        if (edit == null) {
            System.out.println("no text field: " + id);
            return false;
        }
        edit.requestFocus();
        edit.setText(text);
        settle();
        return true;
    }

    private EditText firstEditText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText) {
                return (EditText) c;
            }
            if (c instanceof ViewGroup) {
                EditText e = firstEditText((ViewGroup) c);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The phone's back key: it goes to the top window, a dialog first. */
    public void back() {
        if (outsidePage != null) {
            outsidePage = null;
            settle();
            return;
        }
        if (pendingPick != null) {
            deliverPick(Activity.RESULT_CANCELED, null);
            return;
        }
        View w = topWindow();
        Activity t = top();
        if (t == null) {
            return;
        }
        if (w != null && w != t.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            // As on a phone the key reaches the activity's onKeyDown first (which may take it),
            // then onBackPressed.
            View decor = t.getWindow().getDecorView();
            decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    // ---- permissions and picks ----

    /** Answers the newest unanswered permission request, or comes back from a settings page. */
    public void answerPermission(boolean allow) {
        boolean systemDialog = outsidePage != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(outsidePage.getAction());
        if (systemDialog) {
            // The system's permission dialog: answered as the request below, which the activity
            // gets before it resumes.
            outsidePage = null;
        }
        if (outsidePage != null) {
            System.out.println((allow ? "allowed" : "denied") + " on " + describe(outsidePage));
            if (allow) {
                grantAll();
                if (android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(outsidePage.getAction())) {
                    // Environment.isExternalStorageManager reads this permission when the app op is unset.
                    shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                }
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(outsidePage.getAction())) {
                    ShadowSettings.setCanDrawOverlays(true);
                }
            }
            outsidePage = null;
            Activity t = top();
            if (t != null) {
                controllerOf(t).pause();
                // Back from the page: the activity that started it for a result gets it first.
                if (outsideRequester != null && outsideCode >= 0 && !outsideRequester.isDestroyed()) {
                    shadowOf(outsideRequester).callOnActivityResult(outsideCode, Activity.RESULT_CANCELED, null);
                }
                controllerOf(t).resume();
            }
            settle();
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).activity();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r == null || answeredPermissions.contains(r)) {
                continue;
            }
            answeredPermissions.add(r);
            int[] results = new int[r.requestedPermissions.length];
            for (int k = 0; k < results.length; k++) {
                results[k] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                shadowOf(app()).grantPermissions(r.requestedPermissions);
            } else {
                shadowOf(app()).denyPermissions(r.requestedPermissions);
            }
            if (systemDialog) {
                controllerOf(a).pause();
            }
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
            if (systemDialog && !a.isFinishing()) {
                controllerOf(a).resume();
            }
            settle();
            return;
        }
        System.out.println("no permission request pending");
    }

    private void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Answers the open gallery or camera pick with these files, as the phone's gallery would. */
    public void pick(List<File> files) {
        if (pendingPick == null) {
            System.out.println("no pick is open");
            return;
        }
        Intent data = new Intent();
        ArrayList<Object> media = new ArrayList<>();
        try {
            Class<?> lm = Class.forName("com.luck.picture.lib.entity.LocalMedia");
            // A selector opened with crop or compress hands back the cropped/compressed file: here the file itself.
            Class<?> sc = Class.forName("com.luck.picture.lib.config.PictureSelectionConfig");
            Object cfg = sc.getMethod("getInstance").invoke(null);
            boolean crop = sc.getField("enableCrop").getBoolean(cfg);
            boolean compress = sc.getField("isCompress").getBoolean(cfg);
            for (File f : files) {
                String path = f.getAbsolutePath();
                String mime = guessMime(path);
                Object m = lm.getConstructor().newInstance();
                lm.getMethod("setPath", String.class).invoke(m, path);
                lm.getMethod("setRealPath", String.class).invoke(m, path);
                // The copies the picker makes for the app's isAndroidQTransform and compress options.
                lm.getMethod("setAndroidQToPath", String.class).invoke(m, path);
                lm.getMethod("setCompressPath", String.class).invoke(m, path);
                lm.getMethod("setMimeType", String.class).invoke(m, mime);
                lm.getMethod("setSize", long.class).invoke(m, f.length());
                lm.getMethod("setFileName", String.class).invoke(m, f.getName());
                if (crop && mime.startsWith("image")) {
                    lm.getMethod("setCut", boolean.class).invoke(m, true);
                    lm.getMethod("setCutPath", String.class).invoke(m, path);
                }
                if (compress && mime.startsWith("image")) {
                    lm.getMethod("setCompressed", boolean.class).invoke(m, true);
                    lm.getMethod("setCompressPath", String.class).invoke(m, path);
                }
                // The size (and a clip's length) from the file itself, as the gallery lists it.
                long[] info = mime.startsWith("video") ? mp4Info(f) : null;
                if (mime.startsWith("image")) {
                    android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    try {
                        android.graphics.BitmapFactory.decodeFile(path, o);
                    } catch (RuntimeException e) {
                        // Robolectric's decoder throws where a phone's reads no size from a broken file.
                    }
                    info = new long[] {Math.max(o.outWidth, 0), Math.max(o.outHeight, 0), 0};
                }
                if (info != null) {
                    lm.getMethod("setWidth", int.class).invoke(m, (int) info[0]);
                    lm.getMethod("setHeight", int.class).invoke(m, (int) info[1]);
                    lm.getMethod("setDuration", long.class).invoke(m, info[2]);
                }
                if (mime.startsWith("video") && info != null) {
                    // The clip's metadata, as the phone's media retriever reads it.
                    DataSource ds = DataSource.toDataSource(app(), Uri.parse(path));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + info[0]);
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + info[1]);
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + info[2]);
                }
                // On Android Q the library hands back a copy in the app's sandbox (for a compressed
                // image, the compressed file); here the picked file stands for both.
                lm.getMethod("setAndroidQToPath", String.class).invoke(m, path);
                media.add(m);
            }
            Class<?> config = Class.forName("com.luck.picture.lib.config.PictureConfig");
            String key = (String) config.getField("EXTRA_RESULT_SELECTION").get(null);
            Method put = Intent.class.getMethod("putParcelableArrayListExtra", String.class, ArrayList.class);
            put.invoke(data, key, media);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (!files.isEmpty()) {
            data.setData(Uri.fromFile(files.get(0)));
        }
        deliverPick(Activity.RESULT_OK, data);
    }

    /** {width, height, length in ms} of an MP4 clip from its boxes (moov's mvhd, a track's tkhd); null for none. */
    private static long[] mp4Info(File f) {
        try {
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(f.toPath()));
            long[] out = new long[3];
            return boxes(b, 0, b.limit(), out) ? out : null;
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    private static boolean boxes(java.nio.ByteBuffer b, int from, int to, long[] out) {
        boolean seen = false;
        for (int at = from; at + 8 <= to; ) {
            long size = b.getInt(at) & 0xffffffffL;
            String type = new String(new byte[] {b.get(at + 4), b.get(at + 5), b.get(at + 6), b.get(at + 7)},
                    java.nio.charset.StandardCharsets.ISO_8859_1);
            int head = 8;
            if (size == 1) {
                size = b.getLong(at + 8);
                head = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < head || at + size > to) {
                return seen;
            }
            int body = at + head;
            boolean v1 = b.get(body) == 1;
            if (type.equals("moov") || type.equals("trak")) {
                seen |= boxes(b, body, (int) (at + size), out);
            } else if (type.equals("mvhd")) {
                // version, flags, creation and change times, then the time scale and the length.
                int p = body + (v1 ? 20 : 12);
                long scale = b.getInt(p) & 0xffffffffL;
                long length = v1 ? b.getLong(p + 4) : b.getInt(p + 4) & 0xffffffffL;
                out[2] = scale == 0 ? 0 : length * 1000 / scale;
                seen = true;
            } else if (type.equals("tkhd") && out[0] == 0) {
                // The track's width and height (16.16 fixed point) end the box; a sound track has 0.
                int p = body + (v1 ? 88 : 76);
                out[0] = (b.getInt(p) & 0xffffffffL) >> 16;
                out[1] = (b.getInt(p + 4) & 0xffffffffL) >> 16;
            }
            at += size;
        }
        return seen;
    }

    private void deliverPick(int code, Intent data) {
        Activity requester = pendingPickRequester != null ? pendingPickRequester : top();
        int request = pendingPickCode;
        pendingPick = null;
        pendingPickRequester = null;
        if (requester != null && request >= 0 && !requester.isDestroyed()) {
            shadowOf(requester).callOnActivityResult(request, code, data);
        }
        settle();
    }

    private static String guessMime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp4") || p.endsWith(".3gp")) {
            return "video/mp4";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".mp3") || p.endsWith(".aac") || p.endsWith(".amr")) {
            return "audio/mpeg";
        }
        return "image/jpeg";
    }

    private static String describe(Intent i) {
        return i.getAction() != null ? i.getAction() : String.valueOf(i.getComponent());
    }

    // ---- reading the screen ----

    /** What the user sees: the top activity, a dialog over it, each shown view, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity t = top();
        sb.append("activity: ").append(t == null ? "(none)" : t.getClass().getName()).append('\n');
        if (pendingPick != null) {
            sb.append("pick: open (answer with pick FILE...)\n");
        }
        if (outsidePage != null) {
            sb.append("outside: ").append(describe(outsidePage)).append('\n');
        }
        View w = topWindow();
        if (t != null && w != null && w != t.getWindow().getDecorView()) {
            sb.append("window: ").append(windowName(w)).append('\n');
        }
        if (w != null) {
            dump(w, 0, sb);
        }
        String toast = toast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            sb.append("notification: ").append(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append('\n');
        }
        return sb.toString();
    }

    /** The text of the last toast, also of one the app built with its own view. */
    public String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        android.widget.Toast t = ShadowToast.getLatestToast();
        return text == null && t != null && t.getView() != null ? textIn(t.getView()) : text;
    }

    private String windowName(View w) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().getDecorView() == w) {
                return d.getClass().getName();
            }
        }
        Activity t = top();
        if (t instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) t).getSupportFragmentManager().getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment) {
                    Dialog d = ((androidx.fragment.app.DialogFragment) f).getDialog();
                    if (d != null && d.getWindow() != null && d.getWindow().getDecorView() == w) {
                        return f.getClass().getName();
                    }
                }
            }
        }
        return w.getClass().getSimpleName();
    }

    private static String textIn(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = textIn(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = null;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            text = "\"" + e.getText() + "\"" + (e.getHint() != null ? " hint \"" + e.getHint() + "\"" : "");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = "\"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"";
        }
        if (v instanceof android.webkit.WebView) {
            String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            text = "url " + url + (url == null ? "" : " \"" + pageText(url) + "\"");
        }
        if (text == null && !(v instanceof ViewGroup) && v.getContentDescription() != null) {
            text = "(" + v.getContentDescription() + ")";
        }
        if (v instanceof CompoundButton) {
            text = (text == null ? "" : text + " ") + (((CompoundButton) v).isChecked() ? "[on]" : "[off]");
        }
        if (!id.isEmpty() || text != null) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (!id.isEmpty()) {
                sb.append(" #").append(id);
            }
            if (text != null) {
                sb.append(' ').append(text);
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** The text of a web page, as the WebView would show it (Robolectric's WebView loads nothing). */
    private static String pageText(String url) {
        return pageHtml(url).replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String pageHtml(String url) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            return "(not loaded: " + e.getMessage() + ")";
        }
    }

    private android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A tap on the last notification posted: its content intent goes off, as from the phone's shade. */
    public void notification() throws android.app.PendingIntent.CanceledException {
        android.service.notification.StatusBarNotification last = null;
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            if (last == null || n.getPostTime() >= last.getPostTime()) {
                last = n;
            }
        }
        if (last == null || last.getNotification().contentIntent == null) {
            System.out.println("no notification to tap");
            return;
        }
        if ((last.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(last.getTag(), last.getId());
        }
        last.getNotification().contentIntent.send();
        settle();
    }

    /** Saves a PNG of the top window. */
    public void shot(File out) throws Exception {
        View root = topWindow();
        if (root == null) {
            System.out.println("nothing to draw");
            return;
        }
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("shot: " + out.getAbsolutePath() + " " + w + "x" + h);
    }

    /** Turns the phone's mobile data switch on or off (the global setting "mobile_data"). */
    public void mobileData(boolean on) {
        Settings.Global.putInt(app().getContentResolver(), "mobile_data", on ? 1 : 0);
    }

    /**
     * A finger drag across the middle of the top window (up, down, left, right). Up and down first
     * scroll what can scroll to its end that way, so the drag lands as a pull at the end of a list
     * (load-more up, refresh down); left and right drag two thirds of the width (a pager's page).
     */
    public void swipe(String way) {
        View root = topWindow();
        boolean vertical = "up".equals(way) || "down".equals(way);
        if (vertical) {
            // Twice: a list lays out its new end only after the first scroll.
            toEnd(root, "up".equals(way) ? 1 : -1);
            settle();
            toEnd(root, "up".equals(way) ? 1 : -1);
            settle();
        }
        float w = root.getWidth(), h = root.getHeight();
        float x0 = w / 2, y0 = h / 2, x1 = x0, y1 = y0;
        if (vertical) {
            y0 = "up".equals(way) ? h * 0.8f : h * 0.2f;
            y1 = h - y0;
        } else {
            x0 = "left".equals(way) ? w * 0.85f : w * 0.15f;
            x1 = "left".equals(way) ? w * 0.15f : w * 0.85f;
        }
        stroke(root, x0, y0, x1, y1);
    }

    /** A finger put down on a view at (x0, y0), moved to (x1, y1) and lifted. */
    private void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Scrolls each shown scrolling view to its end (1 the bottom, -1 the top). */
    private static void toEnd(View v, int direction) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            list.scrollToPosition(direction > 0 ? Math.max(n - 1, 0) : 0);
            return;
        }
        for (int i = 0; i < 50 && v.canScrollVertically(direction); i++) {
            int before = v.getScrollY();
            v.scrollBy(0, direction * Math.max(v.getHeight(), 1));
            if (v.getScrollY() == before) {
                break;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                toEnd(((ViewGroup) v).getChildAt(i), direction);
            }
        }
    }

    /** Puts text on the phone's clipboard, as copying it in another app does. */
    public void clip(String text) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText("", text));
    }

    /** The texts of the text fields shown in the top window (a phone number among them). */
    public List<String> fieldTexts() {
        List<String> out = new ArrayList<>();
        fieldTexts(topWindow(), out);
        return out;
    }

    private static void fieldTexts(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            out.add(((EditText) v).getText().toString().replace(" ", ""));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            fieldTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Finishes every activity and launches the launcher again in the same process. */
    public void restart() {
        finishAll();
        ShadowToast.reset();
        launch();
    }
}
