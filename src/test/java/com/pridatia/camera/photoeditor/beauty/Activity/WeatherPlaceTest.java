/*
 * Tests the sticker screen's weather and place cards against a local Python server started for
 * each test on the port of the weather.host system property. Setup clears both static keys of
 * All_Combination_Images, grants fine location, simulates a fixed location and launches that
 * activity so it fetches the keys from the server. waitFor polls the main looper until a condition
 * holds. Tests then open the sticker screen from a fresh editor, read the weather card, drive the
 * place search, and check Grid_Edit_Activity's sticker lists and live layer.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Weather and place stickers against stubs/weather_server.py on the port of the weather.host property. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherPlaceTest {

    /**
     * Started before each test and destroyed after; the weather test also stops it mid-test to
     * check the offline card.
     */
    private Process server;

    @Before
    public void startServerAndKeys() throws Exception {
        server = new ProcessBuilder("python3", "stubs/weather_server.py",
                String.valueOf(URI.create(System.getProperty("weather.host")).getPort()))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the server prints its first line of output, before anything asks it for
        // data.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Cleared so the waits below see values fetched in this test, not ones left by an earlier
        // test.
        All_Combination_Images.X_API_KEY = null;
        All_Combination_Images.Weather_Key = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
        Robolectric.buildActivity(All_Combination_Images.class).setup();
        // Weather_Key reaching the expected value marks the fetch as done; the other key is
        // checked once it has.
        waitFor(() -> "623".equals(All_Combination_Images.Weather_Key));
        assertEquals("stand-in-key", All_Combination_Images.X_API_KEY);
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each time so callbacks
     * posted from network threads run; the final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The sticker screen as the editor's Sticker tab opens it, laid out. */
    private static Sticker_Activity openStickers(Grid_Edit_Activity editor) {
        editor.findViewById(R.id.tv_sticker).performClick();
        Sticker_Activity stickers = Robolectric.buildActivity(Sticker_Activity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        EditorTestSupport.layout(stickers.getWindow().getDecorView());
        return stickers;
    }

    @Test
    public void weatherCardShowsNearestCityTemperatureAndTapAddsIt() throws Exception {
        Sticker_Activity stickers = openStickers(EditorTestSupport.openEditor(0).get());
        TextView weather = stickers.findViewById(R.id.weather);
        // The card shows the temperature with ℃ and a trailing space.
        waitFor(() -> "21.5℃ ".equals(weather.getText().toString()));
        stickers.findViewById(R.id.sticker_weather).performClick();
        // The tap adds a "weth" sticker at index 0 of both the orignal and copy lists, shows it on
        // the live layer and closes the screen.
        assertEquals("weth", Grid_Edit_Activity.orignal.get(0).getStickertype());
        assertEquals("weth", Grid_Edit_Activity.copy.get(0).getStickertype());
        assertNotNull(Grid_Edit_Activity.live_sticker.getCurrentSticker());
        assertTrue(stickers.isFinishing());

        server.destroy();
        // Waits for the process to exit so the next screen's weather request finds no server.
        server.waitFor();
        stickers = openStickers(EditorTestSupport.openEditor(0).get());
        TextView weatherOffline = stickers.findViewById(R.id.weather);
        String before = weatherOffline.getText().toString();
        // The sleep lets a failing request return on its own thread and idleFor runs delayed
        // main-thread work; the label must stay as it was and the card still adds a sticker.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(before, weatherOffline.getText().toString());
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.sticker_view).getVisibility());
        stickers.findViewById(R.id.sticker_weather).performClick();
        assertTrue(stickers.isFinishing());
    }

    /**
     * Depth-first search for the first SearchView under the view; null when there is none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void placeCardSearchesPicksAndRemembersPlaces() throws Exception {
        Sticker_Activity stickers = openStickers(EditorTestSupport.openEditor(0).get());
        stickers.findViewById(R.id.sticker_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved places the search panel shows and the recent list stays gone.
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.search_demo).getVisibility());
        assertEquals(View.GONE, stickers.findViewById(R.id.searchList_show).getVisibility());

        // Ten saved places as one comma-separated string, trailing comma included, give a recent
        // list of 10.
        MyApplication.putPlaces("City0,City1,City2,City3,City4,City5,City6,City7,City8,City9,");
        Grid_Edit_Activity editor = EditorTestSupport.openEditor(0).get();
        stickers = openStickers(editor);
        stickers.findViewById(R.id.sticker_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, ((ListView) stickers.findViewById(R.id.searchList_show)).getCount());
        // Sets the query without submitting; the server's answer lists Paris first and Parma
        // second.
        searchView(stickers.getWindow().getDecorView()).setQuery("par", false);
        ListView found = stickers.findViewById(R.id.searchList);
        // Off Dalvik, retrofit answers on its own thread: wait until the answer has set list and listener.
        waitFor(() -> found.getOnItemClickListener() != null && found.getCount() == 2);
        EditorTestSupport.layout(stickers.getWindow().getDecorView());
        assertEquals("Paris", ((TextView) found.getChildAt(0).findViewById(R.id.search_place_name)).getText().toString());
        // Picking the second row sets the location label to Parma and adds a "loc" sticker.
        found.performItemClick(found.getChildAt(1), 1, 1);
        assertEquals("Parma", ((TextView) stickers.findViewById(R.id.location)).getText().toString());
        EditorTestSupport.layout(stickers.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("loc", Grid_Edit_Activity.orignal.get(0).getStickertype());
        assertNotNull(Grid_Edit_Activity.live_sticker.getCurrentSticker());
        assertTrue(stickers.isFinishing());

        // On the same editor a second location tap is refused with a toast.
        openStickers(editor).findViewById(R.id.sticker_location).performClick();
        assertEquals("One Time to added Loaction Sticker...", ShadowToast.getTextOfLatestToast());

        stickers = openStickers(EditorTestSupport.openEditor(0).get());
        stickers.findViewById(R.id.sticker_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditorTestSupport.layout(stickers.getWindow().getDecorView());
        ListView recent = stickers.findViewById(R.id.searchList_show);
        // The recent list shows newest first and keeps ten: Parma, then City9 down to City1,
        // dropping City0; row 9 comes from getView since it may not be laid out.
        assertEquals(10, recent.getCount());
        assertEquals("Parma", ((TextView) recent.getChildAt(0).findViewById(R.id.search_place_name)).getText().toString());
        assertEquals("City1", ((TextView) recent.getAdapter().getView(9, null, recent).findViewById(R.id.search_place_name)).getText().toString());
    }

    @Test
    public void placeSearchRefusedForMissingKeyShowsNoPlaces() throws Exception {
        Sticker_Activity stickers = openStickers(EditorTestSupport.openEditor(0).get());
        stickers.findViewById(R.id.sticker_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The key fetch failed, so the server answers 401 with no place list.
        All_Combination_Images.X_API_KEY = null;
        searchView(stickers.getWindow().getDecorView()).setQuery("par", false);
        ListView found = stickers.findViewById(R.id.searchList);
        // The listener is set once the refused answer has been handled, so the empty count is
        // final.
        waitFor(() -> found.getOnItemClickListener() != null);
        assertEquals(0, found.getCount());
    }
}
