/*
 * Drives the attachment previews through the compose and update screens. The photo test opens the
 * popup, sends built multi-touch events to its content view, and reads back the matrix the view
 * draws with to check zoom, pan and reset. The recording tests open MediaDialog, read
 * AudioViewAdvance's private player by reflection to see its state, and check that the close
 * button ends the player and stops the audio service. The last test checks that a stored wish's
 * media is previewed from its uploads URL.
 */
package in.zenladex.smsblast.lastwish;

import static in.zenladex.smsblast.lastwish.TestSupport.playable;
import static in.zenladex.smsblast.lastwish.TestSupport.shownPhoto;
import static in.zenladex.smsblast.lastwish.TestSupport.wish;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.keenfin.audioview.AudioService;

import in.zenladex.smsblast.DialogScreen.AudioViewAdvance;
import in.zenladex.smsblast.DialogScreen.MediaDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Previews of a photo (the popup and its gestures) and of a recording (the media dialog). */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Events take their times from this clock. Each one advances it by 20 ms, and a test can add
     * more to leave a pause between events.
     */
    long time = SystemClock.uptimeMillis();

    /**
     * xy holds one x,y pair per pointer, so count is half its length. Pointer ids follow the
     * index, which keeps each finger's id the same from event to event.
     */
    private MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(event(action, xy));
    }

    /**
     * Overrides Canvas.concat to catch the matrix the view applies while drawing; the 10x10 bitmap
     * only gives the canvas a target. If concat is never called, the fresh Matrix stays identity.
     */
    private static float[] drawnMatrix(View view) {
        Matrix seen = new Matrix();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void concat(Matrix matrix) {
                seen.set(matrix);
            }
        });
        float[] values = new float[9];
        seen.getValues(values);
        return values;
    }

    @Test
    public void photoPopupZoomsPansAndResets() throws Exception {
        File photo = File.createTempFile("beach", ".jpg");
        Activity_Compose compose = Robolectric.buildActivity(Activity_Compose.class).setup().get();
        compose.onActivityResult(5001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        compose.findViewById(R.id.txt_attachment).performClick();
        assertTrue(shownPhoto().contains("uri=" + Uri.fromFile(photo)));
        // Touches go straight to the popup's content view, the view that holds the zoom and pan.
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        touch(view, MotionEvent.ACTION_DOWN, 300, 400);
        // The pointer index 1, shifted into the action's index bits, marks the second finger going
        // down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 400, 400);
        // Spreads of 200, 300 and 400 put the fingers at 250/450, 200/500 and 150/550, each pair
        // centred on x 350.
        for (int spread = 200; spread <= 400; spread += 100) {
            touch(view, MotionEvent.ACTION_MOVE, 350 - spread / 2f, 400, 350 + spread / 2f, 400);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 400, 550, 400);
        touch(view, MotionEvent.ACTION_UP, 150, 400);
        // Spread from 100 to 400 px around x 350: twice the size, the pinch centre kept in place.
        float[] zoomed = drawnMatrix(view);
        assertEquals(2f, zoomed[Matrix.MSCALE_X], 0.01f);
        // At scale 2, x 350 stays in place only if 2 × 350 + t = 350, so t = -350.
        assertEquals(-350f, zoomed[Matrix.MTRANS_X], 0.1f);

        // Pans 100 px right in two moves. After a 500 ms gap comes a move to the same point, so
        // the lift ends with the finger at rest.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        time += 500;
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        touch(view, MotionEvent.ACTION_UP, 200, 100);
        float[] panned = drawnMatrix(view);
        assertEquals(2f, panned[Matrix.MSCALE_X], 0.01f);
        // X goes from -350 to -250, which is the 100 px drag at unchanged scale. Y stays at -400
        // from the zoom, since 2 × 400 - 400 = 400 keeps y 400 in place.
        assertEquals(-250f, panned[Matrix.MTRANS_X], 0.1f);
        assertEquals(-400f, panned[Matrix.MTRANS_Y], 0.1f);

        // After this short leftward drag the view is expected to draw with the identity matrix:
        // scale 1 and no translation.
        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        touch(view, MotionEvent.ACTION_MOVE, 250, 100);
        touch(view, MotionEvent.ACTION_UP, 200, 100);
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, drawnMatrix(view), 0.001f);
    }

    /**
     * Reads the private "player" field of the AudioViewAdvance with id live, so renaming that
     * field breaks this helper.
     */
    private static MediaPlayer player(Dialog dialog) throws Exception {
        Field field = AudioViewAdvance.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(dialog.findViewById(R.id.live));
    }

    @Test
    public void mediaDialogPlaysTheRecordingAndItsCloseButtonStopsIt() throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        playable(voice.getPath());
        Activity_Compose compose = Robolectric.buildActivity(Activity_Compose.class).setup().get();
        // Hands the compose screen the file URI under request code 5003, as the recorder's result
        // would arrive.
        compose.onActivityResult(5003, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voice)));
        compose.findViewById(R.id.txt_attachment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MediaDialog);
        assertTrue(dialog.isShowing());
        // Idling lets prepareAsync finish, and onPrepared then enables the play button, which
        // stays disabled until then.
        shadowOf(Looper.getMainLooper()).idle();

        // The play button is the view's only child, added in AudioViewAdvance's constructor.
        Button play = (Button) ((ViewGroup) dialog.findViewById(R.id.live)).getChildAt(0);
        play.performClick();
        assertTrue(player(dialog).isPlaying());
        assertEquals("Pause", play.getText().toString());
        play.performClick();
        assertFalse(player(dialog).isPlaying());
        // The third click starts playback again, so the close button is checked against a playing
        // player.
        play.performClick();

        dialog.findViewById(R.id.btn_close).performClick();
        // END is the state a MediaPlayer reaches after release(), which stopPlayback calls.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(dialog)).getState());
        // Closing also stops the library's AudioService with its STOP action.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(AudioService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("AudioService.STOP", stopped.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateScreenPreviewsTheStoredMediaFromItsUploadsUrl() {
        // The expected address joins the uploads path with the stored name "wish2-1.amr", so it
        // must be playable before the dialog prepares it.
        playable("https://wishes.example/Webservice/uploads/wish2-1.amr");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WishUpdate.class)
                .putExtra("WISH", wish("2", "7501", "ann%40example.com", "6452", "wish2-1.amr"));
        Activity_WishUpdate update = Robolectric.buildActivity(Activity_WishUpdate.class, intent).setup().get();
        update.findViewById(R.id.txt_attachment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaDialog);

        // The intent is reused: putExtra replaces the first wish with one whose stored file is a
        // .jpg, and that file opens the photo popup instead.
        intent.putExtra("WISH", wish("1", "7501", "ann%40example.com", "6451", "wish1-1.jpg"));
        update = Robolectric.buildActivity(Activity_WishUpdate.class, intent).setup().get();
        update.findViewById(R.id.txt_attachment).performClick();
        assertTrue(shownPhoto().contains("uri=https://wishes.example/Webservice/uploads/wish1-1.jpg"));
    }
}
