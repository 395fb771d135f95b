package in.zenladex.smsblast.lastwish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.zenladex.smsblast.Utils.PoJo_Wish;

import java.util.function.BooleanSupplier;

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

    /** The home list laid out on a tall screen, and the row at that position. */
    static View row(Activity_Homepage home, int position) {
        RecyclerView list = home.findViewById(R.id.wish_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
