package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.equalTo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Each panel (fragment) of the jobs list (panels.txt) shows a view of its own layout in the screen that adds it in the
 * app. A line: the panel; the view it must show (an id of its layout; "id*2": two rows of the list the server fills,
 * scrolled to as the user does; a class name: a view it makes; "-": a base panel that makes none); the screen that adds
 * it, opened with the extras its callers give (AppRunner's -Dextras form and ScreensTest's entity forms); "-"; and what
 * the user or the screen's page does that makes it ("click:id,id", following a screen a click starts, or AppRunner's
 * -Dcall form). A line that starts with "+ " is a panel made here (panels.txt says why) with the arguments in the
 * fourth place, in the screen named, else in the panel named (which makes it), else in a plain fragment activity.
 * One app start serves them all, on the start runner's device, as a user who signed in by phone earlier ("~ ": one
 * who only holds a session); the server stand-in answers from src/test/resources/server-data. Each panel is its own
 * check; the user leaves each line's screens after it. -Dpanels=regex runs the lines it finds.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PanelsTest {

    @Rule
    public ErrorCollector panels = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachPanelShowsInItsHost() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(PanelsTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        Pattern only = Pattern.compile(System.getProperty("panels", ""));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PanelsTest.class.getResourceAsStream("/panels.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#") && only.matcher(line).find()) {
                    // As a user who signed in by phone earlier; "~ ": one who only holds a session (no phone bound).
                    AppRunner.signedIn(!line.matches("^(\\+ )?~ .*"));
                    AppRunner.holdSession("1");
                    AppRunner.allowPermissions();
                    System.out.println("== panel " + line);
                    panels.checkThat(line, shown(line.replaceFirst("^(\\+ )?(~ )?", "").split("\\s+"), line.startsWith("+ ")), equalTo("shown"));
                }
            }
        }
    }

    /** The praise list that a Flutter page asks for (its showDialog event, through the ymt_main router) lists its users. */
    @Test
    public void praiseListShowsOnAFlutterPagesRequest() throws Exception {
        AppRunner.startApp();
        AppRunner.agreed();
        FragmentActivity page = (FragmentActivity) AppRunner.start(AppRunner.intent("com.cyrotec.app.mass.flutter.FlutterPageActivity", "url=praise"));
        AppRunner.settle();
        java.util.Map<Object, Object> arguments = new java.util.HashMap<>();
        arguments.put("data", "[{\"user_name\":\"a\",\"user_id\":2},{\"user_name\":\"b\",\"user_id\":3}]");
        com.idlefish.flutterboost.FlutterBoost.instance().getPlugin().sendEventToNative("showDialog", arguments);
        AppRunner.settle();
        Assert.assertEquals("shown", showing(held(page, "com.cyrotec.app.mass.ymt_main.fragment.PraiseListDialogFragment"), "nickname*2"));
    }

    /**
     * The buyer home page makes its recommend tab from the tab list that its last answer left in the app's
     * preferences (the request it asks with names no path in this build): as an account that ran before. The tab
     * lists the two supplies of its recommend answer.
     */
    @Test
    public void buyerHomeMakesItsRecommendTab() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(PanelsTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
        YMTApp.getApp().getAppPrefs().setMainTabFragments("{\"status\":0}");
        // The home page shows its buyer page to a user who chose to buy.
        com.cyrotec.app.mass.manager.UserInfoManager.getInstance().setBehaviorType(2);
        Assert.assertEquals("shown", shown(("com.cyrotec.app.mass.fragment.BuyerRecommendListFragment text_product_name*2"
                + " com.cyrotec.app.mass.fragment.BuyerMainPageFragment").split(" "), true));
    }

    /** The panel of that class that the screen shows (in its pages or in one of its panels), if any. */
    static Object held(Activity host, String panel) {
        Object found = host instanceof FragmentActivity ? held(((FragmentActivity) host).getSupportFragmentManager(), panel) : null;
        for (android.app.Fragment fragment : host.getFragmentManager().getFragments()) {
            found = found == null && fragment.getClass().getName().equals(panel) ? fragment : found;
        }
        return found;
    }

    private static Fragment held(FragmentManager manager, String panel) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragment.getClass().getName().equals(panel) ? fragment
                    : fragment.getHost() != null ? held(fragment.getChildFragmentManager(), panel) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The panels that the screen holds, for a failure's message. */
    private static String holds(Activity host) {
        StringBuilder names = new StringBuilder(host.getClass().getSimpleName() + (host.isFinishing() ? " (closed):" : ":"));
        if (host instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
                names.append(' ').append(fragment.getClass().getSimpleName());
            }
        }
        return names.toString();
    }

    /** Whether the panel shows the view that its line names: an id of its layout ("id*2": two), or a view class. */
    static String showing(Object panel, String view) {
        if (view.equals("-")) {
            // A base panel that makes no view of its own (its subclasses do).
            return (panel instanceof Fragment ? ((Fragment) panel).isAdded() : ((android.app.Fragment) panel).isAdded()) ? "shown" : "not added";
        }
        View root = panel instanceof Fragment ? ((Fragment) panel).getView() : ((android.app.Fragment) panel).getView();
        if (panel instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) panel).getDialog() != null) {
            root = ((androidx.fragment.app.DialogFragment) panel).getDialog().getWindow().getDecorView();
        }
        String name = view.replaceFirst("\\*\\d+$", "");
        int wanted = name.equals(view) ? 1 : Integer.parseInt(view.substring(name.length() + 1));
        int id = root == null ? 0 : root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, id, name, found);
        int seen = found.size() < wanted && !found.isEmpty() ? rows(found.get(0), id, name, wanted) : found.size();
        return seen >= wanted ? "shown" : "shows " + seen + " of " + view;
    }

    private static void collect(View view, int id, String name, java.util.List<View> found) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (id != 0 ? view.getId() == id : view.getClass().getSimpleName().equals(name)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, name, found);
            }
        }
    }

    /**
     * The rows of the list that holds this row that show the view, as the user scrolls through it: a list lays
     * out only the rows that fit on the screen.
     */
    private static int rows(View row, int id, String name, int wanted) {
        View list = row;
        while (list != null && !(list instanceof androidx.recyclerview.widget.RecyclerView) && !(list instanceof android.widget.AbsListView)) {
            list = list.getParent() instanceof View ? (View) list.getParent() : null;
        }
        if (list == null) {
            return 1;
        }
        boolean recycler = list instanceof androidx.recyclerview.widget.RecyclerView;
        int count = recycler ? ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount() : ((android.widget.AbsListView) list).getCount();
        java.util.Set<Integer> positions = new java.util.HashSet<>();
        for (int position = 0; position < count && positions.size() < wanted; position++) {
            if (recycler) {
                ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(position);
            } else {
                ((android.widget.AbsListView) list).setSelection(position);
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            java.util.List<View> shown = new java.util.ArrayList<>();
            collect(list, id, name, shown);
            for (View child : shown) {
                while (child.getParent() != list) {
                    child = (View) child.getParent();
                }
                positions.add(recycler ? ((androidx.recyclerview.widget.RecyclerView) list).getChildAdapterPosition(child)
                        : ((android.widget.AbsListView) list).getPositionForView(child));
            }
        }
        return positions.size();
    }

    /**
     * Opens the panel's host as the app does, with its extras, and does what makes the panel there. A panel made here
     * ("+ ") is made with its arguments (or its host panel is) and added to the screen its line names, else to a
     * plain fragment activity; a dialog panel is shown over it.
     */
    private static String shown(String[] line, boolean made) {
        java.util.List<Activity> opened = new java.util.ArrayList<>();
        try {
            String host = line.length > 2 ? line[2] : "-";
            boolean plain = host.equals("-") || !Activity.class.isAssignableFrom(Class.forName(host));
            String extras = line.length > 4 ? line[4] : "";
            Activity activity;
            if (plain) {
                activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            } else {
                Intent intent = AppRunner.intent(host, extras);
                activity = AppRunner.start(intent);
            }
            opened.add(activity);
            if (made) {
                boolean inPanel = plain && !host.equals("-");
                String arguments = line.length > 3 ? line[3] : "";
                Intent given = AppRunner.intent(FragmentActivity.class.getName(), arguments);
                add(activity, Class.forName(inPanel ? host : line[0]).getDeclaredConstructor().newInstance(), inPanel ? null : given.getExtras());
            }
            // The host's requests answer and it adds the pages they name.
            AppRunner.settle();
            if (line.length > 5 && line[5].startsWith("click:")) {
                for (String id : line[5].substring(6).split(",")) {
                    AppRunner.click(activity, id);
                    AppRunner.settle();
                    // A click that starts a screen goes on there.
                    activity = AppRunner.follow(activity, 1);
                    opened.add(activity);
                }
            } else if (line.length > 5) {
                AppRunner.call(activity, line[5]);
                AppRunner.settle();
            }
            // The server stand-in answers on the app's own threads, which a busy run may hold up: waits a while more.
            String shown = "";
            for (int i = 0; i < 8 && !shown.equals("shown"); i++) {
                Object panel = held(activity, line[0]);
                shown = panel != null ? showing(panel, line[1]) : "not made by its host, which holds " + holds(activity);
                AppRunner.settle();
            }
            return shown;
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            StackTraceElement at = null;
            for (StackTraceElement e : root.getStackTrace()) {
                if (e.getClassName().startsWith("com.cyrotec") || e.getClassName().startsWith("com.quabevik")) {
                    at = e;
                    break;
                }
            }
            return root + " @ " + at;
        } finally {
            leave(opened);
        }
    }

    /**
     * The user leaves the screens: they finish and every window goes (a dialog's too), so that one that fails
     * to lay out holds up no later screen's frames.
     */
    private static void leave(java.util.List<Activity> opened) {
        for (Activity activity : opened) {
            activity.finish();
        }
        try {
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.lang.reflect.Method remove = windows.getClass().getDeclaredMethod("removeView", View.class, boolean.class);
            java.lang.reflect.Field inTraversal = Class.forName("android.view.ViewRootImpl").getDeclaredField("mIsInTraversal");
            inTraversal.setAccessible(true);
            for (Object root : new java.util.ArrayList<>((java.util.List<?>) views.get(windows))) {
                // A traversal that threw left its window marked as in one, which would only defer the removal.
                inTraversal.set(((View) root).getParent(), false);
                remove.invoke(windows, root, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a panel made here to the activity's content with the fragment manager of its kind, and resumes it. */
    private static void add(Activity activity, Object panel, android.os.Bundle arguments) throws Exception {
        if (panel instanceof Fragment) {
            Fragment fragment = (Fragment) panel;
            fragment.setArguments(arguments);
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) fragment).showNow(manager, "panel");
            } else {
                manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
            }
        } else {
            android.app.Fragment fragment = (android.app.Fragment) panel;
            fragment.setArguments(arguments);
            if (fragment instanceof android.app.DialogFragment) {
                ((android.app.DialogFragment) fragment).show(activity.getFragmentManager(), "panel");
            } else {
                activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
            activity.getFragmentManager().executePendingTransactions();
        }
    }
}
