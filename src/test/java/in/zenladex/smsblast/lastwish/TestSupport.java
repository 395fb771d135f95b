package in.zenladex.smsblast.lastwish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.zenladex.smsblast.Utils.PinchToZoomDraweeView;
import in.zenladex.smsblast.Utils.PoJo_Wish;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared steps of the tests. */
class TestSupport {

    static PoJo_Wish wish(String id, String code, String receipt, String attachType, String file) {
        PoJo_Wish wish = new PoJo_Wish();
        wish.setId(id);
        wish.setUserid("");
        wish.setWishcode(code);
        wish.setWishreceipt(receipt);
        wish.setWishsubject("Happy+birthday");
        wish.setWishtime("01Jan2030");
        wish.setAttachtype(attachType);
        wish.setWishattachment(file);
        return wish;
    }

    /** Runs the main looper until the condition holds, as replies from other threads arrive. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the media player play that path or URL, as a device could. */
    static void playable(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The showing photo popup's image request, which names the photo's URI. */
    static String shownPhoto() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((PinchToZoomDraweeView) popup.getContentView()).getController().toString();
    }

    /** The home list laid out on a tall screen, and the row at that position. */
    static View row(Activity_Homepage home, int position) {
        RecyclerView list = home.findViewById(R.id.wish_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
