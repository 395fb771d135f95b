/*
 * Shows an untitled dialog with a see-through window that loads one audio file into the player
 * view from the layout and leaves a close button as the only way out. Pressing close stops the
 * player, asks AudioService to stop, and then dismisses the dialog.
 */
package in.zenladex.smsblast.DialogScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.keenfin.audioview.AudioService;

import in.zenladex.smsblast.lastwish.R;

import java.io.IOException;

public class MediaDialog extends Dialog {

    AudioViewAdvance player;

    public MediaDialog(Context context,int themeResId, String filePath) {
        super(context, themeResId);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.dialog_media);

        try {
            player = findViewById(R.id.live);

            player.setDataSource(filePath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {}
        ImageView cancel = findViewById(R.id.btn_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped in the view and in AudioService before dismiss, so both are
                // shut down together.
                player.stopPlayback();
                Intent in = new Intent(getContext(), AudioService.class);
                in.setAction("AudioService.STOP");
                getContext().stopService(in);
                dismiss();
            }
        });

        // With back-press and outside-touch cancelling turned off, the user can close the dialog
        // only through the close button and its stop steps.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
