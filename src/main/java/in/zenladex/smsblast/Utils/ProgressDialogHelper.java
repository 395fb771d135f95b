/*
 * Wraps one ProgressDialog in the AlertDialog style, which show() fills with the progressview
 * layout on a transparent window and dismiss() closes.
 */
package in.zenladex.smsblast.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import in.zenladex.smsblast.lastwish.R;

public class ProgressDialogHelper {

    private ProgressDialog dialog;

    public ProgressDialogHelper(Context context) {
        dialog = new ProgressDialog(context, R.style.AlertDialog);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(Boolean isCancelable) {

        try {
            // setContentView follows show() so the custom layout replaces the one the dialog
            // builds when first shown; any exception, such as a null isCancelable, is logged after
            // the dialog is already visible.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.progressview);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(isCancelable);


        } catch (Exception e) {

            e.printStackTrace();

            Log.e("dialogbox error", "" + e.toString());

        }

    }
}
