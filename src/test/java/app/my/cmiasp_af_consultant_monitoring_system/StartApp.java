/*
 * Runs app start-up as a single test and reports what Home shows. With the server running,
 * Device.launch reaches Home and the view tree is printed by a recursive walk. The decor view is
 * then measured and laid out at 720 by 1280, drawn into an ARGB bitmap and saved as a PNG. Native
 * graphics mode lets the drawing produce real pixels.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a device would: `mvn test -Dtest=StartApp`. The server stand-in runs, SplashScreen
 * launches with the permissions granted, the splash delay passes, and what Home shows is printed and
 * drawn to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        try (Server server = new Server()) {
            Home home = Device.launch();
            System.out.println("Screen: " + home.getClass().getSimpleName() + " - " + home.getTitle());
            print(home.getWindow().getDecorView());

            View root = home.getWindow().getDecorView();
            // Exact measure specs force the 720x1280 size. Layout has to follow measure before
            // draw.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream("target/home.png")) {
                // Quality 100 has no effect for PNG, which Bitmap.compress writes lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    /**
     * Spinner is tested before ViewGroup so that its children are not walked, and EditText and
     * Button are tested before TextView because both are TextView subclasses. Plain text prints
     * only when it is shown, and only other ViewGroups are descended into.
     */
    private static void print(View view) {
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder items = new StringBuilder();
            // The items are joined with ", ", and nothing is put before the first item.
            for (int i = 0; i < spinner.getCount(); i++) items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
            System.out.println("  spinner " + name(view) + ": [" + items + "]");
        } else if (view instanceof EditText) {
            System.out.println("  field " + name(view) + ": " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof Button) {
            System.out.println("  button " + name(view) + ": " + ((Button) view).getText());
        } else if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String name(View view) {
        // A view with no id gets an empty name instead of a failed resource lookup.
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }
}
