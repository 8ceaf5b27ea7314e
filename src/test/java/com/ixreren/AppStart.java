package com.ixreren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.OnboardingActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.fragments.WeRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, with Robolectric as the host: MyApplication, then the launcher SplashActivity,
 * on a clean first run against the stand-in server. A phone with a South African SIM goes through the onboarding as a
 * guest to the main screen; what the screen shows is printed and a screenshot is saved as target/app-start.png.
 * Run it with: mvn -B test -Dtest=AppStart (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        AppHarness.onDevice();
        System.out.println("Stand-in server: " + AppHarness.server().baseUrl());
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("65501");
        shadowOf(telephony).setNetworkOperator("65501");

        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.follow(OnboardingActivity.class);
        BaseActivity base = AppHarness.follow(BaseActivity.class);
        WeRecommendFragment screen = AppHarness.waitForScreen(base, WeRecommendFragment.class);
        RecyclerView list = firstList(screen.getView());
        AppHarness.waitFor("the first rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        View window = base.getWindow().getDecorView();
        AppHarness.layOut(window);
        System.out.println("Toolbar: " + base.getSupportActionBar().getTitle());
        System.out.println("Sidebar: " + texts(base.findViewById(com.musictime.android.R.id.navRecyclerView), 20));
        System.out.println("First rows: " + texts(list, 6));

        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in the first rows of a list, a row's texts joined by " / ". */
    private static List<String> texts(RecyclerView list, int rows) {
        AppHarness.layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Math.min(rows, list.getChildCount()); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            if (!row.isEmpty()) out.add(String.join(" / ", row));
        }
        return out;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
