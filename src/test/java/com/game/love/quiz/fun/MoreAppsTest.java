/*
 * Checks the six more-apps slots on the splash screen against the list file the local server
 * serves, the address a tap opens, and the download of an icon that was missing at first. Each
 * test runs a failing fetch first. The wanted icon list is found under served, and one test points
 * served at a copy with an icon removed, restoring it afterwards.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moreapps.mabackendlibrary.XMLParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * The list folder, relative to the served folder; truelovegame.xml and the icons lie in it.
     */
    static final Path LIST = Paths.get("moreapps-android-native/android/icon_xml");
    static final int[] IMAGES = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    static final int[] NAMES = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};

    /** Clears the finished flag that an earlier fetch left in this sandbox: a failed fetch does. */
    @Before
    public void forgetEarlierFetch() throws Exception {
        // The server has to run before the fetch, so the app has its address when launch follows.
        App.serve();
        // The fetch targets a location that cannot be reached, so it fails and leaves the state
        // the test needs.
        new XMLParser().getXMLString(RuntimeEnvironment.getApplication(), "http://none/missing.xml", "icon", 1, 0, 0, 0);
    }

    @Test
    public void sixAppsShowAndATapOpensTheLinkWithReferrer() throws Exception {
        String xml = new String(Files.readAllBytes(App.served.resolve(LIST).resolve("truelovegame.xml")), "UTF-8");
        Activity splash = App.launch().get();
        // 250 ms of clock lets the fetched list and icons reach the six slots.
        App.idle(250);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
        for (int k = 0; k < 6; k++) {
            assertNotNull(((ImageView) splash.findViewById(IMAGES[k])).getDrawable());
            String name = ((TextView) splash.findViewById(NAMES[k])).getText().toString();
            // Every name shown must appear as a name element in the served list.
            assertTrue(name, xml.contains("<name>" + name + "</name>"));
        }
        String name = ((TextView) splash.findViewById(R.id.text3)).getText().toString();
        // Finds the entry shown in slot three and captures its link in group 1 and its campaign in
        // group 2.
        Matcher app = Pattern.compile("<name>" + name + "</name>\\s*<icon>[^<]*</icon>\\s*<link>([^<]*)</link>\\s*<campaign>([^<]*)</campaign>").matcher(xml);
        assertTrue(app.find());
        splash.findViewById(R.id.img3).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The campaign gets "_Icon" added and is used for both utm_content and utm_campaign. A
        // campaign C gives C_Icon in both places, inside a referrer that is URL-encoded and added
        // to the link.
        String campaign = app.group(2) + "_Icon";
        assertEquals(app.group(1) + "&referrer=utm_source%3DTrue_Love_Game%26utm_medium%3DMoreapps_AppIcons%26utm_content%3D"
                + campaign + "%26utm_campaign%3D" + campaign, intent.getDataString());
    }

    @Test
    public void missingIconIsDownloadedAgainAndShowsOnALaterResume() throws Exception {
        // The served tree is copied so one icon can be deleted without touching the shared folder.
        Path copy = Files.createTempDirectory("server");
        Path list = Files.createDirectories(copy.resolve(LIST));
        for (File file : App.served.resolve(LIST).toFile().listFiles()) {
            Files.copy(file.toPath(), list.resolve(file.getName()));
        }
        Path icon = list.resolve("soulmate.png");
        byte[] png = Files.readAllBytes(icon);
        Files.delete(icon);
        Path original = App.served;
        App.served = copy;
        try {
            ActivityController<? extends Activity> controller = App.launch();
            App.idle(250);
            Activity splash = controller.get();
            File saved = new File(splash.getFilesDir(), "soulmate.png");
            // Without the icon, no file is saved and the panel stays invisible.
            assertFalse(saved.exists());
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());

            Files.write(icon, png);
            // The first resume downloads the restored icon, and only a later resume shows the
            // panel.
            controller.pause().resume();
            assertTrue(saved.exists());
            controller.pause().resume();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.moreappsview).getVisibility());
        } finally {
            // served is static and is read by every later request, so it is put back even when an
            // assert fails.
            App.served = original;
        }
    }
}
