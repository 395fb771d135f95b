package in.zenladex.smsblast.DialogScreen;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

/**
 * Plays one audio file or URL with a MediaPlayer. Its button starts and pauses playback once the
 * source is prepared.
 */
public class AudioViewAdvance extends LinearLayout {

    private final MediaPlayer player = new MediaPlayer();
    private final Button playButton;

    public AudioViewAdvance(Context context) {
        this(context, null);
    }

    public AudioViewAdvance(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new Button(context);
        playButton.setText("Play");
        playButton.setEnabled(false);
        addView(playButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setText("Play");
                } else {
                    player.start();
                    playButton.setText("Pause");
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playButton.setEnabled(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setText("Play");
            }
        });
    }

    /**
     * Takes a file path or an http(s) URL and prepares it in the background; the button is enabled
     * once it is ready.
     */
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
        player.prepareAsync();
    }

    /**
     * Stops playback and frees the player; the view cannot play again afterwards.
     */
    public void stopPlayback() {
        player.release();
        playButton.setEnabled(false);
        playButton.setText("Play");
    }
}
