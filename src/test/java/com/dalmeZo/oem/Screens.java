/*
 * Helpers that step the app's activities in Robolectric and record each screen. waitFor drives the
 * main looper while polling a condition. next uses waitFor to catch the activity the previous
 * screen started, builds it from the same Intent, and keeps its controller in OPENED so closeAll
 * can tear it down before the next test. show idles the looper, gathers the visible texts through
 * collect, prints them and writes a numbered PNG. The shown counter and OPENED are static, shared
 * by every test in the JVM.
 */
package com.dalmeZo.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens inside Robolectric as a user would, and shows each one as its texts and a PNG. */
public final class Screens {
    /**
     * Output folder: the screens.dir system property, else target/screens relative to the working
     * directory.
     */
    private static final File DIR = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Counts show calls across the JVM to number the PNGs, so file names sort in order of display.
     */
    private static int shown;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** Runs the main looper (and waits for background answers) until the condition holds, or fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so background threads get real time to answer. Each
        // round idles, checks, then sleeps 20 ms, which gives roughly 500 rounds when idling is
        // quick.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling and before the deadline test, so a condition that turns true in
            // the last round still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Gives background threads such as network answers time to post back to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeks first so the intent stays queued; the get below then takes it off.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but started " + intent.getComponent());
        }
        // Built from the started Intent so its extras reach the new activity; setup() runs it up
        // to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        // Kept so closeAll can destroy it; an activity the test builds itself is not in this list.
        OPENED.add(controller);
        return controller.get();
    }

    /** Destroys the screens that next() opened, so that their RxBus subscriptions don't reach a later test. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // A screen the app already finished can throw on pause or stop; it is skipped and
                // the rest still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        // Cleared so controllers from one test are not closed again in the next.
        OPENED.clear();
    }

    /** The visible texts of a screen, top to bottom. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views drop out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint; an empty field whose hint is abc shows as [abc].
            if (text != null && text.length() > 0) {
                boolean password = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
                // Password fields print one bullet per character, so demo1234 becomes eight
                // bullets.
                texts.add(password ? text.toString().replaceAll(".", "•") : text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first: a parent's text comes before its children's, and children follow in
            // index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's texts and saves it as a PNG; returns the texts. */
    public static List<String> show(Activity activity, String name) {
        // Runs pending posts and layout so the texts and the picture match what the screen shows
        // now.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A root not laid out yet has size 0, which createBitmap rejects, so 480 by 800 is used
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        DIR.mkdirs();
        // Pre-increment numbers from 01, so the third shown screen named main-home becomes
        // 03-main-home.png; past 99 the number grows to three digits.
        File png = new File(DIR, String.format("%02d-%s.png", ++shown, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // I/O failures become an AssertionError so the test fails at this screen.
            throw new AssertionError(e);
        }
        System.out.println("   -> " + png.getPath());
        return texts;
    }
}
