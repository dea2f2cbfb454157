/*
 * Drives the app inside Robolectric from its launcher screen to MainActivity, one screen at a
 * time. start waits for each activity the current screen asks to open, launches it, lets it settle
 * and logs it through print, which walks the decor view with collect. On the guide it moves the
 * pager to the last page and clicks the shown button that visible finds, and that click opens the
 * next screen. Once MainActivity is reached, writePng renders that activity's decor view to a PNG
 * file.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): the host's part. It launches the manifest's launcher activity,
 * follows each screen the app opens until MainActivity, prints every screen's visible texts, and
 * writes a PNG of the last one to target/start/last-screen.png. On the guide it swipes to the last
 * page and taps its button, as a user would. Not part of the test suite (no Test suffix).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.baseUrl());
        Activity screen = launch(SplashActivity.class);
        print(screen);
        while (!(screen instanceof MainActivity)) {
            final Intent[] next = new Intent[1];
            // A lambda cannot assign a local variable, so this one-slot array carries out the
            // intent that nextStarted returned once it is no longer null.
            waitUntil(() -> (next[0] = nextStarted()) != null);
            screen = launch(next[0]);
            settle();
            print(screen);
            if (screen instanceof GuideActivity) {
                ViewPager pager = screen.findViewById(R.id.view_pager_viewPager);
                // Page indexes start at zero, so an adapter count of 4 selects item 3, the last
                // page.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                settle();
                print(screen);
                // Only the last page shows its button.
                visible(pager, R.id.item_guide_btn).performClick();
            }
        }
        settle();
        print(screen);
        writePng(screen, new File("target/start/last-screen.png"));
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first view with
     * this id that isShown reports as visible, or null when none matches.
     */
    private static View visible(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, so texts on hidden pages or panels
        // never reach the log.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080 by 1920 gives the decor view the same size as
        // the bitmap before it draws.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last screen written to " + file.getPath());
    }
}
